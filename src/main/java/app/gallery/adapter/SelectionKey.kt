/*
 * Pairs an adapter position with a selection flag, so that it can serve as a set or map key.
 */
package app.gallery.adapter

import java.util.Objects

class SelectionKey(val position: Int, val selected: Boolean) {

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		// The exact class check means a subclass instance never equals a SelectionKey.
		if (other == null || SelectionKey::class.java != other.javaClass) {
			return false
		}
		other as SelectionKey
		return position == other.position && selected == other.selected
	}

	override fun hashCode(): Int {
		return Objects.hash(position, selected)
	}
}
