/*
 * Turns a scheduled broadcast into one low-priority notification that opens MainActivity. The
 * time-stamp extra chooses between two kinds. A positive time stamp makes a time notification: its
 * message becomes the launch action, and the state and file name are copied into the launch
 * intent. Otherwise a retention notification is built with the fixed action "retention". Both
 * kinds use the same channel and notification id as the other receivers here, so each new
 * notification replaces whichever one was shown last.
 */
package com.example.savefromNew.common.receiver

import app.constants.DownloadConstants
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity

class LocalNotificationBroadcastReceiver : BroadcastReceiver(){

    override fun onReceive(context: Context, intent: Intent) {

        // On Android O and later a notification must name an existing channel, so it is registered
        // on every broadcast; registering an existing id again does not create a duplicate.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            //Created channel
            val notificationChannel =  NotificationChannel("notif_channel_vdp_local_notif", "System notification",
                NotificationManager.IMPORTANCE_LOW)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notificationManager = NotificationManagerCompat.from(context)
        // The time stamp defaults to -1 when absent, so a missing extra, 0 or -5 all take the
        // retention branch, while 1 or any later epoch value takes the time branch.
        if(intent.getLongExtra("local_notif_time_stamp", -1) >= 1){
            //Time notification
            val builder = NotificationCompat.Builder(context, "notif_channel_vdp_local_notif")
            val launchIntent = Intent(context, MainActivity::class.java)
            launchIntent.action = intent.getStringExtra("local_notif_message")
            launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // A state that matches none of the branches adds no extras, so MainActivity receives
            // only the action and the flags.
            when(intent.getIntExtra("local_notif_state", 0)){
                DownloadConstants.NOTIF_STATE_TAP_TO_OPEN -> {
                    launchIntent.putExtra("local_notif_state", DownloadConstants.NOTIF_STATE_TAP_TO_OPEN)
                    launchIntent.putExtra("local_notif_file_name", intent.getStringExtra("local_notif_file_name"))
                }
                DownloadConstants.NOTIF_STATE_RESUME_DOWNLOAD -> {
                    launchIntent.putExtra("local_notif_state", DownloadConstants.NOTIF_STATE_RESUME_DOWNLOAD)
                    launchIntent.putExtra("local_notif_file_name", intent.getStringExtra("local_notif_file_name"))
                }
                DownloadConstants.NOTIF_STATE_VIEWING_NOT_FINISHED -> {
                    launchIntent.putExtra("local_notif_state", DownloadConstants.NOTIF_STATE_VIEWING_NOT_FINISHED)
                    launchIntent.putExtra("local_notif_file_name", intent.getStringExtra("local_notif_file_name"))
                    // Only this state forwards the time stamp; here it is known to be at least 1.
                    launchIntent.putExtra("local_notif_time_stamp", intent.getLongExtra("local_notif_time_stamp", 0))
                }
                // Both states launch as the document state, so the activity never sees the unzipped-file
                // state.
                DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_UNZIPPED_FILE, DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_DOCUMENT -> {
                    launchIntent.putExtra("local_notif_state", DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_DOCUMENT)
                    launchIntent.putExtra("local_notif_file_name", intent.getStringExtra("local_notif_file_name"))
                }
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means launch intents that compare equal
            // (same action and component) share one PendingIntent, and its extras are overwritten
            // by the newest notification.
            val contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentText(intent.getStringExtra("local_notif_message"))
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(intent.getStringExtra("local_notif_message"))
            builder.setStyle(bigTextStyle)
            builder.setContentIntent(contentIntent)
            builder.setSmallIcon(R.drawable.ic_splash_logo)
            builder.setAutoCancel(true)
            builder.setPriority(NotificationCompat.PRIORITY_LOW)
            // Id 1 is also used by the rediscover and WhatsApp receivers, so any of them replaces
            // the current notification.
            notificationManager.notify(1, builder.build())
        }
        else{
            //Retention notification
            val builder = NotificationCompat.Builder(context, "notif_channel_vdp_local_notif")

            val launchIntent = Intent(context, MainActivity::class.java)
            // The retention launch carries no extras, only the action, and it sets no activity
            // flags.
            launchIntent.action = "retention"

            val contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentText(intent.getStringExtra("local_notif_message"))

            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(intent.getStringExtra("local_notif_message"))
            builder.setStyle(bigTextStyle)

            builder.setContentIntent(contentIntent)
            builder.setSmallIcon(R.drawable.ic_splash_logo)
            builder.setAutoCancel(true)
            builder.setPriority(NotificationCompat.PRIORITY_LOW)
            notificationManager.notify(1, builder.build())
        }
    }
}
