/*
 * Shows booking details passed in as intent extras and turns them into a shareable image. onCreate
 * copies ten string extras into labelled TextViews. shareWithCustomer hides the share button and
 * renders the scroll view's content into a bitmap through getBitmapFromView. It then passes the
 * bitmap to savetoGallery, which shows the button again, writes a JPEG to external storage, asks
 * the media scanner to index it, inserts a MediaStore copy and opens a share chooser for that
 * copy.
 */
package com.briterel.redmilapp.activity.OYO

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
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class ShareWithCustomer : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_with_customer)
        val mallName = findViewById<TextView>(R.id.mallname)
        mallName.text = "Booking Details"
        // The first child of the content frame is the root of the layout inflated just above, so
        // setContentView must run before this lookup.
        val rootView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(rootView)

        // A missing extra comes back null, and the matching TextView then shows empty text.
        val hotelname: String? = intent.getStringExtra("hotel_name")
        val address: String? = intent.getStringExtra("address")
        val city: String? = intent.getStringExtra("city")
        val rooms: String? = intent.getStringExtra("rooms")
        val room_type: String? = intent.getStringExtra("rooms_type")
        val adults: String? = intent.getStringExtra("adults")
        val child: String? = intent.getStringExtra("child")
        val bookingid: String? = intent.getStringExtra("bookingid")
        val cin: String? = intent.getStringExtra("checkin")
        val cout: String? = intent.getStringExtra("checkout")

        findViewById<TextView>(R.id.check_hotel_name).text = hotelname
        findViewById<TextView>(R.id.check_add).text = address
        findViewById<TextView>(R.id.check_city).text = city
        findViewById<TextView>(R.id.check_room_type).text = room_type
        findViewById<TextView>(R.id.check_no_of_rooms).text = rooms
        findViewById<TextView>(R.id.check_adults).text = adults
        findViewById<TextView>(R.id.check_child).text = child
        findViewById<TextView>(R.id.check_bookingid).text = bookingid
        findViewById<TextView>(R.id.check_checkin).text = cin
        findViewById<TextView>(R.id.check_checkout).text = cout
    }

    // Captures the booking details as an image and shares it with the customer.
    fun shareWithCustomer(view: View) {
        // The button is hidden before drawing so it stays out of the captured image, and
        // savetoGallery makes it visible again.
        findViewById<Button>(R.id.share_with_cust_btn).visibility = View.GONE
        val sc: NestedScrollView = findViewById(R.id.scroll)
        // The size comes from the scroll view's child, so the bitmap covers the full content
        // height and not just the visible viewport.
        val getbm: Bitmap =
            getBitmapFromView(sc, findViewById<NestedScrollView>(R.id.scroll).getChildAt(0).height,
                findViewById<NestedScrollView>(R.id.scroll).getChildAt(0).width)
        savetoGallery(getbm)
    }

    private fun getBitmapFromView(view: View, height: Int, width: Int): Bitmap {
        findViewById<Button>(R.id.share_with_cust_btn).visibility = View.GONE
        // ARGB_8888 uses four bytes per pixel, so a 1080 by 3000 capture takes about 13 MB. A zero
        // width or height makes createBitmap throw.
        val returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        // The view's background is painted first, or plain white when it has none, so the JPEG,
        // which has no alpha channel, gets a filled backdrop.
        if (bgDrawable != null) bgDrawable.draw(canvas)
        else canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }

    private fun savetoGallery(bmp: Bitmap) {
        findViewById<Button>(R.id.share_with_cust_btn).visibility = View.VISIBLE
        // this is the image that will be stored
        // in gallery and can be shown in gallery

        val file_path =
            Environment.getExternalStorageDirectory().path + "/Redmil/"
        val dir = File(file_path)
        if (!dir.exists()) dir.mkdirs()
        // The current time in milliseconds keeps names distinct between captures; for example, a
        // time of 123 gives Check_in_pass123.jpg.
        val fileName = "Check_in_pass" + System.currentTimeMillis() + ".jpg"
        val file = File(dir, fileName)
        // A failure to open or write the file is only printed, and scanning, the MediaStore insert
        // and sharing still go ahead.
        try {
            val fOut = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
            fOut.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.e("jjh", "" + file.toString())

        // The scan runs asynchronously and its callback only logs, so the share below does not
        // wait for it.
        MediaScannerConnection.scanFile(this, arrayOf(file.toString()), null) { path, uri ->
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }

        val bytes = ByteArrayOutputStream()
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

            // Any exception from here on, including a null path from insertImage reaching
            // Uri.parse, is printed and reported to the user, and no share sheet opens.
            val path = MediaStore.Images.Media.insertImage(this.contentResolver, bmp, "Title", null)
            val uriimage = Uri.parse(path)
            // The share carries the MediaStore content URI and not the JPEG file written above, so
            // the receiving app gets the inserted copy.
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                putExtra(Intent.EXTRA_STREAM, uriimage)
            }
            // The chooser asks the user to pick a target app each time and shows the given title.
            startActivity(Intent.createChooser(intent, "Share Check-in-pass!"))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Could not share the check-in pass", Toast.LENGTH_SHORT).show()
        }
    }
}
