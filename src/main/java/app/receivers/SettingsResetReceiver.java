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
      (new PlayerScreen()).bindPrimary(this.activity, this.activity.primaryValue, this.activity.sharedFirstValue, this.activity.sharedSecondValue, this.activity.sharedLastValue);
      (new PlayerScreen()).bindSecondary(this.activity, this.activity.secondaryValue, this.activity.sharedFirstValue, this.activity.sharedSecondValue, this.activity.secondaryExtraValue, this.activity.secondaryOptionValue, this.activity.sharedLastValue);
   }
}
