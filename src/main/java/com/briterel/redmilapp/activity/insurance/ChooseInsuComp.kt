/*
 * Shows the insurance menu: on creation it reads the user's sign-up statuses and identity from
 * default preferences, builds an API token, and sends the wallet, subscription and FAQ requests on
 * one shared Volley queue. The subscription reply sets subscribeCheck. The two click handlers
 * check it first and kycstatus second, then either open an insurance flow or send the user to
 * finish sign-up or buy a plan. The wallet reply saves rounded balances and shows the cash
 * balance, the FAQ reply fills a list that the filter box narrows as the user types, and the queue
 * is stopped when the activity is destroyed.
 */
package com.briterel.redmilapp.activity.insurance

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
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
import com.briterel.redmilapp.activity.all_class.Insuarnace
import com.briterel.redmilapp.activity.side_bar.UpgradePackage
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.text.DecimalFormat

import org.json.JSONObject

class ChooseInsuComp : BaseActivity() {
    var kycstatus: String? = null
    var personalStatus: String? = null
    var gstatus: String? = null
    var aadharStatus: String? = null
    /**
     * Holds "true" or "false" as text and stays "false" until getSubscription's reply arrives, so
     * a tap before then is treated as not subscribed.
     */
    var subscribeCheck: String? = "false"
    var finalToken: String? = null
    var eSign: String? = ""
    var userId: String? = null
    /**
     * Assigned only in otherInsurance; the listeners of that request dismiss this same instance.
     */
    lateinit var pDialog: ProgressDialog

    lateinit var alertDialog: AlertDialog
    private var adapter: FAQAdapter? = null
    /**
     * The one list instance handed to FAQAdapter; setList refills it in place, so the adapter
     * always reads the current items.
     */
    private val mFaqList = ArrayList<FAQModel>()
    /**
     * Created on first use and shared by every request in this activity.
     */
    private val volleyQueue by lazy { Volley.newRequestQueue(this) }

    override fun onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent once
        // the activity is gone.
        volleyQueue.stop()
        super.onDestroy()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_ins_comp)

        // The first child of the content frame is the root view of the layout set just above.
        setupFooter(  (this.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup);

        findViewById<TextView>(R.id.mallname).setText(R.string.insurance)

        setupHead(findViewById(R.id.dynamic_name),findViewById(R.id.how_to_work),
             findViewById(R.id.commission_sheet1),
            (findViewById<View>(R.id.mallname) as TextView).text.toString(),"33",this
        )

        val preferenceManager = PreferenceManager.getDefaultSharedPreferences(this)

        personalStatus = preferenceManager.getString("personalStatus", null)
        gstatus = preferenceManager.getString("Gstatus", "")
        kycstatus = preferenceManager.getString("Kycstatus", null)
        // The null default replaces the empty-string initial value when no Esign entry is stored.
        eSign = preferenceManager.getString("Esign", null)

        aadharStatus = preferenceManager.getString("AadharStatus", null)
        userId = preferenceManager.getString("username", null)


        val preferences = SharedPrefHelper(this)
        val token: String? = preferences.getString("token", null)
        // finalToken is built from the stored user name and token; getwalletbal reads it, so this
        // line must run before the requests start.
        finalToken = (MyUtils.token(userId, token))

        // A preference that is not stored yet is logged as "null".
        Log.d("esign ", eSign.toString())
        Log.d("userid ", userId.toString())


        //Volley wallet API
        getwalletbal()



        // The calls share one request queue, and the wallet, subscription and FAQ requests run
        // at the same time and can finish in any order.
        getSubscription()
        faq()

        findViewById<Button>(R.id.add_Money).setOnClickListener {

            startActivity(Intent(this, AddMoney::class.java))
        }


        findViewById<EditText>(R.id.filter).apply {

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Until the FAQ list has loaded, the adapter is null and typed text is
                    // ignored.
                    adapter?.filter?.filter(s.toString())
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        }
    }


    /**
     * Opens the general insurance flow by asking the server for this user's insurance status and,
     * on success, handing the returned Data to Insuarnace.
     */
    fun otherInsurance(view: View) {
        // The checks run in order, subscription first and KYC second; both ignore case, and a null
        // value never counts as "true".
        if (subscribeCheck.equals("true", true)) {

            if (kycstatus.equals("true", true)) {

                pDialog = ProgressDialog(this, R.style.MyTheme)
                pDialog.setMessage("Loading....")
                pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
                pDialog.setCancelable(false)
                // The spinner cannot be cancelled by the user, so each branch of both listeners
                // below dismisses it.
                pDialog.show()

                val url = "https://api.payments.example/api/CheckIsuranceStatus"

                val mobile = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("Mobileno", null)

                val requestQueue = volleyQueue
                val parameters = HashMap<String, String?>()

                parameters["UserID"] = userId
                parameters["Token"] = finalToken
                parameters["Mobileno"] = mobile
                // The checksum is derived from the API method name, the mobile number and the user
                // ID.
                parameters[ContentValue.checksum] =
                    MyUtils.encryption("CheckIsuranceStatus", mobile, userId)

                val jsonObject = JSONObject(parameters as Map<String, String>)

                val jsonObjectRequest = object : JsonObjectRequest(
                    Method.POST, url, jsonObject,
                    Response.Listener { response ->

                        try {
                            val jsonObject1 = JSONObject(response.toString())
                            val status_code = jsonObject1.getString("Statuscode")
                            // On "TXN" the Data field is read as a string and passed on as the url
                            // extra of the next screen.
                            if (status_code == "TXN") {
                                val response = jsonObject1.getString("Data")
                                pDialog.dismiss()

                                val intent = Intent(this, Insuarnace::class.java)
                                intent.putExtra("url", response)
                                startActivity(intent)

                            } else {

                                // This local builder shadows the alertDialog field.
                                var alertDialog = AlertDialog.Builder(this)
                                alertDialog.setTitle("Alert..!!!")
                                alertDialog.setMessage("Your application is under process.")
                                alertDialog.setPositiveButton(
                                    "Ok"
                                ) { dialog, which -> dialog.dismiss() }
                                alertDialog.create()
                                alertDialog.show()

                                pDialog.dismiss()
                            }


                        } catch (e: Exception) {
                            // A reply without Statuscode or Data ends here, closes the spinner
                            // and shows a message to the user.
                            e.printStackTrace()
                            pDialog.dismiss()
                            Toast.makeText(this, R.string.data_notfound, Toast.LENGTH_SHORT).show()
                        }


                    },
                    Response.ErrorListener {

                        // A network or HTTP failure closes the spinner and shows a message.
                        pDialog.dismiss()
                        Toast.makeText(this, R.string.invalid_response_message, Toast.LENGTH_SHORT).show()
                    }) {}

                requestQueue.add(jsonObjectRequest)
            } else {

                // Without KYC, the sign-up check gets all four status preferences; the non-null
                // assertions require each of them to be stored.
                CommonFun.checkCompleteSignup(
                    this,
                    aadharStatus!!,
                    personalStatus!!,
                    kycstatus!!,
                    gstatus!!,
                    ChooseInsuComp::class.java,
                    false
                )

            }
        } else {
            // A user without a plan sees the local upgrade dialog instead of the insurance flow.
            subscription()
        }
    }

    /**
     * Asks the server whether the user has a plan and stores the answer in subscribeCheck and in
     * default preferences.
     */
    private fun getSubscription() {

        val pDialog = ProgressDialog(this)
        pDialog.setMessage("Loading...")
        pDialog.show()
        pDialog.setCancelable(false)

        val preferences = SharedPrefHelper(this)
        val token: String? = preferences.getString("token", null)
        // The token is read and rebuilt again here, so this request uses whatever is stored at
        // call time.
        finalToken = (MyUtils.token(userId, token))

        val url = "https://api.payments.example/api/GetUserSubscriptionDetails"

        val requestQueue = volleyQueue
        val parameters = HashMap<String, String?>()
        parameters["UserId"] = userId
        parameters["Token"] = finalToken
        parameters["checksum"] =
            MyUtils.encryption("GetUserSubscriptionDetails", "", userId)

        val jsonObject = JSONObject(parameters as Map<String, String>)


        val jsonObjectRequest = object : JsonObjectRequest(
            Method.POST, url, jsonObject,
            Response.Listener { response ->

                try {
                    val jsonObject1 = JSONObject(response.toString())
                    val status_code = jsonObject1.getString("Statuscode")
                    if (status_code == "TXN") {
                        var planName = ""
                        var id = -1
                        val jsonArray = jsonObject1.getJSONArray("Data")
                        val count = jsonArray.length()
                        if (count > 0) {
                            // Each entry overwrites id and planName, so the last entry wins:
                            // entries with Id 3 and then Id 7 leave id at 7.
                            for (i in 0 until count) {
                                val subscriptionObj = jsonArray.getJSONObject(i)
                                id = subscriptionObj.getInt("Id")
                                planName = subscriptionObj.getString("PlanName").trim()
                            }
                        }
                        // Any "TXN" reply marks the user subscribed, even when Data is empty and
                        // id stays -1 with an empty plan name.
                        subscribeCheck = "true"
                        val preferenceManager =
                            PreferenceManager.getDefaultSharedPreferences(this).edit()
                        preferenceManager.putString("subscription", subscribeCheck)
                        preferenceManager.putInt("id", id)
                        preferenceManager.putString(
                            ContentValue.u_subscription_plan,
                            planName
                        )
                        // apply queues the write asynchronously rather than blocking the main
                        // thread.
                        preferenceManager.apply()
                        pDialog.dismiss()

                    } else {
                        // Any other status code saves "false" and leaves the stored id and plan
                        // name as they were.
                        subscribeCheck = "false"
                        val preferenceManager =
                            PreferenceManager.getDefaultSharedPreferences(this).edit()
                        preferenceManager.putString("subscription", subscribeCheck)
                        preferenceManager.apply()
                        pDialog.dismiss()
                    }
                    Log.d("SubscriptionValue ", subscribeCheck!!)

                } catch (e: Exception) {
                    pDialog.dismiss()
                    Toast.makeText(this, R.string.data_notfound, Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }

            },
            Response.ErrorListener {

                pDialog.dismiss()
                Toast.makeText(this, R.string.invalid_response_message, Toast.LENGTH_SHORT).show()

            }) {}

        requestQueue.add(jsonObjectRequest)
    }

    override fun onResume() {

        super.onResume()
        setDefaultButton()

    }

    /**
     * Builds a custom dialog that offers an upgrade or a later option.
     */
    private fun subscription() {
        val alertDialog = AlertDialog.Builder(this).create()
        // A transparent window background lets the inflated layout's own background form the
        // visible shape.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.subscription_dialog, null)
        val btn: Button = dialogView.findViewById(R.id.upgradeBtn)
        val laterTxt: TextView = dialogView.findViewById(R.id.laterTXT)
        btn.setOnClickListener {

            // The upgrade button opens UpgradePackage but leaves this dialog open behind it.
            startActivity(Intent(this, UpgradePackage::class.java))
        }

        laterTxt.setOnClickListener {
            alertDialog.dismiss()

        }
        // With cancelling disabled, back presses and outside taps do not close the dialog; only
        // the later text does.
        alertDialog.setCancelable(false)
        alertDialog.setView(dialogView)
        alertDialog.show()

    }

    /**
     * Fetches wallet balances, saves the cash and advance balances rounded, and shows the cash
     * balance.
     */
    fun getwalletbal() {


        // Like getSubscription, this shows its own spinner, so two can be stacked on screen at
        // start-up.
        val pDialog = ProgressDialog(this)
        pDialog.setMessage("Loading...")
        pDialog.show()
        pDialog.setCancelable(false)

        val url = "https://api.payments.example/api/Getbalance"

        val requestQueue = volleyQueue
        val parameters = HashMap<String, String?>()
        parameters["Userid"] = userId
        parameters["Token"] = finalToken
        parameters[ContentValue.checksum] = MyUtils.encryption("Getbalance", "", userId)

        val jsonObject = JSONObject(parameters as Map<String, String>)


        val jsonObjectRequest = object : JsonObjectRequest(
            Method.POST, url, jsonObject,
            Response.Listener { response ->

                try {
                    val jsonObject = JSONObject(response.toString())
                    val status_code = jsonObject.getString("Statuscode")
                    if (status_code == "TXN") {

                        // The spinner is closed before parsing, so a parse error below only adds a
                        // toast.
                        pDialog.dismiss()
                        val jsonArray = jsonObject.getJSONArray("Data")
                        val count = jsonArray.length()
                        if (count > 0) {
                            // Each entry overwrites the saved balances and the label, so the last
                            // entry decides what is shown.
                            for (i in 0 until count) {
                                val walletObj = jsonArray.getJSONObject(i)
                                val cashBal = walletObj.getString("MainBal")
                                val advBal = walletObj.getString("AdBal")
                                val rewardBal = walletObj.getString("Reward")

                                /*add preferance*/
                                val preferenceManager =
                                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                                preferenceManager.putString(
                                    "cashwallet",
                                    "" + DecimalFormat("#.##").format(cashBal.toDouble()),
                                )
                                preferenceManager.putString(
                                    "advancewallet",
                                    "" + DecimalFormat("#.##").format(advBal.toDouble()),
                                )
                                // commit writes synchronously, unlike the apply used in
                                // getSubscription.
                                preferenceManager.commit()
                                // The label shows the raw MainBal string after the rupee sign, not
                                // the rounded value saved above.
                                findViewById<TextView>(R.id.cashbal).text =
                                    "\u20b9" + cashBal


                            }
                        }
                    } else {
                        pDialog.dismiss()
                        Toast.makeText(this, R.string.invalid_response_message, Toast.LENGTH_SHORT).show()

                    }
                } catch (e: Exception) {
                    pDialog.dismiss()
                    Toast.makeText(this, R.string.data_notfound, Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }

            },
            Response.ErrorListener {
                pDialog.dismiss()
                Toast.makeText(this, R.string.invalid_response_message, Toast.LENGTH_SHORT).show()

            }) {}

        requestQueue.add(jsonObjectRequest)
    }

    /**
     * Same gating as otherInsurance, but a subscribed user with KYC goes straight to
     * ChooseBajajOption without a network call, and a non-subscriber gets CommonFun's subscription
     * prompt instead of the local dialog.
     */
    fun bajajInsurance(view: View) {
        if (subscribeCheck.equals("true", true)) {

            if (kycstatus.equals("true", true)) {

                startActivity(Intent(this, ChooseBajajOption::class.java))
            } else {

                CommonFun.checkCompleteSignup(
                    this,
                    aadharStatus!!,
                    personalStatus!!,
                    kycstatus!!,
                    gstatus!!,
                    ChooseInsuComp::class.java,
                    false
                )

            }
        } else {

            CommonFun.subscription(this)

        }
    }


    //Faq API
    private fun faq() {
        // Uses BaseActivity's progress dialog rather than a local ProgressDialog.
        showProgressDialog(getString(R.string.loading))
        val requestQueue = volleyQueue
        val url = "https://api.payments.example/api/ViewFQL"
        val parameters = HashMap<String, String?>()

        parameters["ServiceId"] = "9"
        // Unlike the other requests, this one sends no user ID or token; the checksum is built
        // from the service ID and the fixed value "NA".
        parameters[ContentValue.checksum] = MyUtils.encryption("ViewFQL", "9", "NA")

        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Method.POST, url, JSONObject(parameters as Map<*, *>),
            Response.Listener { response ->
                try {
                    // The dialog is hidden first, so every path through this listener closes it.
                    hideProgressDialog()
                    val jsonResponse = JSONObject(response.toString())
                    // Any other status code leaves the list as it was and shows no message.
                    if (jsonResponse.getString("Statuscode") == "TXN") {
                        val dataArray = jsonResponse.getJSONArray("Data")
                        val list = ArrayList<FAQModel>()
                        if (dataArray.length() > 0) {
                            for (i in 0 until dataArray.length()) {
                                val faQModel = FAQModel()
                                val data = dataArray.getJSONObject(i)
                                val question = data.getString("Question")
                                val answer = data.getString("Answer")
                                faQModel.ques = question
                                faQModel.ans = answer
                                list.add(faQModel)
                            }
                        }
                        setList(list)
                        adapter!!.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    hideProgressDialog()
                }
            },
            Response.ErrorListener { hideProgressDialog() }) {}

        requestQueue.add(jsonObjectRequest)
    }

    private fun setList(items: ArrayList<FAQModel>?) {
        // A null or empty list returns early, so an empty reply keeps the previous items on
        // screen.
        if (items == null || items.size <= 0) return
        // The first load creates the adapter and attaches a vertical LinearLayoutManager; later
        // loads only refill mFaqList and notify the adapter.
        if (adapter == null) {
            mFaqList.clear()
            mFaqList.addAll(items)
            adapter = FAQAdapter(this, mFaqList)
            this.findViewById<RecyclerView>(R.id.recyclar_view).layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            this.findViewById<RecyclerView>(R.id.recyclar_view).adapter = adapter
        } else {
            mFaqList.clear()
            mFaqList.addAll(items)
            adapter!!.notifyDataSetChanged()
        }
    }
}
