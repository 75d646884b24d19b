/*
 * Holds the single TextView that shows either a directory name or an arrow separator in the
 * breadcrumb row.
 */
package ui.directorypath.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

class PathElementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val pathText: TextView = itemView.findViewById(R.id.text_view_path_element)
}
