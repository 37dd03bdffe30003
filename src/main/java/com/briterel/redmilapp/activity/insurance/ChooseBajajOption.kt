/*
 * Shows the cash wallet balance from default shared preferences, loads a booking URL and an FAQ
 * list through two POST requests, and sends button taps to booking, claim, summary and share
 * screens. onCreate starts both requests on one shared Volley queue, and each request hides its
 * progress dialog in its own callbacks. The URL is stored in bajajUrl. The FAQ rows are copied
 * into mFaqList, which the adapter displays and the filter box narrows. Booking, claiming and the
 * summary open only when the stored subscription flag equals "true", ignoring case; otherwise
 * CommonFun.subscription is called.
 */
package com.briterel.redmilapp.activity.insurance

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.briterel.redmilapp.Adapter.FAQAdapter
import com.briterel.redmilapp.Model.FAQModel
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.add_money.AddMoney
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import kotlinx.android.synthetic.main.activity_choose_bajaj_option.*

import org.json.JSONObject

class ChooseBajajOption : BaseActivity() {

    private var adapter: FAQAdapter? = null
    /**
     * The adapter keeps a reference to this list, so setList clears and refills it in place
     * instead of replacing it.
     */
    private val mFaqList = ArrayList<FAQModel>()

    /**
     * Read once in onCreate, so a later change to the stored preference is not seen until the
     * activity is created again.
     */
    var checkSubscription: String? = null
    private var bajajUrl: String? = null

    /**
     * Created on first use by getBajajUrl in onCreate, then reused by faq, and stopped in
     * onDestroy.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(applicationContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_bajaj_option)
        val view = this.findViewById<View>(android.R.id.content) as ViewGroup
        val newView = view.getChildAt(0) as ViewGroup
        // Passes the first child of the content root, which is the inflated layout, to the base
        // class footer setup.
        setupFooter(newView)

        mallname.setText(R.string.bajaj)

        val sf = PreferenceManager.getDefaultSharedPreferences(this)
        val cashwallet_balance = sf.getString("cashwallet", null)
        cashbal.text = "₹$cashwallet_balance"

        checkSubscription = sf.getString("subscription", null)
        getBajajUrl()
        faq()

        add_amount.setOnClickListener {
            val intent = Intent(this, AddMoney::class.java)
            startActivity(intent)
        }

        filter.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // ignore
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // ignore
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The adapter stays null until the first non-empty FAQ list arrives, so text typed
                // before then filters nothing.
                adapter?.getFilter()?.filter(s.toString())
            }
        })
    }

    override fun onDestroy() {
        // Stops the queue's dispatchers so no further queued requests are processed once the
        // activity is destroyed.
        requestQueue.stop()
        super.onDestroy()
    }

    fun bookPolicy(btnBook: View) {
        if (!CommonFun.isNetworkAvailable(this@ChooseBajajOption)) {
            CommonFun.getConnectionCheck(this@ChooseBajajOption)
        } else {
            // Kotlin's equals on a null String returns false here, so a missing subscription
            // preference goes to the subscription branch.
            if (checkSubscription.equals("true", ignoreCase = true)) {
                val intent = Intent(this, WebV::class.java)
                // Until the ShowURL response has stored a value, bajajUrl is still null and the
                // extra carries null.
                intent.putExtra("url", bajajUrl)
                startActivity(intent)
            } else {
                CommonFun.subscription(this)
            }
        }
    }

    fun claimComission(btnClaimYourComission: View) {
        if (checkSubscription.equals("true",ignoreCase = true)) {
            val intent = Intent(this, ClaimLeadForm::class.java)
            startActivity(intent)
        } else {
            CommonFun.subscription(this)
        }
    }

    //function for commission summary
    fun commissionSummary(btnViewLead: View) {
        if (checkSubscription.equals("true",ignoreCase = true)) {
            val intent = Intent(this, CommisionSummary::class.java)
            startActivity(intent)
        } else {
            CommonFun.subscription(this)
        }
    }

    //function for share link
    fun shareLink(btnShareLink: View) {
        // Delegates to the private overload with the URL fetched by getBajajUrl.
        shareLink(bajajUrl)
    }

    private fun shareLink(urlShare: String?) {
        try {
            val imgrl1 = urlShare.toString()
            // Encodes only spaces, so "a b" becomes "a%20b". A null URL becomes the text "null"
            // through toString.
            val imgrl = imgrl1.replace(" ".toRegex(), "%20")
            val sendIntent = Intent()

            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Please find link of \u201cBajaj Allianz\u201d insurance! To book your insurance policy at best rate in market:\n\n$imgrl")
            startActivity(Intent.createChooser(sendIntent, "Share link!"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //function for fetch faq
    private fun faq() {
        val message = getString(R.string.loading)
        showProgressDialog(message)

        val queue = requestQueue
        val map = HashMap<String, String>()
        map["ServiceId"] = "9"
        // The checksum combines the API method name, the ServiceId value and "NA", matching the
        // pattern used by getBajajUrl.
        map[ContentValue.checksum] = MyUtils.encryption("ViewFQL", "9", "NA")

        val jsonObjectReq = JSONObject(map)

        val jsonObjReq = object : JsonObjectRequest(Method.POST,
                "https://api.example-portal.example/api/ViewFQL", jsonObjectReq,
                Response.Listener { response ->
                    try {
                        // Closes the dialog before parsing, so it also closes when the status is
                        // not TXN or parsing throws.
                        hideProgressDialog()
                        val jsonObject = JSONObject(response.toString())
                        // Only a "TXN" status fills the list. Any other status leaves the current
                        // rows in place and shows no message, unlike getBajajUrl.
                        if (jsonObject.getString("Statuscode") == "TXN") {
                            val jsonArray = jsonObject.getJSONArray("Data")
                            val faqL = ArrayList<FAQModel>()
                            for (i in 0 until jsonArray.length()) {
                                val faqM = FAQModel()
                                val json_data = jsonArray.getJSONObject(i)
                                // getString throws when a key is missing, and the catch block then
                                // drops the whole batch, including rows already parsed.
                                val faqId = json_data.getString("Question")
                                val faqv = json_data.getString("Answer")
                                faqM.setQues(faqId)
                                faqM.setAns(faqv)
                                faqL.add(faqM)
                            }
                            setList(faqL)
                            adapter!!.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        hideProgressDialog()
                    } },
                Response.ErrorListener {
                    hideProgressDialog()
                }) {   }

        queue.add(jsonObjReq)
    }

    //function add data in list
    private fun setList(faqList: ArrayList<FAQModel>?) {
        // A null or empty list is ignored, so the rows shown earlier stay on screen.
        if (faqList != null && faqList.size>0) {
            // The first non-empty list creates the adapter and layout manager. Later lists only
            // refill mFaqList and notify the adapter.
            if (adapter == null) {
                mFaqList.clear()
                mFaqList.addAll(faqList)
                adapter = FAQAdapter(this, mFaqList)
                recyclar_bajaj.layoutManager = LinearLayoutManager(
                    this, RecyclerView.VERTICAL, false)
                recyclar_bajaj.adapter = adapter
            } else {
                mFaqList.clear()
                mFaqList.addAll(faqList)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun getBajajUrl() {
        val message = getString(R.string.loading)
        showProgressDialog(message)

        val queue = requestQueue
        val map = HashMap<String, String>()
        map["Id"] = "1"
        // Uses the same checksum pattern as faq, with the ShowURL method name and Id "1".
        map[ContentValue.checksum] = MyUtils.encryption("ShowURL", "1", "NA")

        val jsonObjectReq = JSONObject(map)

        val jsonObjReq = object : JsonObjectRequest(Method.POST,
                "https://api.example-portal.example/api/ShowURL", jsonObjectReq,
                Response.Listener { response ->
                    try {
                        hideProgressDialog()
                        val jsonObject = JSONObject(response.toString())
                        if (jsonObject.getString("Statuscode") == "TXN") {
                            val data = jsonObject.getString("Data")
                            // Stored for bookPolicy and shareLink, which read it only when tapped.
                            bajajUrl = data
                            System.out.println("BAJAJ $bajajUrl")
                        } else {
                            // For a non-TXN status, shows the server's Message text and keeps any
                            // earlier URL.
                            Toast.makeText(this@ChooseBajajOption, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        hideProgressDialog()
                    } },
                Response.ErrorListener {
                    // A network or HTTP failure only closes the dialog and leaves bajajUrl
                    // unchanged.
                    hideProgressDialog()
                }) {   }

        queue.add(jsonObjReq)
    }
}
