/*
 * Checks the WhatsApp Images folder on external storage for files modified during the last hour.
 * Each matching file becomes a FileManagerItem, and when at least one is found a notification
 * lists their paths for MainActivity under the action "whats_app". All of this runs synchronously
 * inside onReceive, and the notification shares the channel and id 1 with the other receivers.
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
import android.os.Environment
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.main.MainActivity
import java.io.File

class WhatsAppBroadcastReceiver : BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        // The storage root as a string; its length plus one removes the root and the following
        // slash to give the relative path stored in each item.
        val pathBegin = "" + Environment.getExternalStorageDirectory()
        val imagesList = ArrayList<FileManagerItem>()
        val newImages = ArrayList<FileManagerItem>()

        //currDate in millis
        val currDate = System.currentTimeMillis()

        // 3600000 ms is one hour. For example, with the current time at 10:00, only files modified
        // after 09:00 and before 10:00 are kept.
        val beforeAnHour = currDate - 3600000

        // listFiles returns null when the folder is missing or cannot be read, and in that case no
        // notification is built.
        val children = File("${Environment.getExternalStorageDirectory()}/WhatsApp/Media/WhatsApp Images").listFiles()
        if (children != null) {
            for (file in children) { //Iterate files
                // Both bounds are strict, so files stamped exactly one hour ago, or exactly now,
                // are left out.
                if ((!file.isDirectory) && (file.lastModified() > beforeAnHour) && (file.lastModified() < currDate)) {
                    val item = FileManagerItem(
                    file.name,
                    file.lastModified(),
                       file.path,
                       file.path.substring(pathBegin.length + 1),
                    "none",
                    0,
                    0,
                    null
                )
                // This duplicate check relies on FileManagerItem's equality.
                if (!imagesList.contains(item)) {//Check if parsed file is already in the array
                    imagesList.add(item)
                }
                }
            }
        }
        // An empty result posts nothing.
        if(imagesList.size != 0){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                //Created channel
                val notificationChannel =  NotificationChannel("notif_channel_vdp_local_notif", "System notification",
                    NotificationManager.IMPORTANCE_LOW)
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(notificationChannel)
            }
            val notificationManager = NotificationManagerCompat.from(context)
            val imagePaths = ArrayList<String>()
            for(img: FileManagerItem in imagesList){
                imagePaths.add(img.mPath)
            }
            val builder = NotificationCompat.Builder(context, "notif_channel_vdp_local_notif")
            val launchIntent = Intent(context, MainActivity::class.java)
            launchIntent.action = "whats_app"
            launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // An ArrayList<String> extra, read under the key "image_paths".
            launchIntent.putExtra("image_paths", imagePaths)
            launchIntent.putExtra("local_notif_state", DownloadConstants.NOTIF_STATE_NEW_WHATS_APP_IMAGES)
            val startActivityIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentText(context.resources.getString(R.string.whats_app_new_images))
            builder.setContentIntent(startActivityIntent)
            builder.setSmallIcon(R.drawable.ic_splash_logo)
            builder.setAutoCancel(true)
            builder.setPriority(NotificationCompat.PRIORITY_LOW)
            notificationManager.notify(1, builder.build())
        }
    }
}
