/*
 * Exercises the app's viewers under Robolectric: the video and audio player, the collapsed player
 * on the main screen, the image pager, the PDF viewer, the rediscover grid and onboarding. The
 * player tests start VideoPlayerActivity with a list of FileManagerItem built from generated tone
 * files. They then watch the shared ExoPlayer through App.playerManager, so one player instance
 * carries over between screens. Reminder records and alarms are read from the database and
 * AlarmManager to check what leaving a file unfinished schedules, and an image test wraps the fake
 * media store so deletes by selection work.
 */
package com.example.savefromNew.player

import android.app.AlarmManager
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.example.savefromNew.App
import com.example.savefromNew.MainHostTest
import android.net.Uri
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.ProviderInfo
import org.robolectric.fakes.FakeMediaProvider
import org.robolectric.shadows.ShadowContentResolver
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.images.ImageFragment
import com.example.savefromNew.images.ImagesActivity
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.onboarding.OnboardingActivity
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.rediscovery.RediscoverDayActivity
import java.text.SimpleDateFormat
import java.util.Date
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import player.ExoPlayerManager
import java.io.File

class ViewersTest : MainHostTest() {
    private val storage get() = Environment.getExternalStorageDirectory()
    private val reminders get() = KoinJavaComponent.get(Database::class.java).getFileLocalNotificationDao()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    /**
     * Reads the app-wide player manager, so every screen in a test is driving the same ExoPlayer.
     */
    private val manager get() = App.playerManager as ExoPlayerManager

    /** Seconds of a tone, over a picture when it is a video. */
    private fun media(path: String, seconds: Int): FileManagerItem {
        val out = recordTone(File(storage, path).apply { parentFile!!.mkdirs() }, seconds)
        // The path under storage is passed as is; the two size-like fields after the length are
        // left at zero and the last two strings are empty.
        return FileManagerItem(out.name, out.lastModified(), out.path, path, out.extension, out.length(), 0L, "", "")
    }

    /** The player screen as a list's tap starts it. */
    private fun play(vararg items: FileManagerItem, position: Int = 0) = playing(*items, position = position).get()

    private fun playing(vararg items: FileManagerItem, position: Int = 0): ActivityController<VideoPlayerActivity> {
        // Clears the app-wide download flag before each player screen starts.
        App.isDownloadInProgress = false
        // The list goes in as "files" and the index to start from as "videoPosition", as a list's
        // tap sends them.
        val intent = Intent(app, VideoPlayerActivity::class.java).putParcelableArrayListExtra("files", arrayListOf(*items)).putExtra("videoPosition", position)
        return Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
    }

    @Test
    fun videoListPlaysFromTheChosenItemAndSteppingStopsAtItsEnds() {
        val a = media("Movies/a.mp4", 30); val b = media("Movies/b.mp4", 30)
        val player = play(a, b, position = 1)
        // Position 1 starts on the second item, so the 30-second b.mp4 must be loaded with its
        // title shown.
        idleUntil { manager.exoPlayer!!.duration == 30_000L && player.binding.tvVideoTitle.text == "b.mp4" }
        // Video plays on its own once loaded, unlike audio below.
        assertTrue(player.viewModel.autoPlay)
        player.controlBinding.exoNext.performClick()
        idleUntil { true }
        // Next on the last item does nothing, so the index stays at 1.
        assertEquals(1, manager.exoPlayer!!.currentWindowIndex)
        player.controlBinding.exoPrev.performClick()
        idleUntil { player.binding.tvVideoTitle.text == "a.mp4" }
        player.controlBinding.exoPrev.performClick()
        idleUntil { true }
        // Previous on the first item stays at index 0.
        assertEquals(0, manager.exoPlayer!!.currentWindowIndex)
        player.controlBinding.exoNext.performClick()
        idleUntil { player.binding.tvVideoTitle.text == "b.mp4" }
        player.controlBinding.ivVolume.performClick()
        // The volume button toggles between muted (0) and full (1).
        assertEquals(0f, manager.exoPlayer!!.volume)
        player.controlBinding.ivVolume.performClick()
        assertEquals(1f, manager.exoPlayer!!.volume)
        // a start time is sought once: coming back keeps the place reached since
        val resumed = Robolectric.buildActivity(VideoPlayerActivity::class.java, Intent(app, VideoPlayerActivity::class.java)
            .putParcelableArrayListExtra("files", arrayListOf(a)).putExtra("videoPosition", 0).putExtra("startTime", 5_000L)).setup()
        // The start time of 5,000 ms is sought once the media is ready.
        idleUntil { manager.exoPlayer!!.currentPosition >= 5_000L }
        manager.exoPlayer!!.seekTo(20_000)
        idleUntil { manager.exoPlayer!!.currentPosition >= 20_000L }
        resumed.pause().resume()
        idleUntil { true }
        // The pause and resume must not seek back to 5,000; the position reached since is kept.
        assertTrue(manager.exoPlayer!!.currentPosition >= 20_000L)
        // the edit dialog only promises what is coming
        player.binding.ivEdit.performClick()
        assertEquals(app.getString(R.string.video_edit_title), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    /** Leaves the player paused at that many milliseconds. */
    private fun leaveAt(player: VideoPlayerActivity, position: Long) {
        // Pausing first stops the position from moving on past the target before the check.
        manager.exoPlayer!!.playWhenReady = false
        manager.exoPlayer!!.seekTo(position)
        idleUntil { manager.exoPlayer!!.currentPosition == position }
        // Leaving through back is what makes the screen save or clear the reminder for the file.
        player.onBackPressed()
    }

    @Test
    fun audioLeftBefore97PercentIsRemindedOfAndFinishedAfterItIsNot() {
        val song = media("Music/song.mp3", 30)
        var player = play(song)
        // The range allows for the encoded tone not lasting exactly 30 seconds.
        idleUntil { manager.exoPlayer!!.duration in 29_000L..31_000L && player.binding.tvAudioTitle.text == "song.mp3" }
        // Audio does not start on its own, unlike video.
        assertFalse(player.viewModel.autoPlay)
        assertEquals(View.VISIBLE, player.binding.llAudioContainer.visibility)
        // Audio playback also posts a media notification.
        idleUntil { shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.isNotEmpty() }

        // 10,000 ms of about 30,000 is roughly a third, well below 97%, so a reminder is stored.
        leaveAt(player, 10_000)
        val reminder = reminders.findByName("song.mp3")!!
        assertEquals(9462, reminder.type)
        assertEquals(10_000L, reminder.timestamp)
        // The stored reminder has exactly one alarm.
        assertEquals(1, alarms.size)

        player = play(song)
        idleUntil { manager.exoPlayer!!.duration in 29_000L..31_000L }
        // 98% of a 30,000 ms duration is 29,400 ms, past the 97% mark of 29,100 ms, so the file
        // counts as finished.
        leaveAt(player, manager.exoPlayer!!.duration * 98 / 100)
        assertNull(reminders.findByName("song.mp3"))
        // Finishing removes the earlier reminder together with its alarm.
        assertTrue(alarms.isEmpty())
    }

    @Test
    fun collapsedPlayerInTheMainScreenPausesResumesAndCloses() {
        val song = media("Music/song.mp3", 30)
        // The main screen exists first, so it can receive the collapse broadcast sent later.
        val main = startMain()
        val screen = playing(song)
        val player = screen.get()
        idleUntil { manager.exoPlayer!!.duration in 29_000L..31_000L && player.binding.tvAudioTitle.text == "song.mp3" }
        player.binding.ivCollapsePlayer.performClick()
        // Collapsing ends the player screen with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(player).resultCode)
        // Android destroys the finished screen; the audio list sends what it does with the result
        screen.pause().stop().destroy()
        app.sendBroadcast(Intent("collapse_player_action"))
        idleUntil { main.collapsedPlayerLayout.visibility == View.VISIBLE }
        assertEquals("song.mp3", main.playerNameView.text)
        // The 30-second tone is shown as minutes and seconds.
        assertEquals("0:30", main.playerDurationView.text)
        main.pauseView.performClick()
        idleUntil { true }
        assertFalse(manager.exoPlayer!!.playWhenReady)
        main.resumeView.performClick()
        assertTrue(manager.exoPlayer!!.playWhenReady)
        val notifications = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        // Finds the pause action on the media notification by the action of its saved intent.
        val pause = { notifications.allNotifications.single().actions.orEmpty().firstOrNull { shadowOf(it.actionIntent).savedIntent.action == "com.google.android.exoplayer.pause" } }
        idleUntil { pause() != null }
        // Sending the action's intent pauses playback as a tap on the notification would.
        pause()!!.actionIntent.send()
        idleUntil { !manager.exoPlayer!!.playWhenReady }
        // closed while the song plays
        main.resumeView.performClick()
        idleUntil { pause() != null }
        main.closeView.performClick()
        idleUntil { true }
        assertEquals(View.GONE, main.collapsedPlayerLayout.visibility)
        // Closing hides the collapsed player and removes the media notification.
        assertTrue(notifications.allNotifications.isEmpty())
        // another song tapped in the list
        val next = play(media("Music/next.mp3", 30))
        // A new song started from a list plays at once after the earlier one was closed.
        idleUntil { next.binding.tvAudioTitle.text == "next.mp3" && manager.exoPlayer!!.playWhenReady }
    }

    /**
     * Makes a JPEG named so under Pictures through the base test's media helper, with the current
     * time.
     */
    private fun image(name: String) = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", name, "image/jpeg", System.currentTimeMillis())

    /** Robolectric's media store deletes one row by its URI only; Android's deletes a collection's rows by selection too. */
    private class MediaStoreDeletingBySelection(val store: ContentProvider) : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = store.query(uri, p, s, a, o)
        override fun getType(uri: Uri) = store.getType(uri)
        override fun insert(uri: Uri, v: ContentValues?) = store.insert(uri, v)
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = store.update(uri, v, s, a)
        // Queries the ids of the rows the selection matches, deletes each by its own id URI, and
        // returns how many were deleted; with two matching rows the result is 2.
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = store.query(uri, arrayOf("_id"), s, a, null)!!
            .use { rows -> generateSequence { if (rows.moveToNext()) rows.getLong(0) else null }.toList() }
            .sumOf { store.delete(ContentUris.withAppendedId(uri, it), null, null) }
    }

    @Test
    fun imagesPageFromTheTappedOneSkippingGapsAndDeleteTheShownOne() {
        // The fake store is attached under the "media" authority, which the wrapper below then
        // forwards to.
        val store = FakeMediaProvider().apply { attachInfo(app, ProviderInfo().apply { authority = "media" }) }
        // Registering the wrapper under "media" sends every content-resolver call for the media
        // store through it.
        ShadowContentResolver.registerProviderInternal("media", MediaStoreDeletingBySelection(store).apply { attachInfo(app, ProviderInfo().apply { authority = "media" }) })
        val a = image("a.jpg"); val b = image("b.jpg"); val c = image("c.jpg")
        // The null at index 1 is a gap the viewer must skip.
        val uris = arrayOf(Uri.fromFile(a).toString(), null, Uri.fromFile(b).toString(), Uri.fromFile(c).toString())
        val viewer = Robolectric.buildActivity(ImagesActivity::class.java,
            Intent(app, ImagesActivity::class.java).putExtra("list_uris", uris).putExtra("position", 2)).setup().get()
        val pager = viewer.findViewById<ViewPager2>(R.id.view_pager_images)
        // With the gap skipped, 3 pages remain, and list position 2 (b) becomes page 1.
        assertEquals(listOf(3, 1), listOf(pager.adapter!!.itemCount, pager.currentItem))
        // The delete button can only be tapped once b's fragment has built its view.
        idleUntil { viewer.supportFragmentManager.fragments.any { (it as ImageFragment).imageUri == uris[2] && it.view != null } }
        viewer.supportFragmentManager.fragments.first { (it as ImageFragment).imageUri == uris[2] }.requireView().findViewById<View>(R.id.delete).performClick()
        assertFalse(b.exists())
        // The media store rows are checked as well as the file: only a and c remain.
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use { rows ->
            assertEquals(listOf(a.path, c.path), generateSequence { if (rows.moveToNext()) rows.getString(0) else null }.toList())
        }
        // After the delete, 2 pages remain and page 1 now shows c.
        assertEquals(listOf(2, 1), listOf(pager.adapter!!.itemCount, pager.currentItem))
    }

    @Test
    fun pdfShowsItsTitleAndPageAndItsFirstOpenSchedulesTheReminder() {
        // Minimal PDF-like text with two page objects.
        val pdf = File(storage, "Documents/report.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4 << /Type /Pages >> << /Type /Page >> << /Type /Page >>") }
        val open = { Robolectric.buildActivity(PdfViewerActivity::class.java,
            Intent(app, PdfViewerActivity::class.java).putExtra("fileKey", pdf.path).putExtra("fileName", "report.pdf")).setup().get() }
        val viewer = open()
        // The title comes from the "fileName" extra and the page counter starts at 0.
        assertEquals(listOf("report.pdf", "0"), listOf(R.id.tv_title, R.id.tv_page).map { viewer.findViewById<TextView>(it).text.toString() })
        val record = reminders.findByName("report.pdf")!!
        assertEquals(673722, record.type)
        // The first open stores a reminder of kind 673722 with one alarm.
        assertEquals(1, alarms.size)
        open()
        // Opening again leaves the existing record's status unchanged.
        assertEquals(record.status, reminders.findByName("report.pdf")!!.status)
        // Opening again schedules no second alarm.
        assertEquals(1, alarms.size)
        viewer.findViewById<View>(R.id.iv_edit).performClick()
        assertEquals(app.getString(R.string.pdf_edit_title), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).title)
        // a shared document its provider has no row for opens without a title
        ShadowContentResolver.registerProviderInternal("media", FakeMediaProvider().apply { attachInfo(app, ProviderInfo().apply { authority = "media" }) })
        val shared = Robolectric.buildActivity(PdfViewerActivity::class.java, Intent(Intent.ACTION_VIEW)
            .setDataAndType(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999), "application/pdf")).setup().get()
        // With no row to read a name from, the title is left empty.
        assertEquals("", shared.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun rediscoveredPhotosOfAYearAgoShareTogetherAndOpenOneByOne() {
        val photos = (1..4).map { File(storage, "DCIM/$it.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4)) }.path }
        val day = Robolectric.buildActivity(RediscoverDayActivity::class.java,
            Intent(app, RediscoverDayActivity::class.java).putStringArrayListExtra("images", ArrayList(photos))).setup().get()
        // 31,556,952,000 ms is 365.2425 days of 86,400,000 ms each, so the header shows the date
        // one such year ago.
        assertEquals(SimpleDateFormat("dd MMM yyyy").format(Date(System.currentTimeMillis() - 31556952000L)), day.dateView.text)
        val grid = day.findViewById<RecyclerView>(R.id.recycler_view_images)
        // The grid needs a measure and layout pass before it creates view holders that can be
        // looked up by position.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 3000)
        assertEquals(4, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.image_view_photo).performClick()
        shadowOf(day).nextStartedActivity.let {
            assertEquals(ImagesActivity::class.java.name, it.component!!.className)
            // The viewer gets the whole list with the tapped index, 2, so it can page to the other
            // photos.
            assertEquals(listOf(photos, 2), listOf(it.getStringArrayExtra("list_uris")!!.toList(), it.getIntExtra("position", -1)))
        }
        day.findViewById<View>(R.id.constraint_layout_share).performClick()
        // Sharing opens a chooser that wraps the actual send intent in EXTRA_INTENT.
        shadowOf(day).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let {
            assertEquals(Intent.ACTION_SEND_MULTIPLE, it.action)
            // All four photos are shared together in one send.
            assertEquals(4, it.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
        }
    }

    @Test
    fun onboardingGoesThroughFivePagesToTheMainScreen() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = onboarding.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        val button = onboarding.findViewById<TextView>(R.id.btn_swipe)
        assertEquals(5, pager.adapter!!.count)
        // Four clicks move from page 0 to the last page, 4, where the button reads the start text.
        repeat(4) { button.performClick(); idleUntil { true } }
        assertEquals(listOf(4, app.getString(R.string.start)), listOf(pager.currentItem, button.text.toString()))
        // Until the last click, onboarding starts no activity.
        assertNull(shadowOf(onboarding).nextStartedActivity)
        button.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
    }
}
