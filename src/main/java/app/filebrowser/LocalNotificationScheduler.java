/*
 * Schedules reminder notifications as alarms that all go to LocalNotificationBroadcastReceiver,
 * with the message text carried as an Intent extra. scheduleNotification first gives Firebase
 * Remote Config its settings and in-app defaults, then works in one of two modes. When the boolean
 * flag is false, it schedules one-shot retention alarms timed from a stored first-run time. When
 * the flag is true, it schedules one daily repeating file reminder keyed by notificationId.
 * Message texts are read by key, with a language suffix taken from the device locale. When a
 * config fetch succeeds, retention alarms are scheduled again with the same request codes, so the
 * existing alarms are replaced rather than duplicated.
 */
package app.filebrowser;

import app.constants.DownloadConstants;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.example.savefromNew.R;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("FieldCanBeLocal")
public class LocalNotificationScheduler {

    /**
     * Set only by the two-argument constructor; NotificationFileOpener passes it back into
     * scheduleNotification.
     */
    public Context context;
    // The Notification id number
    public int notificationId;
    // Shared preferences for temporal tracking of notifications
    public SharedPreferences preferences;
    //Alarm manager to schedule the pending intents (notifications)
    public AlarmManager alarmManager;
    // Time delays for reminders of the retention mode.
    public final HashMap<Integer, Long> delays = new HashMap<Integer, Long>();


    /**
     * Registers the low-importance channel before returning the compat manager, so on API 26+
     * notifications posted through it have a channel; registering an existing id again does not
     * create a second channel.
     */
    public NotificationManagerCompat getNotificationManager(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The same channel id and name are also registered in NotificationRouter, so a change
            // here has to be made there as well.
            NotificationChannel channel = new NotificationChannel("notif_channel_vdp_local_notif", "System notification", importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        return NotificationManagerCompat.from(context);
    }

    /**
     * Leaves alarmManager and context null, so an instance built this way cannot reach the
     * scheduling calls that use them.
     */
    public LocalNotificationScheduler() {
    }

    /**
     * Fills only alarmManager; NotificationRouter builds instances this way just to cancel alarms.
     */
    public LocalNotificationScheduler(Context context){
        alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
    }

    /**
     * The constructor the file-reminder path needs, since that path reads both notificationId and
     * alarmManager.
     */
    public LocalNotificationScheduler(Context context, int notificationId) {
        this.notificationId = notificationId;
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
    }

    /**
     * Returns three texts in a fixed order (24 hours, 7 days, 28 days); scheduleRetentionAlarms
     * pairs them with delay keys 1, 2 and 3 by position.
     */
    public final ArrayList<String> getRemoteMessages(String isoCode, FirebaseRemoteConfig mFirebaseRemoteConfig){
        ArrayList<String> remoteMessages = new ArrayList<>();
        remoteMessages.add(mFirebaseRemoteConfig.getString("notification_message_24_hours_" + isoCode));
        remoteMessages.add(mFirebaseRemoteConfig.getString("notification_message_7_days_" + isoCode));
        remoteMessages.add(mFirebaseRemoteConfig.getString("notification_message_28_days_" + isoCode));
        return remoteMessages;
    }

    public final ArrayList<String> getLocalizedMessages(FirebaseRemoteConfig mFirebaseRemoteConfig, Context context){
        // Only the language part of the primary locale is checked; any language other than ru, es
        // or in falls back to the en keys, so a de-DE device reads the _en messages.
        final String localizationCode = context.getResources().getConfiguration().locale.getLanguage();
        switch (localizationCode){
            case "ru":
                return getRemoteMessages("ru", mFirebaseRemoteConfig);
            case "es":
                return getRemoteMessages("es", mFirebaseRemoteConfig);
            case "in":
                return getRemoteMessages("in", mFirebaseRemoteConfig);
            default:
                return getRemoteMessages("en", mFirebaseRemoteConfig);
        }
    }

    /**
     * Uses the same locale choice as getLocalizedMessages but returns a single text selected by
     * the notification state.
     */
    public final String getNotificationMessage(Context context, int notificationId, FirebaseRemoteConfig mFirebaseRemoteConfig){
        final String localizationCode = context.getResources().getConfiguration().locale.getLanguage();
        switch (localizationCode){
            case "ru":
                return getMessageForState(notificationId, mFirebaseRemoteConfig, "ru");
            case "es":
                return getMessageForState(notificationId, mFirebaseRemoteConfig, "es");
            case "in":
                return getMessageForState(notificationId, mFirebaseRemoteConfig, "in");
            default:
                return getMessageForState(notificationId, mFirebaseRemoteConfig, "en");
        }
    }

    /**
     * Stores the first-run time once, then schedules a one-shot alarm at installTime + delay for
     * each delay still in the future. For example, with a delay of 86,400,000 ms and a first run
     * one hour ago, the alarm fires about 23 hours from now. A delay that has already passed is
     * skipped, so a later call never schedules an alarm in the past.
     */
    public final void scheduleRetentionAlarms(Context context, ArrayList<String> messages){

        preferences = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        // This flag keeps the stored time fixed at the first call, so every later call computes
        // the same alarm times.
        boolean savedInstallTime = preferences.getBoolean("is_install_time_saved", false);

        if (!savedInstallTime) {
            //save the installation time to preferences, need for further alarms
            preferences.edit()
                    .putBoolean("is_install_time_saved", true)
                    .putLong("app_instaleed_time", System.currentTimeMillis()).apply();
        }

        //Schedule an alarm for every delay that has not yet passed since the installation
        int idCounter = 1;
        // i runs from 1 to delays.size(); it serves as the map key, as the message index plus one,
        // and as the PendingIntent request code.
        for (int i = idCounter; i < delays.size() + 1; i++) {
            long currentTime = System.currentTimeMillis();
            long delay = delays.get(i);
            // apply() updates the in-memory preferences at once, so this read already sees a time
            // stored just above in the same call.
            long desiredTime = preferences.getLong("app_instaleed_time", 0) + delay;
            if (currentTime < desiredTime) {
                Intent intent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                intent.setAction("retention");
                intent.putExtra("local_notif_message", messages.get(i - 1));
                // Request code i together with the fixed "retention" action identifies each alarm;
                // a later call with the same i updates its message extra through
                // FLAG_UPDATE_CURRENT.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                long installTime = preferences.getLong("app_instaleed_time", 0);
                // RTC alarms do not wake the device; the broadcast is delivered at the first wake
                // after the set time.
                alarmManager.set(AlarmManager.RTC, installTime + delay, pendingIntent);
            }
        }
    }

    /**
     * Builds a config key from the state and the language suffix; a state other than the five
     * listed gives null.
     */
    public final String getMessageForState(int currentState, FirebaseRemoteConfig firebaseConfig, String langCode){
        switch (currentState){
            case DownloadConstants.NOTIF_STATE_RESUME_DOWNLOAD:
                return firebaseConfig.getString("notif_message_resume_download_" + langCode);
            case DownloadConstants.NOTIF_STATE_TAP_TO_OPEN:
                return firebaseConfig.getString("notif_message_tap_to_open_" + langCode);
            case DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_UNZIPPED_FILE:
                return firebaseConfig.getString("notif_message_working_with_unzipped_file_" + langCode);
            case DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_DOCUMENT:
                return firebaseConfig.getString("notif_message_continue_with_document_" + langCode);
            case DownloadConstants.NOTIF_STATE_VIEWING_NOT_FINISHED:
                return firebaseConfig.getString("notif_message_viewing_not_finished_" + langCode);
        }
        return null;
    }

    /**
     * Applies the config defaults, schedules alarms at once from whatever values are active now,
     * then starts a fetch whose completion runs the scheduling again.
     */
    public final void scheduleNotification(Context context, boolean retentionNotificationMode, int notificationStateDownloadNotFinished, String fileName, long timeStamp) {

        //Schedule notifications and process remote params
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Built with no options, these settings keep the library's default fetch interval.
        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults give each message key a value before any fetch succeeds; both set calls
        // run asynchronously.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_local_notifications);

        // A false flag selects the retention reminders; a true flag selects the single file
        // reminder in the else branch.
        if (!retentionNotificationMode) {
            //schedule reminders of the retention mode.

            scheduleRetentionAlarms(context, getLocalizedMessages(mFirebaseRemoteConfig, context));

        } else { //if notification for file

            int notifid = notificationId;
            // The state must be one of the states getMessageForState maps, since the replace call
            // below needs a non-null message.
            String message = getNotificationMessage(context, notificationStateDownloadNotFinished, mFirebaseRemoteConfig);
            Intent intent = new Intent(context, LocalNotificationBroadcastReceiver.class);
            // Replaces the %filename placeholder in the config text, so "Open %filename" becomes
            // "Open report.pdf" for fileName report.pdf.
            intent.putExtra("local_notif_message", message.replace("%filename", fileName));
            intent.putExtra("local_notif_time_stamp", timeStamp);
            intent.putExtra("local_notif_state", notificationStateDownloadNotFinished);
            intent.putExtra("local_notif_file_name", fileName);

            // Other classes cancel this alarm by rebuilding a PendingIntent with the request code
            // notifid and the same receiver class; extras are ignored when PendingIntents are
            // matched.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifid, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The first firing is 900 * 100000 = 90,000,000 ms, or 25 hours, from now; after that
            // it repeats daily until cancelled.
            alarmManager.setRepeating(AlarmManager.RTC,
                    System.currentTimeMillis() + 900 * 100000,
                    AlarmManager.INTERVAL_DAY,
                    pendingIntent);
        }

        // In the retention branch the same request codes as before are reused, so a successful
        // fetch replaces the earlier retention alarms instead of adding to them.
        OnCompleteListener<Void> onCompleteListener = task -> {
            if (task.isSuccessful()) {
                if (!retentionNotificationMode) { //if retention mode
                    mFirebaseRemoteConfig.fetchAndActivate();
                    scheduleRetentionAlarms(context, getLocalizedMessages(mFirebaseRemoteConfig, context));
                } else { //if notification for file
                    getNotificationMessage(context, notificationStateDownloadNotFinished, mFirebaseRemoteConfig);
                }
            }
        };
        // The fetch is started last, and its listener runs whenever the fetch finishes, after this
        // method has returned.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(onCompleteListener);
    }
}
