/*
 * Runs the video KYC request screen: the user uploads a PAN image, an Aadhaar image and a short
 * recorded video, and then submits the three server paths together with the current coordinates.
 * Images come from a file picker and videos from the camera app. Both return through
 * onActivityResult, which compresses the file, names it by the pending rcType and userId, and
 * hands it to serverUpload. Each upload's Data result goes into server_pan_path,
 * server_aadhaar_path or server_video_path, and submit_request only posts once all three are
 * non-empty. GeoLocation delivers fixes between onResume and onPause, while a GpsListener receiver
 * registered in onCreate reports GPS toggles until onDestroy.
 */
package com.briterel.redmilapp.activity.signup

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager

import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.gson.JsonObject
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.squareup.picasso.Picasso
import com.briterel.redmilapp.OnDataReceiverListener
import com.briterel.redmilapp.R
import com.briterel.redmilapp.retrofit.RetrofitClient
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.FileUtils
import com.briterel.redmilapp.util.MyUtils
import com.briterel.redmilapp.utilities.GeoLocation
import com.briterel.redmilapp.utilities.GpsInterface
import com.briterel.redmilapp.utilities.GpsListener

import droidninja.filepicker.FilePickerBuilder

import id.zelory.compressor.Compressor

import java.io.File

import kotlinx.android.synthetic.main.activity_request_video_k_y_c.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Extends YouTubeBaseActivity so the embedded YouTube player view can be initialized here; it also
 * receives location fixes as OnDataReceiverListener and GPS on/off changes as GpsInterface.
 */
class RequestVideoKYC : YouTubeBaseActivity(), OnDataReceiverListener, GpsInterface {
    /**
     * Request code handed to the YouTube error dialog when player initialization fails with a
     * recoverable error.
     */
    internal val RECOVERY_REQUEST = 1
    private val CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100
    /**
     * Request code for the camera video intent; onActivityResult routes it to the
     * compress-and-upload path.
     */
    private val CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200
    /**
     * Request code for the photo picker started by chooseImage.
     */
    private val CAMERA_PICKUP_IMAGE_REQUEST_CODE = 300
     /**
      * Absolute path of the raw recording the camera writes to; captureVideo sets it, and a
      * cancelled or failed recording clears it.
      */
     var videoStoragePath: String =""
     /**
      * Absolute path the compressor writes the smaller video to; this file, not the raw recording,
      * is uploaded.
      */
     var destpath: String ="";
     /**
      * Server-side path from the Data field of a successful upload; it stays empty until that
      * upload succeeds, and submit_request requires all three paths.
      */
     var server_pan_path: String=""
     var server_aadhaar_path: String=""
     var server_video_path: String=""
     /**
      * Nullable, since onDataReceived stores the listener's longitude unchecked; it is sent as its
      * string form.
      */
     var lon: Double? = 0.0
    /**
     * Local file last picked for the PAN or Aadhaar image, set once its upload has been queued.
     */
    var panStoragePath: File?=null
    var aadhaarStoragePath: File?=null
    /**
     * Says which document a pending picker or camera result belongs to; it picks the upload name
     * prefix and which server path and check mark get updated.
     */
    enum class RcType{
        adaar,
        pancard,
        videoCapture
    }

    /**
     * Read from the username preference in onCreate; used in upload names, the submit body and the
     * checksum.
     */
    var userId:String=""
     var contentUri : Uri?=null
    /**
     * Must be set before any result reaches onActivityResult; captureVideo and chooseImage both
     * assign it before starting their activities.
     */
    lateinit var rcType:RcType
    /**
     * Paths returned by the picker; chooseImage replaces it with a new empty list, so index 0 is
     * the first photo of the latest pick.
     */
    private  var photoPaths = java.util.ArrayList<String>()

    var geoLocation: GeoLocation? = null
    var lat: Double =0.0
    /**
     * Flags that onGpsStatusChanged uses so the location settings screen opens once per GPS-off
     * period, not on every broadcast.
     */
    private var onecall = false
    private var faslecall = false
    private var isGpsOn = false
    private var gpsListener: GpsListener? = null


    /**
     * Built in onCreate only when the intent has extras; tapping the thumbnail passes it to the
     * player.
     */
    var mOnInitialized: YouTubePlayer.OnInitializedListener?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_video_k_y_c)

        // The thumbnail shows first, and the player stays hidden until the user taps it.
        showImageThumbnail.visibility = View.VISIBLE
        youtubePlay1.visibility = View.GONE
        // When no username is stored, getString returns null and toString turns it into the text
        // null, so userId is never Kotlin null.
        userId = PreferenceManager.getDefaultSharedPreferences(this).getString("username",null).toString()
        if(intent.extras != null) {

            var imagepath = intent.getStringExtra("ThumbImage")
            var videoLink = intent.getStringExtra("V_Link")
            var status = intent.getStringExtra("status")
            video_status.setText(status)
            // Compares the displayed status text: Pending Verification disables every upload and
            // submit control, and any other status enables them.
            if (video_status.text.toString() == "Pending Verification") {
                pan_upload.isEnabled = false
                aadhar_upload.isEnabled = false
                view_video.isEnabled = false
                final_submit_req.isEnabled = false
            } else {
                pan_upload.isEnabled = true
                aadhar_upload.isEnabled = true
                view_video.isEnabled = true
                final_submit_req.isEnabled = true
            }


            // Loads the thumbnail whose path comes in the ThumbImage extra, appended to the
            // server's base address.
            Picasso.with(this).load("https://api.example/"+imagepath).into(showImageThumbnail)

            try {
                // The listener plays the video named by V_Link only once the player reports that
                // it is ready.
                mOnInitialized = object : YouTubePlayer.OnInitializedListener {
                    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean) {
                        youTubePlayer.loadVideo(videoLink);
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    }

                    override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {
                        // A recoverable failure shows the library's own error dialog tied to
                        // RECOVERY_REQUEST; any other failure is turned into text that is never
                        // shown.
                        if (youTubeInitializationResult.isUserRecoverableError()) {
                            youTubeInitializationResult.getErrorDialog(this@RequestVideoKYC, RECOVERY_REQUEST).show();
                        } else {
                            youTubeInitializationResult.toString()
                        }
                    }
                };
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Tapping the thumbnail swaps it for the player and starts initialization, which calls
        // back into mOnInitialized.
        showImageThumbnail.setOnClickListener {
            // The API key is joined from three string resources at tap time.
            val GOOGLE_API_KEY = getString(R.string.youtubekey1) + getString(R.string.youtubekey2) + getString(R.string.youtubekey3);
            showImageThumbnail.setVisibility(View.GONE);
            youtubePlay1.setVisibility(View.VISIBLE);
            youtubePlay1.initialize(GOOGLE_API_KEY, mOnInitialized)
        }
        arrow.setOnClickListener {
            this.onBackPressed()
        }
        // Must be created here, because onResume runs after onCreate and calls
        // startLocationButtonClick through geoLocation!!, which would throw on null.
        geoLocation = GeoLocation(this@RequestVideoKYC, this@RequestVideoKYC)
        val ii = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        gpsListener = GpsListener(this@RequestVideoKYC, this@RequestVideoKYC)
        // GpsListener receives location provider change broadcasts; this activity is passed to it
        // as the GpsInterface whose onGpsStatusChanged handles the state.
        registerReceiver(gpsListener, ii)
    }

    /**
     * Click handler for recording: if permissions are already held, capture starts at once;
     * otherwise they are requested first and capture starts when they are granted.
     */
    fun record_Video(view: View){
        if (FileUtils.checkPermissions(applicationContext)) {
            captureVideo(RcType.videoCapture)
        } else {
            requestCameraPermission(MEDIA_TYPE_VIDEO)
        }
    }

    /**
     * Requests camera, storage and audio together; capture only starts when all three are granted.
     */
    private fun requestCameraPermission(type: Int) {
        Dexter.withActivity(this).withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {

                if (report.areAllPermissionsGranted()) {

                    // record_Video passes type 2 (MEDIA_TYPE_VIDEO), which passes this check and
                    // starts capture; type 1 would only collect the permissions.
                    if (type != MEDIA_TYPE_IMAGE)
                        captureVideo(RcType.videoCapture)
                }

                // check for permanent denial of any permission
                else if (report.isAnyPermissionPermanentlyDenied) {
                    // show alert dialog navigating to Settings
                    showPermissionsAlert()
                }
            }

            // Goes straight on to the system prompt without showing a rationale first.
            override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                token.continuePermissionRequest()
            }
        }).check()
    }
    /**
     * Shown only after a permanent denial, when the system prompt can no longer appear; the
     * positive button opens app settings through FileUtils.
     */
    fun showPermissionsAlert() {
        AlertDialog.Builder(this)
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS") { dialog, which -> FileUtils.openSettings(this@RequestVideoKYC) }
                .setNegativeButton("CANCEL") { dialog, which -> }.show()
    }


    /**
     * Prepares two files, one for the camera to write and one for the compressor's output, then
     * starts the camera app with a content Uri for the first.
     */
    fun captureVideo(rcType1: RcType) {
        try {
           rcType = rcType1
            val videoCapture = Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // If FileUtils returns null, the !! throws, the catch shows the message as a toast,
            // and no camera opens.
            val outputMediaFile = FileUtils.getOutputMediaFile(this  ,MEDIA_TYPE_VIDEO)!!
            val outputMediaFileCompress = FileUtils.getOutputMediaFileCompress(this ,MEDIA_TYPE_VIDEO)!!
            // Both paths are kept in fields because the result arrives later in onActivityResult,
            // which rebuilds File objects from them.
            videoStoragePath = outputMediaFile.absolutePath
            destpath = outputMediaFileCompress.absolutePath
            // The authority is "<package>.provider", the FileProvider declared for this app (as in
            // FileUtils.getOutputMediaFileUri).
            contentUri = FileProvider.getUriForFile(this, packageName + ".provider", outputMediaFile);
            videoCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1) // value is int, set to 1 for high-quality, 0 for low-quality
            videoCapture.putExtra(MediaStore.EXTRA_OUTPUT, contentUri) // contentUri is where you'd like to store video
            // Caps the recording at 20 seconds.
            videoCapture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20)
            startActivityForResult(videoCapture, CAMERA_CAPTURE_VIDEO_REQUEST_CODE)
        } catch (e: Exception) {
            Toast.makeText(this  , ""+e.message, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {

     const val IMAGE_EXTENSION = "jpg"
     const val VIDEO_EXTENSION = "mp4"

     /**
      * Media kind codes, video 2 and image 1, passed to FileUtils and requestCameraPermission.
      */
     val MEDIA_TYPE_VIDEO = 2
     val MEDIA_TYPE_IMAGE = 1

        /**
         * Uploads one file as multipart part myFile and reports the server's Data value through
         * listener.onSuccess. The name sent is fileName followed by the file's own name, e.g.
         * prefix VIDEO_u42 and file clip.mp4 give VIDEO_u42clip.mp4. args are only printed.
         */
        public fun serverUpload(myfile: File, context: Context?, fileName: String, listener: Completesignup4.OnResponse, vararg args: String) {
       args.forEach {
           System.out.println("FINAL"+it)
       }
            System.out.println("fileName")
            try {

                // A non-cancelable progress dialog blocks the screen until the call answers; both
                // callbacks dismiss it.
                val dilog = ProgressDialog (context)
                dilog.setCancelable(false)
                dilog.setTitle("Being Process")
                dilog.setMessage("Please wait, while processing....");
                dilog.show()
                // The body is sent with a wildcard media type, whatever the file holds.
                val body: RequestBody = RequestBody.create(MediaType.parse("*/*"), myfile)
                val partNumber = MultipartBody.Part.createFormData("myFile", fileName + myfile.name, body);

                val call = RetrofitClient.getInstance().getApi().uploadMulFile(partNumber)
                call.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        dilog.dismiss()
                        try {

                            // A null body, which Retrofit gives for a non-success status, ends
                            // here with no listener call.
                            if (response.body() != null) {
                                val responseMain = response.body()
                                val rawResponse = responseMain!!.string()
                                val jsonObject = JSONObject(rawResponse)
                                println("STATUS FINAL "+jsonObject)
                                // Statuscode is matched ignoring case. TXN passes Data to
                                // onSuccess, ERR only toasts Message with no listener call, and
                                // any other code shows a generic toast and calls onFailure with
                                // Message.
                                if (jsonObject.getString("Statuscode").equals("TXN", ignoreCase = true)){
                                    listener.onSuccess(jsonObject.getString("Data"))

                                }
                                else if (jsonObject.getString("Statuscode").equals("ERR", ignoreCase = true)){
                                    Toast.makeText(context, ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show()
                                }
                                else{
                                    Toast.makeText(context, "Something went to wrong", Toast.LENGTH_SHORT).show()
                                    listener.onFailure(Exception(jsonObject.getString("Message")))
                                }

                            }


                        } catch (e: Exception) {
                            // A body that is not JSON or lacks Statuscode, Data or Message throws,
                            // and that error reaches onFailure here.
                            dilog.dismiss()
                            println("FINALSTATUS "+e.message)
                            e.printStackTrace()
                            listener.onFailure(e)
                        }
                    }
                    // A network failure closes the dialog and passes the Throwable's message on,
                    // wrapped in a new Exception.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        dilog.dismiss()
                       var exception = t.message.toString()
                        println("FINALSTATUS "+t.message)
                        listener.onFailure(Exception(t.message))
                    }
                })
            }catch (e:Exception){
                // Errors thrown while building the request are only logged; the listener is never
                // called.
                e.printStackTrace()
                println("FINALSTATUS "+e.message)
            }



        }
    }

     /**
      * Routes camera and picker results by request code. Each branch reads fields set before the
      * launch, so rcType and the stored paths must still belong to the launch that produced this
      * result.
      */
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {

            when (resultCode) {
                RESULT_OK -> {
                    FileUtils.refreshGallery(applicationContext, videoStoragePath)
                }
                RESULT_CANCELED -> Toast.makeText(applicationContext, "User cancelled image capture", Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(applicationContext, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE) {
            when (resultCode) {
                RESULT_OK -> {                    // video successfully recorded

                    FileUtils.refreshGallery(applicationContext, videoStoragePath)
                    FileUtils.refreshGallery(applicationContext, destpath)
                    println("link "+videoStoragePath)
                    // videoFile is only used for logging; the compressor reads from contentUri,
                    // the Uri the camera wrote to.
                    val videoFile = File(videoStoragePath)
                    val destFile = File(destpath)

                    println("videoStoragePath =" +videoStoragePath)
                    println("videoStoragePath3 ="+destpath)
                    println("videoStoragePath2contentUri ="+contentUri)
                    // compress the recorded video into destFile, then upload it
                    VideoCompressor.start(
                            applicationContext,
                            contentUri, // Uri
                            null,
                            destFile.path,
                            object : CompressionListener {
                                // View updates are posted through runOnUiThread. Both toLong and
                                // toInt drop the fraction, so 45.7 shows 45% and sets progress 45.
                                override fun onProgress(percent: Float) {
                                    runOnUiThread {
                                        progresstext.text = percent.toLong().toString() + "%"
                                        progressBar.progress = percent.toInt()
                                    }
                                }


                                override fun onStart() {

                                    Log.d("compression", "start")
                                    Log.d("compression", videoFile.path.length.toString())

                                }

                                // Hides the progress views and uploads the compressed file, named
                                // by the current rcType.
                                override fun onSuccess() {
                                    progresstext.visibility = View.GONE
                                    progressBar.visibility = View.GONE
                                    Log.d("compression", "Done")
                                    Log.d("compression2", destFile.path.length.toString())

                                    // For a recorded video rcType is videoCapture, giving e.g.
                                    // VIDEO_u42; the other prefixes only apply if rcType changed
                                    // before this result.
                                    val gradient = if (rcType == RcType.pancard) "PAN_"+userId
                                    else if (rcType == RcType.adaar) "AADHAR_"+userId
                                    else if (rcType == RcType.videoCapture) "VIDEO_"+userId
                                    else ""
                                        serverUpload(destFile, this@RequestVideoKYC, gradient,object : Completesignup4.OnResponse {
                                        override fun onSuccess(result: String) {
                                            println("UPLOAD RESULT $result")
                                            if (rcType == RcType.pancard) {
                                                server_pan_path = result
                                            }
                                            if (rcType == RcType.adaar) {
                                                server_aadhaar_path = result
                                            }
                                            // Only the video branch sets a check mark here, since
                                            // this path carries the recorded video.
                                            if (rcType == RcType.videoCapture) {
                                                server_video_path = result
                                                video_check.visibility = View.VISIBLE
                                                video_check.setBackgroundResource(R.drawable.checked)
                                            }

                    }

                    // An upload failure is only logged; server_video_path and the check mark are
                    // left as they were.
                    override fun onFailure(e: java.lang.Exception) {
                        e.printStackTrace()
                        println("UPLOAD RESULT2 ${e.message}")
                    }

                })


                                }

                                // When compression fails nothing is uploaded; the progress views
                                // are hidden and a toast is shown.
                                override fun onFailure(failureMessage: String) {
                                    Log.d("compression", "onFailure")
                                    runOnUiThread {
                                        progresstext.visibility = View.GONE
                                        progressBar.visibility = View.GONE
                                        Toast.makeText(applicationContext, "Sorry! Failed to process video", Toast.LENGTH_SHORT).show()
                                    }

                                }

                                override fun onCancelled() {
                                    Log.d("compression", "onCancelled")
                                }
                            },
                            Configuration(
                                    VideoQuality.MEDIUM,
                                    true,
                                    false,
                                    320.0,
                                    320.0,
                                    3677198
                            )


                    )

                }
                RESULT_CANCELED -> {                    // user cancelled recording
                    // Clearing the path leaves no stale recording path behind after a cancelled
                    // capture.
                    videoStoragePath = ""

                }
                else -> {
                    videoStoragePath = ""
                    // failed to record video
                    Toast.makeText(applicationContext, "Sorry! Failed to record video", Toast.LENGTH_SHORT).show()
                }
            }
        } else if (requestCode == CAMERA_PICKUP_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK){
                try {
                // The picker returns the chosen paths in SELECTED_PHOTOS. A null data or extra
                // throws into the outer catch, and so does an empty list at index 0.
                photoPaths.addAll(data!!.getStringArrayListExtra("SELECTED_PHOTOS")!!)

                    var file = File(photoPaths[0])
                    try {
                        // Recompresses as PNG at quality 50; if that throws, file still points at
                        // the original photo, which is uploaded instead.
                        file = Compressor.Builder(this)
                                .setQuality(50)
                                .setCompressFormat(Bitmap.CompressFormat.PNG)
                                .build()
                                .compressToFile(file)

                    }
                    catch (th:Throwable){
                        Toast.makeText(this, "Comression Exc "+th.message, Toast.LENGTH_SHORT).show()
                        Log.e("COMPRESS", "Error compressing file." + th)
                        th.printStackTrace()
                    }


                    // Image uploads use PAN_ or AADHAR_ plus userId; any other rcType gives an
                    // empty prefix, so only the file's own name is sent.
                    val gradient = if (rcType == RcType.pancard) "PAN_"+userId
                    else if (rcType == RcType.adaar) "AADHAR_"+userId
                    else ""
                    // The upload runs asynchronously, so the lines after it run before its
                    // callbacks.
                    serverUpload(file, this,gradient , object : Completesignup4.OnResponse {
                        override fun onSuccess(result: String) {
                            println("UPLOAD RESULT $result")
                            if (rcType == RcType.pancard) {
                                server_pan_path = result
                                pan_check.visibility = View.VISIBLE
                                pan_check.setBackgroundResource(R.drawable.checked)
                            }
                            if (rcType == RcType.adaar) {
                                server_aadhaar_path = result
                                aadhar_check.visibility = View.VISIBLE
                                aadhar_check.setBackgroundResource(R.drawable.checked)
                            }
                            if (rcType == RcType.videoCapture) {
                                server_video_path = result
                                video_check.visibility = View.VISIBLE
                                video_check.setBackgroundResource(R.drawable.checked)
                            }


                        }

                        // A failed image upload is only logged; the server path and check mark
                        // stay unchanged.
                        override fun onFailure(e: java.lang.Exception) {
                            e.printStackTrace()

                        }

                    })


                    // The local file is recorded as soon as the upload is queued, whether or not
                    // the upload later succeeds.
                    if (rcType  == RcType.pancard)panStoragePath = file
                    if (rcType  == RcType.adaar)aadhaarStoragePath = file

                    if (resultCode == RESULT_CANCELED){
                        if (rcType  == RcType.pancard)panStoragePath = null
                        if (rcType  == RcType.adaar)aadhaarStoragePath = null
                    }

                }
                catch (th:Exception){
                    th.printStackTrace()

                }



            }
        }
    }

    override fun onRestart() {
        super.onRestart()

        if (videoStoragePath != null && !videoStoragePath!!.equals("")) {
        }
    }

    /**
     * Records which document is being chosen, resets the selection list and opens the image picker
     * with camera support; its result returns to onActivityResult under
     * CAMERA_PICKUP_IMAGE_REQUEST_CODE.
     */
    fun chooseImage(types: RcType) {
         rcType = types

        photoPaths = java.util.ArrayList<String>()

        FilePickerBuilder.getInstance()
                .setSelectedFiles(photoPaths)
                .setActivityTitle("Please select media")
                .enableCameraSupport(true)
                .showFolderView(true)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.camera)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickPhoto(this, CAMERA_PICKUP_IMAGE_REQUEST_CODE)


    }

    /**
     * Click handlers that start an image pick for the PAN card or the Aadhaar card.
     */
    fun pan_upload(view: View){
        chooseImage(RcType.pancard)
    }

    fun aadhaar_upload(view: View){
        chooseImage(RcType.adaar)
    }

    /**
     * Posts userId, the three stored server paths and the coordinates to UpdateVideoKYCData, then
     * shows the server's Message in a dialog whose button closes this screen.
     */
    private fun requestVideoKYC() {
        val pDialog = ProgressDialog(this)
        pDialog.setMessage("Loading....")
        pDialog.setCancelable(false)
        pDialog.show()
        val json = JsonObject()
        json.addProperty("Userid", userId)
        json.addProperty("AadhaarFrontImage", server_aadhaar_path)
        json.addProperty("PanFrontImage", server_pan_path)
        json.addProperty("VideoFile", server_video_path)
        json.addProperty("Longitude", lon.toString())
        json.addProperty("Lattitude", lat.toString())
        // The checksum input joins the Aadhaar path, PAN path, longitude and latitude with bars,
        // e.g. a.png|p.png|77.2|28.6, and passes it to MyUtils.encryption with the method name and
        // userId.
        json.addProperty(ContentValue.checksum, MyUtils.encryption("UpdateVideoKYCData",server_aadhaar_path+"|"+server_pan_path+"|"+lon+"|"+lat,userId))
        val call = RetrofitClient.getInstance().getApi().UpdateVideoKYCData(json)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {

                    if (response.body() != null) {
                        val responseMain = response.body()
                        val rawResponse = responseMain!!.string()
                        val jsonObject = JSONObject(rawResponse)
                        // The window gets a transparent background so that only the inflated
                        // leadsubmit layout shows.
                        val builder = android.app.AlertDialog.Builder(this@RequestVideoKYC).create()
                        val inflater = layoutInflater
                        builder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


                        val customView = inflater.inflate(R.layout.leadsubmit, null)
                        val btn = customView.findViewById<Button>(R.id.btn1)
                        val tv_textview = customView.findViewById<TextView>(R.id.text)
                        tv_textview.text = jsonObject.getString("Message")

                        // Dismissing the dialog and finishing together take the user off this
                        // screen once the message is read.
                        btn.setOnClickListener {
                            builder.dismiss()
                            finish()
                        }

                        builder.setView(customView)
                        builder.show()
                        // Applied after show, so from then on the dialog ignores back presses and
                        // outside taps.
                        builder.setCancelable(false)

                    } else {
                        // A null body, as Retrofit gives for a non-success status, is reported
                        // with a generic toast.
                        Toast.makeText(this@RequestVideoKYC, "Something went wrong !!!", Toast.LENGTH_SHORT).show()
                    }
                    pDialog.dismiss()
                } catch (e: Exception) {
                    pDialog.dismiss()
                    Toast.makeText(this@RequestVideoKYC, "exception" + e.message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                pDialog.dismiss()
                Toast.makeText(this@RequestVideoKYC, "Due to Internet Error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Checks the server paths in the order Aadhaar, PAN, video and marks only the first missing
     * one with a failure icon; the request is sent only when all three are non-empty.
     */
    fun submit_request(view: View){

        if (server_aadhaar_path == null || server_aadhaar_path.equals(""))
            aadhar_check.apply {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.ic_hotel_failed)
            }
        else{
            if (server_pan_path == null || server_pan_path.equals("")){
                pan_check.apply {
                    visibility = View.VISIBLE
                    setBackgroundResource(R.drawable.ic_hotel_failed)
                }
            }
            else{
                if (server_video_path == null || server_video_path.equals(""))
                    video_check.apply {
                        visibility = View.VISIBLE
                        setBackgroundResource(R.drawable.ic_hotel_failed)
                    }
                else{
                    requestVideoKYC()
                }
            }
        }
    }

    /**
     * Stores the latest fix. A null latitude throws here, while a null longitude is kept and later
     * sent as the text null.
     */
    override fun onDataReceived(myData: String?, latitude: Double?, longitude: Double?) {
        lat = latitude!!
        lon = longitude;
    }

    /**
     * While GPS stays off, faslecall stops repeated broadcasts from reopening the settings screen;
     * turning GPS on resets it, so the next switch-off opens the screen once more.
     */
    override fun onGpsStatusChanged(gpsStatus: Boolean) {
        isGpsOn = gpsStatus
        if (gpsStatus) {
            // GPS IS ON
            faslecall = false
            if (!onecall) {
                onecall = true
            }
        } else {
            // GPS IS OFF
            onecall = false
            if (!faslecall) {
                faslecall = true
                startActivity(
                    Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Location updates run only while the activity is in the foreground: they start here and
        // stop in onPause.
        geoLocation!!.startLocationButtonClick()
    }

    override fun onPause() {
        super.onPause()

        geoLocation!!.stopLocationUpdates()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver registered in onCreate; the two calls must stay paired, since
        // unregistering a receiver that is not registered throws.
        unregisterReceiver(gpsListener)
    }


}
