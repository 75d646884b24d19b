/*
 * Builds a "this day one year ago" notification from images found on storage. The scan and the
 * notification run on a separate thread, and goAsync keeps the broadcast alive until finish is
 * called at the end. The thread collects matching images through FileManager, copies their paths
 * into the launch intent, and posts on the shared channel with notification id 1.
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
import app.filebrowser.FileManager
import java.io.File

class RediscoverDayBroadcastReceiver : BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        // The storage scan runs on its own thread, and the broadcast stays open until it ends.
        val pendingResult = goAsync()
        Thread({
            val fileManager = FileManager()
            val currMilli = System.currentTimeMillis()
            // The scan starts two directories above the external storage directory, with a
            // trailing slash, and uses the current time as its reference point.
            fileManager.collectImagesFromPreviousYear(File(Environment.getExternalStorageDirectory().parentFile.parentFile.toString() + "/"), currMilli)
            val foundItems = fileManager.foundItems
            // At least three found images are needed; with exactly two, nothing is posted.
            if(foundItems.size > 2){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        //Created channel
                        val notificationChannel =  NotificationChannel("notif_channel_vdp_local_notif", "System notification",
                            NotificationManager.IMPORTANCE_LOW)
                        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.createNotificationChannel(notificationChannel)
                    }
                    val notificationManager = NotificationManagerCompat.from(context)
                    val imagePaths = ArrayList<String>()
                    for(img: FileManagerItem in foundItems){
                        imagePaths.add(img.mPath)
                    }
                    val builder = NotificationCompat.Builder(context, "notif_channel_vdp_local_notif")
                    val launchIntent = Intent(context, MainActivity::class.java)
                    launchIntent.action = "rediscover"
                    launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // The paths travel under the key "images", while the WhatsApp receiver uses
                    // "image_paths".
                    launchIntent.putExtra("images", imagePaths)
                    launchIntent.putExtra("local_notif_state", DownloadConstants.NOTIF_STATE_REDISCOVER_THIS_DAY)
                    // This has the same request code 0 as the other receivers; because the action
                    // "rediscover" differs, it gets its own PendingIntent.
                    val startActivityIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    builder.setContentText(context.resources.getString(R.string.rediscover_this_day_1_year_ago))
                    builder.setContentIntent(startActivityIntent)
                    builder.setSmallIcon(R.drawable.ic_splash_logo)
                    builder.setAutoCancel(true)
                    builder.setPriority(NotificationCompat.PRIORITY_LOW)
                    notificationManager.notify(1, builder.build())
            }
            // finish is reached whether or not a notification was posted, which ends the
            // broadcast.
            pendingResult?.finish()
        }, "rediscover-scan").start()
    }
}
