/*
 * Plays a full-screen splash video, then moves on to SplashActivity once playback ends or fails.
 * playVideo sizes the view to the display and registers completion and error listeners that both
 * call skipToSplash. It then runs loadVideo with a bearer Authorization header on the IO
 * dispatcher inside lifecycleScope, so that work is cancelled along with the activity.
 */
package com.brabetor.ltq.activity

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import app.update.UpdateActivity
import com.crystalfuturesltq2.ltq.R
import com.brabetor.api.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.crystalfuturesltq2.ltq.databinding.ActivityVideoSplashBinding
import io.reactivex.disposables.Disposable

class VideoSplashActivity : UpdateActivity() {
    private lateinit var binding: ActivityVideoSplashBinding
    /**
     * Disposed in onDestroy when one has been set.
     */
    private var subscription: Disposable? = null
    private val api by lazy {
        val configToken = "YOUR_API_TOKEN"
        Api(configToken)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoSplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        playVideo()
    }

    override fun onDestroy() {
        subscription?.dispose()
        super.onDestroy()
    }

    /**
     * Finishing here means Back from SplashActivity does not replay the video.
     */
    private fun skipToSplash() {
        startActivity(Intent(this, SplashActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    private fun playVideo() {
        val videoPlayer = binding.videoView
        val relativeParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        val metrics = videoPlayer.resources.displayMetrics
        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels

        // Sets the surface buffer to the screen's pixel size, for example 1080 by 2400 on such a
        // display, whatever the video's own size.
        videoPlayer.holder.setFixedSize(widthPixels, heightPixels)
        videoPlayer.layoutParams = relativeParams

        videoPlayer.setOnCompletionListener {
            skipToSplash()
        }
        videoPlayer.setOnErrorListener { player, what, extra ->
            skipToSplash()
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own before the switch to SplashActivity.
            true
        }

        val headers = mapOf(
            "Authorization" to "Bearer " + "YOUR_API_TOKEN",
        )

        // Fetch and prepare the splash video off the main thread
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                loadVideo(
                    this@VideoSplashActivity,
                    headers,
                    videoPlayer
                )
            }
        }

    }
}
