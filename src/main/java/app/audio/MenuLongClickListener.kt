/*
 * A long press opens the holder's popup menu and returns true to consume the event.
 */
package app.audio

import android.view.View

class MenuLongClickListener(private val holder: AudioAdapter.AudioViewHolder) :
    View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        holder.showPopupMenu(view!!)
        return true
    }
}
