/*
 * Shows a loan home screen that reads the wallet balance and subscription flag from default shared
 * preferences, sets up the header only when the launching intent asks for a personal loan, and
 * then loads an FAQ list. faq() shows a blocking progress dialog and posts the service id and a
 * checksum to the ViewFQL endpoint through Volley. On a "TXN" status it parses Data into FAQModel
 * items and hands them to setList, which fills mFaqList, the list behind the RecyclerView adapter.
 * Every response path dismisses the dialog, and the saved request queue is stopped in onDestroy.
 */
package com.briterel.redmilapp.activity.HDFCPersonalLoan

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.briterel.redmilapp.Adapter.FAQAdapter
import com.briterel.redmilapp.Model.FAQModel
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.add_money.AddMoney
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.loan.InstantLoan
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import kotlinx.android.synthetic.main.activity_home_screen_personal.*
import org.json.JSONObject

class HomeScreenPersonal : BaseActivity() {
    /**
     * Sent as ServiceId and also fed into the checksum, so changing it changes both.
     */
    var serviceid: String = "29"
    var pDialog: ProgressDialog? = null
    /**
     * Comes from the "subscription" preference in onCreate and stays null if that key was never
     * stored.
     */
    var checkSubscription: String? = null
    private var adapter: FAQAdapter? = null
    /**
     * The adapter gets this instance once, and setList refills it in place so the adapter keeps
     * seeing the same list.
     */
    private val mFaqList = ArrayList<FAQModel>()
    /**
     * Each faq() call replaces this with a new queue, and onDestroy stops whichever one is
     * current.
     */
    private var requestQueue: RequestQueue? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_screen_personal)

        val main = findViewById<View>(android.R.id.content) as ViewGroup
        // The first child of the content frame is the root of the inflated layout, and it is
        // passed to setupFooter.
        val toClose = main.getChildAt(0) as ViewGroup

        setupFooter(toClose)

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val cashwallet = sharedPreferences.getString("cashwallet", null)
        checkSubscription = sharedPreferences.getString("subscription", null)
        // If no cashwallet value is stored, the template prints the text "null" after the rupee
        // sign.
        cashbal.text = "\u20B9$cashwallet"
        val i = intent
        // getStringExtra returns null when the extra is absent; the null-safe == then gives
        // false and the toast branch runs.
        if (i.getStringExtra("loan_type") == "personal_loan") {
            mallname.text = "DIGITAL PERSONAL LOAN"
            val dynamicName = findViewById<Button>(R.id.dynamic_name)
            val how_to_work = findViewById<Button>(R.id.how_to_work)
            val commission_sheet1 = findViewById<View>(R.id.commission_sheet1)
            setupHead(
                dynamicName,
                how_to_work,
                commission_sheet1,
                mallname.text.toString(),
                "57",
                this
            )
        } else {
            Toast.makeText(this, "something went wrong !!!", Toast.LENGTH_LONG).show()
        }

        add_Money.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    this,
                    AddMoney::class.java
                )
            )
        })
        // The FAQ load runs whichever branch was taken above.
        faq()
    }


    fun hdfc_loan(view: View) {
        val i = Intent(this, HDFCDigitalPersonalLoan::class.java)
        startActivity(i)
    }

    fun other_bank(view: View) {
        val i = Intent(this, InstantLoan::class.java)
        // InstantLoan receives "blpl" as its service extra from this entry point.
        i.putExtra("service", "blpl")
        startActivity(i)
    }

    private fun faq() {
        pDialog = ProgressDialog(this, R.style.MyTheme)
        pDialog!!.setMessage("Loading....")
        pDialog!!.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
        pDialog!!.setCancelable(false)
        // The dialog can't be cancelled, so the screen stays blocked until one of the listeners
        // below dismisses it.
        pDialog!!.show()
        val queue = Volley.newRequestQueue(this)
        requestQueue = queue
        val postData = HashMap<String?, Any?>()
        postData["ServiceId"] = serviceid
        // The checksum combines the endpoint name, the same service id and "NA", stored under the
        // key held in ContentValue.checksum.
        postData[ContentValue.checksum] = MyUtils.encryption(
            "ViewFQL",
            serviceid,
            "NA"
        )
        val mainObject = JSONObject(postData)
        val faqListObject = object : JsonObjectRequest(
            Request.Method.POST,
            "https://api.app-backend.example/api/ViewFQL",
            mainObject,
            Response.Listener { response: JSONObject ->
                try {
                    val jsonObject = JSONObject(response.toString())
                    // A missing Statuscode makes getString throw, which lands in the catch and
                    // only dismisses the dialog.
                    if (jsonObject.getString("Statuscode") == "TXN") {
                        pDialog!!.dismiss()
                        val array = jsonObject.getJSONArray("Data")
                        val model = ArrayList<FAQModel>()
                        var i = 0
                        val len = array.length()
                        // Without this guard the do-while body would call getJSONObject(0) on an
                        // empty array. With len 3 it reads indices 0, 1 and 2, then stops.
                        if (len > 0) {
                            do {
                                val list = FAQModel()
                                val `object` = array.getJSONObject(i)
                                // A missing Question or Answer throws and drops the whole list
                                // through the catch.
                                val ques = `object`.getString("Question")
                                val ans = `object`.getString("Answer")
                                list.setQues(ques)
                                list.setAns(ans)
                                model.add(list)
                                i++
                            } while (i < len)
                        }
                        // An empty Data array still reaches setList, which then leaves the current
                        // list unchanged.
                        setList(model)
                    } else {
                        // Any status other than TXN closes the dialog with no message and no list
                        // change.
                        pDialog!!.dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    pDialog!!.dismiss()
                }
            },
            Response.ErrorListener { error: VolleyError? -> pDialog!!.dismiss() }) {
        }
        queue.add(faqListObject)
    }

    private fun setList(faqArrayList: ArrayList<FAQModel>?) {
        if (faqArrayList != null && faqArrayList.size > 0) {
            // The first non-empty result builds the adapter and layout manager, and later results
            // refresh that same adapter.
            if (adapter == null) {
                mFaqList.clear()
                mFaqList.addAll(faqArrayList)
                adapter = FAQAdapter(this, mFaqList)
                recyclar_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                recyclar_view.adapter = adapter
            } else {
                mFaqList.clear()
                mFaqList.addAll(faqArrayList)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs again each time the screen comes back to the foreground.
        setDefaultButton()
    }

    override fun onDestroy() {
        // The queue is stopped before super.onDestroy so it processes no further requests for this
        // activity.
        requestQueue?.stop()
        requestQueue = null
        super.onDestroy()
    }
}
