/*
 * Animation update listener that writes each animated Int into the bookmarks section's layout
 * height and reassigns the params so the view lays out again.
 */
package app.browser

import android.animation.ValueAnimator

class BookmarkHeightUpdater(
    private val mode: Int,
    private val owner: BrowserFragment
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {

        val intValue = animation.animatedValue as Int
        val layoutParams = owner.topBookmarksSection.layoutParams
        layoutParams.height = intValue
        owner.topBookmarksSection.layoutParams = layoutParams
    }
}
