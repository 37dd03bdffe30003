/*
 * Shows the rooms available at one hotel for the stay described by the launching intent, after
 * first loading a surcharge setting. onCreate checks that all six intent extras are present and
 * then calls getSurcharge. Its response handler passes the surcharge type and amount on to
 * FetchRooms, which posts the availability request and binds the parsed room list to a
 * RecyclerView through SelectRoomAdapter. Both requests go through one lazily created Volley queue
 * held in requestQueue, which onDestroy stops and clears. Before each request, finalToken is
 * rebuilt from the stored user id and token, and the payload is signed into a checksum.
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
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.ModelOYO.SelectRoomMain
import com.briterel.redmilapp.activity.OYO.ModelOYO.SelectRoomModel
import com.briterel.redmilapp.activity.OYO.OYOAdapter.SelectRoomAdapter
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import org.json.JSONObject

class SelectRoom : BaseActivity() {
    /**
     * Assigned only when a successful availability response carries a non-empty room list, so it
     * stays uninitialised until then.
     */
    lateinit var selectRoomAdapter: SelectRoomAdapter
    /**
     * Recomputed before each request from userId and the stored token, so it always reflects the
     * latest stored token.
     */
    var finalToken: String? = null
    /**
     * Read once in onCreate from the default preferences under "username"; it is sent as the user
     * id and also fed to both the token and checksum helpers.
     */
    var userId: String? = null
    var sessionhotel: StoreHotelDetails? = null
    lateinit var some_array: ArrayList<String>
    lateinit var dataArray: Array<String>
    /**
     * Together with resSurchargeType, this holds the values from the last Data entry handled by
     * getSurcharge.
     */
    var resSurcharge: String? = null
    var resSurchargeType: String? = null
    /**
     * Null until sharedQueue first runs, and null again after onDestroy.
     */
    private var requestQueue: RequestQueue? = null

    /**
     * Creates the queue on the first call and caches it, so the surcharge and room requests share
     * one queue. Because onDestroy nulls the field, a later call would build a fresh queue instead
     * of reusing a stopped one.
     */
    private fun sharedQueue(): RequestQueue =
        requestQueue ?: Volley.newRequestQueue(this).also { requestQueue = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_room)
        sessionhotel = StoreHotelDetails(applicationContext)
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this@SelectRoom)
        userId = sharedPreferences.getString("username", null)
        val contentView = findViewById<View>(android.R.id.content)
        // The first child of android.R.id.content is the root view inflated from
        // activity_select_room, and BaseActivity's setupFooter attaches to it.
        val rootView = (contentView as ViewGroup).getChildAt(0)
        setupFooter(rootView as ViewGroup)
        val textView = findViewById<TextView>(R.id.mallname)
        textView.text = getString(R.string.select_Room)
        val hotelid = intent.getStringExtra("hotel_id")
        val adult = intent.getStringExtra("adult")
        val child = intent.getStringExtra("child")
        val noofrooms = intent.getStringExtra("noofrooms")
        val checkin = intent.getStringExtra("checkin")
        val checkout = intent.getStringExtra("checkout")
        // If any extra is missing, the user sees a toast and the activity finishes before any
        // network call is made.
        if (hotelid == null || adult == null || child == null || noofrooms == null || checkin == null || checkout == null) {
            Toast.makeText(this@SelectRoom, "value missing!!!", Toast.LENGTH_LONG).show()
            finish()
        } else {
            // The surcharge is loaded first because the room request and the adapter both need its
            // type and amount.
            getSurcharge(hotelid, checkin!!, checkout!!, adult!!, child!!, noofrooms!!)
        }
    }

    private fun FetchRooms(
        hotel_id: String, checkin: String, checkout: String, adult: String,
        child: String, Room: String, resSurchageType: String, resSurcharge: String
    ) {
        // The progress dialog shown here is hidden on every path of the response and error
        // listeners.
        val loading = getString(R.string.fetch_rrom)
        showProgressDialog(loading)
        try {
            val queue = sharedQueue()
            val jsonBody: MutableMap<String, String?> = HashMap()
            val sharedPreferences = SharedPrefHelper(this)
            val token = sharedPreferences.getString("token", null)
            finalToken = MyUtils.token(userId, token)
            jsonBody["Userid"] = userId
            jsonBody["Token"] = finalToken
            jsonBody["hotelid"] = hotel_id
            jsonBody["checkin"] = checkin
            jsonBody["checkout"] = checkout
            jsonBody["adults"] = adult
            jsonBody["children"] = child
            jsonBody["rooms"] = Room
            // The checksum signs the endpoint name plus the fields joined with pipes in a fixed
            // order. For example, 2 adults, 0 children, 1 room and hotel H1 give
            // "checkin|checkout|2|0|1|H1". Reordering the fields or changing a value after signing
            // would change the checksum.
            jsonBody["checksum"] = MyUtils.encryption(
                "OYOGetHotelsAvailability/room",
                "$checkin|$checkout|$adult|$child|$Room|$hotel_id",
                userId
            )
            val jsonObject = JSONObject(jsonBody as Map<*, *>)
            val request: JsonObjectRequest =
                object : JsonObjectRequest(
                    Request.Method.POST,
                    "https://api.hotelbooking.example/api/OYOGetHotelsAvailability/room?fields=taxBreakup",
                    jsonObject,
                    { response ->
                        try {
                            val jsonObject = JSONObject(response.toString())
                            val gson = GsonBuilder().create()
                            // Gson needs the TypeToken's reflected type to deserialise the raw
                            // JSON text into SelectRoomMain.
                            val userType = object : TypeToken<SelectRoomMain?>() {}.type
                            try {
                                val newObject = gson.fromJson<SelectRoomMain>(
                                    response.toString(),
                                    userType
                                )
                                val status = newObject.Statuscode
                                // Only the status code equal to ContentValue.successful shows
                                // rooms; any other code surfaces the server's Message in a toast.
                                if (status.equals(ContentValue.successful)) {
                                    val SelectRoomList: ArrayList<SelectRoomModel> =
                                        newObject.Data.roomclass as ArrayList<SelectRoomModel>
                                    println("SINGLE ROOM LIST $SelectRoomList")
                                    if (!SelectRoomList.isEmpty()) {
                                        // The h2 header layout becomes visible only when at least
                                        // one room was returned.
                                        findViewById<RelativeLayout>(R.id.h2).visibility = View.VISIBLE
                                        val my_recycler_view =
                                            findViewById<RecyclerView>(R.id.recycler_select_room)
                                        my_recycler_view.layoutManager =
                                            LinearLayoutManager(this@SelectRoom)
                                        // The adapter receives the surcharge type and amount that
                                        // getSurcharge read, so each room can apply them.
                                        selectRoomAdapter = SelectRoomAdapter(
                                            this@SelectRoom,
                                            SelectRoomList, resSurchageType, resSurcharge
                                        )
                                        val my_seg_recycler =
                                            findViewById<RecyclerView>(R.id.recycler_select_room)
                                        my_seg_recycler.adapter = selectRoomAdapter

                                    } else {
                                        Toast.makeText(
                                            this@SelectRoom,
                                            "NO DATA FOUND !!!",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                } else {
                                    val msg: String = newObject.Message
                                    Toast.makeText(
                                        this@SelectRoom,
                                        "ERROR : $msg",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            } catch (e: Exception) {
                                // Any failure while parsing or binding lands here, including a
                                // null Data or Message. The dialog is still hidden below.
                                Toast.makeText(
                                    this@SelectRoom,
                                    "NO DATA FOUND",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            // This sits after the inner try so that the dialog closes on the
                            // success, empty, error-code and parse-failure paths alike.
                            hideProgressDialog()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                this@SelectRoom,
                                "Exception " + e.message,
                                Toast.LENGTH_SHORT
                            ).show()
                            hideProgressDialog()
                        }
                    }, { error ->
                        Toast.makeText(this@SelectRoom, "" + error.message, Toast.LENGTH_SHORT)
                            .show()
                        // On network or HTTP errors, Volley's message is shown and the dialog is
                        // closed.
                        hideProgressDialog()
                    }) {
                }
            // This request keeps Volley's default retry policy, unlike the surcharge request.
            queue.add(request)
        } catch (e: Exception) {
            // Exceptions thrown while building the request are only printed; no toast is shown.
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including the first start right after onCreate,
        // so any stored hotel details are cleared each time.
        sessionhotel?.clearHotel()
    }

    override fun onDestroy() {
        // Stopping the queue before super.onDestroy halts pending requests; clearing the field
        // keeps sharedQueue from returning the stopped queue.
        requestQueue?.stop()
        requestQueue = null
        super.onDestroy()
    }

    // Loads the operator surcharge first, then fetches the rooms with it
    private fun getSurcharge(
        hotel_id: String, checkin: String,
        checkout: String, adult: String,
        child: String,
        Room: String
    ) {
        val loading = getString(R.string.loading)
        showProgressDialog(loading)
        val queue = sharedQueue()
        val sharedPreferences = SharedPrefHelper(this@SelectRoom)
        val token = sharedPreferences.getString("token", null)
        // The token is built the same way as in FetchRooms, so both requests carry the same
        // credentials format.
        finalToken = MyUtils.token(userId, token)
        val jsonBody: MutableMap<String, String?> = HashMap()
        jsonBody["UserId"] = userId
        jsonBody["Token"] = finalToken
        // The operator id is a fixed literal, and the same literal is signed into the checksum
        // below, so the two must change together.
        jsonBody["OpId"] = "409"
        jsonBody[ContentValue.checksum] = MyUtils.encryption(
            "GetCommissionSurchargeOperatorwise",
            "409",
            userId
        )
        val jsonObject = JSONObject(jsonBody as Map<*, *>)
        val request: JsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.POST,
                "https://api.hotelbooking.example/api/GetCommissionSurchargeOperatorwise",
                jsonObject,
                { response ->
                    try {
                        val res = JSONObject(response.toString())
                        println("SELCT ROOM $response")
                        val stscode = res.getString("Statuscode")
                        // Reading Message throws if the key is absent, which drops into the catch
                        // and closes the dialog.
                        res.getString("Message")
                        // Only "TXN" leads on to the room fetch; any other code just closes the
                        // dialog.
                        if (stscode == "TXN") {
                            val json = res.getJSONArray("Data")
                            var i = 0
                            val cnt = json.length()
                            if (cnt > 0) {
                                // The cnt > 0 check guards this do-while loop. Each Data entry
                                // overwrites the two surcharge fields and starts its own
                                // FetchRooms call. With two entries, two availability requests are
                                // sent, and whichever response arrives last sets the adapter.
                                do {
                                    val jsonObject = json.getJSONObject(i++)
                                    resSurchargeType =
                                        jsonObject.getString("Surtype")
                                    resSurcharge =
                                        jsonObject.getString("Sur")
                                    // The fields were assigned from getString just above, so
                                    // toString passes their string values rather than "null".
                                    FetchRooms(
                                        hotel_id,
                                        checkin,
                                        checkout,
                                        adult,
                                        child,
                                        Room,
                                        resSurchargeType.toString(),
                                        resSurcharge.toString()
                                    )
                                } while (i < cnt)
                            } else {
                                // An empty Data array means no room fetch is started, so the
                                // dialog must be closed here.
                                hideProgressDialog()
                            }
                        } else {
                            hideProgressDialog()
                        }
                    } catch (e: Exception) {
                        println("SELCT ROOM " + e.message)
                        e.printStackTrace()
                        hideProgressDialog()
                    }
                }, { error ->
                    println("SELCT ROOM " + error.message)
                    hideProgressDialog()
                }) {
            }
        // Sets a 20 second timeout with one retry, and the 1.0 backoff multiplier keeps the retry
        // at the same timeout.
        request.retryPolicy = DefaultRetryPolicy(
            20 * 1000, 1,
            1.0f
        )
        queue.add(request)
    }
}
