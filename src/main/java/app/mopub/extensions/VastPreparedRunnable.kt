/*
 * Runs once the player has prepared the video: it reports the duration to the listeners, sets full
 * volume, calibrates the progress bar and the countdown with the close-button delay, and then
 * flags calibration as done.
 */
package app.mopub.extensions

import androidx.media2.player.MediaPlayer
import com.mopub.mobileads.VastVideoViewController
import java.util.concurrent.Executor

class VastPreparedRunnable(val mediaPlayer: MediaPlayer, val controller: VastVideoViewController, executor: Executor?) : Runnable {

    override fun run() {
        controller.videoListener.onVideoPrepared(mediaPlayer.duration)
        controller.adjustSkipOffset()

        controller.mediaPlayer.setPlayerVolume(1.0f)
        controller.companionAdListener.onCompanionAdsReady(
                controller.context, mediaPlayer.duration
                .toInt())

        // Set the max progress value to the video's duration.
        controller.progressBarWidget.calibrateAndMakeVisible(
                mediaPlayer.duration
                        .toInt(), controller.showCloseButtonDelay
        )
        // Initialize the video countdown.
        controller.radialCountdownWidget.calibrateAndMakeVisible(controller.showCloseButtonDelay)
        // The current position is passed along with the delay, so the countdown accounts for time
        // already played.
        controller.radialCountdownWidget.updateCountdownProgress(
                controller.showCloseButtonDelay, mediaPlayer.currentPosition
                .toInt()
        )
        // This is set last, after every widget has been calibrated.
        controller.calibrationDone = true
    }
}
