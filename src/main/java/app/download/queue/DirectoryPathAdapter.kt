/*
 * Draws a breadcrumb row where path elements take even positions and arrow separators take odd
 * ones, so n elements need 2n-1 rows. Binding and clicks both map an even position p back to
 * element p/2.
 */
package app.download.queue

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R
import com.example.savefromNew.common.model.DirectoryPathElement
import ui.directorypath.holder.PathElementViewHolder

/**
 * Adapter that shows the current directory path as clickable TextViews
 * separated by arrow icons.
 */
class DirectoryPathAdapter(val allDirectoryPathElements: ArrayList<DirectoryPathElement>,
                           val onDirectoryPathElementClickListener: OnDirectoryPathElementClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Has no members; PathElementClickListener casts whatever implements it to FileManagerFragment
     * to reach its listener.
     */
    interface OnDirectoryPathElementClickListener

    /**
     * With 3 elements the count is 5: element, arrow, element, arrow, element.
     */
    override fun getItemCount() = if (allDirectoryPathElements.size == 1) allDirectoryPathElements.size else allDirectoryPathElements.size * 2 - 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_directory_path_element, parent, false).let { PathElementViewHolder(it) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as PathElementViewHolder) {
            if (position % 2 == 0) {
                if (position == 0) {
                    setItemText(pathText, allDirectoryPathElements[position].name)
                } else {
                    // Position 4 shows element 2, because each element is followed by one
                    // separator row.
                    setItemText(pathText, allDirectoryPathElements[position / 2].name)
                }
            } else {
                // Separators share the view type with names, so a recycled view must have its
                // arrow and blank text set here.
                pathText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_right, 0, 0, 0)
                pathText.text = " "
            }
            pathText.setOnClickListener(PathElementClickListener(this@DirectoryPathAdapter, position))
        }
    }

    /**
     * Shows a directory name in the TextView: removes compound drawables and appends a trailing space.
     *
     * @param itemTextView Clickable TextView with directory name.
     */
    fun setItemText(itemTextView: TextView, text: String) {
        // Clears any arrow left from the time this recycled view was a separator.
        itemTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        itemTextView.text = "$text "
    }
}
