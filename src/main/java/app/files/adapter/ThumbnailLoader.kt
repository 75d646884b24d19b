/*
 * Runs on its own thread: it opens the row's source URL with MediaMetadataRetriever, grabs one
 * frame and hands it to Glide on the UI thread, replacing the placeholder set during binding. The
 * retriever is released by use when the block ends.
 */
package app.files.adapter

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.widget.ImageView

import app.files.adapter.DownloadAdapter.DownloadHolder
import com.example.savefromNew.R.id as ViewIds

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions

import java.util.HashMap

// Takes a frame of the downloading video in the background and shows it as the item's thumbnail
class ThumbnailLoader(
    private val adapter: DownloadAdapter,
    private val holder: DownloadHolder,
    private val options: MultiTransformation<Bitmap>
) : Thread() {

    override fun run() {
        try {
            MediaMetadataRetriever().use { mediaMetadataRetriever ->
                mediaMetadataRetriever.setDataSource(
                    (with(adapter) {
                        // The row is looked up when the thread runs, not when it is created. An
                        // unbound holder's position of -1 makes the lookup throw, and the
                        // RuntimeException handler catches it.
                        items[holder.adapterPosition].currentDownloadObject
                    }).sourceUrl,
                    HashMap<String, String>()
                )
                val bitmap =
                    mediaMetadataRetriever.getFrameAtTime(
                        10000000,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                // Without an activity there is no UI thread to post to, so the frame is never
                // shown.
                adapter.activity?.let {
                    it.runOnUiThread {
                        Glide.with(adapter.context)
                            .load(bitmap)
                            .apply(RequestOptions.bitmapTransform(options))
                            .into(holder.rootView.findViewById<ImageView>(ViewIds.image))
                    }
                }
            }

        } catch (e: RuntimeException) {
            // Failures are only printed, and the placeholder image stays in place.
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: java.io.IOException) {
            e.printStackTrace()
        }
    }
}
