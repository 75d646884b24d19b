/*
 * Covers the local notifications: alarms scheduled at start, reminders for files, rediscovered
 * photos and new WhatsApp images, plus push messages from Firebase Cloud Messaging. Reminders are
 * stored in the database and scheduled through LocalNotificationScheduler. Alarms are then read
 * back from the shadow AlarmManager and fired by passing their saved intents to a receiver by
 * hand. Tapping a posted notification is imitated by sending its content intent to
 * MainActivity.onNewIntent, and the test checks which screen starts and what extras it carries.
 */
package com.example.savefromNew.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import app.db.filenotification.FileRecord
import app.filebrowser.LocalNotificationScheduler
import com.example.savefromNew.MainHostTest
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.common.receiver.RediscoverDayBroadcastReceiver
import com.example.savefromNew.common.receiver.WhatsAppBroadcastReceiver
import com.example.savefromNew.common.service.FCMService
import com.example.savefromNew.images.ImagesActivity
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.player.VideoPlayerActivity
import com.example.savefromNew.rediscovery.RediscoverDayActivity
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar

class NotificationsTest : MainHostTest() {
    private val storage get() = Environment.getExternalStorageDirectory()
    /**
     * Looked up through Koin on each use, so it always reads the database the running app has.
     */
    private val reminders get() = KoinJavaComponent.get(Database::class.java).getFileLocalNotificationDao()
    /**
     * Each access returns the alarms scheduled at that moment, so sizes taken before and after a
     * step can be compared.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private fun text(notification: Notification) = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    /**
     * The intent wrapped by the notification's PendingIntent, which is what a tap would deliver.
     */
    private fun tap(notification: Notification) = shadowOf(notification.contentIntent).savedIntent
    /**
     * Expected texts come from remote config, so the tests do not hard-code any message.
     */
    private fun config(key: String) = FirebaseRemoteConfig.getInstance().getString(key)

    /** A reminder for a file, scheduled as the app does, with its record kept. */
    private fun remind(kind: Int, name: String, time: Long = 1L, id: Int = kind) {
        // The record is written first, as the app stores it, so a later tap can find and clear it
        // by name.
        reminders.insert(FileRecord(name, kind, id, time))
        // The reminder id is also the scheduler's id, which is why the kind is reused as the id
        // unless one is given.
        LocalNotificationScheduler(app, id).scheduleNotification(app, true, kind, name, time)
    }

    /** The alarm fires: its intent reaches the receiver. */
    private fun fire(receiver: android.content.BroadcastReceiver, alarm: Int = alarms.size - 1) =
        receiver.onReceive(app, shadowOf(alarms[alarm].operation).savedIntent)

    @Test
    fun startSchedulesTheRetentionRediscoverAndWhatsAppAlarms() {
        startMain()
        val intents = alarms.map { shadowOf(it.operation).savedIntent }
        val retention = intents.filter { it.action == "retention" }
        // The three retention messages are scheduled in this order and use the English texts.
        assertEquals(listOf("24_hours", "7_days", "28_days").map { config("notification_message_${it}_en") }, retention.map { it.getStringExtra("local_notif_message") })
        val installed = app.getSharedPreferences("shared_prefs_events", 0).getLong("app_instaleed_time", 0)
        // Each alarm is a whole number of days after install, so the 7-day one lands at installed
        // + 7 × 86,400,000 = installed + 604,800,000 ms.
        assertEquals(listOf(1L, 7L, 28L).map { installed + it * 24 * 3600 * 1000 }, alarms.filter { shadowOf(it.operation).savedIntent.action == "retention" }.map { it.triggerAtTime })
        // The rediscover and WhatsApp alarms go to their own receivers rather than the local
        // notification one.
        assertEquals(setOf(RediscoverDayBroadcastReceiver::class.java.name, WhatsAppBroadcastReceiver::class.java.name),
            intents.filter { it.action == "rediscover" || it.action == "whats_app" }.map { it.component!!.className }.toSet())
        // started again, nothing is scheduled twice
        startMain()
        // A second start schedules no alarm that already exists, so the count stays as it was.
        assertEquals(intents.size, alarms.size)
    }

    @Test
    fun eachReminderKindPostsItsMessageAndTapsIntoMainWithItsState() {
        // Each reminder kind is paired with the remote-config key of its message.
        val kinds = mapOf(66352 to "tap_to_open", 67322 to "resume_download", 9462 to "viewing_not_finished",
            126712 to "working_with_unzipped_file", 673722 to "continue_with_document")
        kinds.forEach { (kind, key) ->
            remind(kind, "file$kind.mp4", time = 5000)
            fire(LocalNotificationBroadcastReceiver())
            val notification = posted.last()
            // The file name is put in place of the %filename placeholder in the configured text.
            assertEquals(config("notif_message_${key}_en").replace("%filename", "file$kind.mp4"), text(notification))
            tap(notification).let {
                assertEquals(MainActivity::class.java.name, it.component!!.className)
                // A tap on kind 126712 carries state 673722 to MainActivity; every other kind
                // keeps its own.
                assertEquals(if (kind == 126712) 673722 else kind, it.getIntExtra("local_notif_state", 0))
                assertEquals("file$kind.mp4", it.getStringExtra("local_notif_file_name"))
            }
        }
        // the retention reminders carry no file
        LocalNotificationBroadcastReceiver().onReceive(app, Intent(app, LocalNotificationBroadcastReceiver::class.java).setAction("retention").putExtra("local_notif_message", "Come back"))
        // With no file, the text comes from the intent's message extra and the tap keeps the
        // retention action.
        assertEquals(listOf("Come back", "retention"), posted.last().let { listOf(text(it), tap(it).action) })
    }

    @Test
    fun unfinishedVideoReminderTappedReopensThePlayerAtItsTimeAndClearsTheReminders() {
        // Only the name is given in the reminder, so MainActivity has to find the file in Movies
        // by that name.
        File(storage, "Movies/trip.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        val main = startMain()
        remind(9462, "trip.mp4", time = 42_000, id = 5)
        remind(673722, "report.pdf", id = 6)
        val alarmsBefore = alarms.size
        // Fires the alarm whose intent carries state 9462, whatever its position among the
        // scheduled alarms.
        fire(LocalNotificationBroadcastReceiver(), alarms.indexOfFirst { shadowOf(it.operation).savedIntent.getIntExtra("local_notif_state", 0) == 9462 })
        main.onNewIntent(tap(posted.last()))
        shadowOf(main).nextStartedActivity.let {
            assertEquals(VideoPlayerActivity::class.java.name, it.component!!.className)
            // The record's time of 42,000 is passed as the position the player starts from.
            assertEquals(42_000L, it.getLongExtra("startTime", 0))
            assertEquals(File(storage, "Movies/trip.mp4").path, it.getParcelableArrayListExtra<com.example.savefromNew.common.model.FileManagerItem>("files")!!.single().mPath)
        }
        // Handling one tap clears every stored reminder, including the one for report.pdf that
        // never fired.
        assertTrue(reminders.getAll().isNullOrEmpty())
        // Both reminder alarms are cancelled along with their records.
        assertEquals(alarmsBefore - 2, alarms.size)
    }

    @Test
    fun interruptedDownloadReminderTappedResumesItInTheBrowser() {
        server.files["/clip.mp4"] = ByteArray(1024)
        val main = startMain()
        // a download stopped on its way, kept in the queue with its reminder
        main.onDownloadObject(com.example.savefromNew.common.db.downloads.DownloadObject(server.url("/clip.mp4"), "https://vimeo.com/1", "MP4", "720", false, false, "clip.mp4", "Clip", 1024L, "", true))
        // Adding the stopped download to the queue stores a reminder of kind 67322 under the
        // file's name.
        assertEquals(67322, reminders.findByName("clip.mp4")!!.type)
        main.onNewIntent(Intent(app, MainActivity::class.java).putExtra("local_notif_state", 67322).putExtra("local_notif_file_name", "clip.mp4"))
        // The tap switches to the processing tab, where the queued download continues.
        assertEquals(R.id.action_processing_link, main.bottomNavigation.selectedItemId)
        assertTrue(reminders.getAll().isNullOrEmpty())
        startedService()
        // The queue restarts the download, and the file is complete once all 1024 bytes are
        // written.
        idleUntil { File(storage, "DownloadHelper/clip.mp4").length() == 1024L }
    }

    @Test
    fun documentImageAndFolderRemindersOpenTheirViewers() {
        File(storage, "Documents/report.pdf").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        File(storage, "Pictures/cat.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        val main = startMain()
        main.onNewIntent(Intent(app, MainActivity::class.java).putExtra("local_notif_state", 673722).putExtra("local_notif_file_name", "report.pdf"))
        // A reminder for a PDF opens the PDF viewer.
        assertEquals(PdfViewerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // a text document opened for the first time keeps the continue reminder it gets
        File(storage, "Documents/notes.txt").apply { writeBytes(ByteArray(10)) }
        main.onNewIntent(Intent(app, MainActivity::class.java).putExtra("local_notif_state", 673722).putExtra("local_notif_file_name", "notes.txt"))
        // Opening notes.txt for the first time stores a continue reminder for it.
        assertEquals(673722, reminders.findByName("notes.txt")!!.type)
        assertTrue(alarms.any { shadowOf(it.operation).savedIntent.getStringExtra("local_notif_file_name") == "notes.txt" })
        main.onNewIntent(Intent(app, MainActivity::class.java).putExtra("local_notif_state", 66352).putExtra("local_notif_file_name", "cat.jpg"))
        shadowOf(main).nextStartedActivity.let {
            assertEquals(ImagesActivity::class.java.name, it.component!!.className)
            // The image viewer gets the file's full path as the first entry of its list.
            assertEquals(File(storage, "Pictures/cat.jpg").path, it.getStringArrayExtra("list_uris")!![0])
        }
    }

    /**
     * Sets the last-modified time, which is what the scans read for a photo's date.
     */
    private fun photo(path: String, time: Long) = File(storage, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4)); setLastModified(time) }

    /** The alarm reaches the receiver, whose scan runs on its own thread until it ends. */
    private fun rediscover() {
        RediscoverDayBroadcastReceiver().onReceive(app, Intent("rediscover"))
        // The receiver hands its scan to a thread named "rediscover-scan"; waiting until no thread
        // has that name means the scan has ended.
        idleUntil { Thread.getAllStackTraces().keys.none { it.name == "rediscover-scan" } }
    }

    @Test
    fun photosOfThisDayAYearAgoAreRediscoveredFromThreeOn() {
        val yearAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis
        // Two photos are a year old and one is from today, which the date filter leaves out.
        photo("DCIM/a.jpg", yearAgo); photo("DCIM/b.png", yearAgo); photo("DCIM/today.jpg", System.currentTimeMillis())
        rediscover()
        // Two matching photos are too few, so nothing is posted.
        assertTrue(posted.isEmpty())
        photo("Pictures/c.jpeg", yearAgo)
        // With a third year-old photo, found in Pictures rather than DCIM, the count reaches three
        // and one notification is posted.
        rediscover()
        val tapped = tap(posted.single())
        assertEquals(app.getString(R.string.rediscover_this_day_1_year_ago), text(posted.single()))
        assertEquals(setOf("a.jpg", "b.png", "c.jpeg"), tapped.getStringArrayListExtra("images")!!.map { File(it).name }.toSet())

        val main = startMain()
        main.onNewIntent(tapped)
        shadowOf(main).nextStartedActivity.let {
            assertEquals(RediscoverDayActivity::class.java.name, it.component!!.className)
            // MainActivity passes all three paths on to the rediscover screen.
            assertEquals(3, it.getStringArrayListExtra("images")!!.size)
        }
    }

    @Test
    fun whatsAppImagesOfTheLastHourAreAnnouncedAndOpenInTheViewer() {
        val now = System.currentTimeMillis()
        // One image is 10 minutes old and the other 2 hours old, so only the first is within the
        // last hour.
        photo("WhatsApp/Media/WhatsApp Images/new.jpg", now - 600_000); photo("WhatsApp/Media/WhatsApp Images/old.jpg", now - 7200_000)
        WhatsAppBroadcastReceiver().onReceive(app, Intent("whats_app"))
        val tapped = tap(posted.single())
        assertEquals(app.getString(R.string.whats_app_new_images), text(posted.single()))
        // Only images from the last hour are listed in the notification's intent.
        assertEquals(listOf("new.jpg"), tapped.getStringArrayListExtra("image_paths")!!.map { File(it).name })
        val main = startMain()
        main.onNewIntent(tapped)
        assertEquals(ImagesActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun pushMessageShowsItsTitleBodyAndImage() {
        // An 8×8 PNG for the server to serve as the push image.
        val png = ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        server.files["/news.png"] = png.toByteArray()
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        // The notification payload is given as a bundle under these keys; "gcm.n.e" set to "1"
        // marks it as a notification message.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.notification.title", "News"); putString("gcm.notification.body", "A new version")
            putString("gcm.notification.image", server.url("/news.png"))
        }))
        // as Google Play services delivers a push, and Android binds the service it goes to
        System.setProperty("robolectric.bindRealServices", "true")
        // This second push has no image and goes through the broadcast path instead of a direct
        // call to the service.
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("gcm.n.e", "1").putExtra("gcm.notification.title", "Plain").putExtra("gcm.notification.body", "Text only"))
        idleUntil { posted.size == 2 }
        assertEquals(listOf("News" to "A new version", "Plain" to "Text only"),
            posted.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() to text(it) }.sortedBy { it.first })
        // Only the push that named an image gets a large icon.
        assertTrue(posted.single { it.extras.getCharSequence(Notification.EXTRA_TITLE) == "News" }.getLargeIcon() != null)
        assertNull(posted.single { it.extras.getCharSequence(Notification.EXTRA_TITLE) == "Plain" }.getLargeIcon())
    }
}
