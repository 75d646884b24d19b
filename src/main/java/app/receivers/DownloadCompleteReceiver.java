/*
 * Handles a finished download for the main activity. It reports 100 percent for the file to the
 * activity's queue callback, which it casts to ProcessingFilesFragment. The first time a file name
 * is seen, it stores a file record and schedules a local notification. It then bumps the finished
 * badge and moves the download queue on. The only state it holds is the activity passed to the
 * constructor.
 */
package app.receivers;

import app.constants.DownloadConstants;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;

import app.db.filenotification.FileRecord;
import app.db.filenotification.FileRecordDao;
import app.filebrowser.LocalNotificationScheduler;
import app.filemanager.ProcessingFilesFragment;

import org.koin.java.KoinJavaComponent;

import java.util.Random;

public class DownloadCompleteReceiver extends BroadcastReceiver {
   public final MainActivity activity;

   public DownloadCompleteReceiver(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // If the download_object extra is missing, this is null and the field reads below throw.
      DownloadObject downloadObject = (DownloadObject)intent.getParcelableExtra("download_object");
      MainActivity.QueueUpdateCallback listener = this.activity.queueUpdateCallback;
      String fileName = downloadObject.fileName;
      boolean isStreaming = downloadObject.isStreaming;
      String extraInfo = downloadObject.extraInfo;
      // When these extras are absent, length defaults to 0 here and time defaults to 1.
      long fileLength = intent.getLongExtra("file_lenght", 0L);
      long downloadTime = intent.getLongExtra("file_download_time", 1L);
      ((ProcessingFilesFragment)listener).updateProgress(100, fileName, isStreaming, extraInfo, fileLength, downloadTime, downloadObject);
      MainActivity activity = this.activity;
      Database database = KoinJavaComponent.get(Database.class);
      String recordName = downloadObject.fileName;
      FileRecordDao dao = database.getFileLocalNotificationDao();
      // a record is stored once per file name, together with its notification
      if (recordName != null && dao.findByName(recordName) == null) {
         // This can be any int, negatives included. The same id goes into the record and to the
         // scheduler, so the two stay paired.
         int notificationId = new Random().nextInt();
         dao.insert(new FileRecord(recordName, DownloadConstants.NOTIF_STATE_TAP_TO_OPEN, notificationId, 1L));
         LocalNotificationScheduler scheduler = new LocalNotificationScheduler(activity, notificationId);
         scheduler.scheduleNotification(scheduler.context, true, DownloadConstants.NOTIF_STATE_TAP_TO_OPEN, recordName, 1L);
      }
      // These calls run after the record is written, so the queue moves on only once this file has
      // been handled.
      this.activity.incrementFinishedBadge();
      this.activity.processDownloadQueue();
   }
}
