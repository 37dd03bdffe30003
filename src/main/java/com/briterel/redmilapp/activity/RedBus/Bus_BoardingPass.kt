/*
 * Shows a bus booking summary built from intent extras, with the passenger list parsed from JSON
 * into PassengerAdapter. shareWithCustomer_bus renders the whole scrolled content into a bitmap,
 * hiding the share button while drawing, then savetoGallery writes it as a JPEG under external
 * storage, adds it to the media store and opens a share chooser. When the screen was opened with
 * type "success", back returns to maindrawer and clears the task's activities.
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
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.RedBus.BusAdapter.PassengerAdapter
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelManagePassenger
import com.briterel.redmilapp.activity.all_class.BaseActivity
import com.briterel.redmilapp.activity.bottom.maindrawer
import kotlinx.android.synthetic.main.activity_bus__boarding_pass.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Type

class Bus_BoardingPass : BaseActivity() {
    var passengerAdapter: PassengerAdapter? = null
    var intent_type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus__boarding_pass)
        mallname.text = getString(R.string.b_details)
        val view = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(view)
        try {
            // A missing extra yields null, and null.toString() gives the text "null", which is
            // what the view then shows.
            intent_type = intent.getStringExtra("type").toString()
            val  pickupPoint = intent.getStringExtra("pickup_point").toString()
            val  header = intent.getStringExtra("header").toString()
            val travels = intent.getStringExtra("travels").toString()
            val destPoint = intent.getStringExtra("dest_point").toString()
            val busType = intent.getStringExtra("bus_type").toString()
            val opContactNo = intent.getStringExtra("op_contact_no").toString()
            pickup_board.text = pickupPoint
            dest_board.text = destPoint
            op_board.text = opContactNo
            travels_name.text = travels
            bus_type.text = busType
            summary_data.text = header
            val gson = Gson()
            // Parsing uses a TypeToken for the generic list; bad or missing JSON throws, and the
            // catch below turns that into a toast.
            val type: Type = object : TypeToken<List<ModelManagePassenger?>?>() {}.type
            val modelPassengerinfo: ArrayList<ModelManagePassenger> = gson.fromJson(intent.getStringExtra("bookingDetails"), type)
            passengerAdapter = PassengerAdapter(this, modelPassengerinfo)

            passenger_recycler.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
            passenger_recycler.adapter = passengerAdapter

        } catch (e: Exception) {
            // Any failure while filling the screen is reported only as a toast, leaving the views
            // that were already set.
            Toast.makeText(this, "" + e.message, Toast.LENGTH_SHORT).show()
        }
    }

    fun shareWithCustomer_bus(view: View) {
        // The button is hidden before drawing so it does not appear in the shared image.
        share_with_cust_btn.visibility = View.GONE
        val bitmap = getBitmapFromView(
            scroll,
            scroll.getChildAt(0).height,
            scroll.getChildAt(0).width
        )
        savetoGallery(bitmap)
    }

    private fun getBitmapFromView(view: View, height: Int, width: Int): Bitmap {
        share_with_cust_btn.visibility = View.GONE
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable = view.background
        // Without a background drawable the canvas is filled white, so the JPEG has no black
        // background where the view is transparent.
        if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    private fun savetoGallery(bitmap: Bitmap) {
        // The button is shown again only after the bitmap has been drawn.
        share_with_cust_btn.visibility = View.VISIBLE
        val dir_path = Environment.getExternalStorageDirectory().path + "/Redmil/"
        val dir = File(dir_path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The millisecond timestamp gives each saved file its own name.
        val file_name = "BusReciept" + System.currentTimeMillis() + ".jpg"
        val file = File(dir, file_name)
        try {
            val fOut = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
            fOut.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.e("jjh", file.toString())
        // Scanning makes the new file visible to gallery apps; the callback only logs the path and
        // URI.
        MediaScannerConnection.scanFile(this, arrayOf(file.toString()), null
        ) { path, uri ->
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }
        try {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            // insertImage stores a second copy in the media store and returns its content URI as a
            // string, which the share intent sends as EXTRA_STREAM.
            val path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, System.currentTimeMillis().toString(), null)
            val uri = Uri.parse(path)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(intent, "Share Check-in-pass!"))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "" + e.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        // After a successful booking, back opens maindrawer and finishAffinity closes this task's
        // activities instead of returning to the booking flow.
        if (intent_type.equals("success", ignoreCase = true)) {
            startActivity(Intent(this, maindrawer::class.java))
            finishAffinity()
        }
        super.onBackPressed()
    }
}
