/*
 * Drives the downloads screen of MainActivity end to end: a download is picked in the browser, the
 * storage permission result is delivered, the started DownloadService fetches from the test
 * server, and the screen is opened from the browser's listener. The current download card is
 * checked as progress broadcasts arrive, and the popup menus on the card and on queue rows are
 * used to cancel, restart and delete downloads. Helpers find the downloads fragment by its
 * "downloads" tag, pick popup items by id and force a RecyclerView layout so queue rows exist to
 * inspect.
 */
package com.example.savefromNew.downloads

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.browser.BrowserFragment
import app.filemanager.ProcessingFilesFragment
import com.example.savefromNew.MainHostTest
import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.example.savefromNew.common.service.DownloadService
import com.example.savefromNew.main.MainActivity
import com.google.android.gms.analytics.Tracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

class ProcessingFilesTest : MainHostTest() {
    private lateinit var main: MainActivity
    /**
     * Re-read on every use, since the fragment under the "downloads" tag can be replaced as
     * screens change.
     */
    private val screen get() = main.supportFragmentManager.findFragmentByTag("downloads") as ProcessingFilesFragment
    private fun text(id: Int) = screen.requireView().findViewById<TextView>(id).text.toString()
    private val folder get() = File(Environment.getExternalStorageDirectory(), "DownloadHelper")

    private fun item(name: String) =
        DownloadObject(server.url("/$name.mp4"), "https://vimeo.com/1", "MP4", "720", false, false, name, name, server.files["/$name.mp4"]!!.size.toLong(), "", false)

    /** A download picked in the browser, the downloads screen then opened from it. */
    private fun downloadAndShow(name: String): DownloadService {
        main = startMain()
        val browser = main.screen() as BrowserFragment
        browser.listener!!.startDownload(item(name))
        // The grant is delivered with request code 1 after startDownload; startedService() is
        // called only after it, so the service starts once this result arrives.
        main.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val service = startedService()
        browser.listener!!.showDownloads()
        // The card title adds ".mp4" to the file name, so "clip" shows as "clip.mp4".
        idleUntil { main.supportFragmentManager.findFragmentByTag("downloads")?.view != null && text(R.id.text_view_title) == "$name.mp4" }
        return service
    }

    /** Picks the item of the popup menu now shown. */
    private fun menuAction(id: Int) {
        val content = shadowOf(app).latestPopupWindow.contentView
        // The popup's content view is either the menu list itself or a group whose first child is
        // that list.
        val list = (if (content is AbsListView) content else (content as ViewGroup).getChildAt(0)) as AbsListView
        // single() fails if the id is missing or appears twice in the menu.
        val position = (0 until list.adapter.count).single { (list.adapter.getItem(it) as MenuItem).itemId == id }
        list.performItemClick(null, position, id.toLong())
    }

    private fun queueRow(position: Int): View {
        val rows = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view_download_queue)
        // Without a measure and layout pass no view holders are bound, and
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun currentDownloadCardFollowsTheProgressBroadcasts() {
        server.files["/clip.mp4"] = ByteArray(5 * 1024 * 1024)
        server.chunkDelayMs = 10
        // the video's frame at 10 s, as the media framework would read it
        val frame = android.graphics.Bitmap.createBitmap(16, 9, android.graphics.Bitmap.Config.ARGB_8888)
        // Registers the frame for the served URL at 10,000,000 microseconds so the card's type
        // icon can get an image.
        ShadowMediaMetadataRetriever.addFrame(server.url("/clip.mp4"), HashMap(), 10_000_000, frame)
        downloadAndShow("clip")
        val bar = screen.requireView().findViewById<ProgressBar>(R.id.progress_bar_download)
        // percent of the file, reported every 2 MB
        idleUntil { bar.progress in 38..100 }
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.constraint_layout_current_download_block).visibility)
        // 5 MB is 5,242,880 bytes, shown as "5.2".
        assertEquals("5.2", text(R.id.text_view_size))
        assertEquals("video/mp4", text(R.id.text_view_format))
        assertTrue(text(R.id.text_view_time).isNotEmpty())
        idleUntil { screen.requireView().findViewById<android.widget.ImageView>(R.id.image_view_type_icon).drawable != null }
        // Analytics hits are matched by their "&ea" event action value.
        assertTrue(Tracker.sentHits.any { it["&ea"] == "download_start" })
    }

    @Test
    fun stoppedDownloadIsListedCancelledAndItsRestartFinishesIt() {
        // A repeating 0,1,2 pattern lets the final byte comparison tell whether the restarted
        // download produced the whole file.
        val bytes = ByteArray(3 * 1024 * 1024) { (it % 3).toByte() }
        server.files["/clip.mp4"] = bytes
        server.chunkDelayMs = 40
        val service = downloadAndShow("clip")
        screen.requireView().findViewById<View>(R.id.image_view_menu).performClick()
        // Cancelling from the card's menu stops the service and moves the download into the queue
        // list as cancelled.
        menuAction(R.id.action_cancel)
        idleUntil { shadowOf(service).isStoppedBySelf }
        idleUntil { queueRow(0).findViewById<TextView>(R.id.text_view_status).text == app.getString(R.string.canceled) }
        assertEquals("clip.mp4", queueRow(0).findViewById<TextView>(R.id.text_view_title).text)

        // With no chunk delay the restarted download finishes quickly.
        server.chunkDelayMs = 0
        queueRow(0).findViewById<View>(R.id.image_view_menu).performClick()
        menuAction(R.id.action_restart)
        startedService()
        // A restart starts a new service, picked up before waiting for the file.
        idleUntil(30000) { File(folder, "clip.mp4").exists() }
        assertTrue(File(folder, "clip.mp4").readBytes().contentEquals(bytes))
    }

    @Test
    fun deletingAWaitingDownloadKeepsTheCurrentOneAndDeletingTheCurrentStopsIt() {
        server.files["/clip.mp4"] = ByteArray(3 * 1024 * 1024)
        server.files["/next.mp4"] = ByteArray(1024)
        server.chunkDelayMs = 40
        main = startMain()
        val browser = main.screen() as BrowserFragment
        browser.listener!!.startDownload(item("clip"))
        main.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val service = startedService()
        // Picked while "clip" is running, "next" waits in the queue instead of starting.
        browser.listener!!.onDownloadSelected(item("next"))
        browser.listener!!.showDownloads()
        idleUntil { main.supportFragmentManager.findFragmentByTag("downloads")?.view != null && text(R.id.text_view_title) == "clip.mp4" }
        // Queue rows show the bare file name, while the current card shows it with ".mp4".
        assertEquals("next", queueRow(0).findViewById<TextView>(R.id.text_view_title).text)
        assertEquals(app.getString(R.string.waiting_in_queue), queueRow(0).findViewById<TextView>(R.id.text_view_status).text)

        queueRow(0).findViewById<View>(R.id.image_view_menu).performClick()
        menuAction(R.id.action_delete)
        // Deleting the waiting row empties the queue without touching the running download's .temp
        // file.
        assertTrue(main.downloadQueue.isEmpty())
        assertTrue(File(folder, "clip.mp4.temp").exists())

        screen.requireView().findViewById<View>(R.id.image_view_menu).performClick()
        menuAction(R.id.action_delete)
        // Deleting the current download removes its partial file at once, and the service then
        // stops without producing clip.mp4.
        assertFalse(File(folder, "clip.mp4.temp").exists())
        idleUntil { shadowOf(service).isStoppedBySelf }
        assertFalse(File(folder, "clip.mp4").exists())
        assertTrue(Tracker.sentHits.any { it["&ea"] == "remove" })
    }
}
