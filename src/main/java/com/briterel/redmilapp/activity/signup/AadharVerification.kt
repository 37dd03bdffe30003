/*
 * Runs the Aadhaar verification screen from captcha to OTP confirmation. On creation it fetches a
 * captcha image and a uuid through Retrofit. The user then enters the Aadhaar number and captcha,
 * which are posted with Volley to the free OTP endpoint. An MLR reply leads to a surcharge dialog,
 * a wallet balance check and the charged OTP request, while a TXN reply switches to the OTP
 * layout. Confirming the OTP saves the result to default shared preferences and opens
 * Completyesignup1. The userId, uuid and surcharge fields carry state between these steps, so the
 * captcha call must succeed before an OTP request carries a real uuid.
 */
package com.briterel.redmilapp.activity.signup

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.CommonApi.CmnApi
import com.briterel.redmilapp.activity.CommonApi.ComApiData
import com.briterel.redmilapp.activity.CommonApi.WalletInterface
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.retrofit.RetrofitClient
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import com.briterel.redmilapp.utilities.Verify

import java.util.HashMap

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements three callback interfaces so the activity can pass itself as the listener to the
 * CommonFun and CmnApi helpers, and each request's reply updates this screen's views.
 */
class AadharVerification : BaseActivity(), ComApiData, Verify, WalletInterface {
    /**
     * Read once in onCreate, then sent as "Userid" and as the last argument of every checksum.
     */
    var userId=""
    /**
     * Set only by a successful captcha reply and empty until then; every later request sends this
     * value.
     */
    var uuid=""
    /**
     * Filled only from an MLR reply; getBalance compares the wallet cash against it.
     */
    var surcharge=""
    /**
     * The queue is created lazily on the first Volley request, so screens that never send one
     * never build a queue.
     */
    private val volleyQueue = lazy { Volley.newRequestQueue(applicationContext) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aadhar_verification)
        findViewById<TextView>(R.id.mallname).text="Aadhaar Verification"
        // If "username" is absent, getString returns null and toString() turns it into the text
        // "null", which is then used as the user id.
        userId=PreferenceManager.getDefaultSharedPreferences(this).getString("username",null).toString()
        // Requested at once so the uuid is in place before the user can ask for an OTP.
        getCaptcha(userId)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

    }

    override fun onDestroy() {
        // isInitialized avoids creating the queue just to stop it.
        if (volleyQueue.isInitialized()) volleyQueue.value.stop()
        super.onDestroy()
    }

    private fun getCaptcha(uid:String) {
        showProgressDialog(getString(R.string.loading))
        val param=JsonObject()
        param.addProperty("Userid",uid)
        // Each checksum follows the same pattern: an action name, a middle part (empty here) and
        // the user id.
        param.addProperty(ContentValue.checksum,MyUtils.encryption("GetCapcha","",uid))
        RetrofitClient.getInstance().api.getCaptcha(param).enqueue(object :
            Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {
                    // Retrofit gives a null body for unsuccessful HTTP responses, and that case
                    // shows the generic toast.
                    if (response.body() != null) {
                        hideProgressDialog()
                        val respbody = response.body()!!
                        val jobj = JSONObject(respbody.string())
                        // Any other status code shows the server's Message, and a missing key
                        // throws a JSONException that the outer catch turns into a toast.
                        if (jobj.getString("Statuscode") == ContentValue.successful) {
                            val captchaimg=jobj.getString("captcha")
                            uuid=jobj.getString("uuid")

                            try {
                                // captcha arrives as a Base64 encoded image
                                val circularProgressDrawable = CircularProgressDrawable(this@AadharVerification)
                                circularProgressDrawable.strokeWidth = 5f
                                circularProgressDrawable.centerRadius = 30f
                                circularProgressDrawable.start()
                                // Malformed Base64 throws an IllegalArgumentException that the
                                // inner catch reports. The uuid has already been stored by then,
                                // so an OTP can still be requested.
                                val imageBytes = Base64.decode(captchaimg, Base64.DEFAULT)
                                // Glide decodes the raw bytes and shows the spinning placeholder
                                // until the image is ready.
                                Glide.with(this@AadharVerification)
                                    .load(imageBytes)
                                    .fitCenter()
                                    .placeholder(circularProgressDrawable)
                                    .into(findViewById<ImageView>(R.id.kyc_round))
                            } catch (e: java.lang.Exception) {
                                Toast.makeText(this@AadharVerification,"exc "+e.message,Toast.LENGTH_SHORT).show()
                            }

                        }
                        else {
                            Toast.makeText(this@AadharVerification, ""+jobj.getString("Message"), Toast.LENGTH_SHORT).show()
                        }
                    }
                    else {
                        hideProgressDialog()
                        Toast.makeText(this@AadharVerification, "Something went wrong !!!", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: java.lang.Exception) {
                    hideProgressDialog()
                    Toast.makeText(this@AadharVerification, "exception"+e.message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                hideProgressDialog()
                Toast.makeText(this@AadharVerification, "Due to Internet Error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun AadhaarSendOtp(view: View) {
        // The captcha is checked first, so when both fields are empty only the captcha field shows
        // the error.
        if (findViewById<EditText>(R.id.enter_captcha).text.toString().trim().equals("")){
            findViewById<EditText>(R.id.enter_captcha).error="Required"
        }
        else if (findViewById<EditText>(R.id.enter_aadhaar).text.toString().trim().equals("")){
            findViewById<EditText>(R.id.enter_aadhaar).error="Required"
        }
        else{
            // Uses the uuid from the captcha reply, not a value typed by the user.
            accountVerification(uuid,findViewById<EditText>(R.id.enter_aadhaar).text.toString().trim(),findViewById<EditText>(R.id.enter_captcha).text.toString().trim())
        }
    }

    private fun accountVerification(uuid:String,aadhaar:String,captcha:String) {
        // A dialog local to this request rather than BaseActivity's shared one. It cannot be
        // cancelled, so it stays up until a listener dismisses it.
        val progressDialog =ProgressDialog(this)
        progressDialog.setMessage("Sending OTP....")
        progressDialog.setCancelable(false)
        progressDialog.show()
        val requestQueue : RequestQueue = volleyQueue.value
        val data : MutableMap< String, String> = HashMap()
        data.put("Userid",userId)
        data.put("uuid",uuid)
        data.put("aadhaar",aadhaar)
        data.put("captcha",captcha)
        // The middle part joins uuid and Aadhaar with a pipe, so uuid "u1" and Aadhaar "9999" give
        // "u1|9999".
        data.put(ContentValue.checksum,MyUtils.encryption("EnterAadharWithoutCharge","$uuid|$aadhaar",userId))
        // Builds a flat JSON object of string values from the map as the POST body.
        val parameter = JSONObject(data as Map<*, *>)

        val url="https://api.app.example/api/EnterAadharWithoutCharge"
        val accountVerificationRequest = object : JsonObjectRequest(
            Request.Method.POST,
            url,
            parameter,
            com.android.volley.Response.Listener<JSONObject> { response ->
                progressDialog.dismiss()
                try{
                    val responseobj=JSONObject(response.toString())
                    val status=responseobj.getString("Statuscode")
                    // Compared case-insensitively here, while the charged and OTP handlers require
                    // an exact "TXN".
                    if (status.equals("TXN", true)){
                        // Success hides the send form and shows the OTP form, which is the state
                        // onBackPressed checks.
                        findViewById<LinearLayout>(R.id.send_otp_layout).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.confirm_otp_layout).visibility=View.VISIBLE
                        val msg=responseobj.getString("Message")
                        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show()
                    }else if (status.equals("MLR", true)){
                        // free attempt used up: offer the paid verification
                        surcharge=responseobj.getString("Surcharge")
                        // For example, a Surcharge of "5" produces "Aadhaar number validation
                        // charges : Rs 5".
                        val msg="Aadhaar number validation charges : Rs $surcharge"
                        // Passes this activity as both context and listener and tags the call with
                        // aadhaar_verifiy. getBalance only starts the charged request when its
                        // type matches that same constant.
                        CommonFun.PanOrAccountVerify(this,"Your free 1 attempt have exceeded",msg,this, ContentValue.aadhaar_verifiy)
                    }else if (status.equals("ERR", true)){
                        val msg=responseobj.getString("Message")
                        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(this, "Something went wrong please contact to Company", Toast.LENGTH_SHORT).show()
                    }
                }catch (e: Exception) {
                    // A parse failure shows a toast and dismisses the dialog, which was already
                    // dismissed at the top of the listener.
                    e.printStackTrace()
                    progressDialog.dismiss()
                    Toast.makeText(this, "Something went wrong !!!", Toast.LENGTH_SHORT).show()
                }
            },
            com.android.volley.Response.ErrorListener {
                // Network errors on the free request close the dialog and show a toast.
                progressDialog.dismiss()
                Toast.makeText(this, "Something Network Issue", Toast.LENGTH_SHORT).show()
            }
        ) {}
        requestQueue.add(accountVerificationRequest)
        // 100000 ms timeout with one retry and a backoff multiplier of 1, so the retry also waits
        // 100 s.
        accountVerificationRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1f)



    }

    /**
     * Only prints its arguments and changes no state.
     */
    override fun getSurcharge(surtype: String?, surcharge: String?, type: String?) {
        println("SURCHARGE TYPE $surtype | $surcharge | $type")
    }

    override fun onBackPressed() {
        // From the send form, back leaves the screen. From the OTP form, it returns to the send
        // form so the number or captcha can be re-entered.
        if (findViewById<LinearLayout>(R.id.send_otp_layout).visibility==View.VISIBLE){
            super.onBackPressed()
        }
        else if (findViewById<LinearLayout>(R.id.confirm_otp_layout).visibility==View.VISIBLE){
            findViewById<LinearLayout>(R.id.confirm_otp_layout).visibility=View.GONE
            findViewById<LinearLayout>(R.id.send_otp_layout).visibility=View.VISIBLE
        }
        else{
            super.onBackPressed()
        }
    }

    override fun clickOnYes(amount: String?, type: String?) {
        // The amount argument is not used. The wallet balance is fetched with the same type tag
        // the dialog was given.
        CmnApi().getWalletBalfromApi(this,userId,this,type)
    }

    override fun getBalance(cash: String?, advance: String?, type: String?) {
        // Both values are parsed as doubles, so cash "120.50" against surcharge "5" compares 120.5
        // >= 5 and proceeds. If the type does not match, a generic toast is shown instead.
        if (cash!!.toDouble() >= surcharge.toDouble()){
            if (type.equals(ContentValue.aadhaar_verifiy,true)){
                accountVerificationWithCharge()
            }else{
                Toast.makeText(this, "Something went wrong !!!", Toast.LENGTH_SHORT).show()
            }
        }else{
            Toast.makeText(this, "Insufficient Balance !!!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun accountVerificationWithCharge() {
        val progressDialog =ProgressDialog(this)
        progressDialog.setMessage("Sending OTP....")
        progressDialog.setCancelable(false)
        progressDialog.show()
        val requestQueue : RequestQueue = volleyQueue.value
        val data : MutableMap< String, String> = HashMap()
        data.put("Userid",userId)
        data.put("uuid",uuid)
        // Aadhaar and captcha are read again from the fields, so any edits made since the free
        // attempt are what gets sent.
        data.put("aadhaar",findViewById<EditText>(R.id.enter_aadhaar).text.toString().trim())
        data.put("captcha",findViewById<EditText>(R.id.enter_captcha).text.toString().trim())
        // Same uuid|aadhaar middle part as the free request, under a different action name.
        data.put(ContentValue.checksum,MyUtils.encryption("EnterAadharWithCharge","$uuid|${findViewById<EditText>(R.id.enter_aadhaar).text.toString().trim()}",userId))
        val parameter = JSONObject(data as Map<*, *>)

        val url="https://api.app.example/api/EnterAadharWithCharge"
        val accountVerificationRequest = object : JsonObjectRequest(
            Request.Method.POST,
            url,
            parameter,
            com.android.volley.Response.Listener<JSONObject> { response ->
                try{
                    val responseobj=JSONObject(response.toString())
                    val statuscode=responseobj.getString("Statuscode")
                    // Message is read before branching, so a reply without it throws even on TXN
                    // and lands in the catch, which only dismisses the dialog without a toast.
                    val msg=responseobj.getString("Message")
                    // Exact, case-sensitive match on "TXN".
                    if (statuscode == "TXN" ){
                        findViewById<LinearLayout>(R.id.send_otp_layout).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.confirm_otp_layout).visibility=View.VISIBLE
                        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show()
                    }
                    else{
                        Toast.makeText(this, ""+responseobj.getString("Message"), Toast.LENGTH_SHORT).show()
                    }
                    // The dialog is dismissed after either branch, and the catch dismisses it as
                    // well.
                    progressDialog.dismiss()
                }catch (e: Exception) {
                    e.printStackTrace()
                    progressDialog.dismiss()
                }
            },
            com.android.volley.Response.ErrorListener {
                progressDialog.dismiss()
                Toast.makeText(this, "Something Network Issue", Toast.LENGTH_SHORT).show()
            }
        ) {}
        requestQueue.add(accountVerificationRequest)
        accountVerificationRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1f)
    }

    private fun VerifyOtp() {
        val progressDialog =ProgressDialog(this)
        progressDialog.setMessage("Loading....")
        progressDialog.setCancelable(false)
        progressDialog.show()
        val requestQueue : RequestQueue = volleyQueue.value
        val data : MutableMap< String, String> = HashMap()
        data.put("Userid",userId)
        data.put("uuid",uuid)
        // This request uses the key "aadhar", while the OTP-sending requests use "aadhaar".
        data.put("aadhar",findViewById<EditText>(R.id.enter_aadhaar).text.toString().trim())
        data.put("otp",findViewById<EditText>(R.id.enter_otp).text.toString().trim())
        // The middle part here is uuid|otp rather than uuid|aadhaar.
        data.put(ContentValue.checksum,MyUtils.encryption("EnterOTPAadhar","$uuid|${findViewById<EditText>(R.id.enter_otp).text.toString().trim()}",userId))
        val parameter = JSONObject(data as Map<*, *>)

        val url="https://api.app.example/api/EnterOTPAadhar"
        val accountVerificationRequest = object : JsonObjectRequest(
            Request.Method.POST,
            url,
            parameter,
            com.android.volley.Response.Listener<JSONObject> { response ->
                println("VERIFY OTP RES "+response)
                try{
                    val responseobj=JSONObject(response.toString())
                    val statuscode=responseobj.getString("Statuscode")
                    val msg=responseobj.getString("Message")
                    if (statuscode == "TXN" ){
                        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show()
                        // A missing Name or Aadhar throws before anything is saved, leaving
                        // preferences unchanged.
                        val Name=responseobj.getString("Name")
                        val Aadhar=responseobj.getString("Aadhar")
                        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this).edit()
                        // The verified flag is stored as the string "True", not as a boolean.
                        sharedPreferences.putString("AadharStatus","True")
                        sharedPreferences.putString("u_adhar",Aadhar)
                        sharedPreferences.putString("AadharName",Name)
                        // commit writes synchronously, so the values are on disk before the next
                        // activity starts.
                        sharedPreferences.commit()
                        val intent=Intent(this,Completyesignup1::class.java)
                        // The intent carries the number as typed, while the preferences hold the
                        // Aadhar value returned by the server.
                        intent.putExtra("aadhar_no",findViewById<EditText>(R.id.enter_aadhaar).text.toString().trim())
                        intent.putExtra("aadhar_name",Name)
                        startActivity(intent)
                        // Finishing removes this screen from the back stack, so back from
                        // Completyesignup1 does not return to a spent OTP form.
                        finish()
                    }
                    else{
                        Toast.makeText(this, ""+responseobj.getString("Message"), Toast.LENGTH_SHORT).show()
                    }
                    progressDialog.dismiss()
                }catch (e: Exception) {
                    e.printStackTrace()
                    progressDialog.dismiss()
                }
            },
            com.android.volley.Response.ErrorListener {
                progressDialog.dismiss()
                // Unlike the other error listeners, this one appends the VolleyError message.
                Toast.makeText(this, "Something Network Issue "+it.message, Toast.LENGTH_SHORT).show()
            }
        ) {}
        requestQueue.add(accountVerificationRequest)
        accountVerificationRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1f)
    }

    fun AadharConfirmOtp(view: View) {
        VerifyOtp()
    }

    fun requestKYC(view: View) {
        requestVideoKYC()
    }

    private fun requestVideoKYC() {
        // Uses BaseActivity's shared dialog, like getCaptcha, rather than a local ProgressDialog.
        showProgressDialog("Checking Status...")
        val param= JsonObject()
        param.addProperty("Userid", userId)
        // Empty middle part, as in the captcha request.
        param.addProperty(ContentValue.checksum, MyUtils.encryption("ShowVideoKYCImageVideo","",userId))
        RetrofitClient.getInstance().api.requestVideoThumb_Video(param).enqueue(object :
            Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {
                    if (response.body() != null) {
                        // The dialog is hidden before parsing, so parse errors below only need to
                        // show a toast.
                        hideProgressDialog()
                        val respbody = response.body()!!
                        val jobj = JSONObject(respbody.string())
                        if (jobj.getString("Statuscode") == ContentValue.successful) {
                            val image=jobj.getString("Image")
                            val video=jobj.getString("Video")
                            val status=jobj.getString("Status")
                            // Any status other than exactly "Verified" opens RequestVideoKYC with
                            // the image, video link and status. A verified user only sees the
                            // server's Message.
                            if (status!="Verified"){
                                val intent=Intent(this@AadharVerification,RequestVideoKYC::class.java)
                                intent.putExtra("ThumbImage",image)
                                intent.putExtra("V_Link",video)
                                intent.putExtra("status",status)
                                startActivity(intent)
                            }
                            else{
                                val msg=jobj.getString("Message")
                                CommonFun.ErrorAlertDialog(this@AadharVerification,"Message !!!",msg)
                            }

                        }
                        else {
                            val msg= jobj.getString("Message")
                            // A non-successful status code shows the server's Message in an alert
                            // dialog rather than a toast.
                            CommonFun.ErrorAlertDialog(this@AadharVerification,"Message",msg)
                        }
                    }
                    else {
                        hideProgressDialog()
                        Toast.makeText(this@AadharVerification, "Something went wrong !!!", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: java.lang.Exception) {
                    hideProgressDialog()
                    Toast.makeText(this@AadharVerification, "exception"+e.message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Network failure hides the shared dialog, and the user can tap again to retry.
                hideProgressDialog()
                Toast.makeText(this@AadharVerification, "Due to Internet Error", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
