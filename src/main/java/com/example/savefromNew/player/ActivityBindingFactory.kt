/*
 * Builds the main player screen binding from an activity's root view by looking up each required
 * child view by resource ID. Any required view that is missing stops construction with an
 * exception that names its resource. `missingId` is shared with the control-binding factory in the
 * same package.
 */
package com.example.savefromNew.player

import android.view.View
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.VideoPlayerBinding
import com.example.savefromNew.R
import by.kirich1409.viewbindingdelegate.internal.findRootView

/**
 * Used as the factory for the `viewBinding` delegate, so binding happens when the property is
 * first read rather than at construction.
 */
class ActivityBindingFactory : (ComponentActivity) -> VideoPlayerBinding {
    override fun invoke(activity: ComponentActivity): VideoPlayerBinding {
        val view = findRootView(activity)
        // `i` always holds the ID being looked up: each `also { i = it }` runs before its
        // `findViewById`, so `missingId` reports the ID that failed. The root itself becomes
        // `playerFragment` through a cast, which throws if the layout root is not a
        // ConstraintLayout.
        var i = R.id.fl_banner_container
        return VideoPlayerBinding(
            view = view,
            flBannerContainer = view.findViewById(i) ?: missingId(view, i),
            ivAudio = view.findViewById(
                R.id.iv_audio.also { i = it}) ?: missingId(view, i),
            ivClose = view.findViewById(R.id.iv_close.also { i = it }) ?: missingId(view, i),
            ivCollapsePlayer = view.findViewById(R.id.iv_collapse_player.also { i = it })
                ?: missingId(view, i),
            ivEdit = view.findViewById(R.id.iv_edit.also { i = it }) ?: missingId(view, i),
            llAudioContainer = view.findViewById(
                R.id.ll_audio_container.also { i = it}) ?: missingId(view, i),
            llVideoTopBar = view.findViewById(
                R.id.ll_video_top_bar.also { i = it}) ?: missingId(view, i),
            playerFragment = view as ConstraintLayout,
            playerView = view.findViewById(R.id.player_view.also { i = it}) ?: missingId(view, i),
            tvAudioTitle = view.findViewById(R.id.tv_audio_title.also { i = it }) ?: missingId(view, i),
            tvVideoTitle = view.findViewById(R.id.tv_video_title.also { i = it }) ?: missingId(view, i),
        )

    }
}

/**
 * Returns `Nothing`, so it can stand on the right of `?:` wherever a non-null view is required. It
 * turns the numeric ID into its resource name for the message.
 */
internal fun missingId(view: View, id: Int): Nothing {
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
}
