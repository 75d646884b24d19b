/*
 * Runs DownloadService under Robolectric against a local FileServer and checks the files it
 * writes, the broadcasts it sends and the notification it posts. A receiver registered before each
 * test records every pre, progress and finished broadcast, and tests wait on that list to know how
 * far the service has got. start() builds the same start Intent the app sends and drives the
 * service through create and onStartCommand. The tests cover a full download with name clash
 * handling, an audio-only download turned into mp3, pausing midway and a start with storage
 * unmounted.
 */
package com.example.savefromNew.common.service

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import com.downloader.PRDownloader
import com.example.savefromNew.AppTest
import com.example.savefromNew.FileServer
import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class DownloadServiceTest : AppTest() {
    private val server = FileServer()
    /**
     * Receivers append while actions() copies the list; the copy-on-write list lets both happen
     * without a ConcurrentModificationException.
     */
    private val broadcasts = CopyOnWriteArrayList<Intent>()
    /**
     * The folder under external storage where the service writes finished and partial files.
     */
    private val folder get() = File(Environment.getExternalStorageDirectory(), "DownloadHelper")

    @Before
    fun listen() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts.add(intent) }
        }
        // One receiver serves all three actions, so the recorded list keeps their order across
        // actions.
        listOf(PRE, PROGRESS, FINISHED).forEach { app.registerReceiver(receiver, IntentFilter(it)) }
    }

    @After
    fun stopServer() = server.close()

    private fun actions() = broadcasts.map { it.action }

    /** Starts the service the way MainActivity does. */
    private fun start(path: String, audioOnly: Boolean = false): DownloadService {
        // The reported file size is the byte count served for the path, and "clip" becomes the
        // base file name; the path must be in server.files before calling, or !! throws.
        val download = DownloadObject(server.url(path), "https://vimeo.com/1", "MP4", "720", false, audioOnly, "clip", "Clip", server.files[path]!!.size.toLong(), "", false)
        val intent = Intent(app, DownloadService::class.java).setAction("service_start_action").putExtra("current_download_object", download)
        // startCommand(0, 1) passes no flags and start id 1; get() returns the service so tests
        // can check whether it stopped itself.
        return Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun downloadEndsInCompleteFileWithBroadcastsAndNotification() {
        // Bytes cycle through all 256 values, so a misplaced or repeated chunk makes the byte
        // comparison fail.
        val bytes = ByteArray(3 * 1024 * 1024) { it.toByte() }
        server.files["/clip.mp4"] = bytes
        // a numbered copy is there already: the download takes the next free number
        File(folder.apply { mkdirs() }, "clip(1).mp4").writeText("old")
        start("/clip.mp4")
        // 30000 is passed to idleUntil as a wider bound than the default, for a full 3 MB
        // transfer.
        idleUntil(30000) { FINISHED in actions() }
        assertArrayEquals(bytes, File(folder, "clip(2).mp4").readBytes())
        assertEquals("old", File(folder, "clip(1).mp4").readText())
        // Exactly one pre broadcast, two progress broadcasts for the 3 MB file, then one finished
        // broadcast.
        assertEquals(listOf(PRE, PROGRESS, PROGRESS, FINISHED), actions())
        // The completion notification is posted under id 2355 with the final numbered name as its
        // title.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2355)
        assertEquals("clip(2).mp4", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.download_complete), notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(100, com.example.savefromNew.App.progressLiveData.value!!.progress)
    }

    @Test
    fun audioOnlyDownloadEndsAsMp3BesideIt() {
        val source = File.createTempFile("tone", ".mp4")
        // Needs an ffmpeg binary on the test machine's PATH; it writes a one-second AAC sine tone
        // into the temp .mp4 to serve as real audio.
        val ffmpeg = ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-c:a", "aac", source.path)
            .inheritIO().start()
        assertEquals(0, ffmpeg.waitFor())
        server.files["/tone.mp4"] = source.readBytes()
        start("/tone.mp4", audioOnly = true)
        idleUntil(30000) { FINISHED in actions() }
        val names = folder.list()!!.toList()
        assertFalse("clip.mp4" in names)
        // The mp3 name is "clip_" plus digits; the folder listing is the failure message so a
        // mismatch shows what was written.
        assertTrue(names.toString(), names.any { it.matches(Regex("clip_\\d+\\.mp3")) && File(folder, it).length() > 0 })
    }

    @Test
    fun cancellingMidwayLeavesNoFinishedFile() {
        server.files["/clip.mp4"] = ByteArray(3 * 1024 * 1024)
        // A 50 ms delay per chunk keeps the transfer running long enough to pause it after the
        // first progress report.
        server.chunkDelayMs = 50
        val service = start("/clip.mp4")
        idleUntil { PROGRESS in actions() }
        // The id to pause comes from the download object carried by the pre broadcast, since the
        // service assigns it.
        val download = broadcasts.first { it.action == PRE }.getParcelableExtra<DownloadObject>("download_object")!!
        PRDownloader.pause(download.downloadId)
        idleUntil { shadowOf(service).isStoppedBySelf }
        // Waits 300 ms more so a late completion would have time to appear before the checks.
        Thread.sleep(300)
        assertFalse(File(folder, "clip.mp4").exists())
        assertFalse(FINISHED in actions())
        // The partial data stays in the .temp file and is shorter than the full 3 MB.
        assertTrue(File(folder, "clip.mp4.temp").length() < 3 * 1024 * 1024)

        // with no storage the start fails and the service ends
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        val failed = start("/clip.mp4")
        idleUntil { shadowOf(failed).isStoppedBySelf }
    }

    companion object {
        /**
         * Broadcast actions sent by the service and listened for in listen().
         */
        const val PRE = "intent_filter_broadcast_pre_download"
        const val PROGRESS = "intent_filter_broadcast_download_progress"
        const val FINISHED = "intent_filter_broadcast_download_finished"
    }
}
