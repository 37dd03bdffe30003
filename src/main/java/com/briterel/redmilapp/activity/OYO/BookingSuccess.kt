/*
 * Shows the outcome of a hotel booking from intent extras and offers two ways to pass it on.
 * checkInPass forwards the displayed details to ShareWithCustomer. share_reciept captures the
 * scroll content as an image: it hides the bottom button bar, getBitmapFromView draws the content
 * into a bitmap, and savetoGallery shows the bar again, writes the image to a file, adds it to
 * MediaStore and opens a share chooser. Pressing back clears the stored hotel session and returns
 * to HotelHomeScreen.
 */
package com.briterel.redmilapp.activity.OYO

import android.annotation.SuppressLint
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

import androidx.core.widget.NestedScrollView

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class BookingSuccess : BaseActivity() {

    /**
     * Created in onCreate and used only on back press, to clear the stored hotel details.
     */
    var sessionhotel : StoreHotelDetails? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_success)

        findViewById<TextView>(R.id.mallname).text = "Booking Details"
        val myLayout = findViewById<View>(android.R.id.content) as ViewGroup
        setupFooter(myLayout.getChildAt(0) as ViewGroup)

        sessionhotel = StoreHotelDetails(this)

        // Every extra is read as a nullable String. A missing one leaves its TextView empty, but
        // in the amount lines below the template prints it as "null", giving " ₹ null".
        val status = this.intent.getStringExtra("book_status")
        val date = this.intent.getStringExtra("book_date")
        val time = this.intent.getStringExtra("book_time")
        val hotel_name = this.intent.getStringExtra("hotel_name")
        val hotel_address = this.intent.getStringExtra("address")
        val hotel_city = this.intent.getStringExtra("city")
        val checkin = this.intent.getStringExtra("checkin")
        val checkout = this.intent.getStringExtra("checkout")
        val booking_id = this.intent.getStringExtra("bookingid")
        val rooms = this.intent.getStringExtra("rooms")
        val rooms_type = this.intent.getStringExtra("rooms_type")
        val adult = this.intent.getStringExtra("adults")
        val child = this.intent.getStringExtra("child")
        val price = this.intent.getStringExtra("price")
        val cgst = this.intent.getStringExtra("cgst")
        val sgst = this.intent.getStringExtra("sgst")
        val convenience_fee = this.intent.getStringExtra("con_fee")
        val total_price = this.intent.getStringExtra("total_price")


        // Only the exact string "success" shows the success banner. Any other status, including a
        // missing one, shows the failure banner and hides the booking details and the check-in
        // pass button.
        if (status == "success") {
            findViewById<ImageView>(R.id.price_banner).setBackgroundResource(R.drawable.booking_success)
            findViewById<TextView>(R.id.txt_status).text = "Booking Success"
        }else{
            findViewById<ImageView>(R.id.price_banner).setBackgroundResource(R.drawable.ic_hotel_failed)
            findViewById<TextView>(R.id.txt_status).text = "Booking Failed"
            findViewById<LinearLayout>(R.id.booking_layout).visibility = View.GONE
            findViewById<Button>(R.id.share_check_in_pass).visibility = View.GONE
        }
        // The fields below are filled whatever the status.
        findViewById<TextView>(R.id.book_date_hotel).text = date
        findViewById<TextView>(R.id.book_time_hotel).text = time
        findViewById<TextView>(R.id.book_hotel_name).text = hotel_name
        findViewById<TextView>(R.id.book_hotel_address).text = hotel_address
        findViewById<TextView>(R.id.book_hotel_city).text = hotel_city
        findViewById<TextView>(R.id.book_checkin_date).text = checkin
        findViewById<TextView>(R.id.book_hotel_checkout).text = checkout
        findViewById<TextView>(R.id.book_hotel_bookingid).text = booking_id
        findViewById<TextView>(R.id.book_no_of_rooms).text = rooms
        findViewById<TextView>(R.id.book_hotel_adult).text = adult
        findViewById<TextView>(R.id.book_hotel_child).text = child
        findViewById<TextView>(R.id.book_hotel_price).text = " ₹ $price"
        findViewById<TextView>(R.id.book_hotel_cgst).text = " ₹ $cgst"
        findViewById<TextView>(R.id.book_hotel_sgst).text = " ₹ $sgst"
        findViewById<TextView>(R.id.book_hotel_confee).text = " ₹ $convenience_fee"
        findViewById<TextView>(R.id.book_hotel_total_price).text = " ₹ $total_price"
        findViewById<TextView>(R.id.hotel_room_type).text = rooms_type


    }

    /**
     * Reads the values back from the TextViews, so ShareWithCustomer gets what is on screen, under
     * the same keys this screen received them with.
     */
    fun checkInPass(view: View) {
        startActivity(
                Intent(this, ShareWithCustomer::class.java)
                        .putExtra("hotel_name",findViewById<TextView>(R.id.book_hotel_name).text.toString())
                        .putExtra("address",findViewById<TextView>(R.id.book_hotel_address).text.toString())
                        .putExtra("city",findViewById<TextView>(R.id.book_hotel_city).text.toString())
                        .putExtra("rooms_type",findViewById<TextView>(R.id.hotel_room_type).text.toString())
                        .putExtra("rooms",findViewById<TextView>(R.id.book_no_of_rooms).text.toString())
                        .putExtra("adults",findViewById<TextView>(R.id.book_hotel_adult).text.toString())
                        .putExtra("child",findViewById<TextView>(R.id.book_hotel_child).text.toString())
                        .putExtra("bookingid",findViewById<TextView>(R.id.book_hotel_bookingid).text.toString())
                        .putExtra("checkin",findViewById<TextView>(R.id.book_checkin_date).text.toString())
                        .putExtra("checkout",findViewById<TextView>(R.id.book_hotel_checkout).text.toString())
        )
    }


    /**
     * super.onBackPressed() runs first. The session is then cleared, and HotelHomeScreen is
     * started with "finishingallact" set to "yes" before this screen finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        sessionhotel?.clearHotel()

        startActivity(Intent(this, HotelHomeScreen::class.java).putExtra("finishingallact", "yes"))
        finish()
    }

    /**
     * Draws the given view into a new bitmap of the size passed in. share_reciept passes the
     * scroll content's full size, so the image can be taller than the visible screen.
     */
    private fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int): Bitmap {

        // hide button in screenshot
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.GONE

        //Define a bitmap with the same size as the view
        val returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        //Bind a canvas to it
        val canvas = Canvas(returnedBitmap)
        //Get the view's background
        val bgDrawable = view.background
        // A new ARGB_8888 bitmap starts transparent, which the JPEG written later cannot keep, so
        // a view without a background gets white behind it.
        if (bgDrawable != null)
        //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas)
        else
        //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE)
        // draw the view on the canvas
        view.draw(canvas)
        //return the bitmap
        return returnedBitmap
    }

    /**
     * Runs after the bitmap is drawn, so showing the button bar again here does not change the
     * image.
     */
    private fun savetoGallery(bitmap: Bitmap) {
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.VISIBLE
        // The file goes into a SampleApp folder on external storage, named "Reciept" plus the
        // current time in milliseconds plus ".jpg". Missing folders are created first.
        val file_path = Environment.getExternalStorageDirectory().path + "/SampleApp/"
        val dir = File(file_path)
        if (!dir.exists())
            dir.mkdirs()
        val fileName = "Reciept" + System.currentTimeMillis() + ".jpg"
        val file = File(dir, fileName)
        // A failed write is only logged; the media scan and the share step below still run.
        try {
            val fOut = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
            fOut.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.e("jjh", file.toString())
        // Asks the media scanner to index the written file; the callback only logs the scanned
        // path and URI.
        MediaScannerConnection.scanFile(this, arrayOf(file.toString()), null
        ) { path, uri ->
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }
        try {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

            // Stores a second copy through MediaStore, titled with the current milliseconds, and
            // shares the content URI it returns. If the insert yields null, Uri.parse throws and
            // the catch below only logs it, so no chooser appears.
            val path = MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap,
                System.currentTimeMillis().toString(),
                null
            )
            val uri = Uri.parse(path)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(intent,"Share Check-in-pass!"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Entry point for the receipt image. Hiding the button bar here keeps it out of the capture
     * until savetoGallery shows it again.
     */
    fun share_reciept(view: View) {

        // hide button in screenshot
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.GONE

        val v1: View = findViewById<NestedScrollView>(R.id.scroll_booking)
        // Height and width come from the scroll view's single child, which gives the full content
        // size rather than the visible viewport.
        val totalHeight: Int = findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).height
        val totalWidth: Int = findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).width

        // if you want it in bitmap
        val bitmap = getBitmapFromView(v1,totalHeight,totalWidth)
        savetoGallery(bitmap)


    }
}
