/*
 * Drives one bill payment through up to three server calls: an optional fetch or validation in
 * onCreate, a CCF lookup on each pay tap, then an Intent hand-off. The pay button acts as the
 * gate. It starts disabled whenever a fetch or mandatory validation is pending and is enabled only
 * by their success callbacks. State passes through fields: showBill sets bill, pay sets ccf, and
 * openPayment reads both to build the payment JSON. Each request carries a checksum over
 * pipe-joined values and a token rebuilt from stored preferences.
 */
package com.briterel.redmilapp.activity.bbps

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.bbps.BbpsModel.FetchBillData
import com.briterel.redmilapp.activity.bbps.BbpsModel.ModelFetchBill
import com.briterel.redmilapp.retrofit.RetrofitClient
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The step between BbpsInputFields and the payment: fetches the bill for the inputs given
 * (GetBBPSBillsTmp) when the biller requires it, or validates them (BillValidationTmp) when the
 * biller asks for validation, then gets the customer convenience fee (CCF) for the amount and
 * hands the payment on to OrderBrandingPayment (pay_type BBPS, which posts PayBBPSBillsTmp and
 * opens Bbps_success_screen).
 *
 * Extras (from BbpsInputFields): InputParam1 (field names joined by "^"), InputParam2 (values
 * joined by "^"), type ("Fetch Bill" or "Pay"), Mobileno, Amount, fetchBillStatus,
 * billValidateStatus, billerId, opImg, opName, exactness, billerAdhoc, service.
 */
class FetchBill : BaseActivity() {
    private var inputNames = ""
    private var inputValues = ""
    /**
     * Compared case-insensitively with "Fetch Bill"; any other value, such as "Pay", skips the
     * fetch.
     */
    private var type = ""
    private var mobile = ""
    /**
     * Only "Mandatory", in any case, triggers validation, and only when type is not "Fetch Bill".
     */
    private var billValidateStatus = ""
    private var billerId = ""
    private var opName = ""
    private var exactness = ""
    private var service = ""
    private var userId: String? = null
    /**
     * Stays null unless a fetch succeeds. Payments without a fetch therefore send empty RequestId,
     * Biller, Input and AdditionalInfo.
     */
    private var bill: FetchBillData? = null
    /**
     * Overwritten on each successful CCF reply; it is shown on screen and added into the total.
     */
    private var ccf = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fetch_bill)
        // The content root's first child must be a ViewGroup, otherwise this cast throws.
        setupFooter((findViewById<View>(android.R.id.content)!! as ViewGroup).getChildAt(0) as ViewGroup)
        userId = PreferenceManager.getDefaultSharedPreferences(this).getString("username", null)

        // Missing extras become empty strings, so later splitting, JSON building and checksums
        // never see null.
        inputNames = intent.getStringExtra("InputParam1") ?: ""
        inputValues = intent.getStringExtra("InputParam2") ?: ""
        type = intent.getStringExtra("type") ?: ""
        mobile = intent.getStringExtra("Mobileno") ?: ""
        billValidateStatus = intent.getStringExtra("billValidateStatus") ?: ""
        billerId = intent.getStringExtra("billerId") ?: ""
        opName = intent.getStringExtra("opName") ?: ""
        exactness = intent.getStringExtra("exactness") ?: ""
        service = intent.getStringExtra("service") ?: ""
        val opImg = intent.getStringExtra("opImg") ?: ""

        findViewById<TextView>(R.id.mallname)!!.text = service
        findViewById<TextView>(R.id.txt_opName)!!.text = opName
        // The logo is loaded only when a name was passed; the name is appended to a fixed base
        // address.
        if (opImg.isNotEmpty()) {
            Picasso.with(this).load("https://api.example/$opImg").into(findViewById<ImageView>(R.id.op_img)!!)
        }
        findViewById<TextView>(R.id.mobile_no)!!.text = mobile
        addRow(findViewById<LinearLayout>(R.id.inp_params)!!, inputNames, inputValues)

        val amountEt = findViewById<EditText>(R.id.bill_amount_et)!!
        // This prefill is what gets paid when no fetch runs. A successful fetch replaces it with
        // the fetched amount.
        amountEt.setText(intent.getStringExtra("Amount") ?: "")
        findViewById<Button>(R.id.btn_pay)!!.setOnClickListener { pay() }

        // Fetch takes precedence over validation, so a "Fetch Bill" biller with mandatory
        // validation is only fetched. When neither applies, pay stays enabled from the start.
        if (type.equals("Fetch Bill", ignoreCase = true)) {
            findViewById<Button>(R.id.btn_pay)!!.isEnabled = false
            fetchBill()
        } else if (billValidateStatus.equals("Mandatory", ignoreCase = true)) {
            findViewById<Button>(R.id.btn_pay)!!.isEnabled = false
            validateBill()
        }
    }

    /** Adds one key/value row per "^"-separated name, paired by position with the values. */
    private fun addRow(parent: LinearLayout, names: String, values: String) {
        // Names and values are paired by index. For example, names "Consumer No^Mobile" with
        // values "123" give rows Consumer No = 123 and Mobile = "".
        val n = names.split("^")
        val v = values.split("^")
        for (i in n.indices) {
            // Skips empty names, which covers an empty names string (split gives [""]) and
            // trailing separators such as "a^".
            if (n[i].isEmpty()) continue
            val row = LayoutInflater.from(this).inflate(R.layout.layout_bbps_additional_info, parent, false)
            row.findViewById<TextView>(R.id.key)!!.text = n[i]
            // Missing values fill with a blank rather than going out of range.
            row.findViewById<TextView>(R.id.value)!!.text = if (i < v.size) v[i] else ""
            parent.addView(row)
        }
    }

    /**
     * Reads the stored token on every call, so a token refreshed elsewhere is picked up by the
     * next request.
     */
    private fun token(): String {
        val token = SharedPrefHelper(this).getString("token", null)
        return MyUtils.token(userId, token)
    }

    private fun fetchBill() {
        showProgressDialog(getString(R.string.loading))
        val body = JsonObject()
        body.addProperty("Userid", userId)
        body.addProperty("Token", token())
        body.addProperty("Mobileno", mobile)
        body.addProperty("BillerId", billerId)
        body.addProperty("InputParam1", inputNames)
        body.addProperty("InputParam2", inputValues)
        // The checksum covers billerId, mobile and the still "^"-joined values, joined by "|",
        // e.g. "B01|M|123^abc".
        body.addProperty(ContentValue.checksum, MyUtils.encryption("GetBBPSBillsTmp", "$billerId|$mobile|$inputValues", userId))
        RetrofitClient.getInstance().api.FetchBbpsBill(body).enqueue(object : Callback<ModelFetchBill?> {
            override fun onResponse(call: Call<ModelFetchBill?>, response: Response<ModelFetchBill?>) {
                hideProgressDialog()
                val model = response.body()
                // All three conditions must hold. Otherwise the server message, or a fixed
                // fallback, is shown and pay stays disabled.
                if (model != null && model.statuscode == ContentValue.successful && model.data != null) {
                    showBill(model)
                } else {
                    CommonFun.ErrorAlertDialog(this@FetchBill, "Message !!!", model?.message ?: "Bill could not be fetched")
                }
            }

            override fun onFailure(call: Call<ModelFetchBill?>, t: Throwable) {
                hideProgressDialog()
                // A network failure leaves pay disabled, and nothing on this screen retries the
                // fetch.
                Toast.makeText(this@FetchBill, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showBill(model: ModelFetchBill) {
        val data = model.data
        // Kept for openPayment, which forwards its request number and encoded fields.
        bill = data
        findViewById<LinearLayout>(R.id.bill_details)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.customer_name)!!.text = data.Customer_name
        findViewById<TextView>(R.id.bill_number)!!.text = data.Billnumber
        findViewById<TextView>(R.id.bill_period)!!.text = data.Billperiod
        findViewById<TextView>(R.id.due_date)!!.text = data.Duedate
        // The raw amount string is shown after a rupee sign, without reformatting.
        findViewById<TextView>(R.id.fetched_amount)!!.text = "\u20B9 ${data.Billamount}"
        // When AdditionalInfo or its list is null the section stays empty. An item whose name
        // contains "^" expands into several rows through addRow.
        val info = model.AdditionalInfo?.info
        if (info != null) {
            val parent = findViewById<LinearLayout>(R.id.additional_info)!!
            for (item in info) addRow(parent, item.infoName, item.infoValue)
        }
        val amountEt = findViewById<EditText>(R.id.bill_amount_et)!!
        // Overwrites any amount passed in or typed earlier.
        amountEt.setText(data.Billamount)
        // An "Exact" biller takes exactly the fetched amount.
        amountEt.isEnabled = !exactness.equals("Exact", ignoreCase = true)
        findViewById<Button>(R.id.btn_pay)!!.isEnabled = true
    }

    private fun validateBill() {
        showProgressDialog(getString(R.string.loading))
        val body = JsonObject()
        body.addProperty("Userid", userId)
        body.addProperty("Token", token())
        body.addProperty("Mobileno", mobile)
        body.addProperty("BillerId", billerId)
        body.addProperty("InputParam1", inputNames)
        body.addProperty("InputParam2", inputValues)
        body.addProperty(ContentValue.checksum, MyUtils.encryption("BillValidationTmp", "$billerId|$mobile|$inputValues", userId))
        RetrofitClient.getInstance().api.billValidate(body).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                hideProgressDialog()
                try {
                    // body() is null for an HTTP error status, so !! throws. That case, a non-JSON
                    // body and a missing Statuscode all reach the catch as a generic error.
                    val json = JSONObject(response.body()!!.string())
                    if (json.getString("Statuscode") == ContentValue.successful) {
                        findViewById<Button>(R.id.btn_pay)!!.isEnabled = true
                    } else {
                        // A failed validation leaves pay disabled.
                        CommonFun.ErrorAlertDialog(this@FetchBill, "Message !!!", json.optString("Message"))
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@FetchBill, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                hideProgressDialog()
                Toast.makeText(this@FetchBill, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** Checks the amount, asks the server for the CCF on it, then opens the payment. */
    private fun pay() {
        val amountEt = findViewById<EditText>(R.id.bill_amount_et)!!
        val amountText = amountEt.text.toString().trim()
        // Here "" or "abc" parse to null, while "0" and "-5" are rejected by the check below.
        // Something like "150.5" passes.
        val amount = amountText.toDoubleOrNull()
        if (amount == null || amount <= 0) {
            amountEt.error = "Enter Amount"
            return
        }
        showProgressDialog(getString(R.string.loading))
        val body = JsonObject()
        body.addProperty("Userid", userId)
        body.addProperty("Token", token())
        body.addProperty("BillerId", billerId)
        // Sends the trimmed text as typed, not the parsed Double, so "150.50" stays "150.50" in
        // the request and its checksum.
        body.addProperty("Amount", amountText)
        body.addProperty(ContentValue.checksum, MyUtils.encryption("CCF", "$billerId|$amountText", userId))
        RetrofitClient.getInstance().api.FetchCCF(body).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                hideProgressDialog()
                try {
                    val json = JSONObject(response.body()!!.string())
                    if (json.getString("Statuscode") == ContentValue.successful) {
                        // A missing or non-numeric Data gives a fee of 0.0 instead of failing.
                        ccf = json.optString("Data").toDoubleOrNull() ?: 0.0
                        findViewById<TextView>(R.id.ccf_value)!!.text = "CCF \u20B9 ${money(ccf)}"
                        // The payment opens only after a successful CCF reply, and each tap asks
                        // for the fee again.
                        openPayment(amountText, amount)
                    } else {
                        CommonFun.ErrorAlertDialog(this@FetchBill, "Message !!!", json.optString("Message"))
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@FetchBill, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                hideProgressDialog()
                Toast.makeText(this@FetchBill, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** Plain "0.00" text: OrderBrandingPayment parses total_price as a number. */
    private fun money(x: Double): String = String.format(java.util.Locale.US, "%.2f", x)

    private fun openPayment(amountText: String, amount: Double) {
        // For example, amount 150.5 with ccf 5.0 gives total "155.50".
        val total = money(amount + ccf)
        val data = JSONObject()
        data.put("Userid", userId)
        data.put("Mode", "App")
        data.put("BillerId", billerId)
        data.put("BillerName", opName)
        data.put("Category", service)
        data.put("Mobileno", mobile)
        // Amount carries the user's text while CCF is formatted to two places, e.g. "150.5" with
        // "5.00".
        data.put("Amount", amountText)
        data.put("CCF", money(ccf))
        data.put("InputParam1", inputNames)
        data.put("InputParam2", inputValues)
        data.put("RequestId", bill?.ReqestNo ?: "")
        data.put("Biller", bill?.billerResponseEnc ?: "")
        data.put("Input", bill?.inputParamsEnc ?: "")
        data.put("AdditionalInfo", bill?.additionalInfoEnc ?: "")
        // The checksum uses the same amountText as the Amount field, so the two stay consistent.
        data.put(ContentValue.checksum, MyUtils.encryption("PayBBPSBillsTmp", "$billerId|$mobile|$amountText|$inputValues", userId))
        // This activity is not finished, so Back from the payment screen returns here.
        startActivity(
            Intent(this, OrderBrandingPayment::class.java)
                .putExtra("pay_type", ContentValue.bbps)
                .putExtra("data", data.toString())
                .putExtra("total_price", total)
        )
    }
}
