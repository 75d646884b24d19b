/*
 * Holds the views of the player screen under one ViewBinding, so callers reach each view by its
 * named property. getRoot hands back the view passed first to the constructor.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Holds the views of the player screen (activity_video_player).
 */
class VideoPlayerBinding(
    val view: View,
    val flBannerContainer: FrameLayout,
    val ivAudio: ImageView,
    val ivClose: ImageView,
    val ivCollapsePlayer: ImageView,
    val ivEdit: ImageView,
    val llAudioContainer: LinearLayout,
    val llVideoTopBar: LinearLayout,
    val playerFragment: ConstraintLayout,
    val playerView: PlayerView,
    val tvAudioTitle: TextView,
    val tvVideoTitle: TextView
) : ViewBinding {
    override fun getRoot(): View = view
}
