package com.brabetor.ltq.activity

import android.app.Activity
import android.net.Uri
import android.widget.VideoView
import app.common.ConfigHolder

/** Run off the main thread: hands the configured splash video to [videoView] and starts it. */
fun loadVideo(activity: Activity, headers: Map<String, String>, videoView: VideoView) {
    val address = Uri.parse(ConfigHolder.getConfig()?.splashVideo ?: return)
    activity.runOnUiThread {
        videoView.setVideoURI(address, headers)
        videoView.start()
    }
}
