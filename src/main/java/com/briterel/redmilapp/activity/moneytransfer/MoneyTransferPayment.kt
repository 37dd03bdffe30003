/*
 * Lets a user pay a money transfer from one of two balances and then shows the outcome. On
 * creation it reads the user id from default preferences and fetches both balances with a
 * Getbalance POST. For the money-transfer pay type it parses the transfer body passed in the
 * intent. The pay handler checks the ticked checkbox against the loaded balance, adds Wallet and
 * Token to that body, disables the button and posts it to DMTMAKEPAYMENT. The reply either opens
 * DMT_Successfully and closes the task's screens, or shows a dialog. The asynchronously loaded
 * balances and the shared Volley queue tie these steps together.
 */
package com.briterel.redmilapp.activity.moneytransfer

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.preference.PreferenceManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.activity_money_transfer_payment.*

import org.json.JSONObject

class MoneyTransferPayment : BaseActivity() {

    var userId: String? = null
    var pay_type: String? = null
    var data: String? = null
    var total_price: String? = null
    /**
     * The transfer body parsed from the "data" extra; finalpaybtn adds Wallet and Token to this
     * same object before it is sent.
     */
    var jsonObj: JSONObject? = null
    /**
     * "True" when paying from the main balance and "False" for the advance balance; it is sent
     * lowercased, so as "true" or "false".
     */
    var Wallet: String? = null
    /**
     * Both balances stay null until a Getbalance reply with status TXN arrives, and a null balance
     * is treated as insufficient when paying.
     */
    var mainbal: String? = null
    var advbal: String? = null

    /**
     * Filled from the first Data entry of the payment reply and forwarded as extras to
     * DMT_Successfully.
     */
    var transactionId: String? = null
    var senderMobile: String? = null
    var senderName: String? = null
    var Surcharge: String? = null
    var Amount: String? = null
    var BeniName: String? = null
    var BeniNumber: String? = null
    var BankName: String? = null
    var ifsc: String? = null
    var Account: String? = null
    var TransType: String? = null
    var Reqdate: String? = null
    var Status: String? = null
    /**
     * Sent as the "reason" extra only on an ERR reply that carries transaction details, where it
     * is replaced by the entry's "Response" value.
     */
    var failedReason = "NA"

    /**
     * Created on first use, which is the balance request in onCreate, so both requests share one
     * queue.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(applicationContext) }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared queue's dispatchers once the screen is gone.
        requestQueue.stop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_money_transfer_payment)

        val c: View = findViewById(android.R.id.content)
        val rootLayout = (c as ViewGroup).getChildAt(0) as ViewGroup
        // The first child of the content view is the root of the inflated layout, and that view is
        // what receives the footer.
        setupFooter(rootLayout)

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val mallname = prefs.getString("usermallname", null)
        // userId must be set before getwalletbal runs, because the balance request's Userid, token
        // and checksum are all built from it.
        userId = prefs.getString("username", null)

        mallname1.text = "$mallname Business Mall"


        getwalletbal()
        getCheckBoxValue()


        val intent = intent

        pay_type = intent.getStringExtra("pay_type")

        // Only this pay type reads the body and total; for any other value jsonObj and total_price
        // stay null.
        if (pay_type.equals(ContentValue.money_transfer)) {
            data = intent.getStringExtra("data")
            total_price = intent.getStringExtra("total_price")
            jsonObj = JSONObject(data)
            // For example, a total_price of "1500" shows "Pay ₹ 1500".
            val price = "Pay ₹ $total_price"
            payfinal.text = price
            println("MY DATA $jsonObj")
            println("TOTALPRICE $total_price")
        }

    }


    private fun getCheckBoxValue() {

        // Checking one box unchecks the other, like a radio pair. Unchecking fires the other
        // listener with false, which does nothing, so there is no loop. Both can end up unchecked,
        // which finalpaybtn reports as no option selected.
        ch1.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                ch2.isChecked = false
            }
        }
        ch2.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                ch1.isChecked = false
            }
        }
    }

    /**
     * Loads the main and advance balances into fields and labels. The progress dialog is dismissed
     * on every path: success, non-TXN status, a parse exception and a network error.
     */
    fun getwalletbal() {

        val sharedPrefManager = SharedPrefHelper(this)
        val api_token = sharedPrefManager.getString("token", null)
        // The token is rebuilt from the stored api token and the current userId on each call, as
        // finalpaybtn also does.
        val token = MyUtils.token(userId, api_token)

        val progressDialog = ProgressDialog((this))
        progressDialog.setMessage("Loading...")
        progressDialog.show()
        progressDialog.setCancelable(false)

        val requestQue = requestQueue

        val params_obj = HashMap<String, String?>()
        params_obj["Userid"] = userId
        params_obj["Token"] = token
        params_obj[ContentValue.checksum] = MyUtils.encryption("Getbalance", "", userId)

        val parameters = JSONObject(params_obj as Map<String, String>)
        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Method.POST, "https://api.transferhub.example/api/Getbalance", parameters,
                Response.Listener { response: JSONObject ->

                    try {
                        val resp = JSONObject(response.toString())
                        // Any status other than TXN leaves the balances null and the labels
                        // unchanged, so neither payment option can pass its balance check.
                        if (resp.getString("Statuscode") == "TXN") {
                            progressDialog.dismiss()
                            val signal = resp.getJSONArray("Data")
                            // Each Data entry overwrites the balances, so with several entries the
                            // last one wins.
                            for (i in 0 until signal.length()) {
                                val data: JSONObject = signal.getJSONObject(i)
                                mainbal = data.getString("MainBal")
                                advbal = data.getString("AdBal")
                                val reward = data.getString("Reward")

                                paymentmethodcashbal.text = "Available Balance is : ₹ $mainbal"
                                paymentmethodadbal.text = "Available Balance is : ₹ $advbal"


                            }

                        } else {
                            progressDialog.dismiss()
                        }

                    } catch (e: Exception) {
                        progressDialog.dismiss()
                        e.printStackTrace()
                    }

                }, Response.ErrorListener { error: VolleyError? ->
                    progressDialog.dismiss()
                }) {
            }
        requestQue.add(jsonObjectRequest)

    }


    /**
     * Takes a View, as a click handler. It needs network access, exactly one ticked checkbox and a
     * loaded balance that covers total_price before it sends anything.
     */
    fun finalpaybtn(view: View) {

        if (CommonFun.isNetworkAvailable(this)) {

            if (ch1.isChecked) {

                // The balance strings are parsed as doubles, so "1500.50" against a total of
                // "1500" gives 1500.5 ≥ 1500.0 and passes.
                val mainbal = this.mainbal?.toDouble()
                val totalpr = this.total_price?.toDouble()!!
                // An equal balance passes. For example, a balance of 500.0 against a total of
                // 500.0 proceeds. A balance not yet loaded counts as insufficient.
                if (mainbal == null || mainbal < totalpr) {

                    Toast.makeText(this, "Insufficient Balance !!!", Toast.LENGTH_LONG).show()
                } else {

                    Wallet = "True"
                    // The button is disabled before the request is queued, so repeated taps cannot
                    // send a second payment. No path in this class re-enables it.
                    payfinal.isEnabled = false
                    payfinal.isClickable = false
                    if (pay_type.equals(ContentValue.money_transfer)){
                        val sharedPrefManager = SharedPrefHelper(this)
                        val api_token = sharedPrefManager.getString("token", null)
                        val token = MyUtils.token(userId, api_token)
                        // put replaces any Wallet or Token keys already present in the body from
                        // the intent, and a fresh token is computed at pay time.
                        jsonObj?.put("Wallet", Wallet!!.lowercase(Locale.ROOT))
                        jsonObj?.put("Token", token)

                        fianllyPayNow(jsonObj!!)

                    }

                }
            } else if (ch2.isChecked) {

                val advbal = this.advbal?.toDouble()
                val totalpr = this.total_price?.toDouble()!!

                // Same rule as the main balance: an equal amount passes, and an advance balance
                // that never loaded counts as insufficient.
                if (advbal == null || advbal < totalpr) {

                    Toast.makeText(this, "Insufficient Balance !!!", Toast.LENGTH_LONG).show()
                } else {

                    Wallet = "False"
                    payfinal.isEnabled = false
                    payfinal.isClickable = false
                    if (pay_type.equals(ContentValue.money_transfer)){

                        val sharedPrefManager = SharedPrefHelper(this)
                        val api_token = sharedPrefManager.getString("token", null)
                        val token = MyUtils.token(userId, api_token)
                        jsonObj?.put("Wallet", Wallet!!.lowercase(Locale.ROOT))
                        jsonObj?.put("Token", token)

                        fianllyPayNow(jsonObj!!)

                    }

                }

            } else {
                Toast.makeText(this, "Please Select payment option", Toast.LENGTH_LONG).show()
            }

        }else{

            CommonFun.getConnectionCheck(this)
        }
    }


    /**
     * Posts the prepared body once and routes the reply. A TXN reply, or an ERR reply with
     * transaction details, opens DMT_Successfully. Any other reply shows the server's Message. A
     * parse failure or a network failure shows the check-status notice.
     */
    private fun fianllyPayNow(parameters: JSONObject) {

        val dialog = ProgressDialog(this@MoneyTransferPayment)
        dialog.setMessage("Please wait...")
        dialog.setCancelable(false)
        dialog.show()
        val queue = requestQueue
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Method.POST,
            "https://api.transferhub.example/api/DMTMAKEPAYMENT",
            parameters,
            Response.Listener { response ->

                dialog.dismiss()
                Log.e("res", response.toString())
                try {
                    val resp = JSONObject(response.toString())
                    val status = resp.getString("Statuscode")

                    println("MONEY TRANSFER $response")


                    // TXN is compared exactly, while ERR below is matched ignoring case; any other
                    // status falls through to the message dialog.
                    if (status == "TXN") {

                        val ja1 = resp.getJSONArray("Data")
                        val len = ja1.length()
                        if (len > 0) {
                            for (i in 0 until len) {
                                // Every pass reads index 0, so the fields come from the first Data
                                // entry. An empty array leaves them at their earlier values, which
                                // are null on a first payment.
                                val obj1 = ja1.getJSONObject(0)
                                transactionId = obj1.getString("Id")
                                senderMobile = obj1.getString("SenderMobile")
                                senderName = obj1.getString("SenderName")
                                Surcharge = obj1.getString("Surcharge")
                                Amount = obj1.getString("Amount")
                                BeniName = obj1.getString("BeniName")
                                BeniNumber = obj1.getString("BeniNumber")
                                BankName = obj1.getString("BankName")
                                ifsc = obj1.getString("Ifsc")
                                Account = obj1.getString("Account")
                                TransType = obj1.getString("TransType")
                                Reqdate = obj1.getString("Reqdate")
                                Status = obj1.getString("Status")
                            }
                        }
                        val intent = Intent(this@MoneyTransferPayment, DMT_Successfully::class.java)
                        intent.putExtra("transactionid", transactionId)
                        intent.putExtra("sendermobile", senderMobile)
                        intent.putExtra("sendername", senderName)
                        intent.putExtra("surcharge", Surcharge)
                        intent.putExtra("amount", Amount)
                        intent.putExtra("benename", BeniName)
                        intent.putExtra("ifsc", ifsc)
                        // A successful transfer always carries "NA" as its reason, whatever
                        // failedReason holds.
                        intent.putExtra("reason", "NA")
                        intent.putExtra("account", Account)
                        intent.putExtra("transType", TransType)
                        intent.putExtra("reqdate", Reqdate)
                        intent.putExtra("status", Status)
                        startActivity(intent)
                        // Closes this activity and those below it in the task, so back does not
                        // return to the payment screen after a result is shown.
                        finishAffinity()
                        dialog.dismiss()
                    } else if (status.equals("ERR", ignoreCase = true)) {

                            // A failed transfer that still carries its transaction details
                            if (resp.toString().contains("BeniName")) {

                                // The check above searches the whole reply text for "BeniName". If
                                // that text appears but Data is missing, getJSONArray throws and
                                // the catch shows the check-status notice.
                                val ja1 = resp.getJSONArray("Data")
                                val len = ja1.length()
                                if (len > 0) {
                                    for (i in 0 until len) {
                                        val obj1 = ja1.getJSONObject(0)

                                        transactionId = obj1.getString("Id")
                                        senderMobile = obj1.getString("SenderMobile")
                                        senderName = obj1.getString("SenderName")
                                        Surcharge = obj1.getString("Surcharge")
                                        Amount = obj1.getString("Amount")
                                        BeniName = obj1.getString("BeniName")
                                        BeniNumber = obj1.getString("BeniNumber")
                                        BankName = obj1.getString("BankName")
                                        ifsc = obj1.getString("Ifsc")
                                        Account = obj1.getString("Account")
                                        TransType = obj1.getString("TransType")
                                        Reqdate = obj1.getString("Reqdate")
                                        Status = obj1.getString("Status")
                                        failedReason = obj1.getString("Response")
                                    }
                                }
                                // Opens the same result screen as a success with the same extras;
                                // only "reason" differs, carrying the server's Response text.
                                val intent = Intent(this@MoneyTransferPayment, DMT_Successfully::class.java)
                                intent.putExtra("transactionid", transactionId)
                                intent.putExtra("sendermobile", senderMobile)
                                intent.putExtra("sendername", senderName)
                                intent.putExtra("surcharge", Surcharge)
                                intent.putExtra("amount", Amount)
                                intent.putExtra("benename", BeniName)
                                intent.putExtra("reason", failedReason)
                                intent.putExtra("ifsc", ifsc)
                                intent.putExtra("account", Account)
                                intent.putExtra("transType", TransType)
                                intent.putExtra("reqdate", Reqdate)
                                intent.putExtra("status", Status)
                                startActivity(intent)
                                finishAffinity()
                                dialog.dismiss()

                            } else {
                                // An ERR reply without details shows only its Message and keeps
                                // the user on this screen with the pay button still disabled.
                                val message = resp.getString("Message")

                                val builder: AlertDialog.Builder = AlertDialog.Builder(this@MoneyTransferPayment)
                                builder.setTitle("Alert!!!")
                                builder.setMessage("$message")
                                builder.setPositiveButton("Ok"){ dialog12: DialogInterface, which: Int-> dialog12.dismiss() }
                                builder.setCancelable(false)
                                builder.show()
                                dialog.dismiss()

                            }

                    }else{
                        // Any status other than TXN or ERR is shown the same way. A reply without
                        // Message throws here and ends in the check-status notice.
                        val message = resp.getString("Message")

                        val builder: AlertDialog.Builder = AlertDialog.Builder(this@MoneyTransferPayment)
                        builder.setTitle("Alert!!!")
                        builder.setMessage("$message")
                        builder.setPositiveButton("Ok"){ dialog12: DialogInterface, which: Int-> dialog12.dismiss() }
                        builder.setCancelable(false)
                        builder.show()
                        dialog.dismiss()

                    }

                } catch (e: Exception) {
                    // Any parse error closes the dialog and shows a notice; the button stays
                    // disabled.
                    e.printStackTrace()
                    dialog.dismiss()
                    // Reached whenever reading the reply throws, including a missing key in a TXN
                    // reply, so a payment that may have succeeded is not reported as failed.
                    askToCheckStatus("Unable to read the payment response.")
                }
            }, Response.ErrorListener { error: VolleyError? ->
            // The transfer may or may not have gone through, so the user is told to check its
            // status; the button stays disabled, as after an unreadable response.
            dialog.dismiss()
            askToCheckStatus("The payment request could not be completed.") }) {
        }
        // The policy is set on the request before it is queued: one 60 s attempt and no
        // automatic retry, so a slow reply cannot post the payment twice.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            60000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        queue.add(jsonObjectRequest)
    }

    /** A payment whose outcome is unknown: the user is asked to check its status before paying again. */
    private fun askToCheckStatus(problem: String) {
        // The notice joins the problem text with a fixed instruction, giving for example "The
        // payment request could not be completed. Please check the transaction status before
        // trying again."
        AlertDialog.Builder(this).setTitle("Alert!!!")
            .setMessage("$problem Please check the transaction status before trying again.")
            .setPositiveButton("Ok") { dialog12: DialogInterface, _: Int -> dialog12.dismiss() }
            .setCancelable(false).show()
    }
}
