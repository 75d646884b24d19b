/*
 * Holds the views of a compact file list row, looked up once when the holder is created so binding
 * code can reach them directly.
 */
package ui.directorypath.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

class CompactFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField val itemClickArea: View = itemView.findViewById(R.id.view_click_area_item)
    @JvmField val menuIcon: ImageView = itemView.findViewById(R.id.image_view_menu)
    @JvmField val titleText: TextView = itemView.findViewById(R.id.text_view_title)
    @JvmField val formatText: TextView = itemView.findViewById(R.id.text_view_format)
    @JvmField val noSoundIcon: ImageView = itemView.findViewById(R.id.image_view_no_sound)
    @JvmField val typeIcon: ImageView = itemView.findViewById(R.id.image_view_type_icon)
    @JvmField val statusText: TextView = itemView.findViewById(R.id.text_view_status)
}
