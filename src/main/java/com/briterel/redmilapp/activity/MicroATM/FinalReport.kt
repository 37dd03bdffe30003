/*
 * Renders a finished card transaction as a receipt screen and lets the user save and share it as
 * an image. onCreate parses the JSON string passed in the "finaljson" extra, picks logos, titles
 * and amount rows from paymentMethod and transactionStatus, then fills the common fields.
 * share_recipet_micro and printReciept both hide the button bar, draw the scroll view's content
 * into a bitmap with getBitmapFromView, and pass it to savetoGallery. savetoGallery restores the
 * bar, writes a JPEG file, adds a copy to MediaStore and opens a share chooser. Back navigation
 * clears the task and returns to maindrawer.
 */
package com.briterel.redmilapp.activity.MicroATM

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
import androidx.preference.PreferenceManager

import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.bottom.maindrawer

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import org.json.JSONObject

class FinalReport : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_final_report)
        // Resets the static check field on PaymentTransactionActivity to 0 each time this screen
        // is created.
        PaymentTransactionActivity.check = 0
        val rootView = findViewById<View>(android.R.id.content)
        // The first child of the content frame is the root of activity_final_report, and
        // BaseActivity.setupFooter receives it.
        val new_view = (rootView as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(new_view)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The merchant name comes from default preferences; when "Name" was never stored it is
        // null and the m_name field shows nothing.
        val str_name = sharedPreferences.getString("Name",null)
        val response = intent.getStringExtra("finaljson")
        // JSONObject.getString throws JSONException when a key is missing, so every key read below
        // must be present, including responseCode, ledgerBalance and terminalSerialNo. The first
        // missing key skips all later view updates and goes to the toast in the catch.
        try {
            val json = JSONObject(response)
            json.getString("responseCode")
            val strmessage=json.getString("responseMessage")
            val strrefno=json.getString("referenceNumber")
            val strrrn=json.getString("rrn")
            val strstatus=json.getString("transactionStatus")
            val strcard=json.getString("cardBrand")
            val strholder=json.getString("cardHolderName")
            val strcardno=json.getString("cardNumber")
            val strcardtype=json.getString("cardType")
            val strCurbal=json.getString("currentBalance")
            json.getString("ledgerBalance")
            val strmechantid=json.getString("merchantId")
            val strmerchantref=json.getString("merchantRefNo")
            val strpaytype=json.getString("paymentMethod")
            json.getString("terminalSerialNo")
            val strtxndate=json.getString("transactionDateNTime")
            // paymentMethod is matched exactly and case-sensitively against "MICROATM",
            // "BalanceEnquiry", "Sale" and "EMI"; any other value leaves the logos, titles and
            // amount rows as the layout defines them.
            if (strpaytype=="MICROATM"){
                // amount is read only for an approved withdrawal, so a declined response may omit
                // it without reaching the catch.
                if (strstatus.equals("Approved",ignoreCase = true)){
                    val straduamnt=json.getString("amount")
                    findViewById<LinearLayout>(R.id.debit_amount).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.debit_amnt).text = straduamnt
                }
                findViewById<ImageView>(R.id.yes_bank_logo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mallname).text = "CASH WITHDRAWAL"
                findViewById<TextView>(R.id.tran_type).text = "CASH WITHDRAWAL"
            }else if (strpaytype=="BalanceEnquiry"){
                findViewById<ImageView>(R.id.yes_bank_logo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mallname).text = "BALANCE ENQUIRY"
                findViewById<TextView>(R.id.tran_type).text = "BALANCE ENQUIRY"
            }else if (strpaytype=="Sale"){
                if (strstatus.equals("Approved",ignoreCase = true)){
                    val straduamnt=json.getString("amount")
                    findViewById<LinearLayout>(R.id.sale_amount).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.sale_amnt).text = straduamnt
                    // For an approved sale the sale amount row replaces the balance row; for a
                    // declined sale the balance row is left as the layout sets it and still
                    // receives currentBalance.
                    findViewById<LinearLayout>(R.id.balace_amount).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.axis_bank_logo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mallname).text = "POS Payments"
                findViewById<TextView>(R.id.tran_type).text = "POS Payments"
            }else if (strpaytype=="EMI"){
                // EMI approvals need five extra keys (amount, BankName, Tenure, Interest,
                // Installment); the emi_data block and sale amount appear only when all five
                // parse.
                if (strstatus.equals("Approved",ignoreCase = true)){
                    val straduamnt=json.getString("amount")
                    val strbankName=json.getString("BankName")
                    val strtenure=json.getString("Tenure")
                    val strinterest=json.getString("Interest")
                    val strinstallment=json.getString("Installment")
                    findViewById<LinearLayout>(R.id.emi_data).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.bank_name).text = strbankName
                    findViewById<TextView>(R.id.emi_tenure).text = strtenure
                    findViewById<TextView>(R.id.interest_rate).text = strinterest
                    findViewById<TextView>(R.id.monthly_installment).text = strinstallment
                    findViewById<LinearLayout>(R.id.sale_amount).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.sale_amnt).text = straduamnt
                    findViewById<LinearLayout>(R.id.balace_amount).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.axis_bank_logo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mallname).text = "POS Payments"
                findViewById<TextView>(R.id.tran_type).text = "POS Payments"
            }



            //data set
            if (strstatus.equals("Approved", ignoreCase = true)) {
                findViewById<ImageView>(R.id.price_banner).setBackgroundResource(R.drawable.booking_success)
                findViewById<TextView>(R.id.txt_status).text = "Transaction Success"
                // The card brand icon is set only on approval; the comparison ignores case, so
                // "VISA" maps to the visa drawable while an unlisted brand such as "Maestro" falls
                // to the generic debit card icon.
                if (strcard.equals("visa",ignoreCase = true)){
                    findViewById<ImageView>(R.id.card_brand).setBackgroundResource(R.drawable.visa)
                }else if (strcard.equals("rupay",ignoreCase = true)){
                    findViewById<ImageView>(R.id.card_brand).setBackgroundResource(R.drawable.rupay)
                }else if (strcard.equals("mastercard",ignoreCase = true)){
                    findViewById<ImageView>(R.id.card_brand).setBackgroundResource(R.drawable.master_card)
                }else{
                    findViewById<ImageView>(R.id.card_brand).setBackgroundResource(R.drawable.ic_debit_card)
                }
            } else {
                findViewById<ImageView>(R.id.price_banner).setBackgroundResource(R.drawable.ic_hotel_failed)
                findViewById<TextView>(R.id.txt_status).text = "Transaction Failed"
            }
            // Both the date and time views receive the full transactionDateNTime string unchanged.
            findViewById<TextView>(R.id.txn_date).text = strtxndate
            findViewById<TextView>(R.id.txn_time).text = strtxndate
            findViewById<TextView>(R.id.m_name).text = str_name
            findViewById<TextView>(R.id.m_id).text = strmechantid
            findViewById<TextView>(R.id.holder_name).text = strholder
            findViewById<TextView>(R.id.card_number).text = strcardno
            findViewById<TextView>(R.id.card_type2).text = strcardtype
            findViewById<TextView>(R.id.mtxn_status).text = strstatus
            findViewById<TextView>(R.id.ref_no1).text = strrefno
            findViewById<TextView>(R.id.rrn1).text = strrrn
            findViewById<TextView>(R.id.resmsg).text = strmessage
            findViewById<TextView>(R.id.card_type1).text = strcard
            findViewById<TextView>(R.id.pay_type).text = strpaytype
            findViewById<TextView>(R.id.mrefno1).text = strmerchantref
            findViewById<TextView>(R.id.balance_amnt).text = strCurbal
        }catch (e:Exception){
            // Views filled before the failing key keep their values; the toast shows only the
            // exception message.
            Toast.makeText(this, ""+e.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onBackPressed() {
        // finishAffinity ends this activity and the ones below it in the task with the same
        // affinity, so once maindrawer starts, pressing back does not return to this receipt or
        // the earlier screens of this flow.
        super.onBackPressed()
        startActivity(Intent(this@FinalReport, maindrawer::class.java))
        finishAffinity()
    }
    fun share_recipet_micro(view: View) {
        // The button bar is hidden before capture and made visible again at the start of
        // savetoGallery.
        findViewById<RelativeLayout>(R.id.bottom_btn_micro).visibility=View.GONE
        val scroll = findViewById<NestedScrollView>(R.id.scroll_micro)
        // The scroll view's child holds the whole receipt, so its full height is used rather than
        // the visible viewport; a 1080×3000 child gives a bitmap of that size.
        val previewView: View = scroll.getChildAt(0)
        val height: Int = scroll.getChildAt(0).height
        val width: Int = scroll.getChildAt(0).width

        //CALLING METHOD TO GET BITMAP IMAGE
        val bitmap = getBitmapFromView(previewView, height, width)

        //Method is called to save created bitmap
        savetoGallery(bitmap!!)
    }
    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size at 4 bytes per pixel, so
     * 1080×3000 needs about 13 MB; the result is never null even though the return type allows it.
     */
    private fun getBitmapFromView(view: View, height: Int, width: Int): Bitmap? {
        findViewById<RelativeLayout>(R.id.bottom_btn_micro).visibility=View.GONE
        val returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        //If available add background to saving bitmap
        //If not saving background to bitmap image
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return returnedBitmap
    }

    /**
     * Order matters here: the button bar is restored first. The bitmap is then written to a file
     * and queued for media scanning, next inserted into MediaStore, and finally offered through a
     * share chooser.
     */
    private fun savetoGallery(bitmap: Bitmap) {
        findViewById<RelativeLayout>(R.id.bottom_btn_micro).visibility=View.VISIBLE
        // Files go under a Receipts folder at the root of primary external storage; mkdirs also
        // creates any missing parent folders.
        val file = Environment.getExternalStorageDirectory().path + "/Receipts/"
        val dir = File(file)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The name is "MATM" plus the current epoch milliseconds, so two saves in the same
        // millisecond would target the same file.
        val fileName = "MATM" + System.currentTimeMillis() + ".jpg"
        val outFile = File(dir, fileName)
        try {
            val outputStream = FileOutputStream(outFile)
            // Quality 100 is the maximum for JPEG; a failure to open or write the file is only
            // logged, and the later steps still run.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        Log.e("jjh", outFile.toString())
        // Scanning is asynchronous; the callback only logs the scanned path and the URI it was
        // given.
        MediaScannerConnection.scanFile(this@FinalReport, arrayOf(outFile.toString()), null
        ) { path, uri ->
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }
        try {
            val  bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            // insertImage stores a second copy of the bitmap in the gallery, titled with the
            // current milliseconds, and returns its content URI as a string, which the share
            // intent attaches as EXTRA_STREAM.
            val path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, System.currentTimeMillis().toString(), null)
            val uri = Uri.parse(path)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // Any failure in inserting or sharing is caught and logged, so the user then sees
            // neither a chooser nor a message.
            startActivity(Intent.createChooser(shareIntent, "Share Reciept!"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Runs the same capture, save and share sequence as share_recipet_micro.
     */
    fun printReciept(view: View) {
        findViewById<RelativeLayout>(R.id.bottom_btn_micro).visibility=View.GONE
        val scroll = findViewById<NestedScrollView>(R.id.scroll_micro)
        val previewView: View = scroll.getChildAt(0)
        val height: Int = scroll.getChildAt(0).height
        val width: Int = scroll.getChildAt(0).width

        //CALLING METHOD TO GET BITMAP IMAGE
        val bitmap = getBitmapFromView(previewView, height, width)

        //Method is called to save created bitmap
        savetoGallery(bitmap!!)
    }
}
