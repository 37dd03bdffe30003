/*
 * Resolves where captured photos and videos are stored and prepares them for use elsewhere in the
 * app. The media-file helpers choose a folder by Android version, create it if needed and name
 * files by capture time, but return only a path without writing anything. A caller can turn that
 * File into a shareable content Uri for a camera or recorder, then pass the saved path to
 * refreshGallery.
 */
package com.briterel.redmilapp.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.briterel.redmilapp.activity.signup.RequestVideoKYC

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {

    /**
     * Uses index 0 of getExternalFilesDirs, the primary external volume, only while storage is
     * mounted; otherwise it falls back to internal filesDir.
     */
    fun getRootDirPath(context: Context): String {
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val file: File = ContextCompat.getExternalFilesDirs(
                context.applicationContext, null
            )[0]
            file.absolutePath
        } else {
            context.applicationContext.filesDir.absolutePath
        }
    }

    /**
     * True only when camera, write-storage and record-audio are all granted; context must be
     * non-null because it is force-unwrapped.
     */
    fun checkPermissions(context: Context?): Boolean {
        return ActivityCompat.checkSelfPermission(
            context!!,
            android.Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
            context,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
            context,
            android.Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * NEW_TASK lets this start the app-details screen from a non-activity context, where the user
     * can grant denied permissions.
     */
    fun openSettings(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", "com.briterel.redmilapp", null)
        intent.data = uri
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    //create a file to save the images and videos
    fun getOutputMediaFile(c: Context, type: Int): File? {
        // From Android 11 the folder sits in app-specific external storage; older versions use a
        // public Redmil/Videos folder.
        val mediaStorageDir: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File(
                //App-specific storage
                c.getExternalFilesDir("Redmil"),
                "Videos"
            )
        } else {
            File(
                //Public Storage
                Environment.getExternalStoragePublicDirectory("Redmil"),
                "Videos"
            )
        }
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Callers must handle null, returned when the folder cannot be created.
            if (!mediaStorageDir.mkdirs()) {
                Log.e("Videos", "Oops! Failed create Videos directory")
                return null
            }
        }
        // One-second resolution, so two calls of the same type within one second give the same
        // path.
        val imageFileName = SimpleDateFormat(
            "yyyyMMdd_HHmmss", Locale.getDefault()
        ).format(Date())
        val mediaFile: File?
        when (type) {
            RequestVideoKYC.MEDIA_TYPE_IMAGE -> mediaFile =
                File(mediaStorageDir.path + File.separator + "IMG_" + imageFileName + ".jpg")
            // Any type other than the two constants returns null.
            RequestVideoKYC.MEDIA_TYPE_VIDEO -> mediaFile =
                File(mediaStorageDir.path + File.separator + "VID_" + imageFileName + ".mp4")
            else -> return null
        }
        return mediaFile
    }

    /**
     * Same steps and naming as getOutputMediaFile, but files go to a separate VideosCom folder.
     */
    fun getOutputMediaFileCompress(c: Context, type: Int): File? {
        val mediaStorageDir: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File(
                //App-specific storage
                c.getExternalFilesDir("Redmil"),
                "VideosCom"
            )
        } else {
            File(
                //Public Storage
                Environment.getExternalStoragePublicDirectory("Redmil"),
                "VideosCom"
            )
        }
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("Videos", "Oops! Failed create Videos directory")
                return null
            }
        }
        val imageFileName = SimpleDateFormat(
            "yyyyMMdd_HHmmss", Locale.getDefault()
        ).format(Date())
        val mediaFile: File?
        when (type) {
            RequestVideoKYC.MEDIA_TYPE_IMAGE -> mediaFile =
                File(mediaStorageDir.path + File.separator + "IMG_" + imageFileName + ".jpg")
            RequestVideoKYC.MEDIA_TYPE_VIDEO -> mediaFile =
                File(mediaStorageDir.path + File.separator + "VID_" + imageFileName + ".mp4")
            else -> return null
        }
        return mediaFile
    }

    //get the content uri of the file
    fun getOutputMediaFileUri(context: Context, file: File?): Uri {
        // The authority must match a FileProvider declared by the app, and the file must lie under
        // a path it shares, or getUriForFile throws IllegalArgumentException.
        val authority = context.packageName + ".provider"
        return FileProvider.getUriForFile(context, authority, file!!)
    }

    fun refreshGallery(context: Context?, filePath: String) {
        // A null MIME type lets the scanner infer it from the extension; scanning makes the file
        // visible to gallery apps.
        MediaScannerConnection.scanFile(context, arrayOf(filePath), null) { path, uri ->
        }
    }
}
