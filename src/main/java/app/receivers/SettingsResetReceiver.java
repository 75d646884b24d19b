/*
 * Rebuilds the collapsed player on the main activity, using a fresh PlayerScreen for each of two
 * steps. First it binds the close, pause and resume views and the layout. Then it shows the player
 * with the time, name and duration views.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.savefromNew.main.MainActivity;

import app.filebrowser.PlayerScreen;

public class SettingsResetReceiver extends BroadcastReceiver {
   public final MainActivity activity;

   public SettingsResetReceiver(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      (new PlayerScreen()).bindCollapsedPlayer(this.activity, this.activity.closeView, this.activity.pauseView, this.activity.resumeView, this.activity.collapsedPlayerLayout);
      (new PlayerScreen()).showCollapsedPlayer(this.activity, this.activity.playerTimeView, this.activity.pauseView, this.activity.resumeView, this.activity.playerNameView, this.activity.playerDurationView, this.activity.collapsedPlayerLayout);
   }
}
