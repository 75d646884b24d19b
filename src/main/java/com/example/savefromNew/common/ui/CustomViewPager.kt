/*
 * Provides a ViewPager that can refuse touches, so swiping can be blocked entirely or in one
 * direction, and that reports accepted move events to a listener. Both interception and touch
 * handling pass through one gate, shouldInterceptSwipe. A down event records the start x, and
 * later move events are measured against it.
 */
package com.example.savefromNew.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {

    var listener: OnSwipeListener? = null
    var disableLeftSwipe = false
    var disableRightSwipe = false
    var disable = false

    interface OnSwipeListener {
        fun onSwipe()
    }

    private var touchStartX = 0f

    // Returns false when the touch must not be handled by the pager.
    private fun shouldInterceptSwipe(event: MotionEvent): Boolean {
        // A down event is always accepted and stored, even when disable is set, so later moves
        // have a start point.
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchStartX = event.x
            return true
        }
        if (disable) return false

        if (event.action == MotionEvent.ACTION_MOVE) {
            try {
                val diffX = event.x - touchStartX
                // && binds tighter than ||. A start at 100 and a move to 160 gives diffX 60, so
                // disableLeftSwipe blocks it. A move to 40 gives -60, so disableRightSwipe blocks
                // it.
                if (diffX > 0 && disableLeftSwipe || diffX < 0 && disableRightSwipe) return false
                // Runs on every accepted move event, not once per gesture.
                listener?.onSwipe()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    override fun onInterceptTouchEvent(event: MotionEvent) =
        if (shouldInterceptSwipe(event)) super.onInterceptTouchEvent(event) else false

    override fun onTouchEvent(event: MotionEvent) =
        if (shouldInterceptSwipe(event)) super.onTouchEvent(event) else false

}
