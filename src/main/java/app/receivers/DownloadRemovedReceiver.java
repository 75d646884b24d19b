/*
 * Finds the queued download whose file name matches the broadcast and passes it, with its position
 * in the queue, to the activity's onDownloadProgress.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;


import java.util.ArrayList;

public class DownloadRemovedReceiver extends BroadcastReceiver {
   public final MainActivity activity;

   public DownloadRemovedReceiver(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String fileName = intent.getStringExtra("file_name");
      ArrayList<DownloadObject> list = this.activity.downloadQueue;
      int index = 0;
      DownloadObject found = null;
      // last download with the received file name
      if (list != null && list.size() > 0) {
         // A null received name matches nothing, because equals(null) is false.
         for (int i = 0; i < list.size(); i++) {
            if (list.get(i).fileName.equals(fileName)) {
               found = list.get(i);
            }
         }
      }

      ArrayList<DownloadObject> currentList = this.activity.downloadQueue;
      int foundIndex = -1;
      // This loop matches by reference, not by name, and keeps the last index. For queue [a, b, a]
      // and name a, found is the third entry and foundIndex is 2.
      for (; currentList != null && index < currentList.size(); index++) {
         if (currentList.get(index) == found) {
            foundIndex = index;
         }
      }

      // When nothing matched, no callback is made.
      if (found != null && foundIndex != -1) {
         this.activity.onDownloadProgress(found, foundIndex);
      }
   }
}
