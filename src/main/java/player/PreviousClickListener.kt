package player

import android.view.View
import com.google.android.exoplayer2.C
import com.example.savefromNew.App

/**
 * Jumps to the previous item unless the current index is 0.
 */
internal object PreviousClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
        val player = (App.playerManager as ExoPlayerManager).exoPlayer
        // A null player passes this check too. previous is then -1 and nothing seeks.
        if (player?.currentWindowIndex != 0) {
            val previous = player?.previousWindowIndex ?: -1
            // previousWindowIndex is -1 when no earlier item exists.
            if (previous != -1) {
                // The start of the previous item: no position is given.
                player?.seekTo(previous, C.TIME_UNSET)
            }
        }
    }
}
