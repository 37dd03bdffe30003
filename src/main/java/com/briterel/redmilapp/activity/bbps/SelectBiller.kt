/*
 * Lists the billers for one state and service category and hands the chosen one to
 * BbpsInputFields. onCreate reads the state and service from the extras and calls getBillers,
 * which posts a checksummed request and, on a successful status, builds a three-column grid. The
 * full server list stays in new_array, and the adapter shows check_array. Typing in the filter box
 * refills check_array in place, either with the whole list or through filterMethod with prefix
 * matches. A tap on a biller comes back through onClickOperator.
 */
package com.briterel.redmilapp.activity.bbps

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.bbps.Adapters.AdapterOperatorList
import com.briterel.redmilapp.activity.bbps.BbpsModel.ModelOperator
import com.briterel.redmilapp.activity.bbps.BbpsModel.billerInfo
import com.briterel.redmilapp.retrofit.RetrofitClient
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.io.IOException

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectBiller : BaseActivity(), OperatorSelectInf {
    /**
     * Scratch list for the matches of the current filter text, cleared on every keystroke.
     */
    var filter_array = ArrayList<billerInfo>()
    /**
     * Full biller list as received from the server; filtering reads it and never changes it.
     */
    var new_array = ArrayList<billerInfo>()
    /**
     * The adapter holds this same list instance, so filtering clears and refills it, then notifies
     * the adapter, instead of assigning a new list.
     */
    var check_array = ArrayList<billerInfo>()
    lateinit var adapter: AdapterOperatorList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_biller)
        val vg = findViewById(android.R.id.content) as ViewGroup
        val view = vg.getChildAt(0) as ViewGroup
        setupFooter(view)

        if (intent != null || intent.extras != null) {
            // A missing extra turns into the text null through toString before it is sent to the
            // server.
            val state_id = intent.getStringExtra("state_id")
            val state_name = intent.getStringExtra("state_name")
            val biller_name = intent.getStringExtra("service")
            findViewById<TextView>(R.id.mallname).text = biller_name
            findViewById<TextView>(R.id.stateName).text = " $state_name"
            getBillers(state_id.toString(), biller_name.toString())
        }

        findViewById<Button>(R.id.change_btn).setOnClickListener { onBackPressed() }

        findViewById<EditText>(R.id.filter).addTextChangedListener (object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Nothing to filter until the biller list has been loaded.
                if (!::adapter.isInitialized) return
                // Both lists are cleared first, because filterMethod and the empty-text branch
                // only append.
                check_array.clear()
                filter_array.clear()
                // Empty text restores the full list.
                if (s.isEmpty()) {
                    check_array.addAll(new_array)
                    adapter.notifyDataSetChanged()
                } else {
                    filterMethod(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Shows a progress dialog, posts the state and category with a checksum, and hides the dialog
     * in both callbacks before handling the result.
     */
    private fun getBillers(state_id: String, service_name: String) {
        val p_dialog = getString(R.string.loading)
        showProgressDialog(p_dialog)
        val jsonObject = JsonObject()
        jsonObject.addProperty("State", state_id.trim())
        jsonObject.addProperty("Category", service_name.trim())
        // The checksum input is the method name, the trimmed values joined by a pipe (state MH and
        // service Electricity give MH|Electricity), and NA.
        jsonObject.addProperty(
            ContentValue.checksum, MyUtils.encryption(
                "BbpsBillerByState",
                "${state_id.trim()}|${service_name.trim()}",
                "NA"
            )
        )
        // enqueue runs the request in the background, and Retrofit delivers the callbacks on the
        // main thread on Android, so views can be touched in them.
        val call = RetrofitClient.getInstance().api.getBillersApi(jsonObject)
        call.enqueue(object : Callback<ModelOperator?> {
            override fun onResponse(call: Call<ModelOperator?>, response: Response<ModelOperator?>) {
                hideProgressDialog()
                if (response.body() != null) {
                    try {
                        val operator = response.body()!!

                        // Only a status code equal to ContentValue.successful fills the grid; any
                        // other shows the server message in a dialog.
                        if (operator.statuscode.equals(ContentValue.successful)) {
                            println("STATUS CODE ${operator.data.billerInfo}")
                            // The server list is cast to ArrayList and kept whole; check_array
                            // gets copies of its entries for display.
                            new_array = operator.data.billerInfo as ArrayList<billerInfo>
                            check_array.addAll(new_array)
                            findViewById<RecyclerView>(R.id.recycler_biller_list).layoutManager = GridLayoutManager(this@SelectBiller, 3)
                            // The adapter is only created here, which is why the filter watcher
                            // returns early until a successful response has arrived.
                            adapter = AdapterOperatorList(check_array, this@SelectBiller, this@SelectBiller)
                            findViewById<RecyclerView>(R.id.recycler_biller_list).adapter = adapter
                        } else {
                            val title = "Message !!!"
                            CommonFun.ErrorAlertDialog(this@SelectBiller, title, operator.message)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Toast.makeText(this@SelectBiller, "" + e.message, Toast.LENGTH_SHORT).show()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Toast.makeText(this@SelectBiller, "" + e.message, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // A null body, as Retrofit gives for non-2xx responses, only produces a
                    // generic toast.
                    Toast.makeText(this@SelectBiller, "Something went wrong !!!", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ModelOperator?>, t: Throwable) {
                // Network or conversion failures show the throwable's message.
                hideProgressDialog()
                Toast.makeText(this@SelectBiller, "Error " + t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Forwards every detail of the tapped biller to BbpsInputFields as extras, and adds the
     * service name read back from the title view that onCreate set.
     */
    override fun onClickOperator(
        inputParams: String?,
        fetch_bill: String?,
        bill_validate: String?,
        opName: String,
        opImg: String,
        billerId: String,
        exactness: String,
        billerAdhoc: String,
        sampleImg: String
    ) {
        startActivity(
            Intent(this, BbpsInputFields::class.java).putExtra("inputFields", inputParams).putExtra("fetchbill", fetch_bill).putExtra("billvalidate", bill_validate).putExtra("opName", opName).putExtra("opImg", opImg)
                .putExtra("billerId", billerId).putExtra("exactness", exactness).putExtra("billerAdhoc", billerAdhoc)
                .putExtra("sampleImg", sampleImg)
                .putExtra("service",findViewById<TextView>(R.id.mallname).text.toString())
        )
    }

    /**
     * Expects the caller to have cleared both lists; otherwise earlier matches would show twice.
     */
    private fun filterMethod(data: String) {
        for (info in new_array) {
            // Matches are case-insensitive prefixes of the operator name, so "ci" matches City
            // Power but not Metro City.
            if (info.operatorname.startsWith(data, true)) {
                filter_array.add(info)
            }
        }
        println("FILTERED DATA $filter_array")
        // Appends the matches in server order to the emptied display list before the adapter is
        // notified.
        check_array.addAll(filter_array)
        println("NEW DATA $check_array")
        adapter.notifyDataSetChanged()
    }
}
