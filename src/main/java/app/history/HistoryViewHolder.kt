/*
 * Holds one history row's title, URL and tappable container views, found once per inflated row so
 * each bind reuses them.
 */
package app.history

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.text_view_name)
    val urlView: TextView = itemView.findViewById(R.id.text_view_url)
    val layoutView: ConstraintLayout = itemView.findViewById(R.id.constraint_layout_history)
}
