/*
 * Takes a purchase prepared by another screen (a pay_type tag, a JSON request body in the "data"
 * extra and a "total_price" string), lets the user pay it from one of two balances, and posts it
 * to the server endpoint chosen by pay_type. onCreate reads the intent into the pay_type, jsonObj
 * and total_price fields, while getwalletbal fills mainbal and advbal from an asynchronous balance
 * request. finalpaybtn later compares the chosen balance with total_price, adds Wallet and usually
 * Token to jsonObj, and hands it to sendOrder for order_branding or to sendMATMOrder for every
 * other type. Replies are routed to per-type result screens, dialogs or back to maindrawer; the
 * upgradeSubscription_via_wallet path can also open a delivery-address popup that submits through
 * sendDeliveryDetails. All requests share one lazily built Volley queue, which onDestroy stops.
 */
package com.briterel.redmilapp.activity.OrderBranding

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.preference.PreferenceManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.briterel.redmilapp.R
import com.briterel.redmilapp.UpgradePackage.UgradePackSuccess
import com.briterel.redmilapp.activity.RedBus.RedBusSucess
import com.briterel.redmilapp.activity.all_class.AdvanceLimitSuccessScreen
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.bbps.Bbps_success_screen
import com.briterel.redmilapp.activity.bottom.maindrawer
import com.briterel.redmilapp.activity.pan_card.PanCardSuccess
import com.briterel.redmilapp.activity.side_bar.UpgradeWithWallet
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the state that must survive between the asynchronous balance reply and the later tap on
 * the pay button: both balances, the parsed request body, and the pay_type that selects endpoints
 * and result screens.
 */
class OrderBrandingPayment : BaseActivity() {
    /**
     * Raw JSON text of the "data" extra. onCreate parses it into jsonObj, and only that parsed
     * object is completed and sent.
     */
    var data: String? = null
    var total_price: String? = null
    var jsonObj: JSONObject? = null
    /**
     * mainbal and advbal hold the balances as text from the last TXN balance reply. They stay null
     * until that reply arrives, and finalpaybtn treats null as an insufficient balance.
     */
    var mainbal: String? = null
    var advbal: String? = null
    /**
     * Selects the branch in onCreate, in finalpaybtn, in sendMATMOrder's URL choice and in its
     * reply handler. It is compared with ContentValue constants through ==, which for Kotlin
     * strings compares content, so a missing extra (null) matches no branch.
     */
    var pay_type: String? = null
    /**
     * Set to "True" for the ch1 balance and "False" for ch2 before the body is completed. It is
     * lowercased when put into the body, so the server receives "true" or "false".
     */
    var Wallet: String? = null
    /**
     * Read from the "username" preference in onCreate before getwalletbal runs, because
     * getwalletbal needs it for the token, the request body and the checksum.
     */
    var userId: String? = null
    /**
     * Only getwalletbal writes this field. The payment and delivery paths compute their own local
     * token from the same preference instead.
     */
    var finalToken: String? = null
    /**
     * Delivery language chosen in the subscription popup. It is reset to "Hindi" each time the
     * popup opens, and sendDeliveryDetails also reads it directly when building its checksum.
     */
    var language: String = ""
    /**
     * One Volley queue serves every request on this screen and is created on first use.
     * getwalletbal touches it during onCreate, so the queue already exists when onDestroy stops
     * it.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(this@OrderBrandingPayment) }

    override fun onDestroy() {
        // Stops the queue's dispatchers so that requests still waiting are not sent after the
        // screen is gone.
        requestQueue.stop()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_branding_payment)

        // The first child of the content frame is the root of the inflated layout, and setupFooter
        // receives it.
        val rootView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(rootView)

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Both values may be null. A null mall name makes the heading read "null Business Mall",
        // because Kotlin string templates print null as the text null.
        val usermallname = prefs.getString("usermallname", null)
        userId = prefs.getString("username", null)



        val mallname: TextView = findViewById(R.id.mallname1)
        mallname.text = "$usermallname Business Mall"

        // The balance fetch starts here, before pay_type is read, and runs asynchronously. Its
        // reply can therefore arrive after the user has already tapped pay; until then the
        // balances are null and the insufficient-balance toast is shown.
        getwalletbal()
        // Installs the listeners that keep the two balance checkboxes mutually exclusive before
        // the user can interact.
        getCheckBoxValue()

        // This tag decides which branch below runs. Every recognised branch expects both a "data"
        // and a "total_price" extra.
        pay_type = intent.getStringExtra("pay_type")

        // Each recognised type parses data with JSONObject, which throws JSONException when the
        // text is not a JSON object, so a malformed extra stops onCreate at that line. Most types
        // also reveal ad_wall_layout and label the pay button with the price; for example,
        // total_price "250" shows "Pay ₹ 250".
        if (pay_type == ContentValue.order_branding) {
            findViewById<RelativeLayout>(R.id.ad_wall_layout).visibility = View.VISIBLE
            data = intent.getStringExtra("data")
            total_price = intent.getStringExtra("total_price")
            jsonObj = JSONObject(data)
            findViewById<TextView>(R.id.payfinal).text = "Pay ₹ $total_price"
            println("MY DATA $jsonObj")
        } else if (pay_type == ContentValue.matm) {
            findViewById<RelativeLayout>(R.id.ad_wall_layout).visibility = View.VISIBLE
            data = intent.getStringExtra("data")
            total_price = intent.getStringExtra("total_price")
            jsonObj = JSONObject(data)
            findViewById<TextView>(R.id.payfinal).text = "Pay ₹ $total_price"
            println("MY DATA $jsonObj")
            println("TOTALPRICE $total_price")
        } else if (pay_type == ContentValue.upgrade_pack) {
            findViewById<RelativeLayout>(R.id.ad_wall_layout).visibility = View.VISIBLE
            data = intent.getStringExtra("data")
            total_price = intent.getStringExtra("total_price")
            jsonObj = JSONObject(data)
            findViewById<TextView>(R.id.payfinal).text = "Pay ₹ $total_price"
            println("MY DATA $jsonObj")
            println("TOTALPRICE $total_price")
        } else if (pay_type == ContentValue.redBus) {
            findViewById<RelativeLayout>(R.id.ad_wall_layout).visibility = View.VISIBLE
            data = intent.getStringExtra("data")
            total_price = intent.getStringExtra("total_price")
            jsonObj = JSONObject(data)
            findViewById<TextView>(R.id.payfinal).text = "Pay ₹ $total_price"
            println("MY DATA $jsonObj")
            println("TOTALPRICE $total_price")
        } else if (pay_type == ContentValue.bbps) {
            findViewById<RelativeLayout>(R.id.ad_wall_layout).visibility = View.VISIBLE
            data = intent.getStringExtra("data")
            total_price = intent.getStringExtra("total_price")
            jsonObj = JSONObject(data)
            findViewById<TextView>(R.id.payfinal).text = "Pay ₹ $total_price"
            println("MY DATA $jsonObj")
            println("TOTALPRICE $total_price")
        } else if (pay_type == ContentValue.creditLimit) {
            findViewById<RelativeLayout>(R.id.ad_wall_layout).visibility = View.VISIBLE
            data = intent.getStringExtra("data")
            total_price = intent.getStringExtra("total_price")
            jsonObj = JSONObject(data)
            findViewById<TextView>(R.id.payfinal).text = "Pay ₹ $total_price"
            println("MY DATA $jsonObj")
            println("TOTALPRICE $total_price")
        } else if (pay_type == ContentValue.paybackLimit) {
            // paybackLimit is the only type that also hides the rel layout.
            findViewById<RelativeLayout>(R.id.rel).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ad_wall_layout).visibility = View.VISIBLE
            data = intent.getStringExtra("data")
            total_price = intent.getStringExtra("total_price")
            jsonObj = JSONObject(data)
            findViewById<TextView>(R.id.payfinal).text = "Pay ₹ $total_price"
            println("MY DATA $jsonObj")
            println("TOTALPRICE $total_price")
        } else if (pay_type == ContentValue.upgradeSubscription_via_wallet) {
            findViewById<RelativeLayout>(R.id.ad_wall_layout).visibility = View.VISIBLE
            data = intent.getStringExtra("data")
            total_price = intent.getStringExtra("total_price")
            jsonObj = JSONObject(data)
            findViewById<TextView>(R.id.payfinal).text = "Pay ₹ $total_price"
        } else if (pay_type == ContentValue.Pan_purchase_coupon) {
            findViewById<RelativeLayout>(R.id.ad_wall_layout).visibility = View.VISIBLE
            data = intent.getStringExtra("data")
            total_price = intent.getStringExtra("total_price")
            jsonObj = JSONObject(data)
            findViewById<TextView>(R.id.payfinal).text = "Pay ₹ $total_price"
        } else if (pay_type == ContentValue.Acc_opening_Initial_Transfer) {
            data = intent.getStringExtra("data")
            total_price = intent.getStringExtra("total_price")
            jsonObj = JSONObject(data)
            findViewById<TextView>(R.id.payfinal).text = "Pay ₹ $total_price"
        } else {
            // An unknown or missing pay_type closes the screen at once. The balance request
            // started above has already been queued by this point.
            finish()
        }
    }

    /**
     * Asks the server for the user's balances and writes them into mainbal, advbal and the two
     * balance labels. A non-cancellable progress dialog blocks the screen until a reply, a parse
     * failure or a network error arrives, and each of those paths dismisses it.
     */
    fun getwalletbal() {
        val sharedPrefHelper = SharedPrefHelper(this)
        val token = sharedPrefHelper.getString("token", null)
        // MyUtils.token derives the token from userId and the stored "token" preference. The
        // result is kept in the field as well as sent.
        finalToken = MyUtils.token(userId, token)

        val progressDialog = ProgressDialog(this@OrderBrandingPayment)
        progressDialog.setMessage("Loading...")
        progressDialog.show()
        progressDialog.setCancelable(false)


        val queue = requestQueue
        var postParam1 = HashMap<String, String?>()
        postParam1["Userid"] = userId
        postParam1["Token"] =finalToken
        // MyUtils.encryption builds the checksum from the method name, an empty payload part and
        // userId.
        postParam1[ContentValue.checksum] = MyUtils.encryption("Getbalance", "", userId)
        // The map becomes the JSON request body. Volley's JsonObjectRequest sends it as a POST
        // because the body is not null.
        val jsonObject = JSONObject(postParam1 as Map<*, *>)
        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                "https://api.shopservice.example/api/Getbalance",
                jsonObject,
                { response ->
                    try {
                        val jsonObj = JSONObject(response.toString())
                        val statusCode1 = jsonObj.getString("Statuscode")
                        // Only the literal status "TXN" counts as success here. Any other status
                        // leaves both balances null, so every later payment attempt shows the
                        // insufficient-balance toast.
                        if (statusCode1 == "TXN") {
                            progressDialog.dismiss()
                            val arr = jsonObj.getJSONArray("Data")
                            // Each element of Data overwrites both balances, so with several
                            // elements the last one wins. An empty array leaves both balances
                            // null.
                            for (i in 0 until arr.length()) {
                                val object1 = arr.getJSONObject(i)
                                mainbal = object1.getString("MainBal")
                                advbal = object1.getString("AdBal")
                                val reward = object1.getString("Reward")

                                // Both labels are updated on each pass of the loop, so they end up
                                // showing the same values that were stored in the fields.
                                findViewById<TextView>(R.id.paymentmethodcashbal).text = "Available Balance is : ₹ $mainbal"
                                findViewById<TextView>(R.id.paymentmethodadbal).text = "Available Balance is : ₹ $advbal"
                            }
                        } else {
                            progressDialog.dismiss()
                        }
                    } catch (e: Exception) {
                        // getString and getJSONArray throw JSONException when a key is missing,
                        // and such a reply ends here with the balances left as they were.
                        progressDialog.dismiss()
                        e.printStackTrace()
                    }
                },
                { error -> progressDialog.dismiss() }

            ) {
        }
        // Volley delivers the reply on the main thread, which is why the listener above can touch
        // views directly.
        queue.add<JSONObject>(
            jsonObjectRequest
        )
    }

    /**
     * Makes the two balance checkboxes mutually exclusive without forcing a choice: checking ch1
     * clears ch2 and the reverse, while unchecking either leaves both clear. For example, with ch1
     * ticked, tapping ch2 ticks it and its listener unticks ch1; ch1's own listener then does
     * nothing because its new state is false.
     */
    private fun getCheckBoxValue() {
        findViewById<CheckBox>(R.id.ch1).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                findViewById<CheckBox>(R.id.ch2).isChecked = false
            }
        }

        findViewById<CheckBox>(R.id.ch2).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                findViewById<CheckBox>(R.id.ch1).isChecked = false
            }
        }
    }

    /**
     * Checks the chosen balance against the price and, if it covers it, completes jsonObj for the
     * current pay_type and sends it. Without a network connection it shows CommonFun's connection
     * message, and with neither box ticked it shows a prompt. ch1 is tested first, though
     * getCheckBoxValue keeps both boxes from being ticked together.
     */
    fun finalpaybtn(view: View) {
        if (CommonFun.isNetworkAvailable(this@OrderBrandingPayment)) {
            if (findViewById<CheckBox>(R.id.ch1).isChecked) {
                // This needs mainbal, which is only set by a TXN balance reply. If that reply has
                // not arrived or did not succeed, the insufficient-balance toast is shown. Both sides are parsed as
                // doubles: a balance of "150.50" against a price of "200" shows the toast, equal
                // amounts pass, and non-numeric text throws NumberFormatException.
                if (mainbal == null || mainbal!!.toDouble() < total_price!!.toDouble()) {
                    Toast.makeText(this, "Insufficient Balance !!!", Toast.LENGTH_LONG).show()
                } else {
                    // ch1 pays from mainbal, which the body marks with Wallet "true".
                    Wallet = "True"
                    // The pay button is disabled before sending so a second tap cannot post the
                    // same payment twice. The failure paths in sendOrder and sendMATMOrder turn it
                    // back on, while most success paths leave this screen.
                    findViewById<TextView>(R.id.payfinal).isEnabled = false
                    findViewById<TextView>(R.id.payfinal).isClickable = false
                    // The branches differ only in the fields they add and the sender they call.
                    // order_branding goes to sendOrder, and every other type goes to
                    // sendMATMOrder, which picks its URL from pay_type again.
                    if (pay_type == ContentValue.order_branding) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        // put replaces an existing key, so a retried payment overwrites the Wallet
                        // and Token values of the previous attempt instead of adding second
                        // copies.
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.matm) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.upgrade_pack) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        // upgrade_pack is the only type that also writes Userid into the body, in
                        // both balance branches.
                        jsonObj?.put("Userid", userId)
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.redBus) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.bbps) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.creditLimit) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.upgradeSubscription_via_wallet) {
                        // These three types send the incoming data with only Wallet added; no
                        // Token is put into the body here.
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        println("REQUESTED PARAMS $jsonObj");
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.Pan_purchase_coupon) {
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        println("REQUESTED PARAMS $jsonObj");
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.Acc_opening_Initial_Transfer) {
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        println("REQUESTED PARAMS $jsonObj");
                        sendMATMOrder(jsonObj!!)
                    }
                }
            } else if (findViewById<CheckBox>(R.id.ch2).isChecked) {
                // Same test as the ch1 branch, but against advbal, the second balance from the
                // balance reply.
                if (advbal == null || advbal!!.toDouble() < total_price!!.toDouble()) {
                    Toast.makeText(this, "Insufficient Balance !!!", Toast.LENGTH_LONG).show()
                } else {
                    // ch2 marks the body with Wallet "false" to select the other balance.
                    Wallet = "False"
                    findViewById<TextView>(R.id.payfinal).isEnabled = false
                    findViewById<TextView>(R.id.payfinal).isClickable = false
                    if (pay_type == ContentValue.bbps) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.redBus) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.matm) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.upgrade_pack) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        jsonObj?.put("Userid", userId)
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.order_branding) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.creditLimit) {
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        jsonObj?.put("Token", finalToken)
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.paybackLimit) {
                        // paybackLimit puts Token into the body but no Wallet key.
                        val sharedPrefHelper = SharedPrefHelper(this)
                        val token = sharedPrefHelper.getString("token", null)
                        val finalToken = MyUtils.token(userId, token)
                        jsonObj?.put("Token", finalToken)
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.upgradeSubscription_via_wallet) {
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        println("REQUESTED PARAMS $jsonObj");
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.Pan_purchase_coupon) {
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        println("REQUESTED PARAMS $jsonObj");
                        sendMATMOrder(jsonObj!!)
                    } else if (pay_type == ContentValue.Acc_opening_Initial_Transfer) {
                        jsonObj?.put("Wallet", Wallet!!.lowercase())
                        println("REQUESTED PARAMS $jsonObj");
                        sendMATMOrder(jsonObj!!)
                    }
                }
            } else {
                // Reached only when neither checkbox is ticked. The button stays enabled, so the
                // user can pick a balance and tap again.
                Toast.makeText(this, "Please Select payment option", Toast.LENGTH_LONG).show()
            }
        } else {
            // Without a connection nothing is sent and the button state is left unchanged.
            CommonFun.getConnectionCheck(this@OrderBrandingPayment)
        }
    }

    /**
     * Posts an order_branding body and, when the status is successful, shows the confirm_order
     * dialog whose image returns to maindrawer. Any other status, a parse exception or a network
     * error re-enables the pay button and shows a toast, so the user can retry with the same
     * jsonObj.
     */
    private fun sendOrder(parametes: JSONObject) {
        showProgressDialog(getString(R.string.loading))
        try {
            val queue = requestQueue
            val jsonObjectRequest: JsonObjectRequest =
                object : JsonObjectRequest(
                    "https://api.shopservice.example/api/CreateBrandingMaterialOrder",
                    parametes,
                    { response ->
                        try {
                            val dataobject = JSONObject(response.toString())
                            println("Order Branding response $response")

                            // Success here is ContentValue.successful, unlike the literal "TXN"
                            // that getwalletbal and sendDeliveryDetails test for.
                            if (dataobject.getString("Statuscode")
                                    .equals(ContentValue.successful)
                            ) {
                                val builder = AlertDialog.Builder(this)
                                val view = layoutInflater.inflate(R.layout.confirm_order, null)
                                val alertDialog = builder.create()
                                // A transparent window background leaves only the inflated
                                // layout's own background visible, without the default dialog
                                // frame.
                                alertDialog.window!!
                                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                                val relative = view.findViewById<RelativeLayout>(R.id.rel_order)
                                val img = view.findViewById<ImageView>(R.id.img)
                                // rel_order is the section shown for this flow; sendMATMOrder
                                // shows order_matm from the same layout instead.
                                relative.visibility = View.VISIBLE

                                img.setOnClickListener {
                                    alertDialog.dismiss()
                                    val intent =
                                        Intent(this@OrderBrandingPayment, maindrawer::class.java)
                                    // Opens maindrawer and finishes this screen, so pressing back
                                    // does not return to an already paid order.
                                    startActivity(intent)
                                    finish()
                                }
                                alertDialog.setView(view)
                                alertDialog.show()
                                // The dialog cannot be cancelled, so tapping the image is the only
                                // way out of it.
                                alertDialog.setCancelable(false)
                            } else {
                                // The button is re-enabled only on this path. After a success it
                                // stays disabled while the dialog covers the screen.
                                findViewById<TextView>(R.id.payfinal).isEnabled = true
                                findViewById<TextView>(R.id.payfinal).isClickable = true
                                Toast.makeText(
                                    this,
                                    dataobject.getString("Message"),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            // The progress indicator is hidden on both the success and the failure
                            // status.
                            hideProgressDialog()

                        } catch (e: Exception) {
                            e.printStackTrace()
                            findViewById<TextView>(R.id.payfinal).isEnabled = true
                            findViewById<TextView>(R.id.payfinal).isClickable = true
                            Toast.makeText(
                                this,
                                "Exception " + e.message,
                                Toast.LENGTH_SHORT
                            ).show()
                            hideProgressDialog()
                        }
                    },
                    { error ->
                        findViewById<TextView>(R.id.payfinal).isEnabled = true
                        findViewById<TextView>(R.id.payfinal).isClickable = true
                        Toast.makeText(
                            this, " connection error" + error.message,
                            Toast.LENGTH_SHORT
                        ).show()
                        hideProgressDialog()
                    }) {
            }
            // 30000 ms timeout, no retry, backoff multiplier 1.0.
            jsonObjectRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    30000,
                    0, 1.0f
                )
            )
            queue.add(
                jsonObjectRequest
            )
        } catch (e: Exception) {
            // This outer catch covers only building and queueing the request. Reply-time failures
            // are handled inside the listeners above.
            e.printStackTrace()
        }
    }

    /**
     * Posts jsonObj for every pay_type except order_branding. It first picks the endpoint from
     * pay_type, then routes the reply by pay_type and by whether Statuscode equals
     * ContentValue.successful. Success leads to type-specific result screens or dialogs; failure
     * leads to failed-result screens, an error dialog, or, for the remaining types, a toast and a
     * return to maindrawer.
     */
    private fun sendMATMOrder(parametes: JSONObject) {
        showProgressDialog(getString(R.string.loading))
        try {
            // Holds the endpoint for the current pay_type. The final else branch only shows a
            // toast.
            var apiUrl: String? = null
            if (pay_type == ContentValue.upgrade_pack) {
                apiUrl =
                    "https://api.shopservice.example/api/OfflinePaymentForSubscriptionPackage"
            } else if (pay_type == ContentValue.matm) {
                apiUrl = "https://api.shopservice.example/api/SaveBuyMicroATM"
            } else if (pay_type == ContentValue.redBus) {
                apiUrl = "https://api.shopservice.example/api/SeatSellerBooking"
            } else if (pay_type == ContentValue.bbps) {
                apiUrl = "https://api.shopservice.example/api/PayBBPSBillsTmp"
            } else if (pay_type == ContentValue.creditLimit) {
                apiUrl = "https://api.shopservice.example/api/CreditLimitInAdvanceWallet"
            } else if (pay_type == ContentValue.paybackLimit) {
                apiUrl = "https://api.shopservice.example/api/PaybackAdvanceLimitForCreditLimit"
            } else if (pay_type == ContentValue.upgradeSubscription_via_wallet) {
                apiUrl =
                    "https://api.shopservice.example/api/OfflinePaymentForSubscriptionPackageUserWiseWithCoupon"
            } else if (pay_type == ContentValue.Pan_purchase_coupon) {
                apiUrl = "https://api.shopservice.example/api/MakeCouponRequest"
            } else if (pay_type == ContentValue.Acc_opening_Initial_Transfer) {
                apiUrl = "https://api.shopservice.example/api/MakeHDFCInitialfundtransfer"
            } else {
                Toast.makeText(this, "Something went wrong !!!", Toast.LENGTH_LONG).show()
            }

            val queue = requestQueue
            val jsonObjectRequest: JsonObjectRequest =
                object : JsonObjectRequest(
                    apiUrl,
                    parametes,
                    { response ->
                        try {
                            val dataobject = JSONObject(response.toString())
                            println("FINAL RESPONSE $response")
                            if (dataobject.getString("Statuscode")
                                    .equals(ContentValue.successful)
                            ) {
                                // upgrade_pack forwards the body that was sent, not the server
                                // reply, as packageData.
                                if (pay_type == ContentValue.upgrade_pack) {
                                    val intent =
                                        Intent(this, UgradePackSuccess::class.java).putExtra(
                                            "packageData",
                                            parametes.toString()
                                        )
                                    startActivity(intent)
                                    finish()
                                } else if (pay_type == ContentValue.matm) {
                                    // The matm success reuses the confirm_order layout, but
                                    // reveals its order_matm section and a done button.
                                    val builder = AlertDialog.Builder(this)
                                    val view = layoutInflater.inflate(R.layout.confirm_order, null)
                                    val alertDialog = builder.create()
                                    alertDialog.window!!
                                        .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                                    val relative = view.findViewById<RelativeLayout>(R.id.order_matm)
                                    val doneBtn = view.findViewById<TextView>(R.id.done_btn)
                                    relative.visibility = View.VISIBLE

                                    doneBtn.setOnClickListener {
                                        alertDialog.dismiss()
                                        val intent =
                                            Intent(this, maindrawer::class.java)
                                        startActivity(intent)
                                        // finishAffinity closes this screen and the screens below
                                        // it in the task that share its affinity, leaving
                                        // maindrawer as the screen the user returns to.
                                        finishAffinity()
                                    }
                                    alertDialog.setView(view)
                                    alertDialog.show()
                                    alertDialog.setCancelable(false)

                                } else if (pay_type == ContentValue.redBus) {

                                    // Booking details come only from the first Data element.
                                    // getString throws if any listed key is missing, and that
                                    // lands in the catch below, which re-enables the pay button.
                                    val data = dataobject.getJSONArray("Data")
                                    val intent =
                                        Intent(
                                            this,
                                            RedBusSucess::class.java
                                        ).putExtra("book_status", "success")
                                            .putExtra("BookDate", data.getJSONObject(0).getString("BookDate"))
                                            .putExtra("BookTime", data.getJSONObject(0).getString("BookTime"))
                                            .putExtra("PickupCity", data.getJSONObject(0).getString("PickupCity"))
                                            .putExtra("DestCity", data.getJSONObject(0).getString("DestCity"))
                                            .putExtra("Seats", data.getJSONObject(0).getString("Seats"))
                                            .putExtra(
                                                "TravelAgency",
                                                data.getJSONObject(0).getString("TravelAgency")
                                            )
                                            .putExtra("DOJ", data.getJSONObject(0).getString("DOJ"))
                                            .putExtra(
                                                "TotalBusFair",
                                                data.getJSONObject(0).getString("TotalBusFair")
                                            )
                                            .putExtra("BaseFare", data.getJSONObject(0).getString("BaseFare"))
                                            .putExtra("BusOpGST", data.getJSONObject(0).getString("BusOpGST"))
                                            .putExtra("Surcharge", data.getJSONObject(0).getString("Surcharge"))
                                            .putExtra("BusName", data.getJSONObject(0).getString("BusName"))
                                            .putExtra("BookRefNo", data.getJSONObject(0).getString("BookRefNo"))
                                    startActivity(intent)
                                    finish()
                                } else if (pay_type == ContentValue.bbps) {

                                    val data = dataobject.getJSONArray("Data")
                                    val statusCode = dataobject.getString("Statuscode")
                                    // The bbps reply hands its Data array to getResponseData with
                                    // the status "success".
                                    getResponseData(data, pay_type, statusCode, "success")

                                } else if (pay_type == ContentValue.creditLimit) {
                                    // creditLimit shows the server message, then copies ReqDate
                                    // and RefId from the first Data element into the sent body.
                                    // The result screen thus receives request and reply together
                                    // in one JSON string.
                                    Toast.makeText(
                                        this,
                                        "" + dataobject.getString("Message"),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    val responsedata = dataobject.getJSONArray("Data")
                                    parametes.put(
                                        "ReqDate",
                                        responsedata.getJSONObject(0).getString("ReqDate")
                                    )
                                    parametes.put(
                                        "RefId",
                                        responsedata.getJSONObject(0).getString("RefId")
                                    )
                                    val intent =
                                        Intent(
                                            this,
                                            AdvanceLimitSuccessScreen::class.java
                                        ).putExtra("finalData", parametes.toString())
                                    startActivity(intent)
                                    finishAffinity()
                                } else if (pay_type == ContentValue.paybackLimit) {
                                    // Same handling as creditLimit: the message is toasted, and
                                    // ReqDate and RefId are merged into the sent body for
                                    // AdvanceLimitSuccessScreen.
                                    Toast.makeText(
                                        this,
                                        "" + dataobject.getString("Message"),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    val responsedata = dataobject.getJSONArray("Data")
                                    parametes.put(
                                        "ReqDate",
                                        responsedata.getJSONObject(0).getString("ReqDate")
                                    )
                                    parametes.put(
                                        "RefId",
                                        responsedata.getJSONObject(0).getString("RefId")
                                    )
                                    val intent =
                                        Intent(
                                            this,
                                            AdvanceLimitSuccessScreen::class.java
                                        ).putExtra("finalData", parametes.toString())
                                    startActivity(intent)
                                    finishAffinity()
                                } else if (pay_type == ContentValue.upgradeSubscription_via_wallet) {
                                    // ReqDate here is the device's local time, formatted as
                                    // day/month/year with a 24-hour clock, because this reply is
                                    // not read for a date.
                                    val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                                    val currentDateandTime = formatter.format(Date())
                                    parametes.put("ReqDate", currentDateandTime)
                                    val package_ = parametes.getString("Package")
                                    // Only the package named "Fintech plan", compared without
                                    // regard to case, goes straight to UpgradeWithWallet. Any
                                    // other package first asks for delivery details in a popup
                                    // that stays open over this screen.
                                    if (package_.equals("Fintech plan", ignoreCase = true)) {
                                        val intent =
                                            Intent(
                                                this,
                                                UpgradeWithWallet::class.java
                                            )
                                        intent.putExtra("finalData", parametes.toString())
                                        startActivity(intent)
                                        finishAffinity()
                                    } else {
                                        showPopUpScreenSuccess(parametes)
                                    }

                                } else if (pay_type == ContentValue.Pan_purchase_coupon) {
                                    // Pan coupon and account opening both go through
                                    // getResponseDataType2, which also receives the sent body as
                                    // text.
                                    val responsedata = dataobject.getJSONArray("Data")
                                    val statusCode = dataobject.getString("Statuscode")
                                    getResponseDataType2(
                                        responsedata, pay_type, statusCode, "success", parametes.toString()
                                    )
                                } else if (pay_type == ContentValue.Acc_opening_Initial_Transfer) {
                                    val responsedata = dataobject.getJSONArray("Data")
                                    val statusCode = dataobject.getString("Statuscode")
                                    getResponseDataType2(
                                        responsedata, pay_type, statusCode, "success", parametes.toString()
                                    )
                                }

                            } else {
                                // A failed redBus booking still opens RedBusSucess, with
                                // book_status "failed" and the same extras as the success path
                                // except BusName, which is not passed here.
                                if (pay_type == ContentValue.redBus) {

                                    val data = dataobject.getJSONArray("Data")
                                    val intent =
                                        Intent(
                                            this,
                                            RedBusSucess::class.java
                                        ).putExtra("book_status", "failed")
                                            .putExtra("BookDate", data.getJSONObject(0).getString("BookDate"))
                                            .putExtra("BookTime", data.getJSONObject(0).getString("BookTime"))
                                            .putExtra("PickupCity", data.getJSONObject(0).getString("PickupCity"))
                                            .putExtra("DestCity", data.getJSONObject(0).getString("DestCity"))
                                            .putExtra("Seats", data.getJSONObject(0).getString("Seats"))
                                            .putExtra(
                                                "TravelAgency",
                                                data.getJSONObject(0).getString("TravelAgency")
                                            )
                                            .putExtra("DOJ", data.getJSONObject(0).getString("DOJ"))
                                            .putExtra(
                                                "TotalBusFair",
                                                data.getJSONObject(0).getString("TotalBusFair")
                                            )
                                            .putExtra("BaseFare", data.getJSONObject(0).getString("BaseFare"))
                                            .putExtra("BusOpGST", data.getJSONObject(0).getString("BusOpGST"))
                                            .putExtra("Surcharge", data.getJSONObject(0).getString("Surcharge"))
                                            .putExtra("BookRefNo", data.getJSONObject(0).getString("BookRefNo"))
                                    startActivity(intent)
                                    finish()
                                } else if (pay_type == ContentValue.bbps) {

                                    val data = dataobject.getJSONArray("Data")
                                    val statusCode = dataobject.getString("Statuscode")
                                    getResponseData(data, pay_type, statusCode, "failed")

                                } else if (pay_type == ContentValue.creditLimit) {
                                    // A failure returns no reference, so RefId is set to "NA" and
                                    // ReqDate to the device time before the same
                                    // AdvanceLimitSuccessScreen is shown.
                                    val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                                    val currentDateandTime = sdf.format(Date())
                                    parametes.put("RefId", "NA")
                                    parametes.put("ReqDate", currentDateandTime)
                                    val intent =
                                        Intent(
                                            this,
                                            AdvanceLimitSuccessScreen::class.java
                                        ).putExtra("finalData", parametes.toString())
                                    startActivity(intent)
                                    finishAffinity()
                                } else if (pay_type == ContentValue.paybackLimit) {
                                    val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                                    val currentDateandTime = sdf.format(Date())
                                    parametes.put("RefId", "NA")
                                    parametes.put("ReqDate", currentDateandTime)
                                    val intent =
                                        Intent(
                                            this,
                                            AdvanceLimitSuccessScreen::class.java
                                        ).putExtra("finalData", parametes.toString())
                                    startActivity(intent)
                                    finishAffinity()
                                } else if (pay_type == ContentValue.Pan_purchase_coupon) {
                                    // A failed Pan coupon request uses the same result screen as a
                                    // success, with pay_status "failed" and fields from the
                                    // reply's first Data element.
                                    val responsedata = dataobject.getJSONArray("Data")
                                    val statusCode = dataobject.getString("Statuscode")
                                    getResponseDataType2(
                                        responsedata, pay_type, statusCode, "failed", parametes.toString()
                                    )
                                } else if (pay_type == ContentValue.Acc_opening_Initial_Transfer) {
                                    // An account-opening failure shows only an error dialog with
                                    // the server message. The user stays on this screen, and the
                                    // pay button is still disabled.
                                    CommonFun.ErrorAlertDialog(
                                        this@OrderBrandingPayment,
                                        "Message",
                                        dataobject.getString("Message")
                                    )


                                } else {
                                    // The remaining types (upgrade_pack, matm and
                                    // upgradeSubscription_via_wallet) show the message and return
                                    // to maindrawer. The button is re-enabled first, although the
                                    // screen is finished right after.
                                    findViewById<TextView>(R.id.payfinal).isEnabled = true
                                    findViewById<TextView>(R.id.payfinal).isClickable = true
                                    Toast.makeText(
                                        this,
                                        dataobject.getString("Message"),
                                        Toast.LENGTH_LONG
                                    ).show()
                                    val intent =
                                        Intent(this@OrderBrandingPayment, maindrawer::class.java)
                                    startActivity(intent)
                                    finishAffinity()
                                }
                            }
                            // Reached after every branch that does not throw, so the progress
                            // indicator closes even when a new screen has already been started.
                            hideProgressDialog()
                        } catch (e: Exception) {
                            // JSON errors in any branch end here: the button comes back on and the
                            // message is toasted, so the user can retry.
                            findViewById<TextView>(R.id.payfinal).isEnabled = true
                            findViewById<TextView>(R.id.payfinal).isClickable = true
                            println("exception " + e.message)
                            Toast.makeText(
                                this@OrderBrandingPayment, "Exception " + e.message,
                                Toast.LENGTH_SHORT
                            ).show()
                            hideProgressDialog()
                        }
                    },
                    { error ->
                        findViewById<TextView>(R.id.payfinal).isEnabled = true
                        findViewById<TextView>(R.id.payfinal).isClickable = true
                        Toast.makeText(
                            this@OrderBrandingPayment, " connection error" + error.message,
                            Toast.LENGTH_SHORT
                        ).show()
                        hideProgressDialog()
                    }) {
            }
            jsonObjectRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    0,
                    1, 1.0f
                )
            )
            queue.add(
                jsonObjectRequest
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens Bbps_success_screen for a bbps reply, passing pay_status ("success" or "failed") and
     * the fields of the first Data element; for any other pay_type it does nothing. The server's
     * "Response" field travels under the extra name "Reason".
     */
    private fun getResponseData(
        data1: JSONArray,
        pay_type: String?,
        status_code: String,
        pay_status: String
    ) {
        if (pay_type == ContentValue.bbps) {
            val intent = Intent(this, Bbps_success_screen::class.java)
                .putExtra("pay_status", pay_status)
                .putExtra("TransactionId", data1.getJSONObject(0).getString("TransactionId"))
                .putExtra("Reqdate", data1.getJSONObject(0).getString("Reqdate"))
                .putExtra("Status", data1.getJSONObject(0).getString("Status"))
                .putExtra("InputParam1", data1.getJSONObject(0).getString("InputParam1"))
                .putExtra("InputParam2", data1.getJSONObject(0).getString("InputParam2"))
                .putExtra("TotAmt", data1.getJSONObject(0).getString("TotAmt"))
                .putExtra("ccf", data1.getJSONObject(0).getString("ccf"))
                .putExtra("Amount", data1.getJSONObject(0).getString("Amount"))
                .putExtra("Request", data1.getJSONObject(0).getString("Request"))
                .putExtra("BillerName", data1.getJSONObject(0).getString("BillerName"))
                .putExtra("Reason", data1.getJSONObject(0).getString("Response"))
            startActivity(intent)
            // finish closes only this screen, unlike the finishAffinity used by the matm, credit
            // and subscription flows.
            finish()
        }
    }

    /**
     * Routes Pan_purchase_coupon and Acc_opening_Initial_Transfer replies to PanCardSuccess,
     * tagged by the "service" extra so that screen can tell them apart; both also pass the sent
     * body as finalData. Fields are read from the first Data element, so an empty array throws
     * JSONException, which sendMATMOrder's reply handler catches.
     */
    private fun getResponseDataType2(
        data1: JSONArray,
        pay_type: String?,
        status_code: String,
        pay_status: String,
        param: String
    ) {
        if (pay_type == ContentValue.Pan_purchase_coupon) {
            val intent = Intent(this, PanCardSuccess::class.java)
                .putExtra("service", "pan_purchase")
                .putExtra("pay_status", pay_status)
                .putExtra("TransactionId", data1.getJSONObject(0).getString("TransactionId"))
                .putExtra("Cost", data1.getJSONObject(0).getString("Cost"))
                .putExtra("ReqDate", data1.getJSONObject(0).getString("ReqDate"))
                .putExtra("finalData",param)
            startActivity(intent)
            finish()
        } else if (pay_type == ContentValue.Acc_opening_Initial_Transfer) {
            // Account opening passes the account details from the reply instead of a transaction
            // id and cost.
            val intent = Intent(this, PanCardSuccess::class.java)
                .putExtra("service", "Acc_opening")
                .putExtra("pay_status", pay_status)
                .putExtra("Account", data1.getJSONObject(0).getString("Account"))
                .putExtra("IFSC", data1.getJSONObject(0).getString("IFSC"))
                .putExtra("Status", data1.getJSONObject(0).getString("Status"))
                .putExtra("BeniName", data1.getJSONObject(0).getString("BeniName"))
                .putExtra("ReqDate", data1.getJSONObject(0).getString("ReqDate"))
                .putExtra("Amount", data1.getJSONObject(0).getString("Amount"))
                .putExtra("finalData",param)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Shows the subscription_success dialog after a subscription payment for any package other
     * than "Fintech plan", first offering a delivery request and then an address form. The form is
     * checked field by field in order, and only the first failing field gets an error. When all
     * fields pass, sendDeliveryDetails posts them with the chosen language and the original
     * subscription body.
     */
    private fun showPopUpScreenSuccess(jsonObject: JSONObject) {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.subscription_success, null)
        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val upadte_address_Btn = view.findViewById<Button>(R.id.upadte_address_Btn)
        val req_delivary_layout = view.findViewById<LinearLayout>(R.id.l1)
        // The dialog opens on the l1 section. The address form in linear stays hidden until
        // upadte_address_Btn is tapped.
        req_delivary_layout.visibility = View.VISIBLE
        val update_address_layout = view.findViewById<LinearLayout>(R.id.linear)
        val editName = view.findViewById<EditText>(R.id.editName)
        val editContactNo = view.findViewById<EditText>(R.id.editContactNo)
        val editaddress1 = view.findViewById<EditText>(R.id.editaddress1)
        val editaddress2 = view.findViewById<EditText>(R.id.editaddress2)
        val editCity = view.findViewById<EditText>(R.id.editCity)
        val editState = view.findViewById<EditText>(R.id.editState)
        val editPincode = view.findViewById<EditText>(R.id.editPincode)
        val updateaddress_btn = view.findViewById<Button>(R.id.updateaddress_btn)

        val languageGrop = view.findViewById<RadioGroup>(R.id.language_grp)
        val radioHindi = view.findViewById<RadioButton>(R.id.radio_hindi)
        val radioEnglish = view.findViewById<RadioButton>(R.id.radio_english)

        // Hindi is preselected and language is set to match, because setting isChecked before the
        // listener is attached does not fire the listener.
        radioHindi.isChecked = true
        language = "Hindi"
        updateaddress_btn.text = "Submit"
        update_address_layout.visibility = View.GONE

        upadte_address_Btn.setOnClickListener {
            req_delivary_layout.visibility = View.GONE
            update_address_layout.visibility = View.VISIBLE
        }

        // Only the two known radio ids change language; any other id leaves it as it was.
        languageGrop.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.radio_hindi -> {
                    language = "Hindi"
                }
                R.id.radio_english -> {
                    language = "English"
                }
            }
        }

        updateaddress_btn.setOnClickListener {
            // trim with it <= ' ' removes spaces and control characters at both ends, so a field
            // holding only spaces counts as empty.
            if (editName.text.toString().trim { it <= ' ' }.isEmpty()) {
                editName.error = getString(R.string.required)
            } else if (editContactNo.text.toString().trim { it <= ' ' }.isEmpty()
            ) {
                editContactNo.error = getString(R.string.required)
            } else if (editContactNo.text.toString().length < 10) {
                editContactNo.error = getString(R.string.required)
            } else if (editaddress1.text.toString().trim { it <= ' ' }.isEmpty()
            ) {
                editaddress1.error = getString(R.string.required)
            } else if (editaddress2.text.toString().trim { it <= ' ' }.isEmpty()
            ) {
                editaddress2.error = getString(R.string.required)
            } else if (editCity.text.toString().trim { it <= ' ' }.isEmpty()
            ) {
                editCity.error = getString(R.string.required)
            } else if (editState.text.toString().trim { it <= ' ' }.isEmpty()
            ) {
                editState.error = getString(R.string.required)
            } else if (editPincode.text.toString().trim { it <= ' ' }.isEmpty()
            ) {
                editPincode.error = getString(R.string.required)
            } else if (editPincode.text.toString().length < 6) {
                editPincode.error = getString(R.string.required)
            } else {
                // The raw, untrimmed text of each field is sent.
                sendDeliveryDetails(
                    editName.text.toString(),
                    editContactNo.text.toString(),
                    editaddress1.text.toString(),
                    editaddress2.text.toString(),
                    editCity.text.toString(),
                    editState.text.toString(),
                    editPincode.text.toString(),
                    language,
                    jsonObject
                )
            }
        }
        // Back presses and outside taps do not close the popup.
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.show()
    }

    /**
     * Posts the delivery address with a checksum over the pipe-joined fields. On status "TXN" it
     * opens UpgradeWithWallet with the subscription body and finishes the task's screens;
     * otherwise it toasts the server message and leaves the popup open for another try.
     */
    private fun sendDeliveryDetails(
        name: String,
        conatactno: String,
        address1: String,
        address2: String,
        city: String,
        state: String,
        pincode: String,
        language1: String,
        jsonObject: JSONObject
    ) {
        // Uses its own ProgressDialog instead of showProgressDialog, shown above the popup until
        // the reply or an error arrives.
        val progressDialog = ProgressDialog(this@OrderBrandingPayment)
        progressDialog.setMessage("Loading...")
        progressDialog.show()
        progressDialog.setCancelable(false)

        val sharedPrefHelper = SharedPrefHelper(this)
        val token = sharedPrefHelper.getString("token", null)
        val finalToken = MyUtils.token(userId, token)

        var postParam = HashMap<String, String?>()
        postParam["UserId"] = userId
        postParam["Token"] = finalToken
        postParam["UserNmae"] = name
        postParam["ContactNo"] = conatactno
        postParam["Address1"] = address1
        postParam["Address2"] = address2
        postParam["City"] = city
        postParam["State"] = state
        postParam["Pincode"] = pincode
        postParam["Language"] = language1
        // The checksum payload joins the seven address fields and then the language field with
        // "|": values a to g with Hindi give "a|b|c|d|e|f|g|Hindi". MyUtils.encryption combines it
        // with the method name and userId.
        postParam["checksum"] = MyUtils.encryption(
            "InsertDeliveryDetailsforUsers",
            "$name|$conatactno|$address1|$address2|$city|$state|$pincode|$language" as String?,
            userId
        )

        val jsonObject1: JSONObject = JSONObject(postParam as Map<*, *>)
        val queue = requestQueue
        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                "https://api.shopservice.example/api/InsertDeliveryDetailsforUsers",
                jsonObject1,
                { response ->
                    try {
                        // The progress dialog is dismissed first, so every reply path, including a
                        // parse exception, closes it.
                        progressDialog.dismiss()
                        val obj = JSONObject(response.toString())
                        val status_code = obj.getString("Statuscode")
                        // Success is the literal "TXN" status, as in getwalletbal.
                        if (status_code.equals("TXN")) {
                            val intent = Intent(this, UpgradeWithWallet::class.java)
                            // jsonObject is the subscription body passed in, which by now includes
                            // ReqDate; it is not the delivery body built above.
                            intent.putExtra("finalData", jsonObject.toString())
                            startActivity(intent)
                            finishAffinity()
                        } else {
                            Toast.makeText(this, "" + obj.getString("Message"), Toast.LENGTH_SHORT)
                                .show()
                        }
                    } catch (e: Exception) {
                        progressDialog.dismiss()
                        e.printStackTrace()
                    }
                },
                { error -> progressDialog.dismiss() }) {
        }
        // The first attempt has a 50000 ms timeout and one retry is allowed. With a multiplier of
        // 1.0, Volley doubles the timeout for the retry, so the second attempt waits up to 100000
        // ms.
        jsonObjectRequest.setRetryPolicy(
            DefaultRetryPolicy(
                50000,
                1, 1.0f
            )
        )
        queue.add(jsonObjectRequest)
    }
}
