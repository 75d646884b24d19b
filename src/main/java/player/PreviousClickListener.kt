package player

import android.view.View
import com.example.savefromNew.App

/**
 * Jumps to the previous item unless the current index is 0.
 */
internal object PreviousClickListener : View.OnClickListener {

    override fun onClick(contextView: View?) {
        val player = (App.settings as ExoPlayerManager).exoPlayer
        if (player?.currentWindowIndex != 0) {
            val next = player?.previousWindowIndex ?: -1
            if (next != -1) {
                // This constant is Long.MIN_VALUE + 1, passed as the position.
                player?.seekTo(next, -9223372036854775807L)
            }
        }
    }
}
