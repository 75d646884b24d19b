/*
 * Binds the shared App.fileManagerItems list as a conversion queue: the first row reads as
 * converting and later ones as waiting, and each row is labelled with its extension to mp3. Audio
 * items get album art found through MediaStore, with a default image as fallback, while Glide
 * loads other items from their file path. Each menu button opens a popup that can delete its item.
 */
package app.files.ui2

import android.content.ContentUris
import android.content.Context
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filebrowser.FileScanner
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import java.io.File

class ConverterAdapter(val context : Context) : RecyclerView.Adapter<ConverterAdapter.ConverterViewHolder>() {


    /**
     * Reads the shared list directly, so any change to that list must be followed by a notify call
     * on this adapter.
     */
    override fun getItemCount(): Int  = App.fileManagerItems.size
    override fun onBindViewHolder(holder: ConverterViewHolder, position: Int) {
        holder.titleText.text = App.fileManagerItems[holder.adapterPosition].mName
        holder.sizeText.text = context.getString(R.string.mb_size,App.fileManagerItems[holder.adapterPosition].getSizeInMb())
        // The container is shown only on the second row (position 1), and every other row hides
        // it.
        holder.container.visibility = if (holder.adapterPosition == 1) View.VISIBLE else View.GONE
        // Row 0 is the item being converted and gets no menu, so it cannot be deleted from here.
        holder.menuButton.visibility = if (holder.adapterPosition == 0) View.GONE else View.VISIBLE
        holder.formatText.text = "${App.fileManagerItems[holder.adapterPosition].mExtension} to mp3"
        holder.statusText.setText(if (holder.adapterPosition == 0) R.string.converting else R.string.waiting_in_line)

        // A new listener is made on each bind and captures this holder; deletion reads
        // holder.adapterPosition at click time, not the position bound now.
        holder.menuButton.setOnClickListener(ConverterMenuListener(holder))
        val requestOptions = MultiTransformation(CenterCrop())

        if (FileScanner().getMimeType(App.fileManagerItems[holder.adapterPosition]) == "audio/*"){



            // Uri.EMPTY means no album art was found, and it stays so when the query returns no
            // rows or throws SQLiteException.
            var uri = Uri.EMPTY
            val currentSong = File(App.fileManagerItems[holder.adapterPosition].mPath)
            val sArtworkUri = Uri.parse("content://media/external/audio/albumart")
            try {
                // Finds the album ID of the music track whose stored data path equals this file's
                // absolute path.
                val result = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Audio.Media.ALBUM_ID),
                    "is_music=1 AND _data = ?",
                    arrayOf(currentSong.absolutePath),null)
                if (result != null && result.count > 0){
                    result.moveToFirst()
                    val id = result.getLong(result.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                    uri = ContentUris.withAppendedId(sArtworkUri,id)
                    result.close()
                } else {
                    result?.close()
                }

            } catch (ignored: SQLiteException) {
            }

            if (uri != Uri.EMPTY) {

                Glide.with(context).asBitmap().load(uri).placeholder(R.drawable.audio_default).apply(RequestOptions.bitmapTransform(requestOptions)).into(holder.thumbnail)
            }
            // Falls back to the default audio image when no art URI was found, or when the
            // thumbnail still has no drawable right after the art request starts.
            if (holder.thumbnail.drawable == null || uri == Uri.EMPTY) {
                Glide.with(context).load(R.drawable.audio_default).apply(RequestOptions.bitmapTransform(requestOptions)).into(holder.thumbnail)
            }
        } else {
            // Non-audio items load from the file path, with the video placeholder shown until the
            // load finishes.
            Glide.with(context).load(App.fileManagerItems[holder.adapterPosition].mPath).placeholder(R.drawable.video_default).apply(RequestOptions.bitmapTransform(requestOptions)).into(holder.thumbnail)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConverterViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_convertet, parent, false)
        return ConverterViewHolder(itemView)
    }

    inner class ConverterViewHolder(val view : View) : RecyclerView.ViewHolder(view){
        val titleText: TextView = itemView.findViewById(R.id.title)
        val sizeText: TextView = itemView.findViewById(R.id.size)
        val formatText: TextView = itemView.findViewById(R.id.converterFormat)
        val adapter: ConverterAdapter
            get() = this@ConverterAdapter
        val container : LinearLayout = itemView.findViewById(R.id.linearLayout)
        val menuButton: ImageButton = itemView.findViewById(R.id.menu)
        val statusText: TextView = itemView.findViewById(R.id.status)
        val thumbnail: ImageView = itemView.findViewById(R.id.image)
    }
}
