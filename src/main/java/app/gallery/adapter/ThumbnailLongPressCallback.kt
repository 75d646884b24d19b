package app.gallery.adapter

import android.view.View

/**
 * Returns true so a long-click callback reports the event as consumed.
 */
class ShowMenuCheckRef(private val holder: GalleryAdapter.MediaHolder) : (View) -> Boolean {

	override fun invoke(p1: View): Boolean {
		holder.onThumbnailLongPress(p1)
		return true
	}
}
