package app.rediscovery.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

/**
 * A {@link RecyclerView.ViewHolder} that stores the {@link ImageView} associated with a photo.
 */
class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView

    init {
        // Looked up once per holder so binds avoid repeated findViewById calls.
        imageView = itemView.findViewById(R.id.image_view_photo)
    }
}
