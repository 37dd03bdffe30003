/*
 * Shows the availability details of one hotel and lets the user open its location, share it or go
 * on to room selection. onCreate reads the hotel id, guest counts, room count and stay dates from
 * the launching intent and starts a Volley POST. The response is parsed with Gson, and the first
 * listed hotel fills the layout and sets the coordinates and booking fields kept in properties.
 * The map, share and room-selection handlers read those properties, so they only work fully after
 * a successful response.
 */
package com.briterel.redmilapp.activity.OYO

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager

import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.Model.SliderUtils
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.ModelOYO.MainSingleHotel
import com.briterel.redmilapp.activity.OYO.ModelOYO.SingleHotelImages
import com.briterel.redmilapp.activity.OYO.ModelOYO.SingleHotelListById
import com.briterel.redmilapp.activity.OYO.ModelOYO.SingleHotelPolicies
import com.briterel.redmilapp.activity.OYO.ModelOYO.SingleHotelRestriction
import com.briterel.redmilapp.activity.OYO.OYOAdapter.OYOSliderAdapter
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.CommonFun
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.util.HashMap
import java.util.Locale
import java.util.Timer

import org.json.JSONObject

class SelectedHotelDetail : BaseActivity() {
    /**
     * Read in onCreate from the default shared preferences under "username"; sent as Userid and
     * also used to build the token and the checksum.
     */
    var userId: String? = null
    var session: SessionManager? = null
    var finalToken: String? = null

    /**
     * Filled from SessionManager.getSelectedDates in onCreate, not from the response, and shown as
     * the check-in date, check-out date and night count.
     */
    var start_date = ""
    var end_date = ""
    var no_days = ""
    var total_guest = ""

    var lat = ""
    var long = ""
    /**
     * Set from the response's hotelId and sent to SelectRoom; the local of the same name in
     * onCreate shadows it there.
     */
    var selected_hotel_id: String? = null
    //intent to next SelectRoom
    var noofadult: String? = null
    var noofchild: String? = null
    var noofroom: String? = null
    var passcheckin: String? = null
    var passcheckout: String? = null

    /**
     * Used as the query text in the geo URI and as the first line of the shared text.
     */
    var hotelName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selected_hotel_detail)
        val root =
            findViewById<View>(android.R.id.content) as ViewGroup
        // The first child of the content root is handed to setupFooter from BaseActivity.
        setupFooter(root.getChildAt(0) as ViewGroup)
        userId =
            PreferenceManager.getDefaultSharedPreferences(this).getString("username", null)
        session = SessionManager(applicationContext)

        val selected_hotel_id = intent.getStringExtra("hotel_id")
        val adult = intent.getStringExtra("adult").toString().trim()
        val child = intent.getStringExtra("child")
        val noofrooms = intent.getStringExtra("noofrooms")
        val selected_checkin_date = intent.getStringExtra("checkin")
        val selected_checkout_date = intent.getStringExtra("checkout")

        // All six extras are required; if any is null the activity closes without making a
        // request.
        if (selected_hotel_id != null && adult != null && child != null && noofrooms != null && selected_checkin_date != null && selected_checkout_date != null) {

            // The request only starts here. Volley delivers the response later on the main thread,
            // so the session dates read just below are already set when the response handler shows
            // them.
            FetchHotelDetails(
                selected_hotel_id, selected_checkin_date, selected_checkout_date,
                adult, child, noofrooms
            )


            val user: HashMap<String, String> = session!!.getSelectedDates()
            start_date = user["startdate"].toString()
            end_date = user["enddate"].toString()
            no_days = user["no_of_days"].toString()
            findViewById<TextView>(R.id.view_map).setOnClickListener(View.OnClickListener {
        try {
            // With lat "12.5", long "77.25" and hotel name H, this gives
            // "geo:12.500000,77.250000?q=H"; %f writes six decimals, and Locale.ENGLISH keeps the
            // decimal point from becoming a comma.
            val geoUri = String.format(
                Locale.ENGLISH,
                "geo:%f,%f?q=$hotelName",
                lat.toDouble(),
                long.toDouble()
            )
            val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
            // Limiting the intent to this package makes startActivity throw if that app is
            // missing, and the catch below shows the toast.
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        } catch (e: java.lang.Exception) {
            Toast.makeText(this, "Check Google Map is installed or not", Toast.LENGTH_LONG).show()
        }
    })
            findViewById<TextView>(R.id.share_map).setOnClickListener(View.OnClickListener {
        // The coordinates are parsed before the intent is built, so empty values end the handler
        // in the silent catch and nothing is shared.
        val lati: Double
        val longi: Double
        try {
            lati = lat.toDouble()
            longi = long.toDouble()
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            // Uses the address text currently in the view, which the response filled from
            // shortAddress.
            val shareBody = "${hotelName}\n${findViewById<TextView>(R.id.hotel_address).text}"
            sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "My application name"
            ) //Pls change the application name
            // The text is a blank line, the name and address, another blank line and a directions
            // link ending in "lat,long".
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                "\n" + shareBody + "\n\n" + "http://maps.google.com/maps?&daddr=" + lati + "," + longi
            )
            startActivity(Intent.createChooser(sharingIntent, "choose one"))
        } catch (e: Exception) {
        }
    })
        } else {
            finish()
        }

    }


    //FETCH DETAILS
    @SuppressLint("SetTextI18n")
    private fun FetchHotelDetails(
        hotel_id: String,
        checkin: String,
        checkout: String,
        adult: String,
        child: String,
        room: String
    ) {

        // Logs every request field for debugging.
        println("HOTEL_ID " + hotel_id + " | CHECKIN | " + checkin + " | CHECKOUT " + checkout + " | Adult " + adult + " | Child " + child + " | ROOM " + room)
        showProgressDialog(getString(R.string.loading))
        try {
            val requestQueue = Volley.newRequestQueue(this)
            // The map becomes the JSON body of the POST.
            val params: MutableMap<String, String> = HashMap()
            val accesstoken = SharedPrefHelper(this).getString("token", null)
            finalToken = MyUtils.token(userId, accesstoken)
            params["Userid"] = userId.toString()
            params["Token"] = finalToken.toString()
            params["hotelid"] = hotel_id
            params["checkin"] = checkin
            params["checkout"] = checkout
            params["adults"] = adult
            params["children"] = child
            params["rooms"] = room
            // The checksum covers the endpoint name, userId and a pipe-joined string in this fixed
            // order; 2 adults, 0 children and 1 room for hotel H give "checkin|checkout|2|0|1|H".
            params["checksum"] = MyUtils.encryption(
                "OYOGetHotelsAvailability/single",
                "$checkin|$checkout|$adult|$child|$room|$hotel_id", userId
            )
            val jsonObject = JSONObject(params)
            // Anonymous subclass with an empty body, so the request uses JsonObjectRequest's
            // defaults.
            val objectRequest = object : JsonObjectRequest(
                Method.POST,
                "https://api.hotelapp.example/api//OYOGetHotelsAvailability/single",
                jsonObject,
                Response.Listener { response: JSONObject ->
                    try {
                        val `object` = JSONObject(response.toString())
                        val g = GsonBuilder().create()
                        // TypeToken supplies the target type for Gson's fromJson.
                        val listOfTestObject = object : TypeToken<MainSingleHotel?>() {}.type
                        try {
                            val model: MainSingleHotel =
                                g.fromJson(response.toString(), listOfTestObject)
                            // Any status code other than ContentValue.successful shows the
                            // server's Message in a toast.
                            if (model.Statuscode == ContentValue.successful) {
                                val selectedhotelList =
                                    model.Data.allListsById as ArrayList<SingleHotelListById>
                                println("SELECTED HOTEL LIST $selectedhotelList")
                                // Only the first hotel is shown; an empty list leads to a toast
                                // and leaves the details unfilled.
                                if (selectedhotelList.isNotEmpty()) {
                                    // The details row and scroll view are set visible only on this
                                    // success path.
                                    findViewById<RelativeLayout>(R.id.second_row).visibility =
                                        View.VISIBLE
                                    findViewById<NestedScrollView>(R.id.scroll).visibility =
                                        View.VISIBLE
                                    hotelName = selectedhotelList[0].hotelName
                                    findViewById<TextView>(R.id.hotel_name).text =
                                        selectedhotelList[0].hotelName
                                    findViewById<TextView>(R.id.mallname).text =
                                        selectedhotelList[0].hotelName
                                    findViewById<TextView>(R.id.hotel_address).text =
                                        selectedhotelList[0].shortAddress
                                    findViewById<TextView>(R.id.food_name).text =
                                        selectedhotelList[0].mealPlan

                                    //POLICY CONTENT
                                    val hotelPolicy: ArrayList<SingleHotelPolicies> =
                                        selectedhotelList[0].policies as ArrayList<SingleHotelPolicies>
                                    // Each policy is added as a new black TextView with a "* "
                                    // prefix inside the hotel_policy container.
                                    for (policy in hotelPolicy) {
                                        val policy_text = TextView(this)
                                        policy_text.text = "* " + policy.policies
                                        policy_text.setTextColor(Color.parseColor("#000000"))
                                        (findViewById<View>(R.id.hotel_policy) as LinearLayout).addView(
                                            policy_text
                                        )
                                    }
                                    //IMAGE CONTENT
                                    val OYOImageArray =
                                        selectedhotelList[0].hotelImages as ArrayList<SingleHotelImages>

                                    // Each image URL becomes a SliderUtils entry with an empty
                                    // target, appended to arrayList for the slider.
                                    for (images in OYOImageArray) {
                                        val image_text = TextView(this)
                                        val url = images.ImageUrl
                                        val sliderUtils=SliderUtils()
                                        sliderUtils.setTarget("")
                                        sliderUtils.setSliderImageUrl(url)
                                        arrayList.add(sliderUtils)
                                    }
                                    // Runs after the loop so that the adapter receives the full
                                    // list of images.
                                    getBannerImage()

                                    //RESTRICTION CONTENT
                                    val restriction =
                                        selectedhotelList[0].restrictions as ArrayList<SingleHotelRestriction>
                                    // Restrictions are added the same way as policies, showing
                                    // each displayName in the hotel_restrict container.
                                    for (restriction in restriction) {
                                        val res = TextView(this)
                                        res.text = "* " + restriction.displayName
                                        res.setTextColor(Color.parseColor("#000000"))
                                        (findViewById<View>(R.id.hotel_restrict) as LinearLayout).addView(
                                            res
                                        )
                                    }

                                    findViewById<TextView>(R.id.mycheck_in).text = start_date
                                    findViewById<TextView>(R.id.checkout_date).text = end_date
                                    // The plural follows the session's day count: "1" gives "1
                                    // Night", "3" gives "3 Nights".
                                    if (no_days.toString().trim { it <= ' ' } == "1") {
                                        findViewById<TextView>(R.id.days).text = no_days + " Night"
                                    } else {
                                        findViewById<TextView>(R.id.days).text = no_days + " Nights"
                                    }

                                    //ADULT AND CHILE
                                    val adult_str =
                                        selectedhotelList[0].adults.toInt() + selectedhotelList[0].children.toInt()
                                    if (adult_str.toString()
                                            .trim { it <= ' ' } == "1"
                                    ) findViewById<TextView>(R.id.my_guest).text =
                                        "$adult_str Guest" else findViewById<TextView>(R.id.my_guest).text =
                                        "$adult_str Guests"
                                    findViewById<TextView>(R.id.price).text =
                                        "₹ " + selectedhotelList[0].price
                                    // Setting these makes the map and share handlers usable.
                                    lat = selectedhotelList[0].lattitue
                                    long = selectedhotelList[0].longitude
                                    selected_hotel_id = selectedhotelList[0].hotelId
                                    println("LATITUDE $lat | LONGITUDE $long")

                                    //intent to SelectRoom
                                    noofadult = selectedhotelList[0].adults
                                    noofchild = selectedhotelList[0].children
                                    noofroom = selectedhotelList[0].noOfRooms
                                    passcheckin = selectedhotelList[0].checkIn
                                    passcheckout = selectedhotelList[0].checkOut
                                } else {
                                    Toast.makeText(this, "NO DATA FOUND !!!", Toast.LENGTH_LONG)
                                        .show()
                                }
                            } else {
                                val msg = model.Message
                                Toast.makeText(this, "ERROR : $msg", Toast.LENGTH_LONG).show()
                            }
                        } catch (e: Exception) {
                            Toast.makeText(this, "NO DATA FOUND", Toast.LENGTH_LONG).show()
                        }
                        // Runs after both the success and the inner-failure paths, so the dialog
                        // from FetchHotelDetails is dismissed once the response is handled.
                        hideProgressDialog()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Exception " + e.message, Toast.LENGTH_SHORT).show()
                        hideProgressDialog()
                    }
                },
                Response.ErrorListener { error: VolleyError? ->
                    hideProgressDialog()
                    Toast.makeText(this, "ERROR : ${error?.message ?: "Request failed"}", Toast.LENGTH_LONG).show()
                }
            ) {
            }
            // Adding the request to the queue sends it asynchronously; one of the two listeners
            // above then handles the result.
            requestQueue.add(objectRequest)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes a View, the signature used by layout onClick handlers. It checks the network first and
     * sends the response's booking values to SelectRoom; before a response they are null.
     */
    fun selectRoomButton(view: View) {
        if (CommonFun.isNetworkAvailable(this)) {
            val intent = Intent(this, SelectRoom::class.java)
            intent.putExtra("hotel_id", selected_hotel_id)
            intent.putExtra("adult", noofadult)
            intent.putExtra("child", noofchild)
            intent.putExtra("noofrooms", noofroom)
            intent.putExtra("checkin", passcheckin)
            intent.putExtra("checkout", passcheckout)
            startActivity(intent)
        } else {
            // With no network, no intent is started and CommonFun.getConnectionCheck handles the
            // feedback.
            CommonFun.getConnectionCheck(this)
        }
    }
    /**
     * Created empty in init and filled with SliderUtils entries by the response handler before
     * getBannerImage passes it to the slider adapter.
     */
    lateinit var arrayList: ArrayList<SliderUtils>

    init {
        arrayList= ArrayList()
    }

    private fun getBannerImage() {

        // Attaches OYOSliderAdapter with the collected images and the "home" argument to the
        // view_pager_home pager.
        findViewById<ViewPager>(R.id.view_pager_home).setAdapter( OYOSliderAdapter(this, arrayList,"home"))
        val swipeTimer = Timer()
        swipeTimer.cancel()
    }
}
