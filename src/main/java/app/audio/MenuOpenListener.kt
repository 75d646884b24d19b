/*
 * Opens the holder's popup menu, anchored below the tapped view.
 */
package app.audio

import android.view.View

class MenuOpenListener(private val holder: AudioAdapter.AudioViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        holder.showPopupMenu(view!!)
    }
}
