package player

import android.view.View
import com.example.savefromNew.App

/**
 * Jumps to the next item unless the current index is 0.
 */
internal object NextClickListener : View.OnClickListener {

    override fun onClick(contextView: View?) {
        val player = (App.settings as ExoPlayerManager).exoPlayer
        if (player?.d() != 0) {
            val next = player?.u() ?: -1
            if (next != -1) {
                // This constant is Long.MIN_VALUE + 1, passed as the position.
                player?.j(next, -9223372036854775807L)
            }
        }
    }
}
