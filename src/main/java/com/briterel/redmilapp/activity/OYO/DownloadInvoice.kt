/*
 * Shows one booking's details fetched from the backend, and lets the user cancel the booking, save
 * and share a check-in pass image, and download the invoice as a PDF. onCreate reads the user id
 * and stored token and derives finalToken from them. It takes the type, booking_id and image
 * extras, then calls getSingleBooking for "view_detail" or "cancel_detail" and finishes on any
 * other type. After that it initialises PRDownloader and resolves root_dir. The cancel, check-in
 * and invoice handlers reuse booking_id, userId, finalToken and root_dir from that setup, and all
 * Volley requests share one lazily created queue that onDestroy stops.
 */
package com.briterel.redmilapp.activity.OYO

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.preference.PreferenceManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.downloader.Progress
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.OYO.ModelOYO.ManageSingleBooking
import com.briterel.redmilapp.activity.OYO.ModelOYO.ManageSingleBookingRecord
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Type

class DownloadInvoice : BaseActivity() {
    /**
     * Holds the bookmanage list from the last successful single-booking response; only element 0
     * is ever read or shown.
     */
    var booking_single: ArrayList<ManageSingleBooking> = ArrayList()
    /**
     * Read from the default preferences key "username"; if it is absent this stays null, and
     * userId.toString() in onCreate then sends the literal string "null".
     */
    var userId: String? = null
    var booking_id: String? = null
    var hotel_img: String? = null
    var finalToken: String? = null
    /**
     * Assigned by the no-argument savetoGallery() at the end of onCreate; Download_invoice reads
     * it, so it must not run before onCreate has finished.
     */
    lateinit var root_dir: String
    /**
     * Kept as its own Lazy value so onDestroy can call isInitialized() and stop the queue only if
     * a request ever created it.
     */
    private val requestQueueDelegate = lazy { Volley.newRequestQueue(this) }
    private val requestQueue by requestQueueDelegate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_download_invoice)
        findViewById<TextView>(R.id.mallname).text = "Booking Details"
        val container: View = findViewById(android.R.id.content)
        // The first child of the content frame is the root of the inflated activity layout, which
        // is what setupFooter receives.
        val rootView = ((container as ViewGroup).getChildAt(0) as ViewGroup)

        setupFooter(rootView)
        userId = PreferenceManager.getDefaultSharedPreferences(this).getString("username", null)
        val preferenceManager = SharedPrefHelper(this)
        val shared_token = preferenceManager.getString("token", null)
        // Recomputed from the stored token in CancelBookingApi and Download_invoice, so those
        // calls use the token saved at that moment.
        finalToken = MyUtils.token(userId, shared_token)

        val intent_type = intent.getStringExtra("type")
        booking_id = intent.getStringExtra("booking_id")
        hotel_img = intent.getStringExtra("image")
        // Both accepted types send the same request; type is passed on so the response handler can
        // choose the cancel-button state. Reaching either branch means intent_type is non-null, so
        // its !! cannot throw there.
        if (intent_type == "view_detail") {
            getSingleBooking(userId.toString(), finalToken!!, booking_id, intent_type!!)

        } else if (intent_type == "cancel_detail") {

            getSingleBooking(userId.toString(), finalToken!!, booking_id, intent_type!!)

        } else {
            // A missing or unknown type closes the screen, but finish() does not return, so the
            // downloader setup and root_dir resolution below still run.
            Toast.makeText(this, "Invalid Type", Toast.LENGTH_LONG).show()
            finish()
        }
        /****************************   Download Mannager    ***************************/
        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .setReadTimeout(50000)
            .setConnectTimeout(50000)
            .build()
        // The database option lets PRDownloader keep download state for resuming; both timeouts
        // are 50000 ms.
        PRDownloader.initialize(applicationContext, config)
        /****************************   Download Mannager    ***************************/
        savetoGallery()
    }

    override fun onDestroy() {
        // Reading requestQueue here would create a queue just to stop it, so the check avoids that
        // when no request was ever made.
        if (requestQueueDelegate.isInitialized()) {
            requestQueue.stop()
        }
        super.onDestroy()
    }

    /**
     * Posts Userid, bookingId, Token and a checksum, parses the reply with Gson and, when
     * Statuscode matches ContentValue.successful, fills both the booking card and the hidden
     * check-in pass from the first booking. Each listener path ends by hiding the progress dialog
     * shown here.
     */
    private fun getSingleBooking(userid: String, finalToken: String, booking_id: String?, type: String) {
        var loadingMessage = getString(R.string.loading)
        showProgressDialog(loadingMessage)

        try {
            val queue = requestQueue
            val valuess = HashMap<String, String?>()
            valuess["Userid"] = userid
            valuess["bookingId"] = booking_id
            valuess["Token"] = finalToken
            // The checksum is built from the endpoint path, the booking id and the userId field
            // rather than the userid parameter.
            valuess["checksum"] = MyUtils.encryption("OYOPostManageBookings/single", booking_id, userId)
            // The cast to Map makes Kotlin choose the JSONObject(Map) constructor for the request
            // body.
            val jsonObject = JSONObject(valuess as Map<*, *>)
            val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST,
                "https://api.company.example/api/OYOPostManageBookings/single", jsonObject,
                Response.Listener { response ->
                        try {
                            JSONObject(response.toString())
                            val gson = GsonBuilder().create()
                            val mData: ManageSingleBookingRecord
                            // A TypeToken supplies the full runtime type that Gson deserializes
                            // the whole reply into.
                            val listType: Type = object : TypeToken<ManageSingleBookingRecord?>() {}.type
                            try {
                                mData = gson.fromJson(response.toString(), listType)
                                println("MY DATA " + mData)
                                val misMessage = mData.Message
                                val mstatuscode = mData.Statuscode
                                if (mstatuscode.equals(ContentValue.successful)) {
                                    // Any exception from here on, including a failed cast or a
                                    // missing field while filling views, lands in the inner catch
                                    // and shows "NO DATA FOUND".
                                    booking_single = mData.Data.bookmanage as ArrayList<ManageSingleBooking>
                                    if (!booking_single.isEmpty()) {
                                        findViewById<RelativeLayout>(R.id.main_row1).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.main_row).text = booking_single.get(0).Name
                                        findViewById<TextView>(R.id.add).text = booking_single.get(0).ShortAddress
                                        findViewById<TextView>(R.id.city_hotel).text = booking_single.get(0).City
                                        findViewById<TextView>(R.id.cust_name).text = booking_single.get(0).GuestFirstName + " " + booking_single.get(0).GuestLastName
                                        findViewById<TextView>(R.id.cust_mob).text = booking_single.get(0).GuestCountryCode + " - " + booking_single.get(0).GuestPhone
                                        // Amounts are shown as the server sends them, only
                                        // prefixed with the rupee sign; no number formatting is
                                        // applied.
                                        findViewById<TextView>(R.id.cust_price).text = "₹ " + booking_single.get(0).RoomPrice
                                        findViewById<TextView>(R.id.cgst).text = "₹ " + booking_single.get(0).CGST
                                        findViewById<TextView>(R.id.sgst_txt).text = "₹ " + booking_single.get(0).SGST
                                        findViewById<TextView>(R.id.total_price).text = "₹ " + booking_single.get(0).FinalAmount
                                        findViewById<TextView>(R.id.room_type1).text = booking_single.get(0).CategoryName
                                        findViewById<TextView>(R.id.guest_count).text = booking_single.get(0).GuestCount
                                        findViewById<TextView>(R.id.room_count).text = booking_single.get(0).RoomCount
                                        findViewById<TextView>(R.id.conv_fee1).text = "₹ "+booking_single.get(0).ConAmount
                                        findViewById<TextView>(R.id.cancel_charges).text = "₹ "+booking_single.get(0).CancellationCharge
                                        findViewById<TextView>(R.id.refund_amount).text = "₹ "+booking_single.get(0).RefundAmount

                                        /* for checkin pass */
                                        findViewById<TextView>(R.id.invoice_id).text = booking_single.get(0).Invoice
                                        // These fields fill the check-in pass inside scroll_check,
                                        // which download_checkin later renders to an image.
                                        findViewById<TextView>(R.id.booking_id1).text = booking_single.get(0).BookingId
                                        findViewById<TextView>(R.id.status1).text = booking_single.get(0).Status
                                        findViewById<TextView>(R.id.check_hotel_name).text = booking_single.get(0).Name
                                        findViewById<TextView>(R.id.check_add).text = booking_single.get(0).ShortAddress
                                        findViewById<TextView>(R.id.check_city).text = booking_single.get(0).City
                                        findViewById<TextView>(R.id.check_room_type).text = booking_single.get(0).CategoryName
                                        findViewById<TextView>(R.id.check_no_of_rooms).text = booking_single.get(0).RoomCount
                                        findViewById<TextView>(R.id.check_adults).text = booking_single.get(0).Adults
                                        findViewById<TextView>(R.id.check_child).text = booking_single.get(0).Childs
                                        findViewById<TextView>(R.id.check_bookingid).text = booking_single.get(0).BookingId
                                        findViewById<TextView>(R.id.check_checkin).text = booking_single.get(0).CheckIn
                                        findViewById<TextView>(R.id.check_checkout).text = booking_single.get(0).CheckOut
                                        /* for checkin pass */
                                        if (type == "cancel_detail") {
                                            // In cancel mode, an already cancelled booking shows
                                            // the cancelled stamp and hides the cancel button; any
                                            // other status shows the button.
                                            if (booking_single.get(0).Status.equals(ContentValue.cancel_booking)) {
                                                findViewById<ImageView>(R.id.cancel_booking).visibility = View.VISIBLE
                                                findViewById<Button>(R.id.cancel_btn).visibility = View.GONE
                                            } else {
                                                findViewById<Button>(R.id.cancel_btn).visibility = View.VISIBLE
                                            }
                                        } else {
                                            // In view mode only the stamp is hidden; cancel_btn
                                            // keeps whatever visibility the layout gives it.
                                            findViewById<ImageView>(R.id.cancel_booking).visibility = View.GONE
                                        }

                                        // Built from the image extra; if that extra is missing,
                                        // Kotlin concatenation yields "null" in the path, and
                                        // Glide then shows the no_pr error drawable when the load
                                        // fails.
                                        val picsum = "https://api.company.example/" + hotel_img
                                        // disallowHardwareConfig with ARGB_8888 keeps the decoded
                                        // image as a software bitmap, which a software Canvas can
                                        // draw.
                                        Glide.with(this)
                                                .load(picsum.trim())
                                                .apply(RequestOptions().disallowHardwareConfig().dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.no_pr).format(DecodeFormat.PREFER_ARGB_8888))
                                                .into(findViewById<ImageView>(R.id.image_view1))

                                        findViewById<TextView>(R.id.checkin1).text = booking_single[0].CheckIn
                                        findViewById<TextView>(R.id.check_out1).text = booking_single[0].CheckOut
                                    } else {
                                        // An empty bookmanage list hides the whole booking row
                                        // instead of showing blank fields.
                                        findViewById<RelativeLayout>(R.id.main_row1).visibility = View.GONE
                                    }
                                } else {
                                    // A non-success status code shows the server's Message text.
                                    Toast.makeText(this@DownloadInvoice, "ERROR : $misMessage", Toast.LENGTH_LONG).show()
                                }
                            } catch (e: java.lang.Exception) {
                                Toast.makeText(this@DownloadInvoice, "NO DATA FOUND", Toast.LENGTH_LONG).show()
                            }
                            hideProgressDialog()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this, "Exception " + e.message, Toast.LENGTH_SHORT).show()
                            hideProgressDialog()
                        }
                }, Response.ErrorListener {
            // Volley calls this for network failures, timeouts and non-2xx HTTP responses.
            Toast.makeText(this, " connection error", Toast.LENGTH_SHORT).show()
            hideProgressDialog()
        }) {
            }

            //to avoid repetition of request
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                    30000,
                    1,
                    1.0f
            )
            // The policy above gives a 30000 ms timeout and one retry; with a backoff multiplier
            // of 1.0, Volley grows the timeout by itself, so the retry waits 60000 ms.
            queue.add(jsonObjectRequest)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Asks for confirmation before cancelling. setCancelable(false) stops back presses and outside
     * taps from closing the dialog. builder.show() builds a fresh dialog that includes the Yes and
     * No buttons set after create().
     */
    fun CancelBooking(view: View) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("ALERT !!!")
        builder.setMessage("Are you sure to Cancel this Booking ?")
        builder.setCancelable(false)

        val alert = builder.create()
        // Set Positive/Yes Button click listener
        builder.setPositiveButton("Yes") { dialog, which -> CancelBookingApi() }
        // Set Negative/NO Button click listener
        builder.setNegativeButton("No") { dialog, which -> // Close dialog box
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Posts bookingId, Userid, a freshly derived Token and a checksum over the cancel endpoint
     * name. A "TXN" status updates the screen in place to the same cancelled state that
     * getSingleBooking shows for a cancelled booking.
     */
    private fun CancelBookingApi() {
        var loadingMessage = getString(R.string.loading)
        showProgressDialog(loadingMessage)
        try {
            val queue = requestQueue
            val valuess = HashMap<String, String?>()
            valuess["bookingId"] = booking_id
            val preferenceManager = SharedPrefHelper(this)
            val shared_token = preferenceManager.getString("token", null)
            finalToken = MyUtils.token(userId, shared_token)

            valuess["Userid"] = userId
            valuess["Token"] = finalToken
            valuess["checksum"] = MyUtils.encryption("OYOCancelBooking", booking_id, userId)
            val jsonObject = JSONObject(valuess as Map<*, *>)
            val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST,
                "https://api.company.example/api/OYOCancelBooking", jsonObject,
                Response.Listener { response ->
                        try {
                            try {
                                val mainObject = JSONObject(response.toString())
                                // getString throws when Statuscode or Message is missing, and the
                                // inner catch then shows the exception message.
                                if (mainObject.getString("Statuscode") == "TXN") {
                                    // Only the status text, stamp and button change; the other
                                    // fields keep the values loaded earlier.
                                    findViewById<TextView>(R.id.status1).text = ContentValue.cancel_booking.toString()
                                    findViewById<ImageView>(R.id.cancel_booking).visibility = View.VISIBLE
                                    findViewById<Button>(R.id.cancel_btn).visibility = View.GONE
                                } else {
                                    Toast.makeText(this, "" + mainObject.getString("Message"), Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: Exception) {
                                Toast.makeText(this, "" + e.message, Toast.LENGTH_LONG).show()
                            }
                            hideProgressDialog()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this, "Exception " + e.message, Toast.LENGTH_SHORT).show()
                            hideProgressDialog()
                        }
                }, Response.ErrorListener {
            Toast.makeText(this, " connection error", Toast.LENGTH_SHORT).show()
            hideProgressDialog()
        }) {
            }

            //to avoid repetition of request
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                    30000,
                    1,
                    1.0f
            )
            // Same timing as the details request: 30000 ms, then 60000 ms for the single retry.
            queue.add(jsonObjectRequest)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
    /********************************** view to bitmap  *******************************************/
    private fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int): Bitmap? {
        // Hides the download row and shows the pass first; download_checkin has already set the
        // same visibility before measuring.
        findViewById<RelativeLayout>(R.id.relative_download).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.scroll_check).visibility = View.VISIBLE
        // Uses 4 bytes per pixel, so a 1080 × 3000 pass needs about 13 MB. createBitmap throws if
        // either size is 0, for example when the pass has not been laid out.
        val returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        // Painting a background first keeps transparent areas from turning black, since JPEG has
        // no alpha channel.
        if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(Color.WHITE)
        // The bitmap is sized from the scroll view's child, so it covers the full pass content,
        // not only the part visible on screen.
        view.draw(canvas)
        return returnedBitmap
    }

    /********************************** view to bitmap  *******************************************/
    /************************************ save bitmap to gallery  **********************************/
    private fun savetoGallery(bitmap: Bitmap) {
        // Restores the normal screen, showing the download row and hiding the pass, before writing
        // the image.
        findViewById<RelativeLayout>(R.id.relative_download).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.scroll_check).visibility = View.GONE
        val root = Environment.getExternalStorageDirectory().path + "/Company/"
        val myDir = File(root)
        if (!myDir.exists()) {
            myDir.mkdirs()
        }
        // The current time in milliseconds makes each saved pass a new file, so repeated saves do
        // not overwrite each other.
        val fname = "Check_in_pass" + System.currentTimeMillis() + ".jpg"
        val file = File(myDir, fname)
        try {
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (e: java.lang.Exception) {
            // A write failure is only logged; the scan and the share step below still run.
            e.printStackTrace()
        }
        Log.e("jjh", file.toString())
        // Scanning the written path asks the media scanner to index the file so gallery apps can
        // list it; the callback only logs the resulting URI.
        MediaScannerConnection.scanFile(this, arrayOf(file.toString()), null
        ) { path, uri ->
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }
        try {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            // insertImage stores a second copy through MediaStore and returns its content URI
            // string, which the share intent attaches. Any failure here is caught and only logged.
            val path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, System.currentTimeMillis().toString(), null)
            val uri = Uri.parse(path)
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/*"
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
            share.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(share, "Share Check-in-pass!"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Save bitmap to storage
    fun download_checkin(view: View) {
        // The pass must be visible and laid out before its child's height and width are read; a
        // view that was GONE measures as 0, which createBitmap rejects.
        findViewById<NestedScrollView>(R.id.scroll_check).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_download).visibility = View.GONE
        val bitmap = getBitmapFromView(findViewById<NestedScrollView>(R.id.scroll_check), findViewById<NestedScrollView>(R.id.scroll_check).getChildAt(0).height, findViewById<NestedScrollView>(R.id.scroll_check).getChildAt(0).width)
        // getBitmapFromView always returns the bitmap it created or throws, so the !! here does
        // not fail on null.
        savetoGallery(bitmap!!)
    }

    // Resolve the directory that invoices are downloaded into
    private fun savetoGallery() {
        // Uses the public Downloads directory. The custom folder under external storage is used
        // only if that call throws, and it is created when missing.
        try {
            root_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        } catch (e: java.lang.Exception) {
            root_dir = Environment.getExternalStorageDirectory().path + "/Company/"
            val myDir = File(root_dir)
            if (!myDir.exists()) {
                myDir.mkdirs()
            }
        }
    }

    /**
     * Downloads the URL into dirPath/fileName with PRDownloader. The progress dialog opens on
     * start or resume and closes on cancel, completion or error; pause and progress events are
     * ignored.
     */
    private fun MyDownloads(dowmnladUrl: String, dirPath: String, fileName: String) {
        PRDownloader.download(dowmnladUrl, dirPath, fileName)
                .build()
                .setOnStartOrResumeListener {
                    showProgressDialog("Downloading Invoice...")
                }
                .setOnPauseListener { }
                .setOnCancelListener(object : OnCancelListener {
                    override fun onCancel() {
                        hideProgressDialog()
                    }
                })
                .setOnProgressListener { progress: Progress? -> }
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        hideProgressDialog()
                        // applicationContext is used for the toasts, so they do not depend on the
                        // activity context inside the listener.
                        Toast.makeText(applicationContext, "Download Sucessfully !!!", Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(error: com.downloader.Error) {
                        hideProgressDialog()
                        Toast.makeText(applicationContext, error.toString(), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /************************************ save bitmap to gallery  **********************************/
    fun Download_invoice(view: View) {
        // Posts bookingId, Userid and a fresh Token, with no checksum. On "TXN", Data holds a
        // relative invoice path that is downloaded as a PDF into root_dir. Any other status opens
        // a no-invoice dialog.
        try {
            val queue = requestQueue
            val valuess = HashMap<String, String?>()
            valuess["bookingId"] = booking_id
            val preferenceManager = SharedPrefHelper(this)
            val shared_token = preferenceManager.getString("token", null)
            finalToken = MyUtils.token(userId, shared_token)
            valuess["Userid"] = userId
            valuess["Token"] = finalToken
            val jsonObject = JSONObject(valuess as Map<*, *>)
            val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST,
                "https://api.company.example/api/OYOGetInvoice", jsonObject,
                Response.Listener { response ->
                        try {
                            val mainObject = JSONObject(response.toString())
                            if (mainObject.getString("Statuscode") == "TXN") {
                                mainObject.getString("Message")
                                val url = mainObject.getString("Data")
                                // Takes the text after the last '/'. For example, "Invoice/abc123"
                                // gives "abc123" and then "abc123.pdf"; with no slash, lastIndexOf
                                // returns -1 and the whole string is kept.
                                val output = url.substring(url.lastIndexOf('/') + 1)
                                val filename = output + ".pdf"
                                // The download URL is the API base joined with the relative path
                                // that came in Data.
                                MyDownloads("https://api.company.example/api/" + url, root_dir, filename)
                            } else {
                                val alertDialogBuilder = android.app.AlertDialog.Builder(this)
                                val dialog = alertDialogBuilder.create()
                                val window = dialog.window
                                // A transparent window background lets only the shape drawn by
                                // no_invoice_layout show.
                                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                val inflater = layoutInflater
                                val dialogLayout = inflater.inflate(R.layout.no_invoice_layout, null)
                                val cancel = dialogLayout.findViewById<ImageView>(R.id.cancel)
                                cancel.setOnClickListener { dialog.dismiss() }
                                // AlertDialog takes its custom view only if setView is called
                                // before show().
                                dialog.setView(dialogLayout)
                                dialog.show()
                                dialog.setCancelable(true)
                            }
                            hideProgressDialog()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this, "Exception " + e.message, Toast.LENGTH_SHORT).show()
                            hideProgressDialog()
                        }
                }, Response.ErrorListener { error ->
            Toast.makeText(this, "" + error.message, Toast.LENGTH_SHORT).show()
            hideProgressDialog()
        }) {
            }

            //to avoid repetition of request
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                    50000,
                    1,
                    1.0f
            )
            // With a 50000 ms timeout, one retry and multiplier 1.0, the retry waits 100000 ms.
            queue.add(jsonObjectRequest)
        }catch (e: Exception){
            e.printStackTrace()
            hideProgressDialog()
        }
    }
}
