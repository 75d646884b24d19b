/*
 * Keeps the views of a full file row from when the holder is created, so binding never searches
 * the view hierarchy again. The item and its menu have separate click areas, so a tap on the menu
 * can be handled apart from opening the item.
 */
package ui.directorypath.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

class FileItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField val menuClickArea: View = itemView.findViewById(R.id.view_click_area_menu)
    @JvmField val itemClickArea: View = itemView.findViewById(R.id.view_click_area_item)

    @JvmField val iconView: ImageView = itemView.findViewById(R.id.image_view_icon)
    @JvmField val maskView: ImageView = itemView.findViewById(R.id.image_view_mask)
    @JvmField val playIcon: ImageView = itemView.findViewById(R.id.image_view_play)
    @JvmField val menuIcon: ImageView = itemView.findViewById(R.id.image_view_menu)

    @JvmField val nameText: TextView = itemView.findViewById(R.id.text_view_name)
    @JvmField val modifiedDateText: TextView = itemView.findViewById(R.id.text_view_modified_date)
    @JvmField val qualityText: TextView = itemView.findViewById(R.id.text_view_quality)
    @JvmField val sizeText: TextView = itemView.findViewById(R.id.text_view_size)
}
