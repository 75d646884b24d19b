/*
 * Stand-in for the MoPub ads SDK (com.mopub.mobileads), an ad service not rebuilt here: the banner
 * view, its controller and the VAST video controller with the members the app's MoPub extensions
 * use. It loads and plays no ad.
 */
package com.mopub.mobileads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.media2.player.MediaPlayer

interface MoPubAd {
    val adViewController: AdViewController?
}

class AdViewController(private val moPubAd: MoPubAd) {
    val localExtras: MutableMap<String, Any?> = HashMap()
    val handler = Handler(Looper.getMainLooper())

    fun getMoPubAd(): MoPubAd = moPubAd
}

class MoPubView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), MoPubAd {
    override val adViewController = AdViewController(this)
}

class VastVideoViewController(val context: Context, val mediaPlayer: MediaPlayer) {
    interface VideoListener {
        fun onVideoPrepared(duration: Long)
    }

    interface CompanionAdListener {
        fun onCompanionAdsReady(context: Context, duration: Int)
    }

    var videoListener: VideoListener = object : VideoListener {
        override fun onVideoPrepared(duration: Long) = Unit
    }
    var companionAdListener: CompanionAdListener = object : CompanionAdListener {
        override fun onCompanionAdsReady(context: Context, duration: Int) = Unit
    }
    val progressBarWidget = ProgressBarWidget(context)
    val radialCountdownWidget = ProgressBarWidget(context)
    var showCloseButtonDelay = 0
    var calibrationDone = false

    /** Keeps the skip delay within the video's duration. */
    fun adjustSkipOffset() {
        showCloseButtonDelay = showCloseButtonDelay.coerceIn(0, maxOf(0, mediaPlayer.duration.toInt()))
    }

    class ProgressBarWidget(context: Context) : ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal) {
        fun calibrateAndMakeVisible(duration: Int, skipOffset: Int = 0) {
            max = duration
            secondaryProgress = skipOffset
            visibility = VISIBLE
        }

        fun updateCountdownProgress(skipOffset: Int, position: Int) {
            progress = minOf(position, skipOffset)
        }
    }
}
