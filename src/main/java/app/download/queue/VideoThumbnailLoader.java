/*
 * Fetches one video frame from a URL on a background thread and shows it in an ImageView on the UI
 * thread through Glide. It does nothing if the adapter's fragment has no activity or context when
 * the thread runs, and it prints and drops any runtime or I/O error.
 */
package app.download.queue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public class VideoThumbnailLoader extends Thread {

    public final DownloadQueueAdapter adapter;
    public final String sourceUrl;
    public final ImageView thumbView;

    public VideoThumbnailLoader(DownloadQueueAdapter queueAdapter, String clipUrl, ImageView imageView)
    {
        super();
        adapter = queueAdapter;
        sourceUrl = clipUrl;
        thumbView = imageView;
    }

    @Override
    public void run(){

        try {
            if (adapter.fragment.getActivity() != null && adapter.fragment.getContext()!=null) {
                // try-with-resources closes the retriever even when fetching the frame fails.
                try (MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever()) {
                    // An empty header map sends no extra request headers.
                    mediaMetadataRetriever.setDataSource(sourceUrl, new HashMap< String, String >());
                    // Frame at the 10 second mark serves as the thumbnail
                    Bitmap bitmap=mediaMetadataRetriever.getFrameAtTime(10000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // Views may only be touched on the UI thread, so the Glide load is posted
                    // there.
                    adapter.fragment.getActivity().runOnUiThread(() -> Glide.with(adapter.fragment.getContext()).load(bitmap).centerCrop().into(thumbView));
                }
            }
        }
        catch (RuntimeException | java.io.IOException runtimeException) {
            // IOException is caught because the retriever's close, run by try-with-resources,
            // declares it; no retry is made.
            runtimeException.printStackTrace();
        }
    }
}
