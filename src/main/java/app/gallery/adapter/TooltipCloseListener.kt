/*
 * Hides the fragment's tooltip and clears the first-time-in-storage flag on App.
 */
package app.gallery.adapter

import android.view.View
import com.example.savefromNew.App

class TooltipCloseListener(private val fragment: VideosFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.binding.rlTooltip.visibility = View.GONE
        // If the fragment has no activity, the flag is left as it was.
        val application = fragment.activity?.application
        if (application is App) {
            application.isFirstTimeInStorage = false
        }
    }
}
