package ui.directorypath.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

/**
 * Caches the views of the compact file row; each id must exist in the inflated layout.
 */
class CompactFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val itemClickArea: View = itemView.findViewById(R.id.view_click_area_item)
    val menuIcon: ImageView = itemView.findViewById(R.id.image_view_menu)
    val titleText: TextView = itemView.findViewById(R.id.text_view_title)
    val formatText: TextView = itemView.findViewById(R.id.text_view_format)
    val noSoundIcon: ImageView = itemView.findViewById(R.id.image_view_no_sound)
    val typeIcon: ImageView = itemView.findViewById(R.id.image_view_type_icon)
    val statusText: TextView = itemView.findViewById(R.id.text_view_status)
}
