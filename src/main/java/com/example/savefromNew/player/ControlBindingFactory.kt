/*
 * Builds the player-controls binding from the activity's root view, looking up each control by ID
 * and passing the views to `PlayerControlsBinding` by position. The argument order must match that
 * class's constructor. Missing required views raise an exception through `missingId`.
 */
package com.example.savefromNew.player

import android.view.View
import androidx.activity.ComponentActivity
import app.ui.binding.PlayerControlsBinding
import com.example.savefromNew.R
import by.kirich1409.viewbindingdelegate.internal.findRootView

class ControlBindingFactory : (ComponentActivity) -> PlayerControlsBinding {
    override fun invoke(activity: ComponentActivity): PlayerControlsBinding {
        val view = findRootView(activity)
        // As in the activity factory, `i` is reassigned just before each lookup so the failure
        // message names the right ID. The `linearLayout4`, `seekLayout` and `view4` lookups have
        // no `missingId` fallback, so a missing view is passed on as null.
        var i = R.id.cl_guide
        return PlayerControlsBinding(
            view,
            view.findViewById(i) ?: missingId(view, i),
            view.findViewById(R.id.exo_duration.also { i = it }) ?: missingId(view, i),
            view.findViewById(R.id.exo_ffwd.also { i = it }) ?: missingId(view, i),
            view.findViewById(R.id.exo_next.also { i = it }) ?: missingId(view, i),
            view.findViewById(R.id.exo_pause.also { i = it }) ?: missingId(view, i),
            view.findViewById(R.id.exo_play.also { i = it }) ?: missingId(view, i),
            view.findViewById(R.id.exo_position.also { i = it }) ?: missingId(view, i),
            view.findViewById(R.id.exo_prev.also { i = it }) ?: missingId(view, i),
            view.findViewById(R.id.exo_progress.also { i = it }) ?: missingId(view, i),
            view.findViewById(R.id.exo_rew.also { i = it }) ?: missingId(view, i),
            view.findViewById(R.id.iv_close_guide.also { i = it }) ?: missingId(
                view,
                i
            ),
            view.findViewById(R.id.iv_volume.also { i = it }) ?: missingId(view, i),
            view.findViewById(R.id.linearLayout4),
            view.findViewById(R.id.seekLayout),
            view.findViewById(R.id.tv_tooltip_text.also { i = it })
                ?: missingId(view, i),
            view.findViewById<View>(R.id.view4)
        )

    }
}

