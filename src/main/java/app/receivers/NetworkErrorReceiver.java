/*
 * On a network error broadcast, saves the interrupted download's name and stops that download
 * through the activity's download state callback. It does nothing unless both that callback and
 * the current download exist.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.savefromNew.App;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;

import app.filemanager.ProcessingFilesFragment;

public class NetworkErrorReceiver extends BroadcastReceiver {
   public final MainActivity activity;

   public NetworkErrorReceiver(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      MainActivity activity = this.activity;
      MainActivity.DownloadStateCallback listener = activity.downloadStateCallback;
      if (listener != null) {
         DownloadObject download = activity.currentDownload;
         if (download != null) {
            ProcessingFilesFragment fragment = (ProcessingFilesFragment)listener;
            // The fragment now shares the activity's object, so the file name set below also
            // changes activity.currentDownload.
            fragment.currentDownload = download;
            // Mode 0 is Context.MODE_PRIVATE, and the fragment keeps this preferences handle.
            SharedPreferences preferences = fragment.prefs = activity.getSharedPreferences("shared_prefs_events", 0);
            fragment.currentDownload.fileName = App.currentPath;
            // The stored value is App.currentPath, and apply() writes it to disk in the
            // background.
            preferences.edit().putString("file_name_after_network_error", fragment.currentDownload.fileName).apply();
            fragment.markCurrentDownloadStopped(activity);
         }
      }
   }
}
