/*
 * Reacts to connectivity broadcasts by reading the Wi-Fi and mobile state plus flags in the
 * shared_prefs_events preferences. With no network while a download is in progress, it sets the
 * no-connection flag and broadcasts a stop request. On mobile data, when
 * type_of_network_connection is 1, it posts a resume notification and returns. Otherwise, with any
 * connection, it broadcasts a resume request for the file name saved after a network error and
 * clears that name. These preference keys and broadcast actions are the contract with the download
 * components.
 */
package app.network.receiver

import app.constants.DownloadConstants
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import android.net.ConnectivityManager
import java.util.HashMap

class NetworkChangeReceiver : BroadcastReceiver() {

    /**
     * This is assigned only in the notification branch, so it stays null until that branch first
     * runs.
     */
    var notifier: NotificationManagerCompat? = null

    override fun onReceive(context: Context, intent: Intent) {

        val sharedPrefsEvents =
            context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val netInfoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

        // getNetworkInfo can return null when the device lacks that network type; a null result
        // counts as not connected.
        val isConnectedWifi = netInfoWifi?.isConnected ?: false
        val isConnectedMobile = netInfoMobile?.isConnected ?: false

        val isDownloadInProgress = sharedPrefsEvents.getBoolean(
            "shared_prefs_is_download_in_progress", false
        )

        // With no network and no active download, execution falls through, the no-connection flag
        // is reset to false, and none of the later branches run.
        if (!isConnectedWifi && !isConnectedMobile && isDownloadInProgress) {
            val editor = sharedPrefsEvents.edit()
            editor?.putBoolean("type_of_network_connection_none", true)?.apply()
            context.sendBroadcast(Intent("intent_filter_broadcast_stop_download"))
            return
        }

        sharedPrefsEvents.edit().putBoolean("type_of_network_connection_none", false).apply()

        if (isConnectedMobile) {
            val typeOfNetworkConnection = sharedPrefsEvents.getInt("type_of_network_connection", 0
            )

            // Only the value 1 leads to the notification; any other stored value, including the
            // default 0, falls through to the resume broadcast.
            if (typeOfNetworkConnection == 1) {
                val mMessageMap = HashMap<String, String?>()
                val mPendingIntent : PendingIntent
                val mNotification : Notification
                val mBuilder: NotificationCompat.Builder = run {
                    // Notification channels exist only on API 26 and later; creating one that
                    // already exists with the same id does not duplicate it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val name: CharSequence = "System notification"
                        val importance: Int = NotificationManager.IMPORTANCE_LOW
                        val mChannel = NotificationChannel("notif_channel_vdp_local_notif", name, importance)
                        val notificationManager = context.getSystemService(
                            Context.NOTIFICATION_SERVICE
                        ) as NotificationManager
                        notificationManager.createNotificationChannel(mChannel)
                    }

                    notifier = NotificationManagerCompat.from(context)
                    NotificationCompat.Builder(context, "notif_channel_vdp_local_notif")

                }

                // Tapping the notification's action opens MainActivity with action_resume_download
                // and the resume-after-reconnect state extra.
                val resultIntent = Intent(context, MainActivity::class.java).apply {
                    action = "action_resume_download"
                    putExtra("local_notif_state", DownloadConstants.NOTIF_STATE_RESUME_DOWNLOAD_AFTER_RECONNECT)
                }

                // Because the request code is always 0 and FLAG_UPDATE_CURRENT is set, repeated
                // posts reuse one PendingIntent and refresh its extras.
                mPendingIntent = PendingIntent
                    .getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)

                mBuilder.setContentTitle(context.resources.getString(R.string.resume_download))

                val bigTextStyle = NotificationCompat.BigTextStyle()
                bigTextStyle.bigText(context.resources.getString(R.string.resume_download))
                mBuilder.setStyle(bigTextStyle)
                mBuilder.setSmallIcon(R.drawable.ic_splash_logo)
                mBuilder.setAutoCancel(true)
                mBuilder.color = Color.WHITE
                val contentText = context.resources.getString(R.string.continue_download)
                // The notification's single button uses the continue_download text and fires the
                // pending intent above.
                mBuilder.mActions.add(
                    NotificationCompat.Action(
                        R.drawable.ic_arrow_right_primary_color,
                        contentText, mPendingIntent)
                )

                mNotification = mBuilder.build()
                // The fixed id ACTION_ID_AFTER_RECONNECT makes a repeated post replace the earlier notification
                // instead of stacking.
                notifier?.notify(DownloadConstants.ACTION_ID_AFTER_RECONNECT, mNotification)
                // Returning here skips the resume broadcast, so any saved file name remains stored
                // for a later connectivity change.
                return
            }
        }

        if (isConnectedWifi || isConnectedMobile) {
            // A null name means there is nothing to resume; the stored name is cleared in either
            // case, so each saved name triggers at most one resume broadcast.
            val fileName = sharedPrefsEvents.getString("file_name_after_network_error", null)
            if (fileName != null) {
                val intentToStartResumeDownload = Intent("intent_filter_broadcast_resume_download")
                intentToStartResumeDownload.putExtra("file_name", fileName)
                context.sendBroadcast(intentToStartResumeDownload)
            }
            sharedPrefsEvents.edit().putString("file_name_after_network_error", null).apply()
        }
    }
}
