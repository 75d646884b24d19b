/*
 * Insets grid items so that the outer edges and every gap between columns all equal spacing, and
 * gives only the first row a top inset.
 */
package app.ui.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
	val spanCount: Int,
	val spacing: Int
) : RecyclerView.ItemDecoration() {

	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		val position: Int = parent.getChildAdapterPosition(view)
		val column: Int = position % spanCount
		// With spanCount 3 and spacing 30, the (left, right) insets are (30, 10), (20, 20) and
		// (10, 30), so each inner gap is 10 + 20 = 30.
		outRect.left = spacing - column * spacing / spanCount
		outRect.right = (column + 1) * spacing / spanCount
		if (position < spanCount) {
			outRect.top = spacing
		}
		outRect.bottom = spacing
	}
}
