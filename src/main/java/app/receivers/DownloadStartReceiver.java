/*
 * Marks a download as started by copying the broadcast's download id onto the activity's current
 * download. It then reports 0 percent to the queue callback and to the app-wide progress LiveData.
 * It does nothing when either the download object or the activity's current download is missing.
 * Any exception thrown while reading the extras or sending progress is dropped.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.savefromNew.App;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;

import app.constants.DownloadedLiveDataObject;
import app.filemanager.ProcessingFilesFragment;

public class DownloadStartReceiver extends BroadcastReceiver {
   public final MainActivity activity;

   public DownloadStartReceiver(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      MainActivity.QueueUpdateCallback listener;
      String fileName;
      boolean isStreaming;
      String extraInfo;
      long fileLength;
      long downloadTime;
      DownloadObject downloadObject;
      try {
         downloadObject = (DownloadObject)intent.getParcelableExtra("download_object");
         if (downloadObject == null || this.activity.currentDownload == null) {
            return;
         }

         // Only the id is copied; the rest of the activity's current download is left unchanged.
         this.activity.currentDownload.downloadId = downloadObject.downloadId;
         listener = this.activity.queueUpdateCallback;
         fileName = downloadObject.fileName;
         isStreaming = downloadObject.isStreaming;
         extraInfo = downloadObject.extraInfo;
         fileLength = intent.getLongExtra("file_lenght", 0L);
         downloadTime = intent.getLongExtra("file_download_time", 1L);
      } catch (Exception e) {
         return;
      }

      // This cast sits outside both try blocks, so a callback of another type throws out of
      // onReceive.
      ProcessingFilesFragment fragment = (ProcessingFilesFragment)listener;
      try {
         fragment.updateProgress(0, fileName, isStreaming, extraInfo, fileLength, downloadTime, downloadObject);
         // The extras are read again with the same defaults, so the LiveData gets the same length
         // and time as the fragment.
         App.progressLiveData.postValue(new DownloadedLiveDataObject(0, downloadObject.fileName, intent.getLongExtra("file_lenght", 0L), intent.getLongExtra("file_download_time", 1L), downloadObject));
      } catch (Exception ignored) {
      }
   }
}
