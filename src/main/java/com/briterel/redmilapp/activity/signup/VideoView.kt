/*
 * Plays one video from a fixed path on external storage as soon as the screen is created, with no
 * controls or error handling attached to it.
 */
package com.briterel.redmilapp.activity.signup

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.briterel.redmilapp.R

import kotlinx.android.synthetic.main.activity_video_view.*

class VideoView : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_view)
        videoPreview.setVideoPath("/storage/emulated/0/AppMedia/Videos/VID_20210716_172336.mp4");
        videoPreview.start()
    }
}
