/*
 * Turns a progress broadcast into a percentage and sends it, with the intent's length, time and
 * download object, to the activity's queue callback (cast to ProcessingFilesFragment) and to the
 * app-wide progress LiveData.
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

public class DownloadPercentReceiver extends BroadcastReceiver {
   public final MainActivity activity;

   public DownloadPercentReceiver(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      int count = intent.getIntExtra("count", 0);
      long fileLength = intent.getLongExtra("file_lenght", 1L);
      DownloadObject downloadObject = (DownloadObject)intent.getParcelableExtra("download_object");
      MainActivity.QueueUpdateCallback listener = this.activity.queueUpdateCallback;
      // percentage of the count against the file length divided by 1024
      int percent = (int)((float)(count * 100) / ((float)fileLength / 1024.0F));
      String fileName = downloadObject.fileName;
      boolean isStreaming = downloadObject.isStreaming;
      String extraInfo = downloadObject.extraInfo;
      long downloadTime = intent.getLongExtra("file_download_time", 1L);
      ((ProcessingFilesFragment)listener).updateProgress(percent, fileName, isStreaming, extraInfo, fileLength, downloadTime, downloadObject);
      // postValue hands the value to the main thread. If several values are posted before it runs,
      // observers see only the last one.
      App.progressLiveData.postValue(new DownloadedLiveDataObject(percent, downloadObject.fileName, fileLength, intent.getLongExtra("file_download_time", 1L), downloadObject));
   }
}
