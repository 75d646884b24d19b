/*
 * Runs the app's main screen: it swaps fragments in one container, driven by the bottom navigation
 * bar, and serves as the callback target for the browser, file manager, search and download-list
 * fragments. Downloads are kept in an in-memory queue, `downloadQueue`, which is mirrored into the
 * download table and into `App.downloadsLiveData`. `processDownloadQueue` hands the head of that
 * queue to `DownloadService` one item at a time, and broadcasts from the download engine come back
 * through receivers that are registered in `onCreate` and unregistered in `onDestroy`. Storage
 * permission results branch on request code 1, which queues the download held by `startDownload`,
 * and request code 2, which picks the first screen at launch. The SharedPreferences file
 * "shared_prefs_events" holds the cross-method state: the finished-files badge count, the
 * in-progress flag and the "current_fragment" marker.
 */
package com.example.savefromNew.main;

import app.constants.DownloadConstants;
import org.koin.java.KoinJavaComponent;
import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.browser.BrowserHome;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.common.model.DirectoryPathElement;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.common.receiver.RediscoverDayBroadcastReceiver;
import com.example.savefromNew.common.receiver.WhatsAppBroadcastReceiver;
import com.example.savefromNew.common.service.DownloadService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

import app.location.KoinExtensionsKt;
import com.example.savefromNew.R.id;
import app.browser.BrowserFragment;
import app.browser.UnescapeCallback;
import app.browser.UrlSaveLambda;
import app.categories.CategoriesFragment;
import app.download.queue.FileListAdapter;
import analytics.AnalyticsManager;
import app.callbacks.CopyListener;
import app.callbacks.DownloadActionListener;
import app.callbacks.DownloadObjectCallback;
import app.callbacks.DownloadProgressListener;
import app.callbacks.DownloadRemovalListener;
import app.callbacks.EventMarker;
import app.callbacks.FileOpenListener;
import app.callbacks.PathListener;
import app.callbacks.Refreshable;
import app.callbacks.OpenPathListener;
import app.callbacks.SelectionMarker;
import app.callbacks.ToggleMarker;
import app.download.DownloadDao;
import app.db.filenotification.FileRecord;
import app.db.filenotification.FileRecordDao;
import app.filebrowser.DirectoryCache;
import app.filebrowser.FileManager;
import app.filebrowser.LocalNotificationScheduler;
import app.filebrowser.NotificationFileOpener;
import app.filebrowser.NotificationRouter;
import app.filebrowser.PlayerScreen;
import app.filemanager.FileManagerFragment;
import app.filemanager.PermissionsRequestDialog;
import app.filemanager.ProcessingFilesFragment;
import app.network.receiver.NetworkChangeReceiver;
import app.prefs.PrefsManager;
import player.ExoPlayerManager;
import app.receivers.DownloadCompleteReceiver;
import app.receivers.DownloadPercentReceiver;
import app.receivers.DownloadRemovedReceiver;
import app.receivers.DownloadStartReceiver;
import app.receivers.InterstitialAdCallback;
import app.receivers.NetworkErrorReceiver;
import app.receivers.SettingsResetReceiver;
import app.search.SearchFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import kotlin.Unit;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintSet;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import java.util.Collections;

/**
 * Each listener interface lets a fragment or the FileManager scanner call back here. Most download
 * callbacks follow the same pattern: change `downloadQueue`, push it to the processing fragment
 * and the live data, then call `processDownloadQueue` to start whatever is now at the head.
 */
public class MainActivity extends AppCompatActivity implements DownloadRemovalListener,
        DownloadActionListener, DownloadProgressListener, FileManager.ResultCallback,
        FileOpenListener, PathListener, CopyListener, DownloadObjectCallback,
        BrowserFragment.BrowserFragmentListener, OpenPathListener, PermissionsRequestDialog.OnGotItClickListener, CategoriesFragment.CategoriesPagerFragmentListener, NotificationFileOpener.ActivityHost {
    /**
     * The badge code relies on child 0 of this view being the `BottomNavigationMenuView` and on
     * each tab's item view holding an inflated badge as its last child.
     */
    public BottomNavigationView bottomNavigation;
    /**
     * Handed to `PlayerScreen` together with `resumeView` so the collapsed player can toggle
     * between the two buttons.
     */
    public ImageView pauseView;
    public ImageView resumeView;
    /**
     * Set in the permission-result handler when a finished-files badge was showing.
     * `scanDownloadHelper` consumes it once, scanning the "DownloadHelper" folder instead of the
     * last saved path.
     */
    public boolean downloadHelperPending = false;
    /**
     * A single dialog instance is reused for every rationale prompt, so `requestPermissionsDialog`
     * checks `isAdded()` before showing it again.
     */
    public PermissionsRequestDialog permissionsDialog;
    /**
     * The six receiver fields below are created and registered in `onCreate` and unregistered in
     * `onDestroy`. Each one is constructed with this activity so it can call back into it.
     */
    public BroadcastReceiver downloadCompleteReceiver;
    public BroadcastReceiver downloadStartReceiver;
    public BroadcastReceiver downloadPercentReceiver;
    public BroadcastReceiver networkErrorReceiver;
    public BroadcastReceiver downloadRemovedReceiver;
    public BroadcastReceiver settingsResetReceiver;
    /**
     * Together with `titleCopyLayout`, it is shown during copy/move mode in place of the bottom
     * navigation bar. `onFileChecked` and `onPageChanged` toggle the two sets of views in opposite
     * directions.
     */
    public ConstraintLayout pasteLayout;
    /**
     * This is the layout whose constraints are rewritten so the download progress bar sits on top
     * of whichever bottom bar is visible.
     */
    public ConstraintLayout creatorLayout;
    public ConstraintLayout titleCopyLayout;
    /**
     * Opens "shared_prefs_events" in `onCreate`, before any badge or navigation code reads it.
     * `incrementFinishedBadge`, `onPause` and `startDownload` open the same file under a local
     * name.
     */
    public SharedPreferences prefs;
    public Fragment browserFragment;
    /**
     * Tracks the fragment most recently put into the container by `replaceFragment`,
     * `swapFragment`, `showDownloads` or `openSearchFragment`. Those methods compare against it to
     * avoid repeating a transaction.
     */
    public Fragment currentFragment;
    public Fragment searchFragment;
    /**
     * Index 0 is the next candidate for the service. `onCreate` overwrites this initial empty list
     * with the rows stored by the download DAO.
     */
    public ArrayList<DownloadObject> downloadQueue = new ArrayList<>();
    /**
     * Holds the item last handed to `DownloadService`. Between `startDownload` and the permission
     * result for request code 1, it instead holds the download that is waiting for permission.
     */
    public DownloadObject currentDownload;
    /**
     * Lets permission request code 2 run the first-screen routing once. That routing sets the
     * field back to true when storage is still not granted, so it can run again.
     */
    public boolean firstLaunch = true;
    /**
     * `onNewIntent` sets this after loading a shared link. The next selection of the browser tab
     * then returns true once, without rebuilding the browser arguments.
     */
    public boolean linkShared = false;
    /**
     * `eventMarker` and `toggleMarker` are only ever assigned a `FileManagerFragment` (in
     * `onFileChecked` and `onFileManagerReady`). The copy/move code casts them back to that type.
     */
    public EventMarker eventMarker;
    public ToggleMarker toggleMarker;
    public Refreshable refreshable;
    /**
     * This field and the three callback fields below are all pointed at `processingFragment` in
     * `onCreate`, and the download methods cast them back to `ProcessingFilesFragment`.
     */
    public SelectionMarker selectionMarker;
    public QueueUpdateCallback queueUpdateCallback;
    public DownloadStateCallback downloadStateCallback;
    public DownloadQueueCallback downloadQueueCallback;
    public ConstraintLayout collapsedPlayerLayout;
    public ImageView closeView;
    public TextView playerNameView;
    public TextView playerDurationView;
    public TextView playerTimeView;
    public final AnalyticsManager analytics = KoinExtensionsKt.getAnalyticsManager(this);
    /**
     * Becomes true once the user taps "Got it" in the rationale dialog. If the next denial comes
     * without a rationale, the app opens its system settings page instead of showing the dialog
     * again.
     */
    public boolean permissionRationaleShown = false;
    /**
     * This adapter and `currentPath` are the paste target that the copy/move button passes to
     * `transferItem`. `onFileOpen` and `onFileManagerReady` update them.
     */
    public FileListAdapter fileListAdapter;
    public String currentPath;
    /**
     * Filled by `saveWebState`. It is passed back to the browser fragment under the argument key
     * "true" so the web view can restore its state.
     */
    public Bundle savedWebState;
    public ProcessingFilesFragment processingFragment;
    public Database database;

    /**
     * These empty interfaces carry no methods. The processing fragment is stored under each of
     * them in `onCreate` and is cast back to `ProcessingFilesFragment` wherever it is used.
     */
    public interface DownloadStateCallback {
    }

    public interface DownloadQueueCallback {
    }

    public interface QueueUpdateCallback {
    }

    /**
     * Draws a badge on tab `tabPostion`. Unless the stored count is exactly 1, it first removes
     * the last child of tab 0, which is the previously inflated badge. For example, at count 1
     * nothing is removed and a "1" badge is inflated; at count 2 the old badge view is dropped and
     * a new "2" badge is inflated.
     */
    public final void showBadge(int tabPostion, String badgeValue) {
        if (prefs.getInt("shared_prefs_finished_files_badges", 0) != 1) {
            View bottomNavigationMenuView = bottomNavigation.getChildAt(0);
            BottomNavigationMenuView bottomNavigationMenuView1 = (BottomNavigationMenuView) bottomNavigationMenuView;
            View v = bottomNavigationMenuView1.getChildAt(0);

            BottomNavigationItemView itemView = (BottomNavigationItemView) v;
            itemView.removeViewAt(itemView.getChildCount() - 1);
        }
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        View bottomNavigationItemView = bottomNavigationMenuView.getChildAt(tabPostion);
        // Passing `attachToRoot` true adds the badge as the item view's last child, which is the
        // child that `showBadge` and `clearFinishedBadge` later remove.
        View badge = LayoutInflater.from(this).inflate(R.layout.notification_badge, (BottomNavigationItemView) bottomNavigationItemView, true);
        TextView tv = badge.findViewById(R.id.notifications_badge);
        tv.setText(badgeValue);
    }

    /**
     * Bumps the finished-files counter. It redraws the badge only while the finished tab or the
     * browser tab is selected; on other tabs the count is just stored until `onCreate` restores
     * it.
     */
    public void incrementFinishedBadge() {
        SharedPreferences sharedPref = getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);

        int current = sharedPref.getInt("shared_prefs_finished_files_badges", 0);

        // `apply()` updates the in-memory preference values at once, so the `prefs` read just
        // below already sees the new count.
        sharedPref.edit().putInt("shared_prefs_finished_files_badges", ++current).apply();
        if (bottomNavigation.getMenu().findItem(bottomNavigation.getSelectedItemId()).getItemId() == R.id.action_finished || bottomNavigation.getMenu().findItem(bottomNavigation.getSelectedItemId()).getItemId() == R.id.action_processing_link) {
            int badge = prefs.getInt("shared_prefs_finished_files_badges", 0);
            // Counts above nine are shown as "9+". For example, going from 9 to 10 shows "9+",
            // while going from 4 to 5 shows "5".
            if (badge > 9) {
                String badgeText = "9+";
                showBadge(0, badgeText);
            } else if (badge != 0) {
                String badgeText = String.valueOf(badge);
                showBadge(0, badgeText);
            }
        }
    }

    /**
     * Method to call download engine
     */
    public final void processDownloadQueue() {
        // There are three outcomes. If the queue is empty or a download is flagged as running,
        // nothing starts. If the head is present and not a direct link, it is started. Otherwise
        // the head is rotated to the back in search of a startable item.
        if (downloadQueue.size() == 0 || prefs.getBoolean("shared_prefs_is_download_in_progress", false)) {
            if (downloadQueue.size() == 0) {
                // With nothing queued, there is no current download either, so the
                // current-download block is hidden and observers receive a new empty list.
                currentDownload = null;
                ViewGroup viewGroup = ((ProcessingFilesFragment) downloadStateCallback).currentDownloadBlock;
                if (viewGroup != null)
                    viewGroup.setVisibility(View.GONE);
                App.downloadsLiveData.postValue(new ArrayList<>());
            }
        } else if (downloadQueue.get(0) != null && !downloadQueue.get(0).isDirectLink) {
            // Only a non-null head whose `isDirectLink` is false is sent to `DownloadService`.
            DownloadObject downloadObject = downloadQueue.get(0);

            Intent intent = new Intent(this, DownloadService.class);
            intent.setAction("service_start_action");
            intent.putExtra("current_download_object", downloadObject);
            try {
                // On newer Android versions, `startService` throws `IllegalStateException` while
                // the app is in the background. The exception is swallowed here, so the item still
                // moves to `currentDownload` and leaves the queue.
                startService(intent);
            } catch (IllegalStateException e) {
            }
            // The head leaves the queue only after the service has been asked to start it. The
            // fragment and the live data then receive the shortened list.
            currentDownload = downloadQueue.get(0);
            downloadQueue.remove(0);
            ((ProcessingFilesFragment) downloadQueueCallback).setDownloadQueue(downloadQueue);
            ((ProcessingFilesFragment) selectionMarker).setBlockHidden(false);


            App.downloadsLiveData.postValue(downloadQueue);
        } else {
            if (downloadQueue.size() > 0) {
                // counts queued downloads that can be started by the service
                int pendingCount = 0;
                // Counts the entries the service can take: those that are non-null and not direct
                // links.
                for (DownloadObject downloadObject : downloadQueue) {
                    if (downloadObject != null && !downloadObject.isDirectLink) {
                        pendingCount++;
                    }
                }
                // If a startable entry exists, the head is moved to the tail and the method
                // recurses until a startable item reaches the front. For example, the queue [A
                // (direct), B] becomes [B, A], then B is started and [A] remains. The count
                // guarantees the rotation stops within one pass of the queue.
                boolean needMoveTop = pendingCount != 0;
                if (needMoveTop) {
                    downloadQueue.add(downloadQueue.get(0));
                    downloadQueue.remove(0);
                    processDownloadQueue();
                } else {
                    ((ProcessingFilesFragment) selectionMarker).setBlockHidden(true);
                }
            }
        }
    }

    /**
     * Removes the stored row for this download, looked up by `fileName`, and cancels its scheduled
     * local notification. Nothing happens when no stored row matches.
     */
    public final void deleteDownload(final DownloadObject downloadObject) {
        DownloadDao databaseHelperBookmark = database.getDownloadDao();
        DownloadObject downloadObject1 = databaseHelperBookmark.findByUrl(downloadObject.fileName);
        if (downloadObject1 != null) {
            databaseHelperBookmark.delete(downloadObject1);
            // cancels the local notification scheduled for this download
            Database koinDatabase = KoinJavaComponent.get(Database.class);
            String fileName = downloadObject.fileName;
            FileRecordDao fileRecordDao = koinDatabase.getFileLocalNotificationDao();
            FileRecord fileRecord = fileRecordDao.findByName(fileName);
            if (fileRecord != null) {
                int status = fileRecord.status;
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent intent = new Intent(this, LocalNotificationBroadcastReceiver.class);
                // `AlarmManager.cancel` matches a `PendingIntent` with the same request code and
                // an equal intent, so the record's `status` serves as the request code here. The
                // record is deleted after the cancel.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, status, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
                fileRecordDao.delete(fileRecord);
            }
        }

    }

    @Override
    public void onOpenPath(String parentPath, String dataName) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(searchFragment);
        transaction.commit();
        prefs.edit().putString("current_fragment", "fragment_file_manager").apply();
        // Builds the path relative to the external storage root. For example, with root
        // "/storage/emulated/0", the parent "/storage/emulated/0/Music/Rock" becomes "Music/Rock".
        // A parent that is no longer than the root becomes "", which also keeps the `substring`
        // call in range.
        String relativePath = "" + Environment.getExternalStorageDirectory();
        if (parentPath.length() > relativePath.length())  {
            relativePath = parentPath.substring(relativePath.length() + 1);
        } else relativePath = "";
        // `dataName` is forwarded to the scanner along with the relative path.
        new FileManager(relativePath, this, false,
                true, false, dataName);
    }

    /**
     * Uses request code 2, so the result goes through the launch-time routing branch in
     * `onRequestPermissionsResult`.
     */
    public void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                2);
    }

    /**
     * Runs at most once for each time `downloadHelperPending` is set. It is called from the worker
     * thread started in the permission handler, which works because `clearFinishedBadge` posts its
     * view changes with `runOnUiThread`.
     */
    public final void scanDownloadHelper() {
        if (downloadHelperPending) {
            downloadHelperPending = false;
            new FileManager("DownloadHelper", this,
                    true, false, true, null);
            clearFinishedBadge(bottomNavigation, 0);
        }
    }

    /**
     * A nonzero stored count means a badge view was inflated, so only then is the last child of
     * the item at `position` removed. The count is reset to 0 inside the same UI-thread task.
     */
    public void clearFinishedBadge(BottomNavigationView bottomNavigation, int position) {
        if (prefs.getInt("shared_prefs_finished_files_badges", 0) != 0) {
            runOnUiThread(() -> {
                BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
                View v = bottomNavigationMenuView.getChildAt(position);
                BottomNavigationItemView itemView = (BottomNavigationItemView) v;
                itemView.removeViewAt(itemView.getChildCount() - 1);
                prefs.edit().putInt("shared_prefs_finished_files_badges", 0).apply();

            });
        }
    }

    /**
     * Skips the transaction when the fragment is already added or already current. `replace`
     * removes whatever the container holds, and no back-stack entry is recorded.
     */
    public void replaceFragment(Fragment fragment) {
        if (!fragment.isAdded() && currentFragment != (fragment)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout_fragment_container, fragment);
            fragmentTransaction.commit();
            currentFragment = (fragment);
        }
    }

    /**
     * Runs the same replace transaction as `replaceFragment`. The browser tab uses it when the
     * "current_fragment" marker says the file manager is showing.
     */
    public final void swapFragment(Fragment fragment) {
        if (!fragment.isAdded() && currentFragment != (fragment)) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout_fragment_container, fragment);
            fragmentTransaction.commit();
            currentFragment = (fragment);

        }
    }

    /**
     * The `isAdded` guard keeps the shared dialog from being shown twice. The request code travels
     * in its arguments under "permissions_request_code". Exceptions from `show`, such as those
     * raised after state has been saved, are swallowed.
     */
    public final void requestPermissionsDialog(int requestCode) {
        if (!permissionsDialog.isAdded()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("permissions_request_code", requestCode);
                permissionsDialog.setArguments(bundle);
                permissionsDialog.show(getSupportFragmentManager(), "dialog_fragment_request_permissions");
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onFileChecked(boolean isFilesListContainsFolders, FileManagerItem item, FileManagerFragment parentFragment) {
        eventMarker = parentFragment;
        toggleMarker = parentFragment;

        TextView textViewCurrentMode = findViewById(R.id.text_view_current_mode);
        bottomNavigation.setVisibility(View.GONE);
        pasteLayout.setVisibility(View.VISIBLE);
        titleCopyLayout.setVisibility(View.VISIBLE);

        {
            ConstraintSet set = new ConstraintSet();
            ConstraintLayout layout = this.creatorLayout;

            // progress bar bottom is attached to the top of the paste bar
            set.clone(layout);
            // `ConstraintSet` side constants 4 and 3 are BOTTOM and TOP, so the progress bar's
            // bottom is pinned to the paste bar's top while the navigation bar is hidden.
            set.connect(R.id.progress_bar_download, 4,
                    R.id.constraint_layout_paste, 3, 0);
            set.applyTo(layout);
            layout.setConstraintSet(null);
            layout.requestLayout();
        }

        TextView textViewCancelPaste = findViewById(R.id.text_view_cancel_paste);
        textViewCancelPaste.setOnClickListener(view -> {
            onPageChanged();
        });
        TextView textViewPaste = findViewById(R.id.text_view_paste);
        ImageView imageViewCloseCopyMode = findViewById(R.id.image_view_close_copy_mode);
        imageViewCloseCopyMode.setOnClickListener(view -> {
            onPageChanged();
        });

        // When `isFilesListContainsFolders` is true the label reads copy, otherwise move. Locales
        // whose string contains "ru" get the localized text, cut to 9 characters for copy or 8 for
        // move; other locales cut at 12. For example, "holiday_photos_album.jpg" has 24
        // characters, so it shows "Copy «holiday_phot...» to".
        textViewCurrentMode.setText(isFilesListContainsFolders ? Locale.getDefault().toString().contains("ru") ? "Копировать «" + (item.mName.length() > 9 ? item.mName.substring(0, 9) + "...»" : item.mName + "»") : "Copy «" + (item.mName.length() > 12 ? item.mName.substring(0, 12) + "..." : item.mName) + "» to"
                : Locale.getDefault().toString().contains("ru") ? "Переместить «" + (item.mName.length() > 8 ? item.mName.substring(0, 8) + "...»" : item.mName + "»") : "Move «" + (item.mName.length() > 12 ? item.mName.substring(0, 12) + "..." : item.mName) + "» to");


        textViewPaste.setOnClickListener(view -> {
            // The first fragment known to the manager, or null when there is none, is passed to
            // `transferItem` along with the stored `currentPath` and `fileListAdapter`.
            Fragment fragment = getSupportFragmentManager().getFragments().size() != 0 ? getSupportFragmentManager().getFragments().get(0) : null;
            ((FileManagerFragment) toggleMarker).transferItem(isFilesListContainsFolders, item, currentPath, fileListAdapter, fragment);
            onPageChanged();
        });
    }

    @Override
    public void onListChanged() {
        // Selecting the tab in code also runs the navigation listener set in `onCreate`, so this
        // opens the browser branch.
        bottomNavigation.setSelectedItemId(R.id.action_processing_link);
    }

    @Override
    public void onDownloadObject(DownloadObject downloadObject) {
        DownloadDao databaseHelperBookmark = database.getDownloadDao();
        DownloadObject downloadObject1 = databaseHelperBookmark.findByUrl(downloadObject.fileName);
        if (downloadObject1 == null) {
            databaseHelperBookmark.insert(downloadObject);
            // schedules a local notification for the new download
            Database koinDatabase = KoinJavaComponent.get(Database.class);
            String fileName = downloadObject.fileName;
            FileRecordDao fileRecordDao = koinDatabase.getFileLocalNotificationDao();
            if (fileName != null && fileRecordDao.findByName(fileName) == null) {
                // `Random.nextInt()` can return any int, including negative values, and this value
                // becomes the request code for the record and the scheduler.
                int requestCode = new Random().nextInt();
                fileRecordDao.insert(new FileRecord(fileName, DownloadConstants.NOTIF_STATE_RESUME_DOWNLOAD, requestCode, 1L));
                LocalNotificationScheduler scheduler = new LocalNotificationScheduler(this, requestCode);
                scheduler.scheduleNotification(scheduler.context, true, DownloadConstants.NOTIF_STATE_RESUME_DOWNLOAD, fileName, 1L);
            }

        }

        downloadQueue.add(downloadObject);

        ((ProcessingFilesFragment) downloadQueueCallback).setDownloadQueue(downloadQueue);
        App.downloadsLiveData.postValue(downloadQueue);

        // Interrupting the service
        Intent intent = new Intent(this, DownloadService.class);
        // The running service is stopped and the in-progress flag cleared before
        // `processDownloadQueue` runs. Without clearing the flag, the first branch there would
        // return without starting the queue head.
        intent.setAction("service_stop_action");
        intent.putExtra("current_download_object", "");
        stopService(intent);
        prefs.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply();
        processDownloadQueue();
    }

    @Override
    public void onDownloadProgress(DownloadObject downloadObject, int position) {
        if (downloadObject != null) {
            deleteDownload(downloadObject);
            downloadObject.isDirectLink = false;
            downloadQueue.set(position, downloadObject);
            ((ProcessingFilesFragment) downloadQueueCallback).setDownloadQueue(downloadQueue);
            App.downloadsLiveData.postValue(downloadQueue);
            processDownloadQueue();
        }
    }

    @Override
    public void onPathSelected(String path) {
        if (path != null) {
            new FileManager(path, this, true,
                    false, false, null);
        }
    }

    @Override
    public void onSelectionChanged() {
        clearFinishedBadge(bottomNavigation, 0);
    }

    @Override
    public void onScanComplete(ArrayList<FileManagerItem> filesList, boolean inExternalOrRootDir,
                               String rootDirectoryPath, boolean backTracking, boolean isCopyMode,
                               String nameToScroll, String path, ArrayList<DirectoryPathElement> pathList) {

    }

    @Override
    public void onDownloadAction(DownloadObject downloadObject) {
        deleteDownload(downloadObject);
        downloadQueue.remove(downloadObject);
        ((ProcessingFilesFragment) downloadQueueCallback).setDownloadQueue(downloadQueue);
        App.downloadsLiveData.postValue(downloadQueue);


        if (App.progressLiveData.getValue() != null) {
            App.progressLiveData.getValue().currentDownloadObject.unusedFlag = true;
            App.progressLiveData.postValue(App.progressLiveData.getValue());
        }


    }

    @Override
    public void onGotItClick(int requestCode) {
        permissionRationaleShown = true;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    @Override
    public void onCopy(String source, String destination) {

    }

    @Override
    public void showDownloads() {
        if (processingFragment.resumed) return;
        prefs.edit().putString("current_fragment", "fragment_progress").apply();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("array_list_download_queue", downloadQueue);
        bundle.putParcelable("current_download_object", currentDownload);
        processingFragment.setArguments(bundle);
        // Any earlier "downloads" fragment is removed with `commitNow`, so it is gone before the
        // add below reuses the same tag.
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag("downloads");
        if (fragmentByTag != null) {
            FragmentManager localFragmentManager3 = getSupportFragmentManager();


            FragmentTransaction fragmentTransaction2 = localFragmentManager3.beginTransaction();
            fragmentTransaction2.remove(fragmentByTag);
            fragmentTransaction2.commitNow();
        }
        try {


            FragmentManager localFragmentManager2 = getSupportFragmentManager();


            FragmentTransaction fragmentTransaction = localFragmentManager2.beginTransaction();
            // `add` with `addToBackStack` keeps the screen underneath, so Back pops the list. The
            // browser tab relies on this when it calls `onBackPressed` while the list is current.
            fragmentTransaction.add(R.id.frame_layout_fragment_container, processingFragment, "downloads");
            fragmentTransaction.addToBackStack("downloads");
            fragmentTransaction.commit();
            currentFragment = processingFragment;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDownloadSelected(DownloadObject downloadObject) {
        downloadObject.extraInfo = downloadObject.extraInfo
                .replace("!", "")
                .replace("'", "")
                .replace("*", "")
                .replace("~", "");

        downloadQueue.add(downloadObject);
    }

    @Override
    public void onFileManagerReady(FileManagerFragment fileManagerFragment, String type) {
        eventMarker = fileManagerFragment;
        toggleMarker = fileManagerFragment;
        currentPath = type;
    }

    @Override
    public void onDownloadRemoved(DownloadObject downloadObject) {
        ((ProcessingFilesFragment) selectionMarker).setBlockHidden(true);
        prefs.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply();

        downloadQueue.remove(downloadObject);
        App.downloadsLiveData.postValue(downloadQueue);

        // Interrupting the service
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("service_stop_action");
        intent.putExtra("current_download_object", "");
        stopService(intent);
        processDownloadQueue();
    }

    @Override
    public void saveWebState(Bundle bundle) {
        savedWebState = bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            PlayerScreen playerScreen = new PlayerScreen();
            playerScreen.showCollapsedPlayer(this, playerTimeView, pauseView, resumeView, playerNameView, playerDurationView, collapsedPlayerLayout);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
        if (screen instanceof BrowserFragment) {
            BrowserFragment fragment = (BrowserFragment) screen;
            // Cancels the presenter's running job and hides the download buttons before any
            // navigation happens.
            fragment.getPresenter().cancelJob();
            fragment.hideDownloadButtons();
            boolean shouldShowHome = true;
            if (fragment.findCachedView(id.webView) != null && ((WebView) fragment.findCachedView(id.webView)).canGoBack()) {
                ((WebView) fragment.findCachedView(id.webView)).goBack();
                WebBackForwardList history = ((WebView) fragment.findCachedView(id.webView)).copyBackForwardList();
                WebHistoryItem currentItem;
                String prevUrl;
                // The URL read from the copied history falls back to "" whenever the list, its
                // current item or that item's URL is null.
                if (history == null) {
                    prevUrl = "";
                } else {
                    currentItem = history.getCurrentItem();
                    if (currentItem == null ||
                            (prevUrl = currentItem.getUrl()) == null) {
                        prevUrl = "";
                    }
                }
                fragment.currentUrl = (prevUrl);
                WebBackForwardList history2 = ((WebView) fragment.findCachedView(id.webView)).copyBackForwardList();
                // With a single history entry, or on the search start page, the address bar is
                // cleared. For any other URL, the page is re-read for downloads and its address is
                // shown.
                if ((history2 != null &&
                        history2.getSize() == 1) ||
                        ("https://www.google.com/".equals(fragment.currentUrl))) {
                    EditText editText = (EditText) fragment.findCachedView(id.url);
                    editText.setText("");
                } else {
                    String host = fragment.extractHost(fragment.currentUrl);
                    // For the one host matched here, the page's HTML is taken from the live web
                    // view with JavaScript and passed through `UnescapeCallback` to
                    // `UrlSaveLambda`. Every other host has its HTML fetched by the presenter.
                    if (host.contains("facebook.com")) {
                        WebView webView = (WebView) fragment.findCachedView(id.webView);
                        if (webView != null) {
                            UrlSaveLambda function1 = new UrlSaveLambda(fragment);
                            String script = "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();";
                            webView.evaluateJavascript(script, new UnescapeCallback<>(function1));
                        }
                    } else {
                        fragment.getPresenter().downloadHtml(fragment.currentUrl, "");
                    }
                    EditText url = (EditText) fragment.findCachedView(id.url);
                    url.setText(fragment.currentUrl);
                }
                shouldShowHome = false;
            } else {
                // When the web view cannot go back and the home view is hidden, it is shown and
                // the press is consumed.
                LinearLayout linearLayout = (BrowserHome) fragment.findCachedView(id.browserHome);
                if (linearLayout.getVisibility() == View.GONE) {
                    fragment.showHome();
                    shouldShowHome = false;
                }
            }
            if (shouldShowHome) {
                super.onBackPressed();
                refreshable.refresh();
            }
        } else if (screen instanceof CategoriesFragment) {
            if (((CategoriesFragment) screen).getPageVisible()) {
                super.onBackPressed();
            } else {
                App.errorLiveData.postValue(Unit.INSTANCE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        database = KoinExtensionsKt.getDatabase(this);

        // Loads an interstitial ad with the ad unit from resources; the request carries the MoPub
        // adapter's extras bundle. The result is handled by `InterstitialAdCallback`.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(MoPubAdapter.class, new MoPubAdapter.BundleBuilder().build())
                .build();

        InterstitialAd.load(this,
                getString(R.string.admob_interstitial),
                adRequest,
                new InterstitialAdCallback(this));

        DirectoryCache cache = new DirectoryCache(this);

        // bottom navigation bar
        bottomNavigation = findViewById(R.id.bottom_navigation_bar);
        //additional bars
        pasteLayout = findViewById(R.id.constraint_layout_paste);
        creatorLayout = findViewById(R.id.constraint_layout_creator);
        titleCopyLayout = findViewById(R.id.constraint_layout_title_copy);

        // collapsed player block views
        collapsedPlayerLayout = findViewById(R.id.constraint_layout_collapsed_player);
        playerNameView = findViewById(R.id.text_view_player_item_name);
        playerDurationView = findViewById(R.id.text_view_player_item_duration);
        playerTimeView = findViewById(R.id.text_view_player_item_time);
        closeView = findViewById(R.id.image_view_close);
        pauseView = findViewById(R.id.image_view_pause);
        resumeView = findViewById(R.id.image_view_resume);

        //Back navigation button on custom toolbar
        ImageView imageViewArrowPrevious = findViewById(R.id.image_view_arrow_previous);
        imageViewArrowPrevious.setOnClickListener(view -> onBackPressed());

        // initiating preferences
        prefs = getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);

        // instantiating fragments
        browserFragment = new BrowserFragment();

        processingFragment = new ProcessingFilesFragment();

        searchFragment = new SearchFragment();
        permissionsDialog = new PermissionsRequestDialog();
        // Restores the queue saved by `onDownloadObject` from the download table, replacing the
        // empty list set by the field initializer.
        downloadQueue = (ArrayList<DownloadObject>) database.getDownloadDao().getAll();
        // All four download callbacks point at the processing fragment, which is why the download
        // methods can cast them back to `ProcessingFilesFragment`.
        queueUpdateCallback = processingFragment;
        downloadQueueCallback = processingFragment;
        downloadStateCallback = processingFragment;
        selectionMarker = processingFragment;
        refreshable = (Refreshable) browserFragment;
        prefs.edit().putString("current_fragment", "fragment_processing").apply();
        // broadcast receivers initialization
        downloadCompleteReceiver = new DownloadCompleteReceiver(this);
        downloadStartReceiver = new DownloadStartReceiver(this);
        downloadPercentReceiver = new DownloadPercentReceiver(this);
        networkErrorReceiver = new NetworkErrorReceiver(this);
        downloadRemovedReceiver = new DownloadRemovedReceiver(this);
        settingsResetReceiver = new SettingsResetReceiver(this);

        // network change receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();
            registerReceiver(networkReceiver, networkFilter);
        }
        // intent filter for messages from the download engine
        IntentFilter downloadCompleteFilter = new IntentFilter("intent_filter_broadcast_download_finished");
        IntentFilter downloadStartFilter = new IntentFilter("intent_filter_broadcast_download_progress");
        IntentFilter downloadPrepareFilter = new IntentFilter("intent_filter_broadcast_pre_download");
        IntentFilter downloadStopFilter = new IntentFilter("intent_filter_broadcast_stop_download");
        IntentFilter downloadResumeFilter = new IntentFilter("intent_filter_broadcast_resume_download");
        IntentFilter resetSettingsFilter = new IntentFilter("collapse_player_action");

        // Register our receivers for actions (intents) we are interested in
        registerReceiver(downloadCompleteReceiver, downloadCompleteFilter);
        registerReceiver(downloadPercentReceiver, downloadStartFilter);
        registerReceiver(downloadStartReceiver, downloadPrepareFilter);
        registerReceiver(networkErrorReceiver, downloadStopFilter);
        registerReceiver(downloadRemovedReceiver, downloadResumeFilter);
        registerReceiver(settingsResetReceiver, resetSettingsFilter);

        // Bottom Navigation initial setup
        bottomNavigation.setOnNavigationItemSelectedListener(
                item -> {
                    // Returning false leaves the tapped tab unselected. The finished tab opens
                    // categories only with write permission; without it, a request with code 2 is
                    // made and the selection is refused.
                    switch (item.getItemId()) {
                        case R.id.action_finished:
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                analytics.logEvent(R.string.event_app_click_storage);
                                replaceFragment(CategoriesFragment.newInstance());
                                return true;
                            } else {
                                requestStoragePermissions();

                                return false;
                            }
                        case R.id.action_processing_link:
                            // When the browser is already added, the selection is refused. A
                            // pending `linkShared` consumes one selection instead.
                            if (browserFragment.isAdded()) {
                                return false;
                            }
                            if (linkShared) {
                                linkShared = false;
                                return true;
                            }
                            analytics.logEvent(R.string.event_app_click_browser);
                            {
                                Bundle args = browserFragment.getArguments();
                                if (args == null) {
                                    args = new Bundle();
                                }

                                // The browser reads its saved web state under the key "true".
                                // `hasDownloads` is true when a download is running or queued.
                                args.putBundle("true", savedWebState);
                                boolean isDownloadsNotEmpty = currentDownload != null || !downloadQueue.isEmpty();
                                args.putBoolean("hasDownloads", isDownloadsNotEmpty);
                                browserFragment.setArguments(args);


                            }
                            // If the download list is on top, Back pops it to reveal the screen
                            // below. If the marker says the file manager is showing,
                            // `swapFragment` is used; otherwise `replaceFragment`.
                            if (currentFragment == (processingFragment)) {
                                onBackPressed();
                            } else if (prefs.getString("current_fragment", "").equals("fragment_file_manager")) {
                                swapFragment(browserFragment);
                            } else {
                                replaceFragment(browserFragment);
                            }
                            prefs.edit().putString("current_fragment", "fragment_processing").apply();
                            return true;

                    }
                    return false;
                }
        );

        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        View v = bottomNavigationMenuView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) v;
        // Restores the badge left from the previous session. For example, a stored count of 12
        // shows "9+", and a count of 3 shows "3".
        if (prefs.getInt("shared_prefs_finished_files_badges", 0) != 0) {
            View badge = LayoutInflater.from(this).inflate(R.layout.notification_badge, itemView, true);
            TextView textView = badge.findViewById(R.id.notifications_badge);
            if (prefs.getInt("shared_prefs_finished_files_badges", 0) > 9) {
                textView.setText("9+");
            } else {
                textView.setText(String.valueOf(prefs.getInt("shared_prefs_finished_files_badges", 0)));
            }
        }


        // Asks for storage access at every start with code 2. The result decides the first screen
        // in `onRequestPermissionsResult`.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                2);


        LocalNotificationScheduler scheduler = new LocalNotificationScheduler(this);
        // The delays are in milliseconds: 86,400,000 for 1 day, 604,800,000 for 7 days and
        // 2,419,200,000 for 28 days. The long literal is required because 28 days in milliseconds
        // exceeds `Integer.MAX_VALUE` (2,147,483,647) and would overflow as an int.
        scheduler.delays.put(1, 24L * 60 * 60 * 1000);
        scheduler.delays.put(2, 7L * 24 * 60 * 60 * 1000);
        scheduler.delays.put(3, 28L * 24 * 60 * 60 * 1000);
        scheduler.scheduleNotification(this, false, 0, null, -1);

        Intent rediscoverIntent = new Intent(this, RediscoverDayBroadcastReceiver.class);
        rediscoverIntent.setAction("rediscover");
        // `FLAG_NO_CREATE` returns null when no matching `PendingIntent` exists, so the repeating
        // alarm is set only if it is not already registered.
        boolean alarmUp = (PendingIntent.getBroadcast(this, DownloadConstants.ARGS_KEY_REDISCOVER_REQUEST_CODE, rediscoverIntent, PendingIntent.FLAG_NO_CREATE) != null);
        if (!alarmUp) {

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(this, RediscoverDayBroadcastReceiver.class);
            intent.setAction("rediscover");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, DownloadConstants.ARGS_KEY_REDISCOVER_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long repeatTime = 24 * 60 * 60 * 1000;
            // The first alarm fires 26 hours from now (93,600,000 ms) and then repeats every 24
            // hours. With `RTC`, the alarm does not wake a sleeping device.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 26 * 60 * 60 * 1000,
                    repeatTime, pendingIntent);
        }
        Intent whatsAppIntent = new Intent(this, WhatsAppBroadcastReceiver.class);
        whatsAppIntent.setAction("whats_app");
        // Uses the same existence check as above, but with a separate request code and action, so
        // the two alarms do not replace each other.
        boolean alarmWhatsAppUp = (PendingIntent.getBroadcast(this, DownloadConstants.ARGS_KEY_WHATS_APP_REQUEST_CODE, whatsAppIntent, PendingIntent.FLAG_NO_CREATE) != null);
        if (!alarmWhatsAppUp) {
            AlarmManager whatsAppAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent whatsAppAlarmIntent = new Intent(this, WhatsAppBroadcastReceiver.class);
            whatsAppAlarmIntent.setAction("whats_app");
            PendingIntent whatsAppPendingIntent = PendingIntent.getBroadcast(this, DownloadConstants.ARGS_KEY_WHATS_APP_REQUEST_CODE, whatsAppAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // An hourly repeat of 3,600,000 ms, with the first alarm one hour from now.
            long whatsAppRepeatTime = 60 * 60 * 1000;
            whatsAppAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + whatsAppRepeatTime,
                    whatsAppRepeatTime, whatsAppPendingIntent);
        }
        PlayerScreen playerScreen = new PlayerScreen();
        playerScreen.bindCollapsedPlayer(this, closeView, pauseView, resumeView, collapsedPlayerLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadCompleteReceiver);
        unregisterReceiver(downloadStartReceiver);
        unregisterReceiver(downloadPercentReceiver);
        unregisterReceiver(networkErrorReceiver);
        unregisterReceiver(downloadRemovedReceiver);
        unregisterReceiver(settingsResetReceiver);
        ((ExoPlayerManager) App.playerManager).listener = null;
        App.isCopyMode = false;
        App.isDownloadInProgress = false;

        ((ExoPlayerManager) App.playerManager).release();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            shareYouTubeTitle(intent);
            // `linkShared` is set after `shareYouTubeTitle` has already selected the browser tab.
            // It therefore affects the next selection of that tab, not the one made here.
            linkShared = true;
            analytics.dispatchEvent(R.string.event_app_link_shared, Collections.emptyMap());
        } else if (intent.getIntExtra("local_notif_state", 0) != 0) {
            new NotificationRouter().route(intent, this, browserFragment, downloadQueue, bottomNavigation, false);
        } else {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("retention")) {
                    FileRecordDao fileRecordDao = KoinJavaComponent.get(Database.class).getFileLocalNotificationDao();
                    List<FileRecord> mutable = fileRecordDao.getAll();
                    if (mutable != null) {
                        for (FileRecord fileRecord : mutable) {
                            int status = fileRecord.status;

                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            Intent receiverIntent = new Intent(this, LocalNotificationBroadcastReceiver.class);
                            // Each record's `status` is used as the request code, matching how
                            // `deleteDownload` cancels a single record's alarm.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, status, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.cancel(pendingIntent);
                        }
                    }
                    fileRecordDao.clear();
                    replaceFragment(CategoriesFragment.newInstance());

                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences prefs = getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("collapsed_players_timer_is_running", false).apply();
    }

    /**
     * If the browser is already in the container, the shared link is loaded into it directly.
     * Otherwise the link is passed as the "bundle_share_youtube" argument and the browser replaces
     * the current screen.
     */
    private void shareYouTubeTitle(Intent intent) {
        Fragment screen = this.browserFragment;
        BottomNavigationView bottomNav = this.bottomNavigation;
        Fragment frame = getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
        if (frame instanceof BrowserFragment) {
            final BrowserFragment browserFragment = (BrowserFragment) frame;
            browserFragment.loadPage(intent.getStringExtra(Intent.EXTRA_TEXT));
        } else {
            Bundle openWithLink = new Bundle();
            openWithLink.putString("bundle_share_youtube", intent.getStringExtra(Intent.EXTRA_TEXT));
            replaceFragment(screen);
            // `commit` is queued rather than run at once, so the fragment is not yet added when
            // its arguments are set here.
            screen.setArguments(openWithLink);

        }
        // Selecting the browser tab runs the navigation listener so the tab state matches the
        // screen.
        bottomNav.setSelectedItemId(R.id.action_processing_link);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) return;
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted. Continue the action or workflow
                    // in your app.
                    // adding actual download
                    downloadQueue.add(currentDownload);
                    App.downloadsLiveData.postValue(downloadQueue);
                    processDownloadQueue();
                    analytics.dispatchEvent(R.string.event_app_access_media_allow, Collections.emptyMap());
                } else {
                    analytics.dispatchEvent(R.string.event_app_access_media_deny, Collections.emptyMap());
                    // When the system still allows a rationale, the dialog is shown again. If no
                    // rationale is allowed and the user has already acknowledged the dialog, the
                    // request is treated as permanently denied and the app's settings page opens.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        permissionRationaleShown = false;
                        requestPermissionsDialog(1);
                    } else {
                        if (permissionRationaleShown) {
                            permissionRationaleShown = false;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } else
                            requestPermissionsDialog(1);
                    }
                }
                break;
            }
            case 2: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    analytics.dispatchEvent(R.string.event_app_access_media_allow, Collections.emptyMap());
                    // The launch routing below runs only while the "current_fragment" marker is
                    // not the file manager.
                    App.isReady = true;
                    if (!prefs.getString("current_fragment", "").equals("fragment_file_manager")) {
                        // Routing on first launch follows this order: a shared link, an activated
                        // user opening the browser, a notification intent routed with the last
                        // flag true, the "retention" action, then the browser when write access is
                        // held.
                        if (firstLaunch) {
                            firstLaunch = false;
                            if (getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
                                shareYouTubeTitle(getIntent());
                            } else if (((PrefsManager) App.storage).prefs
                                    .getBoolean(PrefsManager.Key.ACTIVATED_USER.value, false)) {
                                Bundle args = new Bundle();
                                args.putBundle("true", savedWebState);
                                browserFragment.setArguments(args);
                                replaceFragment(browserFragment);
                                bottomNavigation.setSelectedItemId(R.id.action_processing_link);

                            } else if (getIntent().getIntExtra("local_notif_state", 0) != 0) {
                                new NotificationRouter().route(getIntent(), this, browserFragment, downloadQueue, bottomNavigation, true);
                            } else if (getIntent().getAction() != null && getIntent().getAction().equals("retention")) {
                                FileRecordDao fileRecordDao = KoinJavaComponent.get(Database.class).getFileLocalNotificationDao();
                                List<FileRecord> mutable = fileRecordDao.getAll();
                                if (mutable != null) {
                                    for (FileRecord fileRecord : mutable) {
                                        int status = fileRecord.status;

                                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                        Intent receiverIntent = new Intent(this, LocalNotificationBroadcastReceiver.class);
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, status, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        alarmManager.cancel(pendingIntent);
                                    }
                                }
                                fileRecordDao.clear();
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    replaceFragment(CategoriesFragment.newInstance());
                                }
                            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                Bundle args = new Bundle();
                                args.putBundle("true", savedWebState);
                                browserFragment.setArguments(args);

                                replaceFragment(browserFragment);
                                bottomNavigation.setSelectedItemId(R.id.action_processing_link);
                            } else {
                                // Restores `firstLaunch` so a later grant runs the routing again.
                                firstLaunch = true;
                            }
                        } else {
                            // After the first launch, a grant marks the file manager as current
                            // and makes sure the "DownloadHelper" folder exists. If a badge was
                            // showing, the badge is cleared and the next scan targets that folder.
                            prefs.edit().putString("current_fragment", "fragment_file_manager").apply();
                            File file = new File(Environment.getExternalStorageDirectory() + "/DownloadHelper");
                            if (!file.exists()) file.mkdir();
                            if (prefs.getInt("shared_prefs_finished_files_badges", 0) != 0) {
                                clearFinishedBadge(bottomNavigation, 0);
                                downloadHelperPending = true;
                            }


                            // The scan runs on a worker thread. It uses
                            // "shared_prefs_current_path" (default "") unless the DownloadHelper
                            // scan is pending.
                            new Thread(() -> {
                                if (!downloadHelperPending) {
                                    String path = prefs.getString("shared_prefs_current_path", "");
                                    new FileManager(path, this, false,
                                            false, false, null);
                                } else {
                                    scanDownloadHelper();

                                }
                            }).start();

                        }

                    }
                    break;

                } else {
                    analytics.dispatchEvent(R.string.event_app_access_media_deny, Collections.emptyMap());
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        permissionRationaleShown = false;
                        requestPermissionsDialog(2);
                    } else {
                        if (permissionRationaleShown) {
                            permissionRationaleShown = false;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } else
                            requestPermissionsDialog(2);
                    }
                }
                break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.isDownloadInProgress) {
            PlayerScreen playerScreen = new PlayerScreen();
            playerScreen.showCollapsedPlayer(this, playerTimeView, pauseView, resumeView, playerNameView, playerDurationView, collapsedPlayerLayout);
        } else {
            collapsedPlayerLayout.setVisibility(View.GONE);
        }
    }

    /** The tutorial is done: back to the screen it was opened from. */
    public void onTutorialFinished() {
        // `popBackStack` is asynchronous, so the top entry is removed on the next pass of the main
        // thread.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onFileOpen(String currentPath, FileListAdapter fileListAdapter) {
        this.currentPath = currentPath;
        this.fileListAdapter = fileListAdapter;
    }

    @Override
    public void startDownload(DownloadObject download) {

        DownloadObject downloadObject = new DownloadObject(
                download.sourceUrl,
                download.pageUrl,
                download.extraInfo
                        .replace("!", "")
                        .replace("'", "")
                        .replace("*", "")
                        .replace("~", "")
                ,
                download.quality,
                download.isStreaming,
                download.audioOnly,
                download.fileName,
                download.title,
                download.fileSize,
                download.extension,
                download.isDirectLink);
        downloadObject.downloadId = download.downloadId;
        currentDownload = downloadObject;
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);


        SharedPreferences prefs = getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);

        // The first-download flag is only ever set to true here and never reset.
        if (!prefs.getBoolean("shared_prefs_event_first_download", false)) {
            prefs.edit().putBoolean("shared_prefs_event_first_download", true).apply();
        }
    }

    @Override
    public void onPageChanged() {
        // Cancels copy mode
        if (pasteLayout.getVisibility() == View.GONE && bottomNavigation.getVisibility() == View.VISIBLE) return;
        bottomNavigation.setVisibility(View.VISIBLE);
        pasteLayout.setVisibility(View.GONE);
        titleCopyLayout.setVisibility(View.GONE);


        {
            ConstraintSet set = new ConstraintSet();
            ConstraintLayout layout = this.creatorLayout;

            // progress bar bottom is attached to the top of the bottom navigation bar
            set.clone(layout);
            // BOTTOM (4) is pinned to TOP (3) of the navigation bar, undoing the paste-bar
            // constraint set in `onFileChecked`.
            set.connect(R.id.progress_bar_download, 4,
                    R.id.bottom_navigation_bar, 3, 0);
            set.applyTo(layout);
            layout.setConstraintSet(null);
            layout.requestLayout();
        }
        prefs.edit().putBoolean("shared_prefs_current_mode_copy_move", false).apply();
        FileManagerFragment fragment = (FileManagerFragment) eventMarker;
        fragment.fileAdapter.copyMoveMode = false;
        // `notifyDataSetChanged` redraws the file list so the rows leave the copy/move display.
        fragment.fileAdapter.notifyDataSetChanged();
        fragment.hideMenu = false;

    }

    @Override
    public void openSearchFragment(SearchFragment searchFragment) {
        if (!searchFragment.isAdded() && currentFragment != searchFragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame_layout_fragment_container, searchFragment, null);
            fragmentTransaction.addToBackStack(SearchFragment.class.getName());
            fragmentTransaction.commit();
            currentFragment = searchFragment;
        }
    }
}
