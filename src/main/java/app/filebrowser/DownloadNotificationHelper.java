/*
 * Drives the download notification through its stages. buildProgressNotification creates the
 * builder and its first Notification, then updateProgress and showCanceled reuse that same builder
 * to repost changes. Both later calls return without doing anything until the builder exists, so
 * the build call has to come first. createOpenFileIntent stands apart: it turns a file name into a
 * pending intent that views that file from the DownloadHelper folder.
 */
package app.filebrowser;

import app.constants.DownloadConstants;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;

import java.io.File;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Builds and updates one download notification, always posted under id SERVICE_ID, and records in
 * shared prefs that a download is running.
 */
public class DownloadNotificationHelper {
    public Context context;
    public DownloadObject downloadObject;
    public String fileName;
    public SharedPreferences preferences;
    public NotificationCompat.Builder builder;

    public DownloadNotificationHelper(Context context, DownloadObject downloadObject, String fileName) {
        this.context = context;
        this.downloadObject = downloadObject;
        this.fileName = fileName;
        // Mode 0 is Context.MODE_PRIVATE, so these flags are private to the app.
        this.preferences = context.getSharedPreferences("shared_prefs_events", 0);
    }

    public final PendingIntent createOpenFileIntent(String mimeType, String name) {
        // Only the name is taken from the caller; the file is always resolved inside the
        // DownloadHelper folder of primary external storage.
        File file = new File(Environment.getExternalStorageDirectory() + "/DownloadHelper/" + name);
        // The authority string has to match a FileProvider declared by the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Read permission on the content URI lets the receiving app open a file it could not
        // otherwise read.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file), mimeType);

        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    public Notification buildProgressNotification() {
        builder = new NotificationCompat.Builder(context, "notif_channel_vdp_local_notif");

        // Names longer than 14 characters are cut to their first 15 characters, followed by "..."
        // and the suffix from extraInfo. For example, a 20-character name of an mp4 download
        // becomes its first 15 characters plus "....mp4".
        builder.setContentTitle(fileName.length() > 14
                ? fileName.substring(0, 15) + "..." + new FileScanner().getFileSuffix(downloadObject)
                : fileName);
        builder.setContentText(context.getResources().getString(R.string.download_in_progress));
        builder.setSmallIcon(android.R.drawable.stat_sys_download);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), android.R.drawable.stat_sys_download));
        // -1 is the low priority level.
        builder.setPriority(-1);
        preferences.edit().putBoolean("shared_prefs_is_download_in_progress", true).apply();
        return builder.build();
    }

    public void showCanceled(NotificationManagerCompat notificationManager) {
        if (builder == null)
            return;
        builder.setContentText(context.getResources().getString(R.string.download_canceled));
        // A max of 0 with indeterminate false removes the progress bar from the notice.
        builder.setProgress(0,0,false);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setContentTitle(fileName);
        // Auto-cancel, so a tap dismisses the canceled notice.
        builder.setAutoCancel(true);
        notificationManager.notify(DownloadConstants.SERVICE_ID, builder.build());
    }

    public void updateProgress(long progress, int max, NotificationManagerCompat notificationManager) {
        if (builder == null)
            return;
        // progress is divided by 1024 before the int cast, but max is passed as given, so the
        // caller supplies max in the divided unit; progress 3,145,728 becomes 3,072.
        builder.setProgress((int) (progress / 1024), max, false);
        notificationManager.notify(DownloadConstants.SERVICE_ID, builder.build());
        preferences.edit().putBoolean("shared_prefs_is_download_in_progress", true).apply();
    }


}
