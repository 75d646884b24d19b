/*
 * Shows the download in progress as a card and the downloads waiting behind it in a list. The host
 * activity drives the screen by calling updateProgress and setDownloadQueue. updateProgress also
 * saves the card's title, type, size and audio flag to SharedPreferences, so that onCreateView can
 * rebuild the card from them after the view is recreated. User actions (the kebab menu on the
 * card, and row events from DownloadQueueAdapter) pause downloads through PRDownloader, send the
 * download object to the activity through casts to callback interfaces, and log STOP, RESUME or
 * REMOVE analytics events.
 */
package app.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;
import com.bumptech.glide.Glide;
import com.downloader.PRDownloader;

import analytics.AnalyticsManager;
import app.callbacks.DownloadActionListener;
import app.constants.DownloadConstants;
import app.callbacks.DownloadObjectCallback;
import app.callbacks.DownloadProgressListener;
import app.callbacks.DownloadRemovalListener;
import app.callbacks.SelectionMarker;
import app.download.queue.DownloadQueueAdapter;
import app.location.KoinExtensionsKt;
import app.util.AdBannerHelper;
import app.utils.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

/**
 * Implements the activity's update callbacks and the adapter's row callbacks, so events from both
 * ends pass through this class.
 */
public class ProcessingFilesFragment extends Fragment implements  MainActivity.QueueUpdateCallback, MainActivity.DownloadQueueCallback,
        MainActivity.DownloadStateCallback, SelectionMarker, DownloadActionListener, DownloadProgressListener {
    /**
     * Fetched from Koin when the fragment is constructed, before it is attached.
     */
    public final AnalyticsManager eventLogger = KoinExtensionsKt.getAnalyticsManager(this);
    public TextView titleView, sizeView, timeView, formatView, queueView;
    public ImageView typeIcon, noSoundIcon;
    public ConstraintLayout currentDownloadBlock;
    public LinearLayout emptyState;
    public ProgressBar progressBar;
    public RecyclerView queueRecycler;
    public DownloadQueueAdapter queueAdapter;
    /**
     * Comes from the arguments or from setDownloadQueue, and the same list object is handed to the
     * adapter. updateProgress reads its size when progress reaches 100, so it must be set by then.
     */
    public ArrayList<DownloadObject> downloadQueue;
    /**
     * Set to true in onCreate and onResume, and back to false in onPause.
     */
    public boolean resumed = false;
    /**
     * Once true, the icon and thumbnail are reloaded only when the file name differs from the
     * title already shown.
     */
    public boolean imageLoaded = false;
    public SharedPreferences prefs;
    /**
     * The download the card and the kebab menu act on. updateProgress sets it while progress is
     * below 100 and clears it at 100 when the queue is empty.
     */
    public DownloadObject currentDownload;
    /**
     * While true, updateProgress will not make the card visible again.
     */
    public boolean blockHidden = false;

    /**
     * Does nothing when no such file exists. The boolean returned by delete is ignored.
     */
    public final void deleteTempFile(String fileName){
        // The temporary file of a download lies under the DownloadHelper folder in external
        // storage, with a ".temp" suffix.
        File file = new File((Environment.getExternalStorageDirectory() + "/DownloadHelper" + "/") + fileName + ".temp");
        if(file.exists()) {
            file.delete();
        }
    }

    public final void logDownloadAction(DownloadObject download, DownloadAction action) {
        // Audio-only downloads get the mp3 events with no parameters. All others get events
        // carrying domain, size and quality.
        if (download.audioOnly) {
            switch (action) {
                case STOP: eventLogger.dispatchEvent(R.string.event_downloads_mp3_stop, Collections.emptyMap()); break;
                case RESUME: eventLogger.dispatchEvent(R.string.event_downloads_mp3_continue, Collections.emptyMap()); break;
                case REMOVE: eventLogger.dispatchEvent(R.string.event_downloads_mp3_remove, Collections.emptyMap()); break;
            }
        } else {
            HashMap<java.lang.String, java.lang.String> params = new HashMap<java.lang.String, java.lang.String>();
            params.put("domain", UrlUtils.getDomain(download.pageUrl));
            // Integer division gives whole decimal megabytes: 2,500,000 bytes becomes "2".
            params.put("file_size", String.valueOf((download.fileSize / 1000000L)));
            // Strips every "p" and appends one, so both "720p" and "720" become "720p".
            params.put("quality", download.getQualityLabel().replace("p", "") + "p");
            switch (action) {
                case STOP: eventLogger.dispatchEvent(R.string.event_downloads_stop, params); break;
                case RESUME: eventLogger.dispatchEvent(R.string.event_downloads_continue, params); break;
                case REMOVE: eventLogger.dispatchEvent(R.string.event_downloads_remove, params); break;
            }
        }
    }

    /**
     * Both the menu icon and a long press on the card lead here. The popup is anchored to the
     * pressed view, and its items are handled by onKebabMenuItemClick.
     */
    public final void showKebabMenu(View currentDownloadBlock) {
        if (getActivity() != null) {
            PopupMenu popup = new PopupMenu(getActivity(), currentDownloadBlock);
            popup.setOnMenuItemClickListener(this::onKebabMenuItemClick);
            popup.getMenuInflater().inflate(R.menu.download_file_kebab_menu, popup.getMenu());
            popup.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_processing_files, container, false);

        if (getActivity() != null) {
            // prefs is assigned only when the fragment is attached. The read below depends on it.
            prefs = getActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        }

        // A click listener makes the container clickable, so taps on it are consumed and do not
        // reach views beneath it.
        view.findViewById(R.id.mainContainer).setOnClickListener(v -> {
        });

        view.findViewById(R.id.back).setOnClickListener(v -> getActivity().onBackPressed());

        titleView = view.findViewById(R.id.text_view_title);
        formatView = view.findViewById(R.id.text_view_format);
        queueView = view.findViewById(R.id.text_view_queue);
        sizeView = view.findViewById(R.id.text_view_size);
        emptyState = view.findViewById(R.id.empty_state);

        timeView = view.findViewById(R.id.text_view_time);
        noSoundIcon = view.findViewById(R.id.image_view_no_sound);
        typeIcon = view.findViewById(R.id.image_view_type_icon);
        ImageView menu = view.findViewById(R.id.image_view_menu);
        currentDownloadBlock = view.findViewById(R.id.constraint_layout_current_download_block);

        view.findViewById(R.id.download_video).setOnClickListener(v -> getActivity().onBackPressed());

        progressBar = view.findViewById(R.id.progress_bar_download);

        queueRecycler = view.findViewById(R.id.recycler_view_download_queue);

        // When the in-progress flag is set, the card is refilled from the values updateProgress
        // last stored, without waiting for a new progress report.
        if (prefs.getBoolean("shared_prefs_is_download_in_progress", false)) {
            emptyState.setVisibility(View.GONE);
            titleView.setText(prefs.getString("shared_prefs_current_download_file_title", ""));
            formatView.setText(getMimeType(Objects.requireNonNull(prefs.getString("shared_prefs_current_download_file_type", ""))));
            if (prefs.getBoolean("shared_prefs_current_download_file_is_no_audio", false)) {
                noSoundIcon.setVisibility(View.VISIBLE);
            } else {
                noSoundIcon.setVisibility(View.GONE);
            }

            // Bytes are shown as megabytes to one decimal. 12,345,678 gives 123.45678, which
            // rounds to 123 and is shown as 12.3. The default of 10000 gives 0.0.
            sizeView.setText(String.valueOf(Math.round((double) prefs.getLong("shared_prefs_current_download_file_size", 10000) / 1000000 * 10.0) / 10.0));

            if (isAdded()) {
                Glide.with(this)
                        .load(getFormatIconRes(Objects.requireNonNull(prefs.getString("shared_prefs_current_download_file_type", ""))))
                        .into(typeIcon);
            }
            currentDownloadBlock.setVisibility(View.VISIBLE);
        }

        if (getArguments() != null) {
            downloadQueue = getArguments().getParcelableArrayList("array_list_download_queue");
            if (downloadQueue != null) {
                // An empty list hides the list and its header but leaves emptyState untouched. A
                // non-empty one also hides emptyState.
                if (downloadQueue.size() != 0) {
                    queueRecycler.setVisibility(View.VISIBLE);
                    emptyState.setVisibility(View.GONE);
                    queueView.setVisibility(View.VISIBLE);
                } else {
                    queueRecycler.setVisibility(View.GONE);
                    queueView.setVisibility(View.GONE);
                }
            }

        }

        menu.setOnClickListener(view1 -> showKebabMenu(view1));
        currentDownloadBlock.setOnLongClickListener(view1 -> {
            showKebabMenu(view1);
            return true;
        });

        queueRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment fills all three of the adapter's callback parameters. It implements
        // SelectionMarker, DownloadActionListener and DownloadProgressListener.
        queueAdapter = new DownloadQueueAdapter(downloadQueue, this, this, this);
        queueRecycler.setAdapter(queueAdapter);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout flBannerContainer = view.findViewById(R.id.fl_banner_container);
        // The banner goes into the container after the view hierarchy exists, using the banner id
        // string resource.
        AdBannerHelper.loadBanner(flBannerContainer, getString(R.string.admob_banner));
    }

    /**
     * Only these upper-case extensions match. Lower-case or unknown extensions, including the
     * empty default read from prefs, give an empty label.
     */
    public final String getMimeType(String extension) {
        switch (extension) {
            case "3GP":
                return "video/3gp";
            case "MP4":
                return "video/mp4";
            case "MP3":
                return "audio/mpeg";
            case "WEBM":
                return "video/webm";
            case "JPG":
                return "document/jpg";
            default:
                return "";
        }
    }

    /**
     * MP3 gets the audio icon and JPG the image icon. Anything else, including an empty string,
     * falls back to the video icon.
     */
    public final int getFormatIconRes(String src) {
        switch (src) {
            case "MP3":
                return R.drawable.ic_noun_audio_folder_1;
            case "JPG":
                return R.drawable.ic_noun_image_folder_1;
            default:
                return R.drawable.ic_noun_video_folder_1;
        }
    }

    public boolean onKebabMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Cancel logs STOP when a download is current, then pauses it and hands it back. The
            // case breaks out and returns false.
            case R.id.action_cancel:
                if (currentDownload != null) {
                    logDownloadAction(currentDownload, DownloadAction.STOP);
                }
                // Called even with no current download. markCurrentDownloadStopped then returns at
                // once.
                markCurrentDownloadStopped(getActivity());
                break;
            case R.id.action_delete:
                // Delete with nothing current is still reported as handled.
                if (currentDownload == null) {
                    return true;
                }
                PRDownloader.pause(currentDownload.downloadId);
                // The temp file removed is named by App.currentPath, not by the download's own
                // fileName.
                deleteTempFile(App.currentPath);
                if (getActivity() != null) {
                    // The activity must implement DownloadRemovalListener, or this cast throws
                    // ClassCastException.
                    DownloadRemovalListener listener = (DownloadRemovalListener) getActivity();
                    if (currentDownload != null) {
                        // The flag is set on the object before the activity receives it.
                        currentDownload.unusedFlag = true;
                        listener.onDownloadRemoved(currentDownload);
                    }
                }
                if (currentDownload != null) {
                    logDownloadAction(currentDownload, DownloadAction.REMOVE);
                }
                return true;
        }
        return false;
    }

    @Override
    public void onDownloadProgress(DownloadObject download, int progress) {
        if (getActivity() != null) {
            ((DownloadProgressListener) getActivity()).onDownloadProgress(download, progress);
        }
        if (currentDownload != null) {
            logDownloadAction(currentDownload, DownloadAction.RESUME);
        }
    }

    /**
     * Does nothing until onCreateView has set progressBar. The card stays hidden while blockHidden
     * is set, but the other views are still updated.
     */
    public void updateProgress(int progress, String fileName, boolean isNoAudio, String fileType, long fileSize, long timeLeftSeconds, DownloadObject download) {
        if (progressBar != null) {
            if (currentDownloadBlock.getVisibility() != View.VISIBLE && !blockHidden) {
                currentDownloadBlock.setVisibility(View.VISIBLE);
            }
            emptyState.setVisibility(View.GONE);

            // The title is compared before it is overwritten below, which is how a new file is
            // detected. Moving the setText above this check would stop the icon reloading.
            if (isAdded() && (!fileName.equals(titleView.getText().toString()) || !imageLoaded)) {
                imageLoaded = true;
                Glide.with(this)
                        .load(getFormatIconRes(fileType))
                        .into(typeIcon);
                // The format icon is drawn first. The thread then gets the download's source URL
                // and the same ImageView as its target.
                VideoThumbnailThread thumbnailThread = new VideoThumbnailThread(this, download.sourceUrl, typeIcon);
                thumbnailThread.start();
            }

            progressBar.setProgress(progress);

            titleView.setText(fileName);

            if (isNoAudio) {
               noSoundIcon.setVisibility(View.VISIBLE);
            } else {
                noSoundIcon.setVisibility(View.GONE);
            }

            formatView.setText(getMimeType(fileType));
            // Kept for the card shown before the next progress report, as onCreateView reads it.
            prefs.edit().putString("shared_prefs_current_download_file_title", fileName)
                    .putString("shared_prefs_current_download_file_type", fileType)
                    .putLong("shared_prefs_current_download_file_size", fileSize)
                    .putBoolean("shared_prefs_current_download_file_is_no_audio", isNoAudio).apply();

            sizeView.setText(String.valueOf(Math.round((double) fileSize / 1000000 * 10.0) / 10.0));

            if (getActivity() != null) {
                // значение CALCULATING_MARKER означает, что оставшееся время ещё вычисляется
                if (timeLeftSeconds != DownloadConstants.CALCULATING_MARKER) {
                    if (timeLeftSeconds <= 60000) {
                        long timeLeft = timeLeftSeconds / 1000;

                        if (timeLeft < 0) {
                            timeView.setText(getResources().getString(R.string.time_in_seconds, String.valueOf(0)));
                        } else {
                            timeView.setText(getResources().getString(R.string.time_in_seconds, String.valueOf(timeLeft)));
                        }
                    } else if (timeLeftSeconds > 60001) {
                        // 125000 gives 2 minutes, and (125000 − 120000) / 1000 gives 5 seconds.
                        int minutes = (int) (timeLeftSeconds / 60000);
                        long seconds = (timeLeftSeconds - minutes * 60000) / 1000;
                        timeView.setText(getResources().getString(R.string.time_in_minutes, String.valueOf(minutes), String.valueOf(seconds)));
                    }
                } else {
                    timeView.setText(getResources().getString(R.string.calculate_the_time));
                }
            }

            // At 100 with items still queued, currentDownload keeps its earlier value. With an
            // empty queue it is cleared and the empty state returns.
            if (progress != 100) {
                currentDownload = download;
            }
            if (progress == 100 && downloadQueue.size() == 0) {
                emptyState.setVisibility(View.VISIBLE);
                currentDownload = null;
            }
        }
    }

    /**
     * Swaps in the new list and shares it with the adapter, then redraws every row.
     */
    public void setDownloadQueue(ArrayList<DownloadObject> downObjects) {
        downloadQueue = downObjects;
        if (queueAdapter != null) {
            queueAdapter.items = downObjects;
            queueAdapter.notifyDataSetChanged();
        }

        // emptyState stands in for "view created", which guards the recycler and header, set in
        // the same onCreateView. The empty state itself is not shown here.
        if (downObjects.size() == 0) {
            if (emptyState != null) {
                queueRecycler.setVisibility(View.GONE);
                queueView.setVisibility(View.GONE);
            }
        } else {
            if (emptyState != null) {
                queueRecycler.setVisibility(View.VISIBLE);
                queueView.setVisibility(View.VISIBLE);
            }
        }
    }

    // Метод для установки значения пропуска currentDownloadBlock
    public void setBlockHidden(boolean hidden) {
        if (hidden) {
            blockHidden = true;
            if(currentDownloadBlock != null) {
                currentDownloadBlock.setVisibility(View.GONE);
            }
        } else {
            blockHidden = false;
        }
    }

    /**
     * Pauses even without an activity. With one, it marks the object isDirectLink, passes it to
     * DownloadObjectCallback and republishes the progress LiveData. Returns true in every case.
     */
    public final boolean markCurrentDownloadStopped(Context activity) {
        if (currentDownload == null) {
            return true;
        }
        PRDownloader.pause(currentDownload.downloadId);
        if (activity != null) {
            // The activity must implement DownloadObjectCallback, or this cast throws.
            DownloadObjectCallback listener = (DownloadObjectCallback) activity;
            currentDownload.isDirectLink = true;
            listener.onDownloadObject(currentDownload);

            if (App.progressLiveData.getValue() != null) {
                App.progressLiveData.getValue().currentDownloadObject = currentDownload;
                // The same object is posted again after the in-place change, so LiveData observers
                // are notified of the new currentDownloadObject.
                App.progressLiveData.postValue(App.progressLiveData.getValue());
            }
        }
        return true;
    }

    @Override
    public void onDownloadAction(DownloadObject download) {
        if (download != null) {
            logDownloadAction(download, DownloadAction.REMOVE);
        }
        if (download != null) deleteTempFile(download.fileName);
        if (getActivity() != null) {
            ((DownloadActionListener) getActivity()).onDownloadAction(download);
        }
    }

    /**
     * Chooses which analytics event logDownloadAction sends.
     */
    public enum DownloadAction {
        STOP, RESUME, REMOVE;
    }
}
