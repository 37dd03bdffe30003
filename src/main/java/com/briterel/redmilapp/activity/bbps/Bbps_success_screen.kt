/*
 * Shows the outcome of a bill payment from values passed as intent extras and can turn the receipt
 * into a shareable image. onCreate fills the text views, picks the banner and status text from the
 * Status extra, and adds one key/value row per input parameter. share_reciept and downloadReciept
 * both hide the bottom buttons, draw the scroll content into a bitmap with getBitmapFromView, and
 * pass it to savetoGallery. savetoGallery shows the buttons again, writes a JPEG file, adds the
 * image to the media store and opens a share chooser. Back returns to maindrawer with the task
 * cleared.
 */
package com.briterel.redmilapp.activity.bbps

import android.content.Context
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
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

class Bbps_success_screen : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bbps_success_screen)
        val vg = findViewById(android.R.id.content) as ViewGroup
        val view = vg.getChildAt(0) as ViewGroup
        setupFooter(view)


        // The screen title comes from a string resource, not from the extras.
        findViewById<TextView>(R.id.mallname).text = getString(R.string.bill_payment_details)

        var transaction_id: String? = ""
        var date_time: String? = ""
        var status: String? = ""
        var inputParams: String? = ""
        var inputParamsValues: String? = ""
        var Amount: String? = ""
        var totalamt: String? = ""
        var biller_name: String? = ""
        var reason: String? = ""
        var request_id: String? = ""
        var ccf: String? = ""
        // Any exception while reading extras or filling views jumps to the outer catch and shows a
        // toast, so the views after the failing line stay unfilled.
        try {
            transaction_id = intent.getStringExtra("TransactionId")
            date_time = intent.getStringExtra("Reqdate")
            status = intent.getStringExtra("Status")
            inputParams = intent.getStringExtra("InputParam1")
            inputParamsValues = intent.getStringExtra("InputParam2")
            totalamt = intent.getStringExtra("TotAmt")
            ccf = intent.getStringExtra("ccf")
            Amount = intent.getStringExtra("Amount")
            request_id = intent.getStringExtra("Request")
            biller_name = intent.getStringExtra("BillerName")
            reason = intent.getStringExtra("Reason")

            findViewById<TextView>(R.id.transaction_id).text = transaction_id
            findViewById<TextView>(R.id.date_of_pay).text = date_time
            // The string template adds the rupee sign in front of the raw extra, so an Amount of
            // 250 shows as ₹ 250.
            findViewById<TextView>(R.id.bill_amount).text = "\u20B9 $Amount"
            findViewById<TextView>(R.id.total_amt_paid).text = "\u20B9 $totalamt"
            findViewById<TextView>(R.id.ccf_value).text = "\u20B9 $ccf"
            findViewById<TextView>(R.id.request_id).text = request_id
            findViewById<TextView>(R.id.biller_name).text = biller_name
            findViewById<TextView>(R.id.reason).text = reason


            // Status is compared case-insensitively, so SUCCESS and Success both pick the success
            // banner; a null status matches nothing here and falls to the last branch.
            if (status.equals("success", true)) {
                findViewById<ImageView>(R.id.price_banner_status).setBackgroundResource(R.drawable.booking_success)
                findViewById<TextView>(R.id.txt_status_payment).text =
                    getString(R.string.pay_success)
            } else if (status.equals("failed", true) || status.equals(
                    "failure",
                    true
                )
            ) {
                // Both failed and failure count as a failed payment, and only the non-success
                // branches make the reason row visible.
                findViewById<ImageView>(R.id.price_banner_status).setBackgroundResource(R.drawable.ic_hotel_failed)
                findViewById<TextView>(R.id.txt_status_payment).text = getString(R.string.pay_fail)
                findViewById<LinearLayout>(R.id.reason_layout).visibility = View.VISIBLE
            } else {
                // Any other status, such as pending, gets the warning icon, and the raw status
                // text is shown as the heading.
                findViewById<ImageView>(R.id.price_banner_status).setBackgroundResource(R.drawable.ic_warning_sign)
                findViewById<TextView>(R.id.txt_status_payment).text = status
                findViewById<LinearLayout>(R.id.reason_layout).visibility = View.VISIBLE
            }

            // Pair each input parameter name with the value at the same position
            try {
                // Names and values arrive as two caret-separated strings, so "Consumer No^Mobile"
                // with "123^987" gives two rows: Consumer No 123 and Mobile 987.
                val array1 = inputParams?.split("^")?.toTypedArray()
                val array2 = inputParamsValues?.split("^")?.toTypedArray()
                // The inner loop stops at the value with the same index, so the number of rows is
                // the length of the shorter list; a null InputParam1 or InputParam2 throws here
                // and is caught below.
                for ((i, item1) in array1!!.withIndex()) {
                    for ((j, item2) in array2!!.withIndex()) {
                        if (i == j) {
                            val inflater =
                                getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                            // Inflating with a null parent leaves it to addView to give the row
                            // the layout params of inp_params.
                            val hf = inflater.inflate(R.layout.layout_bbps_additional_info, null)
                            val key1 = hf.findViewById<TextView>(R.id.key)
                            val value1 = hf.findViewById<TextView>(R.id.value)
                            key1.text = item1
                            value1.text = item2
                            findViewById<LinearLayout>(R.id.inp_params).addView(hf)
                            break
                        }
                    }
                }

            } catch (e: Exception) {
                // This inner catch keeps the status and amounts already shown above, and the toast
                // message is prefixed with input.
                Toast.makeText(this, "input " + e.message, Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            Toast.makeText(this, "" + e.message, Toast.LENGTH_SHORT).show()
        }

        // The back icon goes through the overridden onBackPressed, so it also lands on maindrawer.
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
    }

    fun share_reciept(view: View) {
        // Hiding the buttons keeps them out of the captured image; savetoGallery makes them
        // visible again afterwards.
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.GONE
        // The bitmap takes the size of the scroll view's only child, so it holds the full receipt,
        // including the part scrolled off screen.
        val bitmap = getBitmapFromView(
            findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0), findViewById<NestedScrollView>(
                R.id.scroll_booking
            ).getChildAt(0).height, findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).width
        )
        savetoGallery(bitmap)
    }


    /**
     * Draws view into a new ARGB_8888 bitmap of the given width and height, painting the view's
     * background first, or plain white when it has none.
     */
    private fun getBitmapFromView(view: View, defaultHeight: Int, defaultWidth: Int): Bitmap {
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.GONE
        val returnedBitmap = Bitmap.createBitmap(defaultWidth, defaultHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        // The white fill stops areas without a background from turning black once the image is
        // compressed to JPEG, which has no alpha.
        if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }

    /**
     * Saves the bitmap twice, first as a JPEG file under a folder at the external storage root and
     * then through MediaStore, and shares the MediaStore copy.
     */
    private fun savetoGallery(bitmap: Bitmap) {

        // The capture is already done, so the buttons hidden by the callers can be shown again
        // here.
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.VISIBLE

        // mkdirs creates the folder and any missing parents on first use; later calls find it
        // already there.
        val path = Environment.getExternalStorageDirectory().path + "/Contoso/"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }

        // The current milliseconds make the file name unique, unless two saves happen in the same
        // millisecond.
        val fileName = "Reciept" + System.currentTimeMillis() + ".jpg"
        val imageFile = File(file, fileName)
        try {
            val fOut: OutputStream = FileOutputStream(imageFile)
            // Errors while writing the file are only printed, and the method still goes on to scan
            // the file and share the image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
            fOut.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.e("jjh", imageFile.toString())
        //Tell the media scanner about the new file so that it is immediately available to the user.
        MediaScannerConnection.scanFile(
            this, arrayOf(imageFile.toString()), null,
            object : MediaScannerConnection.OnScanCompletedListener {
                // The scan callback only logs the path and the content URI it got.
                override fun onScanCompleted(path: String, uri: Uri) {
                    Log.i("ExternalStorage", "Scanned $path:")
                    Log.i("ExternalStorage", "-> uri=$uri")
                }
            })
        try {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            // insertImage stores a second copy in MediaStore with the current milliseconds as its
            // title and returns its content URI as a string, which is what gets shared.
            val path: String = MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap,
                System.currentTimeMillis().toString(),
                null
            )
            val uri: Uri = Uri.parse(path)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            // FLAG_ACTIVITY_NEW_DOCUMENT asks for the share target to open as a separate document
            // task.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // A failure while inserting the image or starting the chooser is caught and only
            // printed.
            startActivity(Intent.createChooser(shareIntent, "Share Check-in-pass!"))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the same steps as share_reciept, so it also ends by opening the share chooser.
     */
    fun downloadReciept(view: View) {
        findViewById<RelativeLayout>(R.id.bottom_btn).visibility = View.GONE
        val bitmap = getBitmapFromView(
            findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0), findViewById<NestedScrollView>(
                R.id.scroll_booking
            ).getChildAt(0).height, findViewById<NestedScrollView>(R.id.scroll_booking).getChildAt(0).width
        )
        savetoGallery(bitmap)
    }

    /**
     * Always goes to maindrawer rather than the screen that opened this one.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        startActivity(Intent(this, maindrawer::class.java))
        // finishAffinity closes this activity and the ones below it in the task, so back from
        // maindrawer does not return to the payment flow.
        finishAffinity()


    }
}
