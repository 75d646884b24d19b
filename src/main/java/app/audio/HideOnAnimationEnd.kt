/*
 * Hides a view from layout when its animation ends, dropping the new-file highlight after its
 * fade.
 */
package app.audio

import android.view.View
import android.view.animation.Animation

class HideOnAnimationEnd(private val view: View) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation?) {

    }
}
