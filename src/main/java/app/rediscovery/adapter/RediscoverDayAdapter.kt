/*
 * Binds each photo path to a thumbnail row: Glide loads it with the transformation at a square
 * thumbnailSize, and a click listener for that row opens the image viewer at its index.
 */
package app.rediscovery.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

/**
 * A {@link RecyclerView.Adapter} that applies a {@link Bitmap} transformation, and displays a list of
 * given photos at the given thumbnail size.
 */
class RediscoverDayAdapter(
        val context: Context,
        val photos: List<String>, val thumbnailSize: Int,
        val transformation: Transformation<Bitmap>,
        val photoClickListener: OnPhotoClickListener) : RecyclerView.Adapter<PhotoViewHolder>() {
    /**
     * PhotoClickListener casts the held listener to RediscoverDayActivity, so only that activity
     * can be passed in here.
     */
    interface OnPhotoClickListener

    /**
     * A new click listener is set on every bind, so a recycled holder opens the position it
     * currently shows.
     */
    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val transformOptions: RequestOptions = RequestOptions.bitmapTransform(transformation)
        // The override call asks for a square thumbnailSize-by-thumbnailSize image whatever the
        // source size is.
        Glide.with(context)
                .load(photos.get(position))
                .apply(transformOptions)
                .override(thumbnailSize, thumbnailSize)
                .into(holder.imageView)
        holder.imageView.setOnClickListener(
                PhotoClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_item_rediscover_day_photo, parent, false)
        return PhotoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return photos.size
    }
}
