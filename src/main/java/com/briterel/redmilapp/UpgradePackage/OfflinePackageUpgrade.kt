/*
 * Loads the upgrade packages available for a child account, then runs an OTP check before handing
 * the chosen package to a payment screen. onCreate reads the logged-in user from default
 * preferences and the child's details from the launching intent. getPackageDetails then posts to
 * the package endpoint and fills a RecyclerView whose adapter calls back into onClick. onClick
 * sends an OTP to the partner's mobile, a success status opens an OTP dialog, and a verified OTP
 * becomes a Gson JsonObject passed by Intent to OrderBrandingPayment. All requests share one
 * lazily created Volley queue, and the OTP dialog routes input through a hidden EditText that four
 * visible boxes mirror.
 */
package com.briterel.redmilapp.UpgradePackage

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.gold.GoldInvestment
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * The activity is itself the adapter's click callback and the focus, key and text listener for
 * every PIN field, so each of those methods is shared by all the boxes and switches on the view
 * id.
 */
class OfflinePackageUpgrade : BaseActivity(), UpgradePackageClick, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    /**
     * Set only after a successful package response, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var upgrade_pack: UpgradeOffAdapter
    /**
     * In onCreate, userId is filled from the preference key "username" and username from "Name";
     * keep that mapping when touching either.
     */
    var username: String? = null
    var userId: String? = null
    var userMobile: String? = null
    /**
     * Computed once in onCreate for the package request; the OTP methods build their own local
     * token from the currently stored token on every call.
     */
    var finalToken: String? = null
    /**
     * These five fields are reassigned each time openOTPDialigBox inflates a dialog, so the
     * listeners always act on the newest dialog's views; they stay null until the first dialog
     * opens, and the !! uses below rely on that order.
     */
    var mPinHiddenEditText: EditText? = null
    var mPinFirstDigitEditText: EditText? = null
    var mPinSecondDigitEditText: EditText? = null
    var mPinThirdDigitEditText: EditText? = null
    var mPinForthDigitEditText: EditText? = null
    /**
     * Both are taken from the OTP dialog's view when it opens.
     */
    var resendeotp: LinearLayout? = null
    var autoTimer: TextView? = null
    /**
     * Null until the first request. sharedQueue creates it, and onDestroy stops it and clears it.
     */
    private var volleyQueue: RequestQueue? = null

    /**
     * Returns the cached queue or creates one with this activity as context and caches it, so all
     * four endpoints go through a single queue.
     */
    private fun sharedQueue(): RequestQueue {
        return volleyQueue ?: Volley.newRequestQueue(this).also { volleyQueue = it }
    }

    override fun onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down so that no further queued
        // requests are processed; clearing the field makes any later call build a fresh queue.
        volleyQueue?.stop()
        volleyQueue = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_package_upgrade)

        (findViewById<View>(R.id.mallname) as TextView).text = resources.getString(R.string.up_pac_off)

        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }
        val childName: String?
        val childId: String?
        val pinCode: String?
        val childPackage: String?
        val childMobile: String?
        val FA: String?
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The user id comes from the key "username". It and the other two values are null if the
        // preferences lack them.
        userId = preferences.getString("username", null)
        username = preferences.getString("Name", null)
        userMobile = preferences.getString("Mobileno", null)

        val token = SharedPrefHelper(this).getString("token", null)
        // MyUtils.token combines the user id with the stored token; either input may be null here.
        finalToken = MyUtils.token(userId, token)

        // Extras are read by exact key, including the spelling "childPacakge", so the launching
        // screen must use the same keys.
        childName = intent.getStringExtra("childName")
        childId = intent.getStringExtra("childId")
        pinCode = intent.getStringExtra("Pincode")
        childPackage = intent.getStringExtra("childPacakge")
        childMobile = intent.getStringExtra("childMobile")
        FA = intent.getStringExtra("FA")
        (findViewById<View>(R.id.childname) as TextView).text = childName
        (findViewById<View>(R.id.cpackage) as TextView).text = childPackage
        (findViewById<View>(R.id.areapin) as TextView).text = pinCode
        (findViewById<View>(R.id.favail) as TextView).text = FA
        (findViewById<View>(R.id.select_pack) as TextView).paintFlags = (findViewById<View>(R.id.select_pack) as TextView).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // A missing child id closes the screen before any request is made. Null, the empty string
        // and the literal text "null" all count as missing, the last being what toString produces
        // for a null value.
        if (childId == null || childId == "" || childId == "null") {
            finish()
            return
        }
        // toString turns any null user id, token or mobile into the text "null"; childId cannot be
        // null at this point because of the check above.
        getPackageDetails(userId.toString(), finalToken.toString(), childId.toString(), childMobile.toString())
    }

    private fun getPackageDetails(userid: String, finalToken: String, childid: String, childMobile: String) {
        // This dialog comes from BaseActivity and is hidden on every branch of both the response
        // and error listeners.
        showProgressDialog(getString(R.string.loading))
        try {
            val requestQueue = sharedQueue()
            val hashmap: HashMap<String, String?> = HashMap()
            hashmap["Userid"] = userid
            hashmap["Token"] = finalToken
            // The checksum covers the method name, an empty payload and the userId field, which
            // holds the same value as the userid parameter.
            hashmap["checksum"] = MyUtils.encryption("GetFreeLimitDetails", "", userId)
            val postparam = JSONObject(hashmap as Map<*, *>)
            val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(Method.POST, "https://api.shop-portal.example/api/GetFreeLimitDetails", postparam,
                    Response.Listener { response ->
                        var selectpackagedetails: ArrayList<ModelSelectPAcakge>? = null
                        run {
                            try {
                                val `object` = JSONObject(response.toString())
                                val gson = GsonBuilder().create()
                                try {
                                    // Only the status equal to ContentValue.successful reveals the
                                    // layout and builds the list; any other status just shows the
                                    // server's Message.
                                    if (`object`.getString("Statuscode") == ContentValue.successful) {
                                        findViewById<View>(R.id.full_layout1).visibility = View.VISIBLE
                                        val array: JSONArray = `object`.getJSONArray("Data")
                                        // The TypeToken keeps the element type so Gson builds real
                                        // ModelSelectPAcakge objects; Gson creates an ArrayList
                                        // for a List type, which the cast relies on.
                                        val userType: Type = object : TypeToken<List<ModelSelectPAcakge?>?>() {}.type
                                        selectpackagedetails = gson.fromJson<Any>(array.toString(), userType) as ArrayList<ModelSelectPAcakge>
                                        // A single ExtraData combines the child id, the name and
                                        // pincode as currently shown on screen, the child mobile,
                                        // and the logged-in user's name and mobile. The adapter
                                        // receives it in a one-element list.
                                        val model = com.briterel.redmilapp.UpgradePackage.ExtraData(childid, (findViewById<View>(R.id.childname) as TextView).text.toString(), childMobile,
                                                (findViewById<View>(R.id.areapin) as TextView).text.toString(), username.toString(), userMobile.toString())
                                        val arrayList: ArrayList<com.briterel.redmilapp.UpgradePackage.ExtraData> = ArrayList()
                                        arrayList.add(model)
                                        findViewById<RecyclerView>(R.id.recycler_off_up).setLayoutManager(LinearLayoutManager(this))
                                        // Passing this as the last argument makes the activity the
                                        // UpgradePackageClick callback, so a tap in the list ends
                                        // up in onClick.
                                        upgrade_pack = UpgradeOffAdapter(this, selectpackagedetails!!, childid, arrayList, this)
                                        findViewById<RecyclerView>(R.id.recycler_off_up).setAdapter(upgrade_pack)
                                    } else {
                                        Toast.makeText(this, """${`object`.getString("Message")}""", Toast.LENGTH_LONG).show()
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(this, "NO DATA FOUND", Toast.LENGTH_LONG).show()
                                }
                                hideProgressDialog()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(this, "Exception ${e.message}", Toast.LENGTH_SHORT).show()
                                hideProgressDialog()
                            }
                        }
                    },
                    Response.ErrorListener { Toast.makeText(this, " connection error" + it.message, Toast.LENGTH_SHORT).show(); hideProgressDialog() }) {}
            // A 30 000 ms timeout with one retry allowed, so a slow request can be sent up to
            // twice.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(30000, 1, 1.0f)
            requestQueue.add(jsonObjectRequest)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    override fun onClick(PlanID: String?, price: String?, ChildUserID: String?, productName: String?, amount: String?, gstAmount: String?, partnerName: String?,
                         partnerMobile: String?, osaPincode: String?, UserName: String?, UserMobile: String?) {
        // The eleven values are passed on unchanged and carried through every later step until
        // they are packed for payment.
        goldSendRegistrationOTP(PlanID, price, ChildUserID, productName, amount, gstAmount, partnerName, partnerMobile, osaPincode, UserName, UserMobile)
    }

    private fun goldSendRegistrationOTP(PlanID: String?, price: String?, ChildUserID: String?, productName: String?, amount: String?,
                                        gstAmount: String?, partnerName: String?, partnerMobile: String?, osaPincode: String?, UserName: String?, UserMobile: String?) {
        // Each network step makes its own non-cancelable progress dialog, which its listeners
        // dismiss on every branch.
        val progressDialog: ProgressDialog = ProgressDialog(this)
        progressDialog.setMessage("Please Wait")
        progressDialog.setTitle("Loading...")
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
        progressDialog.setCancelable(false)
        progressDialog.show()
        val queue = sharedQueue()
        val hashMap: HashMap<String, String?> = HashMap()
        val token: String? = SharedPrefHelper(this).getString("token", null)
        // The token is rebuilt from whatever is stored now rather than taken from the field set in
        // onCreate.
        val finalToken: String? = MyUtils.token(userId, token)
        hashMap["Mobile"] = partnerMobile
        hashMap["CustName"] = partnerName
        hashMap["UserId"] = userId
        hashMap["Token"] = finalToken
        hashMap["PackageName"] = productName
        // The payload is mobile, name and package joined with "|". For values M, N and P it is
        // "M|N|P"; a null value becomes the text "null" through string concatenation.
        hashMap["checksum"] =
                MyUtils.encryption("SendOtpForFreeLimit", partnerMobile + "|" + partnerName + "|" + productName, userId)
        val postparam: JSONObject? = JSONObject(hashMap as Map<*, *>)
        val jsonObjectRequest: JsonObjectRequest =
                object : JsonObjectRequest(Request.Method.POST, "https://api.shop-portal.example/api/SendOtpForFreeLimit", postparam,
                        Response.Listener { response ->
                            run {
                                try {
                                    val `object` = JSONObject(response.toString())
                                    val statusCode: String = `object`.getString("Statuscode")
                                    // Only "OSS" counts as sent and opens the OTP dialog. Any
                                    // other status shows the number_not_register dialog instead.
                                    if (statusCode == "OSS") {
                                        progressDialog.dismiss()
                                        Toast.makeText(this, "OTP Sent!", Toast.LENGTH_SHORT).show()
                                        openOTPDialigBox(PlanID, price, ChildUserID, productName, amount, gstAmount, partnerName, partnerMobile, osaPincode, UserName, UserMobile)
                                    } else {
                                        val alertDialog = AlertDialog.Builder(this).create()
                                        val dialogView = layoutInflater.inflate(R.layout.number_not_register, null)
                                        val window = alertDialog.window
                                        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                        // This button is the only way out of the non-cancelable
                                        // dialog; it closes the dialog and opens GoldInvestment.
                                        dialogView.findViewById<Button>(R.id.done_Btn).setOnClickListener {
                                            alertDialog.dismiss()
                                            startActivity(Intent(this, GoldInvestment::class.java))
                                        }
                                        alertDialog.setView(dialogView)
                                        alertDialog.show()
                                        // Setting cancelable after show still takes effect for
                                        // back presses and outside touches.
                                        alertDialog.setCancelable(false)
                                        progressDialog.dismiss()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Toast.makeText(this, "Exception ${e.message}", Toast.LENGTH_SHORT).show()
                                    progressDialog.dismiss()
                                }
                            }
                        },
                        Response.ErrorListener { progressDialog.dismiss()
                            Toast.makeText(this, " connection error" + it.message, Toast.LENGTH_SHORT).show()
                        }) {}
        // These values mean a 60 000 ms timeout, no retry and a multiplier of 1.0.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(60000, 0, 1.0f)
        queue.add(jsonObjectRequest)
    }

    private fun openOTPDialigBox(PlanID: String?, price: String?, ChildUserID: String?, productName: String?, amount: String?, gstAmount: String?, partnerName: String?,
                                 partnerMobile: String?, osaPincode: String?, UserName: String?, UserMobile: String?) {
        val alertDialog = AlertDialog.Builder(this).create()
        val view: View = layoutInflater.inflate(R.layout.validate_otp_dialog, null)
        val window = alertDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Assigning into the fields replaces any previous dialog's boxes, which is what the shared
        // listeners act on.
        mPinFirstDigitEditText = view.findViewById<EditText>(R.id.pin_first_edittext)
        mPinSecondDigitEditText = view.findViewById<EditText>(R.id.pin_second_edittext)
        mPinThirdDigitEditText = view.findViewById<EditText>(R.id.pin_third_edittext)
        mPinForthDigitEditText = view.findViewById<EditText>(R.id.pin_forth_edittext)
        mPinHiddenEditText = view.findViewById<EditText>(R.id.pin_hidden_edittext)
        // This must come after all five fields are assigned, because setPINListeners dereferences
        // each with !!.
        setPINListeners()
        resendeotp = view.findViewById<LinearLayout>(R.id.resendeotp)
        val numberHiddenText: TextView? = view.findViewById<TextView>(R.id.numberHidden)
        autoTimer = view.findViewById<TextView>(R.id.autoTimer)
        val otpSubmit: Button = view.findViewById<Button>(R.id.verify_Btn)
        view.findViewById<TextView>(R.id.first_line).setVisibility(View.GONE)
        // The partner's mobile is shown as given and is not masked.
        numberHiddenText!!.text = "Please confirm the OTP sent to your team mate on " + partnerMobile
        view.findViewById<ImageView>(R.id.close).setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
        // Submit sends the hidden field's text, which holds the whole OTP. Only an empty value is
        // rejected here, so an entry of any other length reaches validateOTP.
        otpSubmit.setOnClickListener {
            val MPIN = mPinHiddenEditText!!.text.toString()
            if (MPIN.equals("", ignoreCase = true)) {
                mPinHiddenEditText!!.setError("Enter OTP")
            } else {
                validateOTP(alertDialog, PlanID, price, ChildUserID, productName, amount, gstAmount, partnerName, partnerMobile, osaPincode, UserName, UserMobile, MPIN)
            }
        }
        try {
            resendeotp!!.visibility = View.VISIBLE
            // Resend reuses the same eleven values and leaves this dialog open, so the boxes keep
            // what was typed.
            resendeotp!!.setOnClickListener { resendOTP(PlanID, price, ChildUserID, productName, amount, gstAmount, partnerName, partnerMobile, osaPincode, UserName, UserMobile) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        alertDialog.setView(view)
        alertDialog.show()
        alertDialog.setCancelable(false)
    }

    private fun setPINListeners() {
        // Only the hidden field gets the text watcher. The visible boxes get focus listeners, and
        // all five get the key listener, though onKey acts only on the hidden field's id.
        mPinHiddenEditText!!.addTextChangedListener(this)
        mPinFirstDigitEditText!!.onFocusChangeListener = this
        mPinSecondDigitEditText!!.onFocusChangeListener = this
        mPinThirdDigitEditText!!.onFocusChangeListener = this
        mPinForthDigitEditText!!.onFocusChangeListener = this
        mPinFirstDigitEditText!!.setOnKeyListener(this)
        mPinSecondDigitEditText!!.setOnKeyListener(this)
        mPinThirdDigitEditText!!.setOnKeyListener(this)
        mPinForthDigitEditText!!.setOnKeyListener(this)
        mPinHiddenEditText!!.setOnKeyListener(this)
    }

    /**
     * Asks the input method to show the keyboard with no flags; a null field is ignored.
     */
    fun showSoftKeyboard(editText: EditText?) {
        if (editText == null) return
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            // Whenever any of the four boxes gains focus, for example from a tap, focus moves
            // straight to the hidden field and the keyboard opens, so all typing lands in the
            // hidden field and the boxes only display it.
            R.id.pin_first_edittext -> if (hasFocus) {
                setFocus(mPinHiddenEditText)

                showSoftKeyboard(mPinHiddenEditText)
            }
            R.id.pin_second_edittext -> if (hasFocus) {
                setFocus(mPinHiddenEditText)
                showSoftKeyboard(mPinHiddenEditText)
            }
            R.id.pin_third_edittext -> if (hasFocus) {
                setFocus(mPinHiddenEditText)
                showSoftKeyboard(mPinHiddenEditText)
            }
            R.id.pin_forth_edittext -> if (hasFocus) {
                setFocus(mPinHiddenEditText)
                showSoftKeyboard(mPinHiddenEditText)
            }
            else -> {
            }
        }
    }

    // On backspace in the hidden PIN field, clear the last filled digit box and drop the last character
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only a key-down delete on the hidden field is consumed; every other key returns false,
        // so the view handles it normally.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (v.id) {
                R.id.pin_hidden_edittext -> if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Example: with text "123" (length 3), box three is cleared and the text
                    // becomes "12". That setText fires onTextChanged with length 2, which again
                    // clears boxes three and four and highlights box three.
                    if (mPinHiddenEditText!!.text.length == 4) mPinForthDigitEditText!!.setText("") else if (mPinHiddenEditText!!.text.length == 3) mPinThirdDigitEditText!!.setText("") else if (mPinHiddenEditText!!.text.length == 2) mPinSecondDigitEditText!!.setText("") else if (mPinHiddenEditText!!.text.length == 1) mPinFirstDigitEditText!!.setText("")
                    if (mPinHiddenEditText!!.length() > 0) mPinHiddenEditText!!.setText(mPinHiddenEditText!!.text.subSequence(0, mPinHiddenEditText!!.length() - 1))
                    // setText puts the cursor at the start, so it is moved back to the end to let
                    // the next digit append.
                    mPinHiddenEditText!!.setSelection(mPinHiddenEditText!!.length())
                    // Returning true stops the view's own delete handling, so only the one
                    // character removed above is lost.
                    return true
                }
                else -> {
                }
            }
        }
        return false
    }

    /**
     * The dialog is passed in so that both outcomes of the check can close it.
     */
    private fun validateOTP(alertDialog: AlertDialog, PlanID: String?, price: String?, ChildUserID: String?, productName: String?, amount: String?, gstAmount: String?, partnerName: String?, partnerMobile: String?, osaPincode: String?, UserName: String?, UserMobile: String?, otp: String) {
        val progressDialog: ProgressDialog = ProgressDialog(this)
        progressDialog.setMessage("Please Wait")
        progressDialog.setTitle("Loading...")
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
        progressDialog.setCancelable(false)
        progressDialog.show()
        val queue = sharedQueue()
        val token: String? = SharedPrefHelper(this).getString("token", null)
        val finalToken: String? = MyUtils.token(userId, token)
        val hashMap: HashMap<String, String?> = HashMap()
        hashMap["Mobile"] = partnerMobile
        hashMap["Otp"] = otp
        hashMap["UserId"] = userId
        hashMap["Token"] = finalToken
        // The checksum payload is mobile and OTP joined with "|", e.g. "M|1234".
        hashMap["checksum"] = MyUtils.encryption("VerifyOtpForFreeLimit", partnerMobile + "|" + otp, userId)
        val postparam: JSONObject? = JSONObject(hashMap as Map<*, *>)
        val jsonObjectRequest: JsonObjectRequest =
                object : JsonObjectRequest(Request.Method.POST, "https://api.shop-portal.example/api/VerifyOtpForFreeLimit", postparam,
                        Response.Listener { response ->
                            run {
                                try {
                                    // Logs the whole response at error level.
                                    Log.e("validate_response", response.toString())
                                    val `object` = JSONObject(response.toString())
                                    val statuscode: String = `object`.getString("Statuscode")
                                    // Only "TXN" proceeds. Both dialogs are then closed, the
                                    // server message is shown, and the payment data is built.
                                    if (statuscode == "TXN") {
                                        val Message: String = `object`.getString("Message")
                                        alertDialog.dismiss()
                                        progressDialog.dismiss()
                                        Toast.makeText(this, "" + Message, Toast.LENGTH_SHORT).show()
                                        // Amount takes price and packageAmt takes amount, so the
                                        // two prices the adapter supplies stay separate in the
                                        // payload.
                                        val jsonObject = JsonObject()
                                        jsonObject.addProperty("PlanId", PlanID)
                                        jsonObject.addProperty("Amount", price)
                                        jsonObject.addProperty("ChildUserid", ChildUserID)
                                        jsonObject.addProperty("packageName", productName)
                                        jsonObject.addProperty("packageAmt", amount)
                                        jsonObject.addProperty("gstPaid", gstAmount)
                                        jsonObject.addProperty("partnerName", partnerName)
                                        jsonObject.addProperty("partnerMobile", partnerMobile)
                                        jsonObject.addProperty("osaPin", osaPincode)
                                        jsonObject.addProperty("franchiseName", UserName)
                                        jsonObject.addProperty("franchiseMobile", UserMobile)
                                        // The payment checksum is over "PlanID|ChildUserID|price"
                                        // under the method name
                                        // OfflinePaymentForSubscriptionPackage.
                                        jsonObject.addProperty("checksum", MyUtils.encryption("OfflinePaymentForSubscriptionPackage", PlanID + "|" + ChildUserID + "|" + price, userId))
                                        println("JSONDATA " + jsonObject)
                                        // The payment screen gets pay_type upgrade_pack, the JSON
                                        // as a string under "data", and price as total_price; this
                                        // activity stays on the back stack below it.
                                        val intent = Intent(this, OrderBrandingPayment::class.java)
                                        intent.putExtra("pay_type", ContentValue.upgrade_pack)
                                        intent.putExtra("data", jsonObject.toString())
                                        intent.putExtra("total_price", price)
                                        startActivity(intent)
                                    } else {
                                        // Any other status also closes the OTP dialog, so retrying
                                        // needs a fresh tap in the list, which sends a new OTP.
                                        alertDialog.dismiss()
                                        progressDialog.dismiss()
                                        Toast.makeText(this, "" + `object`.getString("Message"), Toast.LENGTH_SHORT).show()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    progressDialog.dismiss()
                                }
                            }
                        },
                        Response.ErrorListener { progressDialog.dismiss()
                        }) {}
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(60000, 0, 1.0f)
        queue.add(jsonObjectRequest)
    }

    /**
     * Only onTextChanged is needed to mirror the hidden field; these two are required by
     * TextWatcher.
     */
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    // Mirrors the hidden PIN input into the four digit boxes and highlights the next one
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every box is reset first, so at most one box is highlighted after each change.
        setDefaultPinBackground(mPinFirstDigitEditText!!)
        setDefaultPinBackground(mPinSecondDigitEditText!!)
        setDefaultPinBackground(mPinThirdDigitEditText!!)
        setDefaultPinBackground(mPinForthDigitEditText!!)
        // Only the newest character is written, except at four characters, where all four boxes
        // are written. For example, going from "1" to "12" writes "2" into box two, clears boxes three
        // and four, and highlights box three. A length above four only resets the backgrounds.
        if (s!!.length == 0) {
            // When the text is emptied, box one is cleared and highlighted, ready for the first
            // digit.
            setFocusedPinBackground(mPinFirstDigitEditText!!)
            mPinFirstDigitEditText!!.setText("")
        } else if (s.length == 1) {
            setFocusedPinBackground(mPinSecondDigitEditText!!)
            mPinFirstDigitEditText!!.setText("" + s[0])
            mPinSecondDigitEditText!!.setText("")
            mPinThirdDigitEditText!!.setText("")
            mPinForthDigitEditText!!.setText("")
        } else if (s.length == 2) {
            setFocusedPinBackground(mPinThirdDigitEditText!!)
            mPinSecondDigitEditText!!.setText("" + s[1])
            mPinThirdDigitEditText!!.setText("")
            mPinForthDigitEditText!!.setText("")
        } else if (s.length == 3) {
            setFocusedPinBackground(mPinForthDigitEditText!!)
            mPinThirdDigitEditText!!.setText("" + s[2])
            mPinForthDigitEditText!!.setText("")
        } else if (s.length == 4) {
            // At four characters every box is rewritten and none is highlighted, because there is
            // no further box to point to.
            mPinFirstDigitEditText!!.setText("" + s[0])
            mPinSecondDigitEditText!!.setText("" + s[1])
            mPinThirdDigitEditText!!.setText("" + s[2])
            mPinForthDigitEditText!!.setText("" + s[3])
        }
    }

    private fun setFocusedPinBackground(editText: EditText) {
        // The focused look is the bottom_line_mpin drawable; setDefaultPinBackground uses
        // bottom_line_default.
        setViewBackground(editText, resources.getDrawable(R.drawable.bottom_line_mpin))
    }

    private fun setDefaultPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(R.drawable.bottom_line_default))
    }

    /**
     * Uses the background property from API 16 and setBackgroundDrawable below that; a null view
     * or drawable makes it do nothing.
     */
    fun setViewBackground(view: View?, background: Drawable?) {
        if (view == null || background == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = background
        } else {
            view.setBackgroundDrawable(background)
        }
    }

    companion object {
        /**
         * Being in the companion, it needs no activity. It makes the field focusable in both touch
         * and non-touch mode before asking for focus, so the request can succeed.
         */
        fun setFocus(editText: EditText?) {
            if (editText == null) return
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
        }
    }

    /**
     * Sends the same body and checksum as goldSendRegistrationOTP but only toasts on "OSS"; any
     * other status or failure just closes the progress dialog, and the open OTP dialog is left as
     * it is.
     */
    private fun resendOTP(PlanID: String?, price: String?, ChildUserID: String?, productName: String?, amount: String?, gstAmount: String?, partnerName: String?,
                          partnerMobile: String?, osaPincode: String?, UserName: String?, UserMobile: String?) {
        val progressDialog: ProgressDialog = ProgressDialog(this)
        progressDialog.setMessage("Please Wait")
        progressDialog.setTitle("Loading...")
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large)
        progressDialog.setCancelable(false)
        progressDialog.show()
        val queue = sharedQueue()
        val token: String? = SharedPrefHelper(this).getString("token", null)
        val finalToken: String? = MyUtils.token(userId, token)
        val hashMap: HashMap<String, String?> = HashMap()
        hashMap["Mobile"] = partnerMobile
        hashMap["CustName"] = partnerName
        hashMap["UserId"] = userId
        hashMap["Token"] = finalToken
        hashMap["PackageName"] = productName
        hashMap["checksum"] = MyUtils.encryption("SendOtpForFreeLimit", partnerMobile + "|" + partnerName + "|" + productName, userId)
        val postparam: JSONObject? = JSONObject(hashMap as Map<*, *>)
        val jsonObjectRequest: JsonObjectRequest =
                object : JsonObjectRequest(Method.POST, "https://api.shop-portal.example/api/SendOtpForFreeLimit", postparam,
                        Response.Listener { response ->
                            run {
                                try {
                                    val `object` = JSONObject(response.toString())
                                    val statusCode: String = `object`.getString("Statuscode")
                                    // Prints the raw resend response to standard output.
                                    println("RESEND " + response)
                                    if (statusCode == "OSS") {
                                        progressDialog.dismiss()
                                        Toast.makeText(this, "OTP Sent!!", Toast.LENGTH_SHORT).show()
                                    } else {
                                        progressDialog.dismiss()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    progressDialog.dismiss()
                                }
                            }
                        },
                        Response.ErrorListener { progressDialog.dismiss() }) {}
        // The same 60 000 ms timeout with no retry as the first send, so a timed-out resend is not
        // repeated automatically.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(60000, 0, 1.0f)
        queue.add(jsonObjectRequest)
    }
}
