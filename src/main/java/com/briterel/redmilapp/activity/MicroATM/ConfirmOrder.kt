/*
 * Loads the device price and delivery charge from a remote endpoint, shows them, then collects a
 * delivery address and contact number before sending the order to the payment screen. onCreate
 * reads the stored user id and calls showDevice, whose response fills device_Amount and
 * device_delivery_charges. The order button reads those two fields, so a tap before the response
 * arrives only shows a toast. On valid input it builds a JSON body with a checksum property and
 * starts OrderBrandingPayment with the body and the summed total.
 */
package com.briterel.redmilapp.activity.MicroATM

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.preference.PreferenceManager

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.JsonObject
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import org.json.JSONObject

class ConfirmOrder : BaseActivity() {
    /**
     * Read from the default SharedPreferences under "username" and sent as "Userid"; it may be
     * null if nothing was stored.
     */
    var userId: String? = null
    /**
     * Price text from the ShowDevicePrices response, kept as returned. It stays null until a TXN
     * response with numeric Price and DeliveryCharges arrives.
     */
    var device_Amount: String? = null
    var device_delivery_charges: String? = null
    var finalToken:String?=null
    /**
     * Kept so onDestroy can stop the same queue that showDevice created.
     */
    private var requestQueue: RequestQueue? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_order2)


        val title = findViewById<TextView>(R.id.mallname)
        title.setText(R.string.confirm_order)

        // setContentView places the inflated layout under android.R.id.content, so child 0 is that
        // layout's root. The cast throws if the root is not a ViewGroup.
        val content = findViewById<ViewGroup>(android.R.id.content)
        val contentChild = content.getChildAt(0) as ViewGroup
        setupFooter(contentChild)


        val shared: SharedPreferences? =
            PreferenceManager.getDefaultSharedPreferences(this@ConfirmOrder)
        userId = shared?.getString("username", null)

        showDevice()
        findViewById<Button>(R.id.order_bra_btn).setOnClickListener {
            // The checks run in this order, and only the first empty or short field gets an error
            // and stops the click.
            if (findViewById<EditText>(R.id.name1).text.toString().trim() == "") {
                findViewById<EditText>(R.id.name1).error =
                    getString(R.string.required)
            } else if (findViewById<EditText>(R.id.contactno).text.toString().trim() == "") {
                findViewById<EditText>(R.id.contactno).error =
                    getString(R.string.required)
            } else if (findViewById<EditText>(R.id.contactno).text.toString().length < 10) {
                findViewById<EditText>(R.id.contactno).error =
                    getString(R.string.required)
            } else if (findViewById<EditText>(R.id.address1).text.toString()
                    .trim() == ""
            ) {
                findViewById<EditText>(R.id.address1).error =
                    getString(R.string.required)
            } else if (findViewById<EditText>(R.id.address2).text.toString()
                    .trim() == ""
            ) {
                findViewById<EditText>(R.id.address2).error =
                    getString(R.string.required)
            } else if (findViewById<EditText>(R.id.city).text.toString().trim() == "") {
                findViewById<EditText>(R.id.city).error =
                    getString(R.string.required)
            } else if (findViewById<EditText>(R.id.state).text.toString().trim() == "") {
                findViewById<EditText>(R.id.state).error =
                    getString(R.string.required)
            } else if (findViewById<EditText>(R.id.pincode).text.toString()
                    .trim() == ""
            ) {
                findViewById<EditText>(R.id.pincode).error =
                    getString(R.string.required)
            } else if (findViewById<EditText>(R.id.pincode).text.toString().length < 6) {
                findViewById<EditText>(R.id.pincode).error =
                    getString(R.string.required)
            } else {
                // The token is read fresh on each tap from SharedPrefHelper and combined with
                // userId by MyUtils.token; the result is sent as "Token".
                val shared = SharedPrefHelper(this)
                val finalToken = shared.getString("token", null)
                val userToken = MyUtils.token(userId, finalToken)
                val obj = JsonObject()
                obj.addProperty("Userid", userId)
                obj.addProperty("Token", userToken)
                obj.addProperty("Name", findViewById<EditText>(R.id.name1).text.toString().trim())
                // Kotlin's toString on a null String? gives "null", so the body can be built
                // before the null check below. It is only sent when both values are non-null.
                obj.addProperty("Amount", device_Amount.toString())
                obj.addProperty("DeliveryCharges", device_delivery_charges.toString())
                obj.addProperty(
                    "Address1", findViewById<EditText>(R.id.address1).text.toString().trim())
                obj.addProperty(
                    "Address2", findViewById<EditText>(R.id.address2).text.toString().trim())
                obj.addProperty("City", findViewById<EditText>(R.id.city).text.toString().trim())
                obj.addProperty(
                    "State", findViewById<EditText>(R.id.state).text.toString().trim())
                obj.addProperty(
                    "Pincode", findViewById<EditText>(R.id.pincode).text.toString().trim())
                obj.addProperty(
                    "ContactNo", findViewById<EditText>(R.id.contactno).text.toString().trim())
                val checksum = ContentValue.checksum
                // Joins the fields with "|" in a fixed order: name, amount, delivery charges,
                // address1, address2, city, state, pincode, contact. For example "Asha|2999|100|12
                // Main Rd|Near Park|Pune|MH|411001|9876543210". The same trimmed values go into
                // obj, so the checksum input and the body stay consistent.
                val data =
                    findViewById<EditText>(R.id.name1).text.toString().trim() + "|" +
                            device_Amount.toString() + "|" + device_delivery_charges.toString() + "|" +
                            findViewById<EditText>(R.id.address1).text.toString()
                                .trim() + "|" + findViewById<EditText>(R.id.address2).text.toString()
                        .trim() + "|" +
                            findViewById<EditText>(R.id.city).text.toString()
                                .trim() + "|" + findViewById<EditText>(R.id.state).text.toString()
                        .trim() + "|" + findViewById<EditText>(R.id.pincode).text.toString()
                        .trim() + "|" + findViewById<EditText>(R.id.contactno).text.toString()
                        .trim()
                // The property name comes from ContentValue.checksum, and the value is
                // MyUtils.encryption over the joined string, tagged "SaveBuyMicroATM" and tied to
                // userId.
                obj.addProperty(checksum, MyUtils.encryption("SaveBuyMicroATM", data, userId))
                if (device_Amount != null && device_delivery_charges != null) {
                    // Proceeds only when Price is not the literal text "null" and DeliveryCharges
                    // is not empty. Any other mismatch shows the same generic toast.
                    if(device_Amount!="null"&&device_delivery_charges!="") {
                        val intent =
                            Intent(this@ConfirmOrder, OrderBrandingPayment::class.java).putExtra(
                                "pay_type", ContentValue.matm
                            )
                        intent.putExtra("data", obj.toString())
                        val total_price = device_Amount!!.toDouble() + device_delivery_charges!!
                            .toDouble()
                        intent.putExtra(
                            "total_price",
                            java.lang.Double.toString(total_price)
                        )
                        startActivity(intent)
                    }else{
                        Toast.makeText(
                            this@ConfirmOrder,
                            "Something went wrong !!!",
                            Toast.LENGTH_LONG
                        )
                            .show()

                    }
                } else {
                    Toast.makeText(
                        this@ConfirmOrder,
                        "Something went wrong !!!",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        }
    }

    private fun showDevice() {
        // Not cancelable, so the user stays on the loading dialog until one of the four paths
        // below dismisses it.
        val pd = ProgressDialog(this)
        pd.setMessage("Loading Device...")
        pd.show()
        pd.setCancelable(false)

        val queue = Volley.newRequestQueue(this)
        requestQueue = queue
        val request: JsonObjectRequest =
            object : JsonObjectRequest(Request.Method.POST, "https://api.shop.example/api/ShowDevicePrices",
                null, Response.Listener { response ->
                    try {
                        val json =JSONObject(response.toString())
                            // Anything other than "TXN" is treated as failure, and the server's
                            // "Message" is shown instead.
                            if (json.getString("Statuscode") == "TXN") {
                            // Parsing and discarding both values makes a non-numeric price throw
                            // before the fields are assigned. The fields then stay null, and the
                            // catch block reports the error.
                            json.getString("Price").toDouble()
                            json.getString("DeliveryCharges").toDouble()
                            device_Amount = json.getString("Price")
                            device_delivery_charges = json.getString("DeliveryCharges")
                            findViewById<TextView>(R.id.final_p).text =
                                """$device_Amount /-"""
                            findViewById<TextView>(R.id.del_fee).text =
                                """$device_delivery_charges /-"""
                            // Shows the rupee sign and the summed total, for example "₹ 3099.0
                            // /-", while the two text views above show the raw strings.
                            findViewById<Button>(R.id.order_bra_btn).text =
                                """${'\u20B9'} """ + (this@ConfirmOrder.device_Amount!!.toDouble() + this@ConfirmOrder.device_delivery_charges!!.toDouble()).toString() + " /-"

                            pd.dismiss()
                        } else {
                            Toast.makeText(this@ConfirmOrder, json.getString("Message"), Toast.LENGTH_LONG).show()
                            pd.dismiss()
                        }
                    } catch (e: Exception) {
                        // Covers a missing key or a non-numeric value; e.message may be null, and
                        // the toast then shows no reason.
                        Toast.makeText(this@ConfirmOrder, e.message, Toast.LENGTH_LONG).show()
                        pd.dismiss()
                        e.printStackTrace()
                    }
                }, Response.ErrorListener { error ->
                    Toast.makeText(this@ConfirmOrder, error.message, Toast.LENGTH_LONG).show()
                    // Volley network or HTTP errors end here; the fields stay unset, so the order
                    // button shows a toast.
                    pd.dismiss()
                }) {

            }
        queue.add(request)
    }

    override fun onDestroy() {
        // Stops the queue's dispatchers so no further queued request is run for this destroyed
        // activity.
        requestQueue?.stop()
        super.onDestroy()
    }

}
