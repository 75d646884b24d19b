/*
 * Reads one video frame off the UI thread and shows it center-cropped through Glide in the given
 * image view. Nothing happens when the fragment has no activity or context, and read errors are
 * only printed.
 */
package app.filemanager;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public class VideoThumbnailThread extends Thread {
    public final ImageView thumbnailView;
    public final String videoUrl;
    public final ProcessingFilesFragment fragment;

    public VideoThumbnailThread(ProcessingFilesFragment fragment, String videoUrl, ImageView thumbnailView) {
        this.fragment = fragment;
        this.videoUrl = videoUrl;
        this.thumbnailView = thumbnailView;
    }

    @Override
    public void run() {
        try {
            if (fragment.getActivity() != null) {
                if (fragment.getContext() != null) {
                    // try-with-resources releases the retriever when the frame is taken or when
                    // reading fails.
                    try (MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever()) {
                        mediaMetadataRetriever.setDataSource(videoUrl, new HashMap<>());
                        // The time is in microseconds, so this asks for the sync frame nearest ten
                        // seconds into the video.
                        Bitmap imageToLoad = mediaMetadataRetriever.getFrameAtTime(10000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // Glide must be called on the UI thread, so the bitmap is passed there; a
                        // null frame is passed on as it is.
                        fragment.getActivity().runOnUiThread(() -> Glide.with(fragment.getContext()).load(imageToLoad).centerCrop().into(thumbnailView));
                    }
                }
            }
        } catch (RuntimeException | java.io.IOException e) {
            e.printStackTrace();
        }
    }

}
