/*
 * Shows the result screen for either a PAN coupon purchase or an account-opening funding payment.
 * The "service" extra picks one layout section, which is filled from intent extras and a JSON
 * string in "finalData". The payment status picks the success or failure banner. Both button
 * handlers hide the bottom buttons, render the whole scrolled content into a bitmap, save it as a
 * JPEG, register it with the media scanner and MediaStore, and open a share chooser with its URI.
 * Back navigation goes to maindrawer and finishes this activity and those below it with the same
 * affinity.
 */
package com.briterel.redmilapp.activity.pan_card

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

import org.json.JSONObject

class PanCardSuccess : BaseActivity() {




    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pan_card_success)

        // android.R.id.content holds the inflated layout as its first child, so this must follow
        // setContentView; that root is what setupFooter receives.
        val content = findViewById<ViewGroup>(android.R.id.content)
        val mainContent = content.getChildAt(0) as ViewGroup
        setupFooter(mainContent)

        // Any exception in either branch, such as malformed finalData JSON or a key that getString
        // can't find, is caught below and shown as a toast, leaving the screen partly filled.
        try {
            // String?.equals with ignoreCase returns false for a null extra, so a missing or
            // unknown service fills neither section.
            if (intent.getStringExtra("service").equals("pan_purchase",true)){


                this.findViewById<LinearLayout>(R.id.pan_purchase_layout).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.mallname).text = "PAN Purchase Coupon Details"
                this.findViewById<ImageView>(R.id.service_image).setBackgroundResource(R.drawable.uti_powered)
                // layoutParams.height is in pixels, so 100 is a raw pixel height that isn't scaled
                // by screen density.
                this.findViewById<ImageView>(R.id.service_image).layoutParams.height = 100


                val transaction_id = intent.getStringExtra("TransactionId")
                val date = intent.getStringExtra("ReqDate")
               val pay_status = intent.getStringExtra("pay_status")
                val cost =  intent.getStringExtra("Cost")
                val finalData =   intent.getStringExtra("finalData")
                // finalData must be a JSON object holding CardName, CouponCount and PSAId;
                // getString throws JSONException if any of them is absent.
                val store_data_json = JSONObject(finalData)
                val ctype_t = store_data_json.getString("CardName")
                val quat = store_data_json.getString("CouponCount")
                val psa = store_data_json.getString("PSAId")

                findViewById<TextView>(R.id.c_type).setText(ctype_t)
                findViewById<TextView>(R.id.psa_quant).setText(quat)
                findViewById<TextView>(R.id.psa_id).setText(psa)
                findViewById<TextView>(R.id.transaction_id).setText(transaction_id)
                // The time and date views both receive the same ReqDate string.
                findViewById<TextView>(R.id.pan_time).setText(date)
                findViewById<TextView>(R.id.pan_date).setText(date)
                // A Cost of "250", for example, shows as "₹ 250".
                findViewById<TextView>(R.id.total_amount_paid).setText("₹ "+cost)



                // Matching ignores case; a status that is neither success nor failed/failure
                // leaves the banner and txt_status as the layout defines them.
                if (pay_status.equals("success",true)){

                    findViewById<ImageView>(R.id.price_banner_pan).setBackgroundResource(R.drawable.booking_success)
                    findViewById<TextView>(R.id.txt_status).text = pay_status
                }
                else if (pay_status.equals("failed",true) || pay_status.equals("failure",true)){
                    findViewById<ImageView>(R.id.price_banner_pan).setBackgroundResource(R.drawable.ic_hotel_failed)
                    findViewById<TextView>(R.id.txt_status).text = pay_status
                }

            }
            else if  (intent.getStringExtra("service").equals("Acc_opening",true)){
                this.findViewById<LinearLayout>(R.id.acc_opening).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.mallname).text = "Initial Funding Details"
                this.findViewById<ImageView>(R.id.service_image).setBackgroundResource(R.drawable.hdfc)
                this.findViewById<ImageView>(R.id.service_image).layoutParams.height = 100


                val acc_no = intent.getStringExtra("Account")
                val pay_status = intent.getStringExtra("pay_status")
                val date = intent.getStringExtra("ReqDate")
                val ifsc = intent.getStringExtra("IFSC")
                val status = intent.getStringExtra("Status")
                val beni_name = intent.getStringExtra("BeniName")
                val amount =intent.getStringExtra("Amount")
                val finalData =   intent.getStringExtra("finalData")
                // Only BankName is read from finalData in this branch; every other field comes
                // straight from extras.
                val store_data_json = JSONObject(finalData)
                val bank_name = store_data_json.getString("BankName")

                findViewById<TextView>(R.id.status_acc).setText(status)
                findViewById<TextView>(R.id.acc_name).setText(beni_name)
                findViewById<TextView>(R.id.bank_name).setText(bank_name)
                findViewById<TextView>(R.id.ifsc).setText(ifsc)
                findViewById<TextView>(R.id.amount).setText("₹ "+amount)
                findViewById<TextView>(R.id.status_acc).setText(status)
                findViewById<TextView>(R.id.acc_no).setText(acc_no)
                findViewById<TextView>(R.id.pan_date).setText(date)
                findViewById<TextView>(R.id.pan_time).setText(date)


                // Same status rule as the PAN branch, but txt_status shows the Status extra
                // instead of pay_status.
                if (pay_status.equals("success",true)){

                    findViewById<ImageView>(R.id.price_banner_pan).setBackgroundResource(R.drawable.booking_success)
                    findViewById<TextView>(R.id.txt_status).text = status
                }
                else if (pay_status.equals("failed",true) || pay_status.equals("failure",true)){
                    findViewById<ImageView>(R.id.price_banner_pan).setBackgroundResource(R.drawable.ic_hotel_failed)
                    findViewById<TextView>(R.id.txt_status).text = status
                }

            }



        } catch (e: Exception) {
            // Prefixing an empty string turns a null message into the text "null" rather than
            // passing null to makeText.
            Toast.makeText(this,""+e.message,Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * The View parameter matches the signature a layout click handler needs; it isn't read.
     */
    fun share_reciept(view: View){


        // Hiding the bottom buttons first keeps them out of the captured image; savetoGallery
        // makes them visible again.
        findViewById<RelativeLayout>(R.id.bottom_btn_pan).visibility = View.GONE
        val scrollView = findViewById<NestedScrollView>(R.id.scroll_pan)
        // The child's full height and width are used, not the scroll view's visible size, so
        // content scrolled off screen is captured too.
        val bitmap = getBitmapFromView(scrollView,
            findViewById<NestedScrollView>(R.id.scroll_pan).getChildAt(0).height
            ,findViewById<NestedScrollView>(R.id.scroll_pan).getChildAt(0).width)

        savetoGallery(bitmap!!)

    }

    /**
     * Allocates an ARGB_8888 bitmap of the given size, paints the view's background (or plain
     * white if it has none), then draws the view on top. The background goes first so it doesn't
     * cover the content. It also hides the bottom buttons, repeating the caller's step.
     */
    private fun getBitmapFromView(
        view: View,
        totalHeight: Int,
        totalWidth: Int
    ): Bitmap? {
        findViewById<RelativeLayout>(R.id.bottom_btn_pan).visibility = View.GONE
        val bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val background = view.background
        if (background != null) {
            background.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return bitmap
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder at the external storage root and asks
     * the media scanner to index it. It then inserts the bitmap into MediaStore and shares that
     * MediaStore URI through a chooser. Write and share failures are each printed and skipped, so
     * sharing still runs after a failed file write.
     */
    private fun savetoGallery(bmp: Bitmap) {
        // Restoring the buttons is safe here because the capture has already finished when this
        // runs.
        findViewById<RelativeLayout>(R.id.bottom_btn_pan).visibility = View.VISIBLE
        val dirpath = Environment.getExternalStorageDirectory().path + "/ExampleCo/"
        val file = File(dirpath)
        // mkdirs also creates any missing parent folders; its result isn't checked.
        if (!file.exists()) {
            file.mkdirs()
        }
        // an image file name
        val imageFileName = "Reciept" + System.currentTimeMillis() + ".jpg"

        // The millisecond timestamp in the name keeps repeated saves from overwriting each other.
        val image = File(file, imageFileName)
        try {
            // The bitmap is written to this file and also stored through MediaStore below.
            val fos = FileOutputStream(image)
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.e("jjh", image.toString())
        // The scan callback only logs the scanned path and its content URI.
        MediaScannerConnection.scanFile(
            this, arrayOf(image.toString()),
            null
        ) { path, uri ->
            Log.i(
                "ExternalStorage",
                "Scanned $path:"
            )
            Log.i(
                "ExternalStorage",
                "-> uri=$uri"
            )
        }
        try {
            val bytes = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

            // insertImage stores its own copy titled with the current milliseconds and returns a
            // content URI string. It returns null if the insert fails, which makes Uri.parse throw
            // into the catch below.
            val path =
                MediaStore.Images.Media.insertImage(contentResolver, bmp, System.currentTimeMillis().toString(), null)
            val uri = Uri.parse(path)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"


            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                uri
            )
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    "Share Check-in-pass!"
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the same hide, capture, save and share steps as share_reciept.
     */
    fun pan_print_reciept(view: View){
        findViewById<RelativeLayout>(R.id.bottom_btn_pan).visibility = View.GONE
        val scrollView = findViewById<NestedScrollView>(R.id.scroll_pan)
        val bitmap = getBitmapFromView(scrollView,
            findViewById<NestedScrollView>(R.id.scroll_pan).getChildAt(0).height
            ,findViewById<NestedScrollView>(R.id.scroll_pan).getChildAt(0).width)

        savetoGallery(bitmap!!)

    }

    /**
     * super.onBackPressed finishes this activity, then maindrawer is started and finishAffinity
     * also finishes the activities below with the same affinity, so back lands on maindrawer.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        startActivity(Intent(this, maindrawer::class.java))
        finishAffinity()
    }

}
