/*
 * Function object that sends a thumbnail click to its holder.
 */
package app.gallery.adapter

import android.view.View

class ThumbnailClickCallback(private val holder: GalleryAdapter.MediaHolder) : (View) -> Unit {

	override fun invoke(view: View) {
		holder.onThumbnailClick(view)
	}
}
