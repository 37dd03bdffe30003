/*
 * Collects a claim lead (customer name, contact number, policy number, policy type and policy
 * date) and posts it as JSON to a lead service. onCreate reads the user id, subscription flag and
 * stored token from preferences, derives finalToken, and attaches a date picker to the policy date
 * field. submitLead checks the network, then the subscription, then each field in order, and calls
 * submit only when all checks pass. submit sends the request on a queue created on first use,
 * which onDestroy stops, and shows the server's reply in a dialog.
 */
package com.briterel.redmilapp.activity.insurance

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.preference.PreferenceManager

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.util.Calendar
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_claim_lead_form.*

import org.json.JSONObject

class ClaimLeadForm : BaseActivity() {

    /**
     * Assigned only inside the date-picker callback, so as a lateinit it would throw if read
     * before the first pick.
     */
    lateinit var c: Calendar
    /**
     * Only the text "true", in any case, counts as subscribed.
     */
    var checkSubscription: String? = null;
    var picker: DatePickerDialog? = null
    /**
     * A one-element holder, so the picker lambda can store the picked date text; initialize fills
     * a null slot with "".
     */
    val date = arrayOfNulls<String>(1)
    var userId: String? = null;
    var finalToken: String? = null;
    var age:Int=0;
    /**
     * Created on the first submit and reused; onDestroy stops it and clears the field.
     */
    private var requestQueue: RequestQueue? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_claim_lead_form)
        mallname.setText(R.string.new_pol)
        val content =
            findViewById<View>(android.R.id.content) as ViewGroup
        val rootView = content.getChildAt(0) as ViewGroup
        setupFooter(rootView)

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        userId = sharedPref.getString("username", null)
        checkSubscription = sharedPref.getString("subscription", null)
        val tokenSaving = SharedPrefHelper(this)
        val token = tokenSaving.getString("token", null)
        // The token sent with each request comes from MyUtils.token, built from the user id and
        // the stored token; either may be null if nothing was saved.
        finalToken= MyUtils.token(userId,token)

        // dialogpicker only registers a click listener, so no dialog appears until the date field
        // is tapped.
        initialize()
        dialogpicker()

    }

    fun submitLead(view: View) {
        if (CommonFun.isNetworkAvailable(this)) {
            // Kotlin's String?.equals returns false for a null receiver, so a missing flag leads
            // to the subscription prompt, just like any value other than "true".
            if (!(checkSubscription.equals("true", ignoreCase = true))) {
                CommonFun.subscription(this)
            } else {

            // Fields are checked one at a time in screen order. The first one that is empty after
            // trimming gets the "required" error and the rest are not checked, so each tap shows
            // at most one error.
            val cname_s=cname.text.toString().trim();
            if (cname_s.equals("")){
                cname.error = getString(R.string.required)
            }else{
                val c_contact_no_s=ccontactnumber.text.toString().trim();
                if (c_contact_no_s.equals("")){
                    ccontactnumber.error = getString(R.string.required)
                }else{
                    val c_policy_no_s=policyno.text.toString().trim();
                    if (c_policy_no_s.equals("")){
                        policyno.error = getString(R.string.required)
                    }else{
                        val c_policy_type_s=policy_type.text.toString().trim();
                        if (c_policy_type_s.equals("")){
                            policy_type.error = getString(R.string.required)
                        }else{
                            val c_policy_date_s=policy_date.text.toString().trim();
                            if (c_policy_date_s.equals("")){
                                policy_date.error = getString(R.string.required)
                            }else{
                                // All five fields are non-blank here. They are passed in the order
                                // submit declares its parameters.
                                submit(userId.toString(),finalToken.toString(),
                                    cname.text.toString(),ccontactnumber.text.toString(),
                                    policyno.text.toString(),policy_type.text.toString(),policy_date.text.toString())
                            }
                        }
                    }
                }
            }

            }
        } else {
            // Without a network no field is validated and nothing is sent.
            CommonFun.getConnectionCheck(this)
        }
    }

    fun initialize() {
        // Only a null slot is replaced, so calling this again keeps a date that was already
        // picked.
        if (date[0] == null)
            date[0] = ""
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun dialogpicker() {
        // Each tap builds a new dialog that opens at today's date and replaces the one held in
        // picker.
        policy_date.setOnClickListener {
            val cldr = Calendar.getInstance()
            val day = cldr[Calendar.DAY_OF_MONTH]
            val month = cldr[Calendar.MONTH]
            val year = cldr[Calendar.YEAR]
            // date picker dialog
            picker = DatePickerDialog(this,R.style.AlertDialogTheme,
                { view, year, monthOfYear, dayOfMonth ->
                    val myCalendar = Calendar.getInstance()
                    c = myCalendar
                    c.set(Calendar.YEAR, year)
                    c.set(Calendar.MONTH, monthOfYear)
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth)


                    // The picker's month is zero-based, so 1 is added, and a month or day below 10
                    // gets a leading zero. Example: monthOfYear 2 and dayOfMonth 7 give
                    // <year>-03-07, while monthOfYear 10 and dayOfMonth 25 give <year>-11-25.
                    date[0] = if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
                        year.toString() + "-" + "0" + (monthOfYear + 1) + "-" + "0" + dayOfMonth

                    } else if (monthOfYear + 1 < 10 && dayOfMonth >= 10) {
                        year.toString() + "-" + "0" + (monthOfYear + 1) + "-" + dayOfMonth

                    } else if (monthOfYear + 1 >= 10 && dayOfMonth < 10) {
                        year.toString() + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth

                    } else {
                        year.toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth

                    }
                    policy_date.setText(date[0])

                }, year, month, day
            )
            // Caps the selectable date at the current moment, so a future policy date cannot be
            // chosen.
            picker!!.getDatePicker().maxDate = System.currentTimeMillis()
            picker!!.show()
        }
    }

    private fun submit(userId:String,
                       token:String,
                       custName:String,
                       custMob: String,
                       policyNo:String,
                       policyType:String,
                       policyDate:String,) {
        try {

            val pDialog = getString(R.string.prcessing)
            // Both the success and error callbacks close this dialog.
            showProgressDialog(pDialog)

            // One request queue is created on the first submission and reused after that.
            val mRequestQueue: RequestQueue = requestQueue ?: Volley.newRequestQueue(this).also { requestQueue = it }
            val params: MutableMap<String, String> = HashMap()
            params["UserId"] = userId
            params["Token"] = token
            params["CustomerName"] = custName
            params["CustomerMobile"] = custMob
            params["PolicyNumber"] = policyNo
            params["PolicyType"] = policyType
            params["PolicyDate"] = policyDate
            // MyUtils.encryption computes the checksum from the endpoint name, the five lead
            // fields joined with "|" in this fixed order, and the user id. Changing the order or
            // the separator changes the value sent.
            params[ContentValue.checksum] = MyUtils.encryption("BajajInsuranceSubmitLead",
                "$custName|$custMob|$policyNo|$policyType|$policyDate",
                userId
            )
            // JSONObject(Map) turns each map key into one flat string property of the request
            // body.
            val jsonObj = JSONObject(params)

            val url = "https://api.leadservice.example/api/BajajInsuranceSubmitLead"
            val mStatusRequest: JsonObjectRequest = object : JsonObjectRequest(
                Request.Method.POST, url, jsonObj,

                { response ->
                    println(response.toString())
                    try {
                        hideProgressDialog()

                        val jsonObject = JSONObject(response.toString())
                        // getString throws if Statuscode or Message is missing. The catch below
                        // then closes the dialog and shows the exception message instead. Both
                        // branches pass the server's Message and Statuscode to the same dialog.
                        if (jsonObject.getString("Statuscode").equals(ContentValue.successful)) {
                                val stsmsg = jsonObject.getString("Message")

                                val status = jsonObject.getString("Statuscode")
                                // The lambdas are constructor arguments, outside the anonymous
                                // request's body, so this is the activity, and simpleName is
                                // "ClaimLeadForm".
                                val dialogs = this.javaClass.simpleName
                                CommonFun.serverResponseDialog(this, stsmsg, status, dialogs)
                        } else {
                                val stsmsg1 = jsonObject.getString("Message")

                                val status1 = jsonObject.getString("Statuscode")
                                val dialogs1 = this.javaClass.simpleName
                                CommonFun.serverResponseDialog(this, stsmsg1, status1, dialogs1)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        hideProgressDialog()
                        Toast.makeText(this,""+e.message, Toast.LENGTH_SHORT).show()
                    }
                },
                {

                    // A network or HTTP error closes the progress dialog and shows a message.
                    hideProgressDialog()
                    Toast.makeText(this, it.message ?: it.toString(), Toast.LENGTH_SHORT).show()


                }) {
            }

            // add it to the RequestQueue
            mRequestQueue.add(mStatusRequest)

        } catch (e: Exception) {
            // Only failures while building or queueing the request reach here, and they are only
            // logged.
            e.printStackTrace()

        }

    }

    override fun onDestroy() {
        // Stopping halts the queue's dispatchers. Clearing the field means a later submit would
        // create a new queue.
        requestQueue?.stop()
        requestQueue = null
        super.onDestroy()
    }

}
