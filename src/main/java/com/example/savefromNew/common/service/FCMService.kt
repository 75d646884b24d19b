/*
 * Shows each Firebase message that carries a notification payload as a system notification on the
 * "VDP news" channel. When the payload has an image URL, the image is downloaded and decoded into
 * the large icon before posting. Each message gets a random notification id.
 */
package com.example.savefromNew.common.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.example.savefromNew.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

class FCMService: FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notification: RemoteMessage.Notification? = remoteMessage.notification
        // Data-only messages, which have no notification part, produce nothing here.
        if(notification != null){
            val manager: NotificationManager =  this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created again on every message; an existing id is kept rather
                // than duplicated.
                val channel: NotificationChannel = NotificationChannel("com.inc_3205.vdpfilemanager", "VDP news", NotificationManager.IMPORTANCE_DEFAULT)
                channel.description = "FCM notification"
                manager.createNotificationChannel(channel)
            }

            val builder = NotificationCompat.Builder(this, "com.inc_3205.vdpfilemanager")

            //Custom notification
            if(notification.imageUrl != null){
                builder.setDefaults(Notification.DEFAULT_ALL)
                builder.setWhen(System.currentTimeMillis())
                builder.setSmallIcon(R.drawable.ic_splash_logo)
                val extURL = notification.imageUrl.toString()

                var bitmap: Bitmap? = null
                // The image is fetched synchronously, so the notification appears only after the
                // download ends or fails.
                try {
                    val url: URL = URL(extURL)
                    val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                    connection.setDoInput(true)
                    connection.connect()
                    val input: InputStream = connection.getInputStream()
                    // decodeStream returns null for data it cannot decode; an IOException also
                    // leaves bitmap null.
                    bitmap = BitmapFactory.decodeStream(input)
                } catch (e: IOException) {
                }

                // A null bitmap means the notification is shown without a large icon.
                builder.setLargeIcon(bitmap)
                builder.setContentTitle(notification.title)
                builder.setContentText(notification.body)
                builder.setContentInfo("Content info")
                // A random id keeps separate messages from replacing each other, although two
                // equal draws would still overwrite.
                manager.notify(Random().nextInt(), builder.build())
            }
            else{
                builder.setDefaults(Notification.DEFAULT_ALL)
                builder.setWhen(System.currentTimeMillis())
                builder.setSmallIcon(R.drawable.ic_splash_logo)

                builder.setContentTitle(notification.title)
                builder.setContentText(notification.body)
                builder.setContentInfo("Content info")
                manager.notify(Random().nextInt(), builder.build())
            }
        }
    }
}
