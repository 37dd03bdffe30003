/*
 * Shows the signed-in user's bookings in a list and lets a row ask the server to update that
 * booking's status. onCreate reads the user id and token and joins them with MyUtils.token. When a
 * network is present it posts to the manage-bookings endpoint, Gson parses the JSON reply into
 * MangageBookingAll, and its list fills booking_list and the adapter. A row click returns through
 * onClickBook, which posts that booking id and redraws only that row from the reply. Both requests
 * share one lazily built Volley queue that onDestroy stops, and every listener path hides the
 * progress dialog it opened.
 */
package com.briterel.redmilapp.activity.OYO

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.ModelOYO.ManageBookingMultiple
import com.briterel.redmilapp.activity.OYO.ModelOYO.MangageBookingAll
import com.briterel.redmilapp.activity.OYO.OYOAdapter.ManageBookingAdapter
import com.briterel.redmilapp.activity.OYO.OYOInterfaces.OnClickBooking
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import org.json.JSONObject
import java.util.ArrayList

/**
 * Acts as the OnClickBooking listener passed to its own adapter, so row taps come back to this
 * activity.
 */
class ManageBooking : BaseActivity(), OnClickBooking {

    /**
     * Holds the rows on screen and is replaced on each successful load; getBookingUpdate indexes
     * it by the row position, so its order must match the adapter's.
     */
    var booking_list =
        ArrayList<ManageBookingMultiple>()
    lateinit var dataArray: Array<String>
    /**
     * Assigned only when a non-empty list arrives; getBookingUpdate calls notifyItemChanged on it,
     * so a list must have been shown first.
     */
    lateinit var manageBookingAdapter: ManageBookingAdapter
    var userId: String? = null
    lateinit var some_array: ArrayList<String>
    /**
     * Combined credential from MyUtils.token, rebuilt from the stored token before each status
     * update.
     */
    var finalToken: String? = null
    private var sharedQueue: RequestQueue? = null

    /**
     * Builds the queue on first use and reuses it after that, so both calls share one queue until
     * onDestroy.
     */
    private fun bookingQueue(): RequestQueue {
        return sharedQueue ?: Volley.newRequestQueue(this@ManageBooking).also { sharedQueue = it }
    }

    /**
     * Stops this screen's pending requests and clears the field, so bookingQueue would build a new
     * queue rather than reuse a stopped one.
     */
    override fun onDestroy() {
        sharedQueue?.stop()
        sharedQueue = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_booking)
        findViewById<TextView>(R.id.mallname).text=getString(R.string.manage_booking1)
        // The first child of the content frame is the root of the inflated layout, which
        // setupFooter receives.
        val rootView = findViewById<View>(android.R.id.content) as ViewGroup
        val mainView = rootView.getChildAt(0) as ViewGroup
        setupFooter(mainView)
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this@ManageBooking)
        // The user id comes from default preferences and the token from SharedPrefHelper; both
        // feed MyUtils.token.
        userId = sharedPrefs.getString("username", null)
        val token = SharedPrefHelper(this@ManageBooking).getString("token", null)
        finalToken = MyUtils.token(userId, token)

        // With no network no request is sent, the list stays empty and
        // CommonFun.getConnectionCheck is called instead.
        if (CommonFun.isNetworkAvailable(this@ManageBooking)) {

            getBookings(userId.toString(), finalToken!!)

        }
        else {
            CommonFun.getConnectionCheck(this@ManageBooking)
        }
    }

    /**
     * Posts Userid, Token and a checksum, then fills the list inside Volley's listener, which runs
     * on the main thread.
     */
    private fun getBookings(userid: String, finalToken: String) {
        showProgressDialog(getString(R.string.loading))
        try {
            var requestQueue: RequestQueue? = null

            // One request queue is shared by this screen and stopped when it is destroyed.
            requestQueue = bookingQueue()
            val mapData: MutableMap<String?, String?> = java.util.HashMap<String?, String?>()
            mapData["Userid"] = userid
            mapData["Token"] = finalToken
            // This checksum passes an empty second argument, while the update call passes the
            // booking id there.
            mapData["checksum"] = MyUtils.encryption("OYOPostManageBookings", "", userId)

            val jsonObject = JSONObject(mapData)

            val objectRequest: JsonObjectRequest = object : JsonObjectRequest(
                Method.POST,
                "https://api.hotel-booking.example/api/OYOPostManageBookings",
                jsonObject,
                Response.Listener { response ->
                    try {
                        val obj = JSONObject(response.toString())
                        val gson = GsonBuilder().create()
                        val listType =
                            object : TypeToken<MangageBookingAll>() {}.type
                        try {
                            // Gson maps the whole reply onto MangageBookingAll; a parse failure,
                            // or a null field reached below, throws into the inner catch and shows
                            // NO DATA FOUND.
                            val bookingAll =
                                gson.fromJson<Any>(response.toString(), listType) as MangageBookingAll

                            // Only a Statuscode equal to ContentValue.successful fills the list;
                            // any other code shows the server's Message.
                            if (bookingAll.Statuscode.equals(ContentValue.successful)) {
                                // Copies the parsed list into a new ArrayList, which the adapter
                                // then holds and status updates edit in place.
                                booking_list =
                                    ArrayList(bookingAll.Data.bookmanageMultiple)
                                println("HOTEL LIST $booking_list")

                                // An empty list hides the header row and sets no adapter.
                                if (booking_list.isNotEmpty()) {

                                    findViewById<RelativeLayout>(R.id.first_row).visibility =View.VISIBLE
                                    findViewById<RecyclerView>(R.id.recycler_manage_booking).layoutManager =LinearLayoutManager(this@ManageBooking)
                                    manageBookingAdapter =ManageBookingAdapter(this@ManageBooking,
                                        booking_list, this@ManageBooking
                                    )
                                    findViewById<RecyclerView>(R.id.recycler_manage_booking).adapter = manageBookingAdapter

                                } else {
                                    findViewById<RelativeLayout>(R.id.first_row).visibility =View.GONE

                                }

                            } else {
                                Toast.makeText(
                                    this@ManageBooking, "ERROR : " + bookingAll.Message,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        } catch (e: Exception) {
                            Toast.makeText(this@ManageBooking, "NO DATA FOUND", Toast.LENGTH_LONG)
                                .show()
                        }
                        // Runs after both the success path and the inner catch, so the dialog
                        // closes whatever the parse result.
                        hideProgressDialog()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@ManageBooking, "Exception " + e.message, Toast.LENGTH_SHORT)
                            .show()
                        hideProgressDialog()
                    }
                },
                com.android.volley.Response.ErrorListener { error ->
                    Toast.makeText(this@ManageBooking, " connection error", Toast.LENGTH_SHORT).show()
                    hideProgressDialog()
                }) {
            }

            // First timeout is 30000 ms; with Volley's default of one retry and backoff multiplier
            // 1, the retry waits 60000 ms.
            objectRequest.retryPolicy = DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            //Adding our request to the queue
            requestQueue.add(objectRequest)

        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * pos is the row index as a string; bookingid must not be null here.
     */
    override fun onClickBook(bookingid: String?, pos: String) {
        if (CommonFun.isNetworkAvailable(this@ManageBooking)) {

            getBookingUpdate(bookingid!!, pos)
        }
        else {

            CommonFun.getConnectionCheck(this@ManageBooking)
        }
    }

    /**
     * Posts the booking id, user id, a new token and a checksum over the method name, booking id
     * and user id; a TXN reply carries the new status string in Data.
     */
    private fun getBookingUpdate(booking_id: String, pos: String) {

        showProgressDialog(getString(R.string.updating_status))

        try {
            var requestQueue: RequestQueue? = null

            requestQueue = bookingQueue()

            val mapData: MutableMap<String?, String?> = java.util.HashMap<String?, String?>()
            mapData["bookingId"] = booking_id

            val token = SharedPrefHelper(this).getString("token", null)
            // Rereads the stored token so the update uses the current value, not the one read in
            // onCreate.
            finalToken = MyUtils.token(userId, token)
            mapData["Userid"] = userId
            mapData["Token"] = finalToken
            mapData["checksum"] = MyUtils.encryption("OYOPostUpdateStatus", booking_id, userId)

            val jsonObject = JSONObject(mapData)

            val objectRequest: JsonObjectRequest = object : JsonObjectRequest(
                Method.POST,
                "https://api.hotel-booking.example/api/OYOPostUpdateStatus",
                jsonObject,
                Response.Listener<JSONObject> { response ->
                    try {
                        val obj = JSONObject(response.toString())
                        // Success here is the literal Statuscode TXN, and Data is read as a plain
                        // string that becomes the row's Status.
                        if (obj.getString("Statuscode").equals("TXN")) {
                            val message = obj.getString("Message")
                            val dataStatus = obj.getString("Data")
                            // Example: pos "2" sets booking_list[2].Status and redraws only
                            // adapter row 2; a non-numeric or out-of-range pos throws and the
                            // catch below reports it.
                            booking_list.get(pos.toInt()).Status = dataStatus
                            manageBookingAdapter.notifyItemChanged(pos.toInt())
                            Toast.makeText(this@ManageBooking, "Status Updated !!!", Toast.LENGTH_LONG)
                                .show()

                        } else {
                            Toast.makeText(
                                this@ManageBooking,
                                "" + obj.getString("Message"),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        hideProgressDialog()

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@ManageBooking, "Exception " + e.message, Toast.LENGTH_SHORT)
                            .show()
                        hideProgressDialog()
                    }
                },
                com.android.volley.Response.ErrorListener { error ->
                    Toast.makeText(this@ManageBooking, " connection error", Toast.LENGTH_SHORT).show()
                    hideProgressDialog()
                }) {
            }

            // First timeout is 50000 ms, longer than the list call's, so with the one default
            // retry the second attempt waits 100000 ms.
            objectRequest.retryPolicy = DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            //Adding our request to the queue
            requestQueue!!.add(objectRequest)
        } catch (e: java.lang.Exception) {
            // Unlike the catch in getBookings, this one also closes the progress dialog.
            e.printStackTrace()
            hideProgressDialog()

        }
    }
}
