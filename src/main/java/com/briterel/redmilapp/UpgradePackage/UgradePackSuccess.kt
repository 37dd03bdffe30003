/*
 * Shows a receipt screen for a package subscription, filled from a JSON string passed in the
 * launching intent and stamped with the current time. Either button handler draws the whole
 * scrollable receipt into a bitmap, with the bottom buttons hidden while it draws. It then saves
 * the bitmap as a JPEG under a Receipts folder and opens a share chooser. The buttons are shown
 * again once saving begins, and pressing back clears the task and returns to the main drawer
 * screen.
 */
package com.briterel.redmilapp.UpgradePackage

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.bottom.maindrawer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject

class UgradePackSuccess : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ugrade_pack_success)

        findViewById<TextView>(R.id.mallname).text="Package Subscription"

        // The first child of the content frame is the root of the layout set above, and it is cast
        // to ViewGroup, so a non-group root would throw here.
        val mainContent: View = findViewById(android.R.id.content)
        val rootView: View = (mainContent as ViewGroup).getChildAt(0) as ViewGroup

        setupFooter(rootView)

        // OR-ing the flag adds an underline while keeping the paint flags already set.
        findViewById<TextView>(R.id.type).paintFlags = findViewById<TextView>(R.id.type).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The "packageData" extra must hold a JSON object with all nine keys read below, since
        // getString throws JSONException for any key that is missing.
        val packageData=intent.getStringExtra("packageData")
        val obj = JSONObject(packageData)
        println("Upgrade "+obj)
        val packageName = obj.getString("packageName")
        val packageAmt = obj.getString("packageAmt")
        val gstPaid = obj.getString("gstPaid")
        val partnerName = obj.getString("partnerName")
        val partnerMobile = obj.getString("partnerMobile")
        val osaPin = obj.getString("osaPin")
        val franchiseName = obj.getString("franchiseName")
        val franchiseMobile = obj.getString("franchiseMobile")
        val Amount = obj.getString("Amount")

        findViewById<TextView>(R.id.package_name).text = packageName
        findViewById<TextView>(R.id.package_amt).text = "$packageAmt /-"
        findViewById<TextView>(R.id.gst_paid).text = "$gstPaid /-"
        findViewById<TextView>(R.id.partner_name).text = partnerName
        findViewById<TextView>(R.id.partner_mobile).text = partnerMobile
        findViewById<TextView>(R.id.work_pincode).text = osaPin
        findViewById<TextView>(R.id.franchise_name).text = franchiseName
        findViewById<TextView>(R.id.franchise_mobile).text = franchiseMobile
        findViewById<TextView>(R.id.total_amt).text = Amount+" /-"

        // The pattern gives an unpadded day, a short month name and a 24-hour clock, in the
        // default locale and time zone. The time is when the screen opens, not a value from the
        // payload.
        val formatter = SimpleDateFormat("d MMM yyyy, HH:mm:ss")
        findViewById<TextView>(R.id.upgrade_date).text = formatter.format(Calendar.getInstance().time);



    }

    override fun onBackPressed() {

        // After the default back handling, finishAffinity finishes this activity and those below
        // it with the same affinity, so only the freshly started main drawer remains.
        super.onBackPressed()
        startActivity(Intent(this, maindrawer::class.java))
        finishAffinity()

    }


    /**
     * The bitmap size comes from the caller, so it can cover content beyond the visible viewport.
     * At 4 bytes per ARGB_8888 pixel, a 1080 x 3000 capture takes 12,960,000 bytes, and a zero
     * height or width makes createBitmap throw.
     */
    private fun getBitmapFromView(view: View, height: Int, width: Int): Bitmap {

        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.GONE

        val returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        //Bind a canvas to it
        val canvas = Canvas(returnedBitmap)
        //Get the view's background
        val bgDrawable = view.background
        // Filling the canvas first gives an opaque base under the view, since a JPEG stores no
        // alpha.
        if (bgDrawable != null)
        //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas)   else
        //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE)
        // draw the view on the canvas
        view.draw(canvas)
        //return the bitmap
        return returnedBitmap

    }

    /**
     * Write failures are only printed, so scanning and sharing still run, while any share failure
     * shows a toast instead.
     */
    private fun savetoGallery(bitmap: Bitmap) {
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.VISIBLE
        val path = Environment.getExternalStorageDirectory().path + "/Receipts/"
        // Create folder if not exist
        var dir = File(path)
        if (!dir.exists())
            dir.mkdirs()

        // A millisecond timestamp in the name keeps repeated saves from overwriting each other.
        val fname = "Reciept"+System.currentTimeMillis()+".jpg"
        val file = File(dir, fname)

        try {
            var out: OutputStream? = null
            out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


        Log.e("jjh", file.toString())
        // Scanning registers the file with the media store so gallery apps can list it; the
        // callback only logs.
        MediaScannerConnection.scanFile(this, arrayOf<String>(file.toString()), null) { path, uri ->
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }
        try {
            path.let {
                val bytes = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

                // This stores a second copy through the media store and returns its content URI as
                // a string. A null result makes Uri.parse throw, which ends in the catch and its
                // toast.
                val path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, System.currentTimeMillis().toString(), null)
                val uri = Uri.parse(path)
                val shareIntent: Intent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/*"
                // NEW_DOCUMENT lets the share flow open as its own entry in recents.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Share Check-in-pass!"
                    )
                )
            }


        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to share receipt", Toast.LENGTH_SHORT).show()
        }




    }
    /**
     * Both this handler and checkInPass take a View because they are bound as layout click
     * handlers. They measure the scroll view's single child, so the capture holds the full receipt
     * rather than the visible part.
     */
    fun share_reciept(view:View){
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.GONE
        val reportList: View = findViewById<NestedScrollView>(R.id.scroll_booking)
        val reportBitmap: Bitmap = getBitmapFromView(reportList, findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).getHeight(),
            findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).getWidth())
        savetoGallery(reportBitmap)
    }

    fun checkInPass(view:View){
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.GONE
        val reportList: View = findViewById<NestedScrollView>(R.id.scroll_booking)
        val reportBitmap: Bitmap = getBitmapFromView(reportList, findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).getHeight(),
            findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).getWidth())
        savetoGallery(reportBitmap)
    }


}
