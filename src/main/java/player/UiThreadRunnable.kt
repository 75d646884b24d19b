/*
 * Posts the activity's hideSystemUi to its UI thread, or runs it at once when already there, from
 * whatever thread this runs on.
 */
package player

import com.example.savefromNew.player.VideoPlayerActivity

class UiThreadRunnable(private val activity: VideoPlayerActivity) : Runnable {
    override fun run() {
        activity.runOnUiThread(
            object : Runnable {
                override fun run() {
                    activity.hideSystemUi()
                }
            })
    }
}
