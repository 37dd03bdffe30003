/*
 * Shows the result of a bus booking from values passed in the launching intent: a success or
 * failure banner plus trip, fare and reference fields. On success the user can share the receipt
 * or fetch a boarding pass. Sharing renders the scrolled booking content into a bitmap, writes it
 * to an external-storage JPEG, inserts a second copy into MediaStore and opens a share chooser.
 * The boarding pass call posts BookRefNo, which onCreate sets, then starts Bus_BoardingPass with
 * the first returned booking. The request queue is created on the first boarding pass call and
 * stopped in onDestroy, and back navigation clears both sessions and restarts at BusHome.
 */
package com.briterel.redmilapp.activity.RedBus

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.preference.PreferenceManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.ModelBus.ManageBooking
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import org.json.JSONObject

class RedBusSucess : BaseActivity() {
    // [booking reference number]
    var BookRefNo: String? = null

    // [bus and passenger sessions]
    var sessionbus: SessionBus? = null
    /**
     * Both sessions are created inside the try block in onCreate, so they can still be null if it
     * failed earlier; onBackPressed checks for null before clearing them.
     */
    var sessionbus2: SesPassengerData? = null

    // [request queue shared by the boarding pass calls]
    private var requestQueue: RequestQueue? = null

    // [called when activity initialized]
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the footer setup below, which treats the first child of
        // android.R.id.content as the root of this inflated layout.
        setContentView(R.layout.activity_red_bus_sucess)

        // set title of toolbar
        findViewById<TextView>(R.id.mallname).text = getString(R.string.b_details)

        // [set custom footer]
        val rootView = findViewById<View>(android.R.id.content)

        // [set custom footer]
        val mainLayout = (rootView as ViewGroup).getChildAt(0) as ViewGroup

        // [set custom footer]
        setupFooter(mainLayout)
        // If reading extras or binding views throws, the remaining fields stay unset and a toast
        // shows the message; the back button listener after the block is still attached.
        try {
            // [intializing bus session]
            sessionbus = SessionBus(this)

            // [intializing passenger session]
            sessionbus2 = SesPassengerData(this)

            // [get data from previous activity]
            val data = intent.getStringExtra("book_status")

            // [get booking date data from previous activity]
            val DoB = intent.getStringExtra("BookDate")

            // [get booking time data from previous activity]
            val BookTime = intent.getStringExtra("BookTime")

            // [get pickup city data from previous activity]
            val PickupCity = intent.getStringExtra("PickupCity")

            // [get destination name data from previous activity]
            val DestCity = intent.getStringExtra("DestCity")

            // [get seat name data from previous activity]
            val Seats = intent.getStringExtra("Seats")

            // [get travel agency name data from previous activity]
            val TravelAgency = intent.getStringExtra("TravelAgency")

            // [get journey date data from previous activity]
            val Doj = intent.getStringExtra("DOJ")

            // [get total bus fare data from previous activity]
            val TotalBusFair = intent.getStringExtra("TotalBusFair")

            // [get base fare data from previous activity]
            val BaseFare = intent.getStringExtra("BaseFare")

            // [get operator gst data from previous activity]
            val BusOpGST = intent.getStringExtra("BusOpGST")

            // [get additional charges data from previous activity]
            val Surcharge = intent.getStringExtra("Surcharge")

            // [get book reference number data from previous activity]
            BookRefNo = intent.getStringExtra("BookRefNo")

            // [get bus name data from previous activity]
            val BusName = intent.getStringExtra("BusName")
            // Kotlin's nullable equals returns false when the extra is missing, so a null status
            // takes the failure branch, as does any value other than exactly "success".
            if (data.equals("success")) {
                findViewById<ImageView>(R.id.price_banner).setBackgroundResource(R.drawable.booking_success)
                findViewById<TextView>(R.id.txt_status).text = "Booking Success"
            } else {
                findViewById<ImageView>(R.id.price_banner).setBackgroundResource(R.drawable.ic_hotel_failed)
                findViewById<TextView>(R.id.txt_status).text = "Booking Failed"
                // The failure branch hides the booking details and the share button, but the field
                // texts below are still assigned.
                findViewById<LinearLayout>(R.id.booking_layout).visibility = View.GONE
                findViewById<Button>(R.id.share_check_in_pass).visibility = View.GONE
            }
            // A missing extra passes null to setText, which TextView shows as empty text.
            findViewById<TextView>(R.id.book_date_bus).text = DoB
            findViewById<TextView>(R.id.book_time_bus).text = BookTime
            findViewById<TextView>(R.id.pick_up).text = PickupCity
            findViewById<TextView>(R.id.dest_city).text = DestCity
            findViewById<TextView>(R.id.seats).text = Seats
            findViewById<TextView>(R.id.travel_agency).text = TravelAgency
            findViewById<TextView>(R.id.bus_type).text = BusName
            findViewById<TextView>(R.id.date_of_jorney).text = Doj
            findViewById<TextView>(R.id.total_b_fare).text = BaseFare
            findViewById<TextView>(R.id.op_gst).text = BusOpGST
            findViewById<TextView>(R.id.conv_fee).text = Surcharge
            findViewById<TextView>(R.id.total_price_paid).text = TotalBusFair
            findViewById<TextView>(R.id.book_ref_no).text = BookRefNo
        } catch (e: Exception) {
            // A null exception message is concatenated as the text "null".
            Toast.makeText(this, "" + e.message, Toast.LENGTH_SHORT).show()
        }

        // nav back button
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
    }

    /**
     * Stopping the queue halts its dispatchers so no boarding pass response is delivered after
     * destruction, and clearing the field lets a new queue be built if needed.
     */
    override fun onDestroy() {
        requestQueue?.stop()
        requestQueue = null
        super.onDestroy()
    }

    /**
     * The super call finishes this screen first, then the sessions are cleared, BusHome is
     * started, and finishAffinity closes this activity and the same-affinity activities below it
     * in the task, leaving BusHome as the entry point.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (sessionbus != null) sessionbus!!.clearBusData()

        // [clear session data]
        if (sessionbus2 != null) sessionbus2!!.clearPassengerData()
        val intent = Intent(this, BusHome::class.java)

        startActivity(intent)
        finishAffinity()
    }

    // [when share button clicked: social media sharing]
    fun share_reciept_bus(view: View) {
        // The bottom buttons are hidden before capture, and savetoGallery makes them visible
        // again; the View argument is not used.
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.GONE
        val assa = findViewById<NestedScrollView>(R.id.scroll_booking)
        // The bitmap is sized to the scroll view's child rather than the visible viewport, so it
        // covers the full content height.
        val bitmap = getBitmapFromView(
                assa,
                findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).height,
                findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).width)
        // getBitmapFromView never returns null, so the non-null assertion cannot throw here.
        savetoGallery(bitmap!!)
    }

    // [get bitmap from view]
    private fun getBitmapFromView(view: View, height: Int, width: Int): Bitmap? {
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.GONE
        // At 4 bytes per pixel, a 1080 x 3000 capture needs about 13 MB; createBitmap throws if
        // the child has not been laid out and a dimension is zero.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable = view.background
        // Painting the background or white first gives the image an opaque backdrop, since the
        // JPEG written later stores no alpha.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        // The view paints its own content over that backdrop.
        view.draw(canvas)
        return bitmap
    }

    private fun savetoGallery(bitmap: Bitmap) {
        // The buttons are restored before saving starts, whatever the outcome of saving and
        // sharing.
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.VISIBLE

        //set path of directory to save image
        val directory_path = Environment.getExternalStorageDirectory().path + "/TravelApp/"
        // If directory creation fails, the FileOutputStream below throws, the exception is only
        // printed, and the scan and share steps still run.
        val dir = File(directory_path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        //create new file name
        val file_name = "BusReciept" + System.currentTimeMillis() + ".jpg"
        //create new file to save image
        val file = File(dir, file_name)
        try {
            val fOut = FileOutputStream(file)
            // Quality 100 is the highest JPEG setting and gives the largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
            fOut.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.e("jjh", file.toString())

        //first register new created image to gallery
        MediaScannerConnection.scanFile(this, arrayOf(file.toString()), null/*mime types*/
        ) { path, uri ->
            Log.i("ExternalStorage", "Scanned $path:")
            // The scan runs asynchronously; its callback only logs the path and URI, and nothing
            // later waits for it.
            Log.i("ExternalStorage", "-> uri=$uri")
        }
        try {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            // The share uses this separate MediaStore copy, not the file written above. Any
            // failure here is logged and shown as a toast, and no chooser opens.
            val path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, System.currentTimeMillis().toString(), null)
            val bmpUri = Uri.parse(path)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            // With this flag, if the task is later reset, the chooser and everything above it are
            // cleared from the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
            intent.putExtra(Intent.EXTRA_STREAM, bmpUri)
            startActivity(Intent.createChooser(intent, "Share Check-in-pass!"))
        } catch (argh: Exception) {
            argh.printStackTrace()
            Toast.makeText(this, "Could not share the receipt", Toast.LENGTH_SHORT).show()
        }
    }

    // [when clicked this button, boarding pass bus open]
    fun checkinpassbus(view: View) {
        // Each click sends a new request and shows the progress dialog again; the View argument is
        // not used.
        SearchBoardingPass()
    }

    // [call the api to fetch the bus boarding pass]
    private fun SearchBoardingPass() {
        // The outer catch only covers failures while building the request; network and parsing
        // failures are handled in the listeners below.
        try {
            // [set loading status]
            val loading = getString(R.string.loading)

            // [show progress dialog]
            showProgressDialog(loading)

            // [declare and get username]
            val userName = PreferenceManager.getDefaultSharedPreferences(this).getString("username", null)

            // [initializing request queue]
            val queue = requestQueue ?: Volley.newRequestQueue(this).also { requestQueue = it }

            // [initializing params map]
            val params: MutableMap<String, String?> = HashMap()

            // [declare and provide token for api calling]
            val token = MyUtils.token(userName, SharedPrefHelper(this).getString("token", null))

            // [put key and value for params]
            params["userId"] = userName
            params["Token"] = token
            params["BookingId"] = BookRefNo
            // The first argument repeats the endpoint path that the url below ends with, so the
            // checksum is tied to this endpoint, the booking id and the user.
            params["checksum"] = MyUtils.encryption("SeatSellerBookingDetails/Id", BookRefNo, userName)

            // The cast selects the JSONObject constructor that takes a Map, so each params entry
            // becomes a top-level field of the POST body.
            val `object` = JSONObject(params as Map<*, *>)

            val url = "https://api.busbooking.example/api/SeatSellerBookingDetails/Id"

            // The anonymous subclass has an empty body, so it behaves exactly like a plain
            // JsonObjectRequest.
            val request: JsonObjectRequest = object : JsonObjectRequest(
                    Request.Method.POST, url, `object`, Response.Listener { response ->
                try {
                    val jsonObject = JSONObject(response.toString())
                    println("FINAL OUTPUT $response")
                    val Status = jsonObject.getString("Statuscode")
                    // Statuscode is compared as a string with ContentValue.successful; any other
                    // value shows the server's Message field as a toast.
                    if (Status == ContentValue.successful) {
                        // A missing Data or BookingInfoObj throws JSONException, which the catch
                        // below reports as an "Exception ..." toast.
                        val jsonArray = jsonObject.getJSONObject("Data").getJSONArray("BookingInfoObj")

                        val gborn = GsonBuilder().create()
                        val type = object : TypeToken<List<ManageBooking>>() {}.type
                        // Gson builds an ArrayList for a List type, so the cast holds; only
                        // element 0 is used, and an empty array throws IndexOutOfBoundsException
                        // into the catch below.
                        val bustype = gborn.fromJson<Any>(jsonArray.toString(), type) as ArrayList<ManageBooking>
                        val sb = StringBuilder("")
                        for (list in bustype[0].PassengerDetailObj) {
                            sb.append(list.SeatName).append(",")
                        }
                        val pullSeat = sb.toString()
                        var seatList = pullSeat
                        // Seats are joined with a trailing comma that is then cut off: seats L1
                        // and L2 give "L1,L2," and then "L1,L2", while no passengers leave an
                        // empty string.
                        if (pullSeat.length > 0) seatList = pullSeat.substring(0, pullSeat.length - 1)

                        val intent = Intent(this@RedBusSucess, Bus_BoardingPass::class.java)
                        intent.putExtra("type", "success")
                        intent.putExtra("pickup_point", bustype[0].PickupCity)
                        intent.putExtra("dest_point", bustype[0].DestCity)
                        // The header has three lines, for example "Pune - Goa", then "pickup time
                        // -> drop time", then "Seats - L1,L2".
                        intent.putExtra("header", "" + bustype[0].PickupCity + " - " + bustype[0].DestCity + "\n" + bustype[0].PickupDateTime + " -> " + bustype[0].DropDateTime + "\nSeats - " + seatList)
                        intent.putExtra("travels", bustype[0].TravelAgency)
                        intent.putExtra("bus_type", bustype[0].BusName)
                        intent.putExtra("op_contact_no", bustype[0].PickupContact)
                        // The passenger list is serialized back to a JSON string so the boarding
                        // pass screen receives it as one string extra.
                        intent.putExtra("bookingDetails", Gson().toJson(bustype[0].PassengerDetailObj))
                        startActivity(intent)
                        // Finishing removes this screen, so pressing back on the boarding pass
                        // does not return here; the dialog hide below still runs.
                        finish()
                    } else {
                        Toast.makeText(this@RedBusSucess, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show()
                    }
                    hideProgressDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@RedBusSucess, "Exception " + e.message, Toast.LENGTH_SHORT).show()
                    hideProgressDialog()
                }
            },
                    Response.ErrorListener { error ->
                        Toast.makeText(this@RedBusSucess, "" + error.message, Toast.LENGTH_SHORT).show()
                        // Timeouts and HTTP errors arrive here; a null error message shows as
                        // "null". Every exit path, whether success, server error, parse exception
                        // or Volley error, hides the progress dialog.
                        hideProgressDialog()
                    }) {
            }
            // Volley adds timeout times multiplier on each retry, so the single retry waits 60 s
            // after the first 30 s attempt, about 90 s in the worst case before the error listener
            // runs.
            request.setRetryPolicy(DefaultRetryPolicy(30000, 1, 1.0f))
            // The request runs in the background, and Volley delivers both listeners on the main
            // thread, which is why they can show toasts and start activities directly.
            queue.add(request)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
