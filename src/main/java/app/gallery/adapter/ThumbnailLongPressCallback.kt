/*
 * Function object that sends a long press to its holder, then always returns true so the event
 * counts as consumed.
 */
package app.gallery.adapter

import android.view.View

class ThumbnailLongPressCallback(private val holder: GalleryAdapter.MediaHolder) : (View) -> Boolean {

	override fun invoke(view: View): Boolean {
		holder.onThumbnailLongPress(view)
		return true
	}
}
