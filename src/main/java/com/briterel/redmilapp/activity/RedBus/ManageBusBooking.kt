/*
 * Shows the signed-in user's bus bookings as a list. On creation the activity reads the stored
 * username and posts it, with a checksum, to the manage-booking API. It then fills a RecyclerView
 * from the BookingInfoObj array in the reply. The request runs asynchronously through Retrofit,
 * and the progress dialog shown before the call is hidden on the response, parse-error and
 * network-failure paths alike. A non-successful status code shows the server's Message in a toast
 * instead of the list.
 */
package com.briterel.redmilapp.activity.RedBus

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.BusAdapter.ManageBusBookingAdapter
import com.briterel.redmilapp.activity.RedBus.ModelBus.ManageBooking
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.retrofit.RetrofitClient
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import kotlinx.android.synthetic.main.activity_manage_bus_booking.*

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ManageBusBooking : BaseActivity() {
    /**
     * Stays null until the first successful response builds an adapter from the parsed bookings.
     */
    var manageBusBookingAdapter: ManageBusBookingAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_bus_booking)
        this.mallname.text = getString(R.string.manage_booking1)
        // The first child of the content frame is the root inflated by setContentView, and the
        // cast requires that root to be a ViewGroup.
        val rootView = findViewById<View>(android.R.id.content)
        val view = (rootView as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(view)

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Returns null when no username has been stored yet.
        val username = preferences.getString("username", null)

        getBusBookingData(username.toString())

    }

    private fun getBusBookingData(uid: String) {
        // Show progress dialog
        val message = getString(R.string.loading)
        showProgressDialog(message)

        // Prepare the JSON element
        val jsonElement = JsonObject()
        jsonElement.addProperty("userId", uid)
        // The same "NA" literal is also passed into the checksum below.
        jsonElement.addProperty("BookingId", "NA")

        // check sum
        val strChc = MyUtils.encryption("SeatSellerBookingDetails/Id", "NA", uid)
        // The checksum value comes from MyUtils.encryption, fed the endpoint path, the booking id
        // and the user id.
        jsonElement.addProperty(ContentValue.checksum, strChc)

        // Making the API call
        RetrofitClient.getInstance().getApi().manageBusBooking(jsonElement).enqueue(object : Callback<ResponseBody?> {
            // Retrofit on Android delivers this callback on the main thread, so views and toasts
            // can be touched directly here.
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                try {
                    if (response.body() != null) {
                        // Hide progress dialog
                        hideProgressDialog()

                        // Get the response body
                        val responseBody = response.body()
                        // string() consumes the body stream, so the body can be read only once.
                        val res = responseBody!!.string()

                        // Parse JSON response
                        val jsonObj = JSONObject(res)

                        // Successful Status Code
                        if (jsonObj.getString("Statuscode") == ContentValue.successful) {
                            // The header row becomes visible only on the success path; it is left
                            // untouched on errors.
                            first_row.visibility = View.VISIBLE
                            // Get JSON Object
                            val jsonObject = jsonObj.getJSONObject("Data")
                            // A missing "Data" or "BookingInfoObj" key throws JSONException, which
                            // lands in the catch block below.
                            val jsonArray = jsonObject.getJSONArray("BookingInfoObj")

                            // Creating Gson object
                            val gson: Gson = GsonBuilder().create()

                            // Fetching the list of booked ticket information
                            val static_payment_list: ArrayList<ManageBooking> = gson.fromJson(
                                jsonArray.toString(),
                                object : TypeToken<List<ManageBooking>>() {}.getType()
                            )
                            println("MYRESP ${static_payment_list}")
                            // Set RecyclerView properties
                            recycler_bus_manage_booking.layoutManager =
                                LinearLayoutManager(this@ManageBusBooking)
                            // A new adapter replaces any previous one. Gson builds an ArrayList
                            // for the List type token, which is why assigning the result to
                            // ArrayList<ManageBooking> works.
                            manageBusBookingAdapter =
                                ManageBusBookingAdapter(this@ManageBusBooking, static_payment_list)
                            recycler_bus_manage_booking.adapter = manageBusBookingAdapter
                        } else {
                            // The dialog was already hidden at the start of this branch, so only
                            // the server's message is shown.
                            Toast.makeText(
                                this@ManageBusBooking,
                                "" + jsonObj.getString("Message"),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        hideProgressDialog()
                        Toast.makeText(
                            this@ManageBusBooking,
                            "Somthing went wrong !!!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    // Catches JSON errors from missing keys or malformed text and I/O errors from
                    // reading the body.
                    hideProgressDialog()
                    Toast.makeText(
                        this@ManageBusBooking,
                        "exception" + e.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Runs when no HTTP response arrives at all, such as on a connection or timeout error.
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                hideProgressDialog()
                Toast.makeText(
                    this@ManageBusBooking,
                    "Due to Internet Error",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }
}
