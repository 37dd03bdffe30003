/*
 * Shows one bus booking handed over in intent extras and lets the user cancel it. onCreate fills
 * the summary views from the extras and from a passenger list parsed with Gson, then calls
 * preCancelPolicy. That method posts the booking tin to a pre-cancel endpoint and shows the
 * status, charges, refund and policy rows from the reply. The cancel button goes through
 * cancelbtn's confirmation dialog to CancelBookingApiBus, which posts every passenger's seat name.
 * Both requests share one lazily built Volley queue, which onDestroy stops. Each request shows the
 * progress dialog before sending, and each listener hides it again.
 */
package com.briterel.redmilapp.activity.RedBus

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelManagePassenger
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.MyUtils

import org.json.JSONArray
import org.json.JSONObject

class CancelTickets : BaseActivity() {
    /**
     * Read from the default preferences under "username"; it stays null if nothing is stored
     * there. It is sent as Userid and is also used for the token and both checksums.
     */
    var userId: String? = null
    /**
     * Taken from the "tin" extra through toString(), so a missing extra becomes the text "null"
     * rather than null.
     */
    var tin: String? = null
    /**
     * Parsed from the "bookingDetails" extra. The first entry supplies the passenger name shown on
     * screen, and every entry supplies a seat to cancel.
     */
    var modelManagePassenger: ArrayList<ModelManagePassenger>? = null
    private var requestQueue: RequestQueue? = null

    /**
     * Returns the cached queue or creates one and stores it, so both requests share a queue. After
     * onDestroy clears the field, a later call would build a new queue.
     */
    private fun queue(): RequestQueue =
        requestQueue ?: Volley.newRequestQueue(this).also { requestQueue = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_tickets)
        findViewById<TextView>(R.id.mallname).text = getString(R.string.cancel_ticket)

        // This is the first child of the activity's content frame, which is the root of the
        // inflated layout.
        val rootView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(rootView)

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        userId = sharedPreferences.getString("username", null)
        // Each extra goes through toString(), so an absent extra shows as the literal text "null"
        // rather than failing.
        val bStatus = intent.getStringExtra("status").toString()
        val bheader = intent.getStringExtra("header").toString()
        val total_amt = intent.getStringExtra("amt").toString()
        tin = intent.getStringExtra("tin").toString()
        val travels_name = intent.getStringExtra("travels").toString()
        val doj = intent.getStringExtra("doj").toString()
        val seats = intent.getStringExtra("seats").toString()
        // The TypeToken keeps the generic List type, so Gson builds ModelManagePassenger elements.
        // The cast relies on Gson producing an ArrayList for List, and a null extra yields null.
        val listType = object : TypeToken<List<ModelManagePassenger>>() {}.type
        modelManagePassenger = Gson().fromJson(
            intent.getStringExtra("bookingDetails"),
            listType
        ) as ArrayList<ModelManagePassenger>?
        findViewById<TextView>(R.id.source_dest).text = bheader
        findViewById<TextView>(R.id.doj).text = doj
        findViewById<TextView>(R.id.travels_name).text = travels_name
        findViewById<TextView>(R.id.seat_name).text = seats
        // The safe calls only cover a null list. An empty list throws here, so at least one
        // passenger is expected.
        findViewById<TextView>(R.id.pass_name).text =
            modelManagePassenger?.get(0)?.PassengerName
        findViewById<TextView>(R.id.b_amt).text = total_amt

        //Status
        if (bStatus.equals("Cancelled Booking", ignoreCase = true)) {
            findViewById<ImageView>(R.id.cancel_booking_bus).visibility = View.VISIBLE
            findViewById<Button>(R.id.cancel_btn).visibility = View.GONE
        }
        // The policy lookup runs for every status, including bookings that are already cancelled.
        preCancelPolicy()
    }

    override fun onDestroy() {
        // Stops the queue's dispatchers and drops the reference before the activity goes away.
        requestQueue?.stop()
        requestQueue = null
        super.onDestroy()
    }

    /**
     * Takes a View so it can serve as a layout onClick handler. Cancellation only starts from the
     * dialog's Yes button.
     */
    fun cancelbtn(view: View) {
        //popup message for booking yes or no
        val builder = AlertDialog.Builder(this)
        builder.setTitle("ALERT !!!")
        builder.setMessage("Are you sure to Cancel this Booking ?")
        // Since the dialog cannot be cancelled, the user has to choose Yes or No to close it.
        builder.setCancelable(false)
        builder.create()
        builder.setPositiveButton("Yes") { dialogInterface: DialogInterface?, which: Int ->
            CancelBookingApiBus()
        }
        builder.setNegativeButton("No") { dialogInterface: DialogInterface, which: Int -> dialogInterface.dismiss() }
        builder.show()
    }

    //Bus Cancel Booking Api
    private fun CancelBookingApiBus() {
        // Collects every passenger's SeatName, so all seats in the booking are cancelled together.
        // The !! throws if the list was never parsed.
        val jsonArray = JSONArray()
        for (ticket in modelManagePassenger!!) {
            jsonArray.put(ticket.SeatName)
        }
        val sharedPrefHelper = SharedPrefHelper(this@CancelTickets)
        val existingToken = sharedPrefHelper.getString("token", null)
        // The request token comes from MyUtils.token, using the user id and the value stored under
        // "token".
        val token = MyUtils.token(userId, existingToken)
        val jsonObject = JSONObject()
        jsonObject.put("Userid", userId)
        jsonObject.put("Token", token)
        jsonObject.put("tin", tin)
        jsonObject.put("seatsToCancel", jsonArray)
        // The checksum is built from the operation name plus tin and userId. preCancelPolicy does
        // the same with "SeatSellerPreCancel".
        jsonObject.put("checksum", MyUtils.encryption("SeatSellerCancelBooking", tin, userId))
        val msg = getString(R.string.loading)
        showProgressDialog(msg)
        try {
            val queue = queue()
            val jsonObjectRequest = object : JsonObjectRequest(
                Method.POST,
                "https://api.ticketservice.example/api/SeatSellerCancelBooking",
                jsonObject,
                Response.Listener { response: JSONObject ->
                    try {
                        try {
                            val jsonObject12 = JSONObject(response.toString())
                            // "TXN" is the success code. On success the screen switches to the
                            // same cancelled state that onCreate sets for an already-cancelled
                            // booking. Any other code shows the server's Message.
                            if (jsonObject12.getString("Statuscode") == "TXN") {
                                findViewById<ImageView>(R.id.cancel_booking_bus).visibility = View.VISIBLE
                                findViewById<Button>(R.id.cancel_btn).visibility = View.GONE
                            } else {
                                Toast.makeText(
                                    this@CancelTickets,
                                    "" + jsonObject12.getString("Message"),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } catch (e: Exception) {
                            // A missing Statuscode or Message key throws a JSONException, which
                            // ends up here as a long toast.
                            Toast.makeText(this@CancelTickets, "" + e.message, Toast.LENGTH_LONG)
                                .show()
                        }
                        // Placed after the inner try, so the dialog is hidden after both a good
                        // reply and a parse failure.
                        hideProgressDialog()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Toast.makeText(
                            this@CancelTickets,
                            "Exception " + ex.message,
                            Toast.LENGTH_SHORT
                        ).show()
                        hideProgressDialog()
                    }
                },
                Response.ErrorListener {
                    // Network failures give a fixed message. The VolleyError details are not
                    // shown.
                    Toast.makeText(this@CancelTickets, " connection error", Toast.LENGTH_SHORT)
                        .show()
                    hideProgressDialog()
                }) {
            }
            // A 30 s timeout with one retry and multiplier 1.0. The first attempt waits 30 s, and
            // the retry's timeout grows by 30000 × 1.0 to 60 s, so a call can take about 90 s
            // before the error listener runs.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                30000,
                1,
                1.0f
            )
            queue.add(jsonObjectRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun preCancelPolicy() {
        // The request body carries only the tin and the checksum. Unlike the cancel call, there is
        // no user id or token.
        val hashMap = HashMap<String, String?>()
        hashMap["BookingTin"] = tin
        hashMap["checksum"] = MyUtils.encryption("SeatSellerPreCancel", tin, userId)
        // Android's JSONObject(Map) copies each entry into the body.
        val jsonObject = JSONObject(hashMap as Map<*, *>)
        //progress dialog
        val msg = getString(R.string.loading)
        showProgressDialog(msg)
        try {
            val queue = queue()
            val jsonObjectRequest = object : JsonObjectRequest(
                Method.POST,
                "https://api.ticketservice.example/api/SeatSellerPreCancel",
                jsonObject,
                Response.Listener { response: JSONObject ->
                    try {
                        try {
                            val jsonObject1 = JSONObject(response.toString())
                            println("CANCELAPI $response")
                            // On "TXN" the reply is read in more detail. A Cancellable of "false"
                            // (any case) or "0" counts as non-cancellable, and any other value
                            // counts as cancellable.
                            if (jsonObject1.getString("Statuscode") == "TXN") {
                                val cancellable = jsonObject1.getString("Cancellable")
                                if (cancellable.equals(
                                        "false",
                                        ignoreCase = true
                                    ) || cancellable == "0"
                                ) {
                                    // With no cancellation allowed, one "No Cancellation Policy"
                                    // row is added, and charges and refund show the "na" text.
                                    val nonCancel = TextView(this@CancelTickets)
                                    nonCancel.text = "* No Cancellation Policy"
                                    nonCancel.setTextColor(Color.parseColor("#000000"))
                                    findViewById<LinearLayout>(R.id.cancel_policy).addView(nonCancel)
                                    findViewById<TextView>(R.id.cancel_charges).text =
                                        getString(R.string.na)
                                    findViewById<TextView>(R.id.refund_amt).text =
                                        getString(R.string.na)
                                    findViewById<TextView>(R.id.cancel_status).text =
                                        "Non - Cancellable"
                                } else {
                                    findViewById<TextView>(R.id.cancel_status).text = "Cancellable"
                                    // The charges and refund are shown as strings with a rupee
                                    // prefix. A missing key throws and is reported by the inner
                                    // catch.
                                    findViewById<TextView>(R.id.cancel_charges).text =
                                        "₹ " + jsonObject1.getString("CancellationCharges")
                                    findViewById<TextView>(R.id.refund_amt).text =
                                        "₹ " + jsonObject1.getString("RefundableAmount")
                                    val jsonArray = jsonObject1.getJSONArray("canPolicy")
                                    val length = jsonArray.length()
                                    // This guard is needed because the do-while body always runs
                                    // once, and getJSONObject(0) on an empty array would throw.
                                    if (length > 0) {
                                        var i1 = 0
                                        do {
                                            val cancellation = TextView(this@CancelTickets)
                                            val jsonObject2 = jsonArray.getJSONObject(i1)
                                            val cance = jsonObject2.getString("TextCancel")
                                            val canceChages = jsonObject2.getString("CancelCharges")
                                            // Each policy entry becomes one row in the form "*
                                            // TextCancel   - CancelCharges".
                                            cancellation.text = "* $cance   - $canceChages"
                                            cancellation.setTextColor(Color.parseColor("#000000"))
                                            findViewById<LinearLayout>(R.id.cancel_policy).addView(
                                                cancellation
                                            )
                                            // The row count drives the loop. With length 2: i1 0
                                            // gives i 1, which is below 2, so it goes on; i1 1
                                            // gives i 2, so it stops after two rows.
                                            val i = i1 + 1
                                            i1 = i
                                        } while (i < length)
                                    }
                                }
                            } else {
                                // A non-TXN reply still sets the status from Cancellable. If that
                                // key is absent, the catch below shows a toast and the status
                                // stays unchanged.
                                val cancellable = jsonObject1.getString("Cancellable")
                                if (cancellable.equals(
                                        "false",
                                        ignoreCase = true
                                    ) || cancellable == "0"
                                ) {
                                    findViewById<TextView>(R.id.cancel_status).text =
                                        "Non - Cancellable"
                                } else {
                                    findViewById<TextView>(R.id.cancel_status).text = "Cancellable"
                                }
                                //no policy applied
                                val nonCancel = TextView(this@CancelTickets)
                                nonCancel.text = "* No Cancellation Policy"
                                nonCancel.setTextColor(Color.parseColor("#000000"))
                                findViewById<LinearLayout>(R.id.cancel_policy).addView(nonCancel)
                                findViewById<TextView>(R.id.cancel_charges).text =
                                    getString(R.string.na)
                                findViewById<TextView>(R.id.refund_amt).text =
                                    getString(R.string.na)
                            }
                        } catch (e: Exception) {
                            Toast.makeText(this@CancelTickets, "" + e.message, Toast.LENGTH_LONG)
                                .show()
                        }
                        //progress dialog hide
                        hideProgressDialog()
                    } catch (ex: Exception) {
                        // This catch covers exceptions thrown outside the inner try, such as a
                        // failing hideProgressDialog.
                        ex.printStackTrace()
                        Toast.makeText(
                            this@CancelTickets,
                            "Exception " + ex.message,
                            Toast.LENGTH_SHORT
                        ).show()
                        hideProgressDialog()
                    }
                },
                Response.ErrorListener { error: VolleyError ->
                    Toast.makeText(this@CancelTickets, "" + error.message, Toast.LENGTH_SHORT)
                        .show()
                    hideProgressDialog()
                }) {
            }
            // Uses the same timeout and retry settings as the cancel request: 30 s, then 60 s on
            // the single retry.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                30000,
                1,
                1.0f
            )
            queue.add(jsonObjectRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
