/*
 * Sends a tapped local notification to the screen it refers to, chosen by the local_notif_state
 * extra. The three file-reminder states go through NotificationFileOpener. The resume-download
 * state selects the processing tab and reports the matching download. The viewing state reopens
 * the video player at a saved time. The reconnect state rebroadcasts a stored file name and
 * dismisses its notification. The remaining states open image screens. Most branches finish by
 * cancelling each alarm recorded in the file-reminder table and clearing the table, using the
 * request codes LocalNotificationScheduler assigned to those alarms.
 */
package app.filebrowser;

import app.constants.DownloadConstants;
import org.koin.java.KoinJavaComponent;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.images.ImagesActivity;
import com.example.savefromNew.main.MainActivity;
import com.example.savefromNew.player.VideoPlayerActivity;
import com.example.savefromNew.rediscovery.RediscoverDayActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.categories.CategoriesFragment;
import app.callbacks.ReloadListener;
import app.db.filenotification.FileRecord;
import app.db.filenotification.FileRecordDao;

import java.util.ArrayList;
import java.util.List;

public class NotificationRouter {


    /**
     * context acts as the Context and also as the ActivityHost given to the opener;
     * fragmentThatReload must implement ReloadListener, and itemList and bottomNavigationView are
     * used only in the resume-download case.
     */
    public void route(Intent intent, MainActivity context, Fragment fragmentThatReload, ArrayList<DownloadObject> itemList,
                      BottomNavigationView bottomNavigationView, boolean isInternetConnect) {

        // A missing extra reads as 0; if no case constant equals 0, no branch runs and nothing
        // happens.
        int notificationState = intent.getIntExtra("local_notif_state", 0);

        String fileNameFromIntent;

        switch (notificationState) {

            // Without a connection the current fragment stays, but the file is still opened.
            case DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_DOCUMENT:

                if (isInternetConnect) {
                    context.replaceFragment(CategoriesFragment.newInstance());
                }

                // The opener cancels the file reminders itself, so this branch has no cleanup of
                // its own.
                NotificationFileOpener notificationFileOpener = new NotificationFileOpener();
                notificationFileOpener.open(intent, context, context);
                break;

            // Handled the same way as the document case; the state only decided which reminder
            // text was shown.
            case DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_UNZIPPED_FILE:
                if (isInternetConnect) {
                    context.replaceFragment(CategoriesFragment.newInstance());
                }

                NotificationFileOpener notificationFileOpened = new NotificationFileOpener();
                notificationFileOpened.open(intent, context, context);
                break;
            case DownloadConstants.NOTIF_STATE_TAP_TO_OPEN:
                if (isInternetConnect) {
                    context.replaceFragment(CategoriesFragment.newInstance());
                }
                NotificationFileOpener notification = new NotificationFileOpener();
                notification.open(intent, context,context);
                break;
            // Shows the processing fragment, tells it to reload, then passes the matching download
            // and its index to the activity.
            case DownloadConstants.NOTIF_STATE_RESUME_DOWNLOAD: { //if the download was interrupted
                context.replaceFragment(fragmentThatReload);
                bottomNavigationView.setSelectedItemId(R.id.action_processing_link);
                //We send the reload to the process fragment to update the screen
                ((ReloadListener) fragmentThatReload).onReload();

                fileNameFromIntent = intent.getStringExtra("local_notif_file_name");
                DownloadObject fileFound = null;
                int position = 0;
                // Both loops keep the last match, so for names [a, b, a] and target a, fileFound
                // is the item at index 2 and position is 2; with no match, fileFound stays null
                // and position stays 0.
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).fileName.equals(fileNameFromIntent)) {
                        fileFound = itemList.get(i);
                    }
                }
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).fileName.equals(fileNameFromIntent)) {
                        position = i;
                    }
                }
                // Receives null and 0 when no item in the list has the notified file name.
                context.onDownloadProgress(fileFound, position);
                // Cancel all pending local reminders
                FileRecordDao fileRecordDao = KoinJavaComponent.get(Database.class).getFileLocalNotificationDao();
                List<FileRecord> fileRecords = fileRecordDao.getAll();
                if (fileRecords != null) {
                    for (int i = 0; i < fileRecords.size(); i++) {
                        int notificationId = fileRecords.get(i).status;
                        // Each new scheduler only supplies an AlarmManager; the cancel finds the
                        // alarm by receiver class and the request code stored in status.
                        new LocalNotificationScheduler(context).alarmManager.cancel(PendingIntent.getBroadcast(context, notificationId,
                                new Intent(context, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                }
                // Rows are cleared only after their alarms are cancelled, so no row is left whose
                // alarm is still set.
                fileRecordDao.clear();
                break;
            }
            case DownloadConstants.NOTIF_STATE_VIEWING_NOT_FINISHED: { //open the video at the saved position
                if (isInternetConnect) {
                    context.replaceFragment(CategoriesFragment.newInstance());
                }
                ArrayList<FileManagerItem> data;
                FileManager fileception = new FileManager();
                // search returns the matches for the name, and the loop below starts playback at
                // the first exact match; for [a.mp4, b.mp4] and the extra b.mp4 the player starts
                // at index 1, and with no exact match it starts at 0.
                data = fileception.search(intent.getStringExtra("local_notif_file_name"));

                // The player starts at the notified file itself, wherever the search put it.
                int videoPosition = 0;
                for (int i = 0; i < data.size(); i++) if (data.get(i).mName.equals(intent.getStringExtra("local_notif_file_name"))) { videoPosition = i; break; }
                Intent videoPlayerIntent = new Intent(context, VideoPlayerActivity.class);
                videoPlayerIntent.putParcelableArrayListExtra("files", data); //we put the correct file.
                videoPlayerIntent.putExtra("videoPosition", videoPosition);
                // The saved playback time, or 0 when the notification carried no timestamp.
                videoPlayerIntent.putExtra("startTime", intent.getLongExtra("local_notif_time_stamp", 0));
                App.isDownloadInProgress = false;
                context.startActivity(videoPlayerIntent);
                // Cancel all pending local reminders
                FileRecordDao fileRecordDao = KoinJavaComponent.get(Database.class).getFileLocalNotificationDao();
                List<FileRecord> fileRecords = fileRecordDao.getAll();
                if (fileRecords != null) {
                    for (int i = 0; i < fileRecords.size(); i++) {
                        int notificationId = fileRecords.get(i).status;
                        new LocalNotificationScheduler(context).alarmManager.cancel(PendingIntent.getBroadcast(context, notificationId,
                                new Intent(context, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                }
                fileRecordDao.clear();
                break;
            }
            case DownloadConstants.NOTIF_STATE_RESUME_DOWNLOAD_AFTER_RECONNECT: { //when the internet is restored, the failed network download is resumed
                SharedPreferences sharedPreferences = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
                // The name was stored after an earlier network failure; it is broadcast once to
                // receivers of the resume action and then cleared, so a second tap sends nothing.
                String fileNameAfterNetworkError = sharedPreferences.getString("file_name_after_network_error", null);
                if (fileNameAfterNetworkError != null) {
                    Intent intent2 = new Intent("intent_filter_broadcast_resume_download");
                    intent2.putExtra("file_name", fileNameAfterNetworkError);
                    context.sendBroadcast(intent2);
                }
                //clear even if file is null
                sharedPreferences.edit().putString("file_name_after_network_error", null).apply();

                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationChannel channel = new NotificationChannel("notif_channel_vdp_local_notif", "System notification", importance);
                    // Register the channel with the system; you can't change the importance
                    // or other notification behaviors after this
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                }
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                // Dismisses the notification shown with id ACTION_ID_AFTER_RECONNECT.
                notificationManagerCompat.cancel(DownloadConstants.ACTION_ID_AFTER_RECONNECT);
                break;
            }

            case DownloadConstants.NOTIF_STATE_REDISCOVER_THIS_DAY: {
                if (isInternetConnect) {
                    context.replaceFragment(CategoriesFragment.newInstance());
                }
                Intent intentRediscoverActivity = new Intent(context, RediscoverDayActivity.class);
                // The image list is passed through unchanged; if the extra is missing, null is
                // passed on.
                intentRediscoverActivity.putExtra("images", intent.getStringArrayListExtra("images"));
                context.startActivity(intentRediscoverActivity);
                // Cancel all pending local reminders
                FileRecordDao fileRecordDao = KoinJavaComponent.get(Database.class).getFileLocalNotificationDao();
                List<FileRecord> fileRecords = fileRecordDao.getAll();
                if (fileRecords != null) {
                    for (int i = 0; i < fileRecords.size(); i++) {
                        int notificationId = fileRecords.get(i).status;
                        new LocalNotificationScheduler(context).alarmManager.cancel(PendingIntent.getBroadcast(context, notificationId,
                                new Intent(context, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                }
                // Clears the table only after every recorded reminder alarm has been cancelled,
                // the same as the other branches.
                fileRecordDao.clear();
                break;
            }

            case DownloadConstants.NOTIF_STATE_NEW_WHATS_APP_IMAGES: {
                if (isInternetConnect) {
                    context.replaceFragment(CategoriesFragment.newInstance());
                }
                ArrayList<String> listUri;
                listUri = intent.getStringArrayListExtra("image_paths");
                // The image paths from the notification are given straight to
                // ImagesActivity.launch.
                ImagesActivity.launch(listUri, context);
                // Cancel all pending local reminders
                FileRecordDao fileRecordDao = KoinJavaComponent.get(Database.class).getFileLocalNotificationDao();
                List<FileRecord> fileRecords = fileRecordDao.getAll();
                if (fileRecords != null) {
                    for (int i = 0; i < fileRecords.size(); i++) {
                        int notificationId = fileRecords.get(i).status;
                        new LocalNotificationScheduler(context).alarmManager.cancel(PendingIntent.getBroadcast(context, notificationId,
                                new Intent(context, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                }
                // Ends the same way as the other image branch: each stored reminder alarm is
                // cancelled and then the table is emptied.
                fileRecordDao.clear();
                break;
            }
        }
    }
}
