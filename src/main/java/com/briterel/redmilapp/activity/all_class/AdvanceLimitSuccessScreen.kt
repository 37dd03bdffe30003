/*
 * Shows the outcome of an advance-limit credit or payback from a JSON string passed in the
 * launching intent, and lets the user save and share the screen as an image. onCreate fills one
 * shared set of views for both kinds of request, relabelling two captions for payback. The share
 * and download handlers render the scroll view's content into a bitmap with getBitmapFromView,
 * then hand it to savetoGallery, which stores it and opens a share chooser.
 */
package com.briterel.redmilapp.activity.all_class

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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.bottom.maindrawer
import com.briterel.redmilapp.util.ContentValue

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import org.json.JSONObject

class AdvanceLimitSuccessScreen : BaseActivity()
{
    override
    fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advance_limit_success_screen)
        // The content frame's first child is the root of the layout just inflated, so
        // setContentView must run before this lookup.
        val contentView = findViewById<View>(android.R.id.content) as ViewGroup
        val rootView = contentView.getChildAt(0) as ViewGroup
        setupFooter(rootView)

        findViewById<TextView>(R.id.mallname).setText("Advance Limit Payments")

        try
        {
            val intentData = intent.getStringExtra("finalData")

            // A missing "finalData" extra or any missing key throws here or at getString, and the
            // catch below shows the message as a toast; views not yet set keep their layout
            // defaults.
            val dataObj = JSONObject(intentData)
            val payType = dataObj.getString("pay_type")

            // If pay_type matches neither constant, no field is filled and only the title and back
            // handler are set up.
            if (payType.equals(ContentValue.creditLimit))
            {
                val downlineName = dataObj.getString("Clients")
                val downlineMobile = dataObj.getString("ClientsMobile")
                val limitAmount = dataObj.getString("Amount")
                val remarks = dataObj.getString("Remarks")
                val date = dataObj.getString("ReqDate")
                val refid = dataObj.getString("RefId")

                findViewById<TextView>(R.id.date_of_adv).setText(date)
                findViewById<TextView>(R.id.downline_name).setText(downlineName)
                findViewById<TextView>(R.id.downline_number).setText(downlineMobile)
                findViewById<TextView>(R.id.limit_amount).setText(limitAmount)
                findViewById<TextView>(R.id.reference_id).setText(refid)
                findViewById<TextView>(R.id.remark).setText(remarks)
                findViewById<TextView>(R.id.adv_status).setText("Debit")

                // A RefId of exactly "NA" is taken as failure and any other value as success, so
                // an empty RefId still shows the success banner.
                if (!refid.equals("NA"))
                {
                    findViewById<ImageView>(R.id.price_banner_status).setBackgroundResource(R.drawable.booking_success)
                    findViewById<TextView>(R.id.txt_status_payment).setText("Advance Limit given Successfully")

                }
                else
                {
                    findViewById<ImageView>(R.id.price_banner_status).setBackgroundResource(R.drawable.ic_hotel_failed)
                    findViewById<TextView>(R.id.txt_status_payment).setText("Advance Limit given Failed")

                }

            }
            else if (payType.equals(ContentValue.paybackLimit))
            {
                val uplinename = dataObj.getString("Clients")
                val uplineMobile = dataObj.getString("ClientsMobile")
                val paypackAmount = dataObj.getString("Amount")
                val remarks = dataObj.getString("Remarks")
                val date = dataObj.getString("ReqDate")
                val refid = dataObj.getString("RefId")
                // Payback reuses the downline views, so only these two captions change to name the
                // upline instead.
                findViewById<TextView>(R.id.dlName).setText("Upline Name")
                findViewById<TextView>(R.id.dlMobile).setText("Upline Mobile Number")

                findViewById<TextView>(R.id.date_of_adv).setText(date)
                findViewById<TextView>(R.id.downline_name).setText(uplinename)
                findViewById<TextView>(R.id.downline_number).setText(uplineMobile)
                findViewById<TextView>(R.id.limit_amount).setText(paypackAmount)
                findViewById<TextView>(R.id.reference_id).setText(refid)
                findViewById<TextView>(R.id.remark).setText(remarks)
                findViewById<TextView>(R.id.adv_status).setText("Credit")
                if (!refid.equals("NA"))
                {
                    findViewById<ImageView>(R.id.price_banner_status).setBackgroundResource(R.drawable.booking_success)
                    findViewById<TextView>(R.id.txt_status_payment).setText("Advance Limit Paid-Back Successfully")

                }
                else
                {
                    findViewById<ImageView>(R.id.price_banner_status).setBackgroundResource(R.drawable.ic_hotel_failed)
                    findViewById<TextView>(R.id.txt_status_payment).setText("Advance Limit Paid-Back Failed")

                }

            }
        }
        catch (e: Exception)
        {
            Toast.makeText(this, "" + e.message, Toast.LENGTH_SHORT).show()
        }


        // Back, from this icon or the system button, returns to maindrawer and finishes this
        // screen rather than going back to the previous screen.
        findViewById<ImageView>(R.id.back).setOnClickListener {

            startActivity(Intent(this, maindrawer::class.java))
            this.finish()
        }

    }


    /**
     * Width and height are the full size of the scroll content, not the visible area, so the whole
     * receipt is captured; for example 1080 by 3000 pixels in ARGB_8888 needs 1080 × 3000 × 4 =
     * 12,960,000 bytes.
     */
    private fun getBitmapFromView(view: View, height: Int, width: Int): Bitmap
    {

        // The button bar is hidden before drawing so it stays out of the image; savetoGallery
        // makes it visible again.
        findViewById<RelativeLayout>(R.id.bottom_btn).setVisibility(View.GONE)
        val returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null)
        {
            bgDrawable.draw(canvas)
        }
        else
        {
            // A view with no background would otherwise leave transparent pixels, which turn black
            // when compressed to JPEG.
            canvas.drawColor(Color.WHITE)
        }


        // For a NestedScrollView the child is drawn directly, so the whole content is drawn from
        // its top rather than only the scrolled window.
        if (view is NestedScrollView) view.getChildAt(0).draw(canvas) else view.draw(canvas)
        return returnedBitmap
    }

    private fun savetoGallery(bitmap: Bitmap)
    {

        findViewById<RelativeLayout>(R.id.bottom_btn).setVisibility(View.VISIBLE)
        // Files go to a Receipts folder at the root of external storage, created with any missing
        // parents on first use.
        var picturePath: String = Environment.getExternalStorageDirectory().path + "/Receipts/"
        var f: File = File(picturePath)
        if (!f.exists())
        {
            f.mkdirs()
        }
        // The millisecond timestamp keeps names distinct, so repeated saves add new files instead
        // of overwriting.
        val imageName: String = "Reciept" + System.currentTimeMillis() + ".jpg"
        var file: File = File(f, imageName)
        try
        {
            // Writes the receipt image to this file; the shared copy is stored through MediaStore below
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        }
        catch (e: java.lang.Exception)
        {
            // A failed write is only logged, and the scan and share steps below still run.
            e.printStackTrace()
        }
        Log.e("jjh", file.toString())
        // The scan lets the gallery index the new file; the callback only logs the scanned path
        // and URI.
        MediaScannerConnection.scanFile(this, arrayOf(file.toString()), null) { path, uri ->
            Log.i(
                "ExternalStorage",
                "Scanned $path:"
            )
            Log.i("ExternalStorage", "-> uri=$uri")
        }

        try
        {
            var bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            // The bitmap is stored a second time through MediaStore with a timestamp title; a null
            // result fails the non-null String declaration and drops into the catch, so no chooser
            // appears.
            val path: String = MediaStore.Images.Media.insertImage(
                contentResolver, bitmap,
                System.currentTimeMillis().toString(), null
            )
            val uri = Uri.parse(path)
            val shareIntent: Intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                putExtra(Intent.EXTRA_STREAM, uri)
            }
            // The chooser lets the user pick the target app; the image travels as the EXTRA_STREAM
            // URI.
            startActivity(Intent.createChooser(shareIntent, "Share Check-in-pass!"))
        }
        catch (e: java.lang.Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * The View parameter fits the signature a layout onClick handler needs; it is shadowed by the
     * scroll view lookup below.
     */
    fun share_reciept(view: android.view.View)
    {
        findViewById<RelativeLayout>(R.id.bottom_btn).setVisibility(View.GONE)
        var view: View = findViewById(R.id.scroll_booking)
        var bitmap: Bitmap = getBitmapFromView(view, findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).height, findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).width)
        savetoGallery(bitmap)
    }

    /**
     * Same steps as share_reciept: it also opens the share chooser after saving.
     */
    fun downloadReciept(view: android.view.View)
    {
        findViewById<RelativeLayout>(R.id.bottom_btn).setVisibility(View.GONE)
        val view: View = findViewById(R.id.scroll_booking)
        var bitmap: Bitmap = getBitmapFromView(view, findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).height, findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).width)
        savetoGallery(bitmap)
    }

    override
    fun onBackPressed()
    {
        // super finishes this activity first, and starting maindrawer afterwards still works from
        // a finishing activity.
        super.onBackPressed()
        startActivity(Intent(this, maindrawer::class.java))
        this.finish()
    }


}
