/*
 * Robolectric tests of the downloads area's category tabs (videos, audio, images, documents,
 * downloads, all files) and their per-day lists, badges, item menus, download strip and MP3
 * converter. Each test places files in the shadow media store or on shadow external storage,
 * starts the main activity, switches the bottom navigation to the categories screen and reaches
 * into its child page fragments. Lists are forced through measure and layout so their rows can be
 * read and clicked. Popups and dialogs are driven through the Robolectric shadows. Converter tests
 * start ConverterService by hand from the intent the screen sends. Shared App statics and
 * preferences are reset before each test, because the tests rely on them being in a known state.
 */
package com.example.savefromNew.categories

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudiosFragment
import app.categories.CategoriesFragment
import app.constants.SortType
import app.downloads.fragment.DocumentsFragment
import app.filemanager.DeleteConfirmDialog
import app.filemanager.RenameFileDialog
import app.filemanager.SharingConfirmationDialog
import app.gallery.adapter.VideosFragment
import app.images.ImagesListFragment
import app.prefs.PrefsManager
import com.example.savefromNew.App
import com.example.savefromNew.MainHostTest
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.service.ConverterService
import com.example.savefromNew.common.service.DownloadService
import com.example.savefromNew.images.ImagesActivity
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.player.VideoPlayerActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CategoriesTest : MainHostTest() {
    private lateinit var main: MainActivity
    private lateinit var categories: CategoriesFragment
    /**
     * The app-wide storage object, cast so the tests can reach its preferences and setters
     * directly.
     */
    private val settings get() = App.storage as PrefsManager
    private val tabs get() = categories.requireView().findViewById<TabLayout>(R.id.tab_layout)
    /**
     * Rounded down to a whole second, so a time that passes through second-based file and
     * media-store fields still compares equal to it afterwards.
     */
    private val now = System.currentTimeMillis() / 1000 * 1000
    private val day = 24 * 3600 * 1000L
    /**
     * The header format for days other than today, built with the same pattern and locale so the
     * strings match.
     */
    private fun label(time: Long) = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date(time))

    @Before
    fun quietStart() {
        // App keeps this state in statics that outlive a single test, so each run starts with no
        // picked items, fresh events and selection mode off.
        App.fileManagerItems.clear()
        App.eventsLiveData = androidx.lifecycle.MutableLiveData()
        App.isConverterSelectionMode = false
        settings.markFirstRunDone()
        // Date sorting is what gives the per-day rows most tests expect.
        settings.saveSortingType(SortType.DATE)
    }

    /**
     * Defaults to a 10-byte file modified now; tests pass real clip bytes only when the content
     * has to be decodable.
     */
    private fun video(name: String, modified: Long = now, size: Long = 10, bytes: ByteArray = ByteArray(10)) =
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", name, "video/mp4", modified, size, bytes)

    private fun audio(name: String, modified: Long, duration: Long) =
        media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", name, "audio/mpeg", modified) {
            // Flags the entry as music and gives its length in milliseconds, which the audio list
            // shows as minutes:seconds.
            put(MediaStore.Audio.Media.IS_MUSIC, 1); put(MediaStore.Audio.Media.DURATION, duration)
        }

    private fun image(name: String, modified: Long) =
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", name, "image/jpeg", modified)

    private fun openCategories(tab: Int? = null) {
        main = startMain()
        main.bottomNavigation.selectedItemId = R.id.action_finished
        idleUntil { main.screen() is CategoriesFragment }
        categories = main.screen() as CategoriesFragment
        // the storage tooltip closed, as its menus stay shut while it shows (the pages have their own)
        fun all(view: View): List<View> = listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // Clicks every close button found, so several tooltips or none are both handled.
        all(categories.requireView()).filter { it.id == R.id.iv_tooltip_close }.forEach { it.performClick() }
        // Selecting a tab by index switches the page; null keeps whichever tab the screen picked
        // itself.
        tab?.let { tabs.getTabAt(it)!!.select() }
    }

    /**
     * Fails unless exactly one child fragment of that type exists.
     */
    private inline fun <reified T> page(): T = categories.childFragmentManager.fragments.filterIsInstance<T>().single()

    /** The laid-out rows of a list. */
    private fun rows(list: RecyclerView): List<View> {
        // A 1080 by 20000 layout gives every item room, so each adapter position has a bound
        // holder; a holder that was not laid out would make the !! below throw.
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun videoRows() = rows(page<VideosFragment>().requireView().findViewById(R.id.recycler_view))
    /**
     * Returns null for a hidden view, so a hidden label and an empty label can be told apart.
     */
    private fun texts(row: View, id: Int) = row.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }
    /**
     * Clicks an item inside the most recently shown popup window.
     */
    private fun popupItem(id: Int) = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).performClick()

    private fun badge(tab: Int) = tabs.getTabAt(tab)!!.customView!!.findViewById<TextView>(R.id.tv_badge)
        .let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    @Test
    fun sixTabsWithBadgesOfFilesNewerThanLastSeenAndTheLastDownloadedTypePreselected() {
        // Robolectric's media store lists every kind under each collection: audio and images are seen to the future
        settings.prefs.edit().putLong(PrefsManager.Key.VIDEOS_DATE.value, now - 2 * day).putLong(PrefsManager.Key.DOCS_DATE.value, now - 2 * day)
            .putLong(PrefsManager.Key.AUDIOS_DATE.value, now + day).putLong(PrefsManager.Key.IMAGES_DATE.value, now + day).commit()
        // Only the file modified now is newer than the videos' last-seen time, which gives a count
        // of 1.
        video("old.mp4", now - 3 * day); video("new.mp4", now)
        val docs = File(Environment.getExternalStorageDirectory(), "Documents").apply { mkdirs() }
        File(docs, "old.pdf").apply { writeBytes(ByteArray(1)); setLastModified(now - 3 * day) }
        // An hour old and thus newer than the documents' mark; this time later becomes the new
        // mark.
        File(docs, "new.pdf").apply { writeBytes(ByteArray(1)); setLastModified(now - 3600_000) }
        main = startMain()
        // a document has just been downloaded
        app.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit().putInt("downloaded_file_type", 3).commit()
        main.incrementFinishedBadge()
        main.bottomNavigation.selectedItemId = R.id.action_finished
        idleUntil { main.screen() is CategoriesFragment }
        categories = main.screen() as CategoriesFragment

        assertEquals(listOf(R.string.videos, R.string.audios, R.string.images, R.string.documents, R.string.downloads, R.string.all_files).map { app.getString(it) },
            (0 until 6).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_title).text.toString() })
        idleUntil { categories.badges != null }
        // The last downloaded type decides the starting tab.
        assertEquals(3, tabs.selectedTabPosition)
        // the open tab's new files count as seen at once
        assertEquals(listOf("1", null, null, null, null, null), (0 until 6).map { badge(it) })
        // The new mark is the newest document's modification time, not the time the tab was
        // opened.
        assertEquals(now - 3600_000, settings.prefs.getLong(PrefsManager.Key.DOCS_DATE.value, 0))
        tabs.getTabAt(0)!!.select()
        assertEquals(null, badge(0))
        // Opening the videos tab clears its badge and moves its mark to the newest video's time.
        assertEquals(now, settings.prefs.getLong(PrefsManager.Key.VIDEOS_DATE.value, 0))
    }

    @Test
    fun videosGroupedByDayPlayAndTheirMenuSharesRenamesAndDeletes() {
        val a = video("a.mp4"); val b = video("b.mp4"); val c = video("c.mp4", now - 3 * day)
        openCategories()
        // Two videos from today and one from three days ago make two rows.
        idleUntil { videoRows().size == 2 }
        // the newest day first, two videos a row
        videoRows().let { (today, earlier) ->
            assertEquals(app.getString(R.string.today), texts(today, R.id.date))
            // Both videos of one day share a row, in either order, hence the set comparison.
            assertEquals(setOf(a.name, b.name), setOf(texts(today, R.id.firstTitle), texts(today, R.id.secondTitle)))
            assertEquals(label(now - 3 * day), texts(earlier, R.id.date))
            assertEquals(c.name, texts(earlier, R.id.firstTitle))
            // A day with one video leaves the second slot hidden.
            assertEquals(null, texts(earlier, R.id.secondTitle))
        }

        videoRows()[1].findViewById<View>(R.id.firstImage).performClick()
        shadowOf(main).nextStartedActivity.let {
            assertEquals(VideoPlayerActivity::class.java.name, it.component!!.className)
            val files = it.getParcelableArrayListExtra<FileManagerItem>("files")!!
            // The player gets every video in the list, plus the index of the tapped one.
            assertEquals(3, files.size)
            assertEquals(c.name, files[it.getIntExtra("videoPosition", -1)].mName)
        }

        videoRows()[1].findViewById<View>(R.id.firstMenu).performClick()
        popupItem(R.id.tv_share)
        idleUntil { main.shown<SharingConfirmationDialog>() != null }
        main.shown<SharingConfirmationDialog>()!!.dismiss()

        videoRows()[1].findViewById<View>(R.id.firstMenu).performClick()
        popupItem(R.id.tv_rename)
        idleUntil { main.shown<RenameFileDialog>() != null }
        main.shown<RenameFileDialog>()!!.dialog!!.run {
            findViewById<EditText>(R.id.edit_text_file_name).setText("trip.mp4")
            findViewById<View>(R.id.text_view_ok).performClick()
        }
        // The rename happens on disk: the new name exists and the old file is gone.
        idleUntil { File(c.parentFile, "trip.mp4").exists() && !c.exists() }
        idleUntil { texts(videoRows()[1], R.id.firstTitle) == "trip.mp4" }

        videoRows()[0].findViewById<View>(R.id.secondMenu).performClick()
        // The name is read before the delete, because which of today's videos sits second is not
        // fixed.
        val second = texts(videoRows()[0], R.id.secondTitle)
        popupItem(R.id.tv_delete)
        idleUntil { main.shown<DeleteConfirmDialog>() != null }
        main.shown<DeleteConfirmDialog>()!!.dialog!!.findViewById<View>(R.id.text_view_delete).performClick()
        idleUntil { !File(a.parentFile, second!!).exists() }
        // Deleting one of today's pair keeps two rows but leaves the second slot of today's row
        // empty.
        idleUntil { videoRows().size == 2 && texts(videoRows()[0], R.id.secondTitle) == null }
    }

    @Test
    fun stripOfTheRunningDownloadAboveTheVideosStopsRestartsAndDeletesIt() {
        video("seen.mp4")
        // An 8 MiB file sent with 60 ms between chunks keeps the download running long enough to
        // act on it.
        server.files["/clip.mp4"] = ByteArray(8 * 1024 * 1024)
        server.chunkDelayMs = 60
        main = startMain()
        (main.screen() as app.browser.BrowserFragment).listener!!.startDownload(
            com.example.savefromNew.common.db.downloads.DownloadObject(server.url("/clip.mp4"), "https://vimeo.com/1", "MP4", "720", false, false, "clip", "Clip", 8L * 1024 * 1024, "", false))
        // The storage permission grant is what lets the queued download start.
        main.onRequestPermissionsResult(1, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        startedService()
        main.bottomNavigation.selectedItemId = R.id.action_finished
        idleUntil { main.screen() is CategoriesFragment }
        categories = main.screen() as CategoriesFragment
        // The strip is a nested list inside the first video row; null until it shows a card.
        val card = { videoRows().firstOrNull()?.findViewById<RecyclerView>(R.id.downloadsRecycler)?.let { rows(it).firstOrNull() } }
        idleUntil { card()?.let { texts(it, R.id.title) } == "clip.mp4" }
        // the running download once, above the row of videos
        assertEquals(listOf(1, 2), listOf(videoRows()[0].findViewById<RecyclerView>(R.id.downloadsRecycler).adapter!!.itemCount, videoRows().size))

        card()!!.findViewById<View>(R.id.menu).performClick()
        popupItem(R.id.cancel)
        // Cancel leaves the card in place with a canceled label rather than removing it.
        idleUntil { card()?.let { texts(it, R.id.percentage) } == app.getString(R.string.canceled) }

        card()!!.findViewById<View>(R.id.menu).performClick()
        popupItem(R.id.restart)
        // Restart starts the service again; it is kept to check later that it stops itself.
        val restarted = startedService()
        // going on from where it stopped
        idleUntil { card()?.let { texts(it, R.id.percentage) }.let { it != "0 %" && it!!.matches(Regex("\\d+ %")) } }

        card()!!.findViewById<View>(R.id.menu).performClick()
        popupItem(R.id.delete)
        // Deleting removes the card and makes the restarted service stop itself.
        idleUntil { card() == null && shadowOf(restarted).isStoppedBySelf }
        // Drains the stopped-services record until a DownloadService stop is found.
        assertTrue(generateSequence { shadowOf(app).nextStoppedService }.any { it.component!!.className == DownloadService::class.java.name })
    }

    @Test
    fun sortBySizeGroupsVideosBySizeRange() {
        // Sizes fall into two ranges: under 1 MB, and 10 to 100 MB for the 50 MiB and 40 MiB
        // files.
        video("small.mp4", size = 500_000); video("big.mp4", size = 50L * 1024 * 1024); video("mid.mp4", size = 40L * 1024 * 1024)
        openCategories()
        idleUntil { videoRows().size == 2 }
        categories.requireView().findViewById<View>(R.id.ib_sort).performClick()
        val popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        // The popup menu's listener is called directly, as if the size item had been tapped.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_sort_by_size))
        // largest first; the two of one range share a row under its label
        idleUntil { texts(videoRows()[0], R.id.date) == app.getString(R.string.from_10_to_100) }
        videoRows().let { (tens, small) ->
            assertEquals(app.getString(R.string.from_10_to_100), texts(tens, R.id.date))
            // Only the part before '-' is compared, since the displayed names carry more after it;
            // in size order the larger file comes first.
            assertEquals(listOf("big", "mid"), listOf(texts(tens, R.id.firstTitle), texts(tens, R.id.secondTitle)).map { it!!.substringBefore('-') })
            assertEquals(app.getString(R.string.less_than_1), texts(small, R.id.date))
        }
    }

    @Test
    fun audioNewestFirstWithDayHeadersAndDurationPlaysAndDeletes() {
        // Durations of 125000 and 59000 ms are expected to show as "2:05" and "0:59".
        val older = audio("older.mp3", now - 3 * day, 125_000); val newer = audio("newer.mp3", now, 59_000)
        openCategories(1)
        val list = { page<AudiosFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view) }
        // The page's view may not exist yet, so a failed lookup counts as not ready.
        idleUntil { runCatching { rows(list()).size == 2 }.getOrDefault(false) }
        rows(list()).let { (first, second) ->
            assertEquals(listOf(newer.name, app.getString(R.string.today), "0:59"), listOf(texts(first, R.id.text_view_name), texts(first, R.id.date), texts(first, R.id.text_view_duration)))
            assertEquals(listOf(older.name, label(now - 3 * day), "2:05"), listOf(texts(second, R.id.text_view_name), texts(second, R.id.date), texts(second, R.id.text_view_duration)))
        }
        rows(list())[1].findViewById<View>(R.id.viewClickAreaItem).performClick()
        shadowOf(main).nextStartedActivity.let {
            assertEquals(VideoPlayerActivity::class.java.name, it.component!!.className)
            // Audio opens in the same player activity, positioned at the tapped track.
            assertEquals(older.name, it.getParcelableArrayListExtra<FileManagerItem>("files")!![it.getIntExtra("videoPosition", -1)].mName)
        }
        rows(list())[0].findViewById<View>(R.id.viewClickAreaMenu).performClick()
        popupItem(R.id.tv_delete)
        idleUntil { main.shown<DeleteConfirmDialog>() != null }
        main.shown<DeleteConfirmDialog>()!!.dialog!!.findViewById<View>(R.id.text_view_delete).performClick()
        // The delete has to remove the file and shrink the list to one row.
        idleUntil { !newer.exists() && rows(list()).size == 1 }
    }

    @Test
    fun imagesInAThreeColumnGridByDayOpenTheViewerAtTheTappedImage() {
        image("a.jpg", now); image("b.jpg", now); val old = image("c.jpg", now - 3 * day)
        openCategories(2)
        val list = { page<ImagesListFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view) }
        // Three images plus one empty filler cell: today's two images take a row of three, so the
        // third cell is left blank.
        idleUntil { runCatching { list().adapter!!.itemCount == 4 }.getOrDefault(false) }
        assertEquals(3, (list().layoutManager as GridLayoutManager).spanCount)
        // a new day starts a new row: the third cell stays empty
        rows(list()).let { cells ->
            assertEquals(listOf(app.getString(R.string.today), null, null, label(now - 3 * day)), cells.map { texts(it, R.id.date)?.ifEmpty { null } })
            cells[3].performClick()
        }
        shadowOf(main).nextStartedActivity.let {
            assertEquals(ImagesActivity::class.java.name, it.component!!.className)
            // Both the position and the URI list count the filler cell, so the old image sits at
            // index 3.
            assertEquals(3, it.getIntExtra("position", -1))
            assertEquals(Uri.fromFile(old).toString(), it.getStringArrayExtra("list_uris")!![3])
        }
    }

    @Test
    fun documentsByDayOpenPdfsInTheViewerOthersOutsideAndShareRenameDelete() {
        val docs = File(Environment.getExternalStorageDirectory(), "Documents").apply { mkdirs() }
        val pdf = File(docs, "report.pdf").apply { writeBytes(ByteArray(10)); setLastModified(now) }
        val notes = File(docs, "notes.txt").apply { writeBytes(ByteArray(10)); setLastModified(now - 3 * day) }
        openCategories(3)
        val list = { page<DocumentsFragment>().requireView().findViewById<RecyclerView>(R.id.recycler) }
        idleUntil { runCatching { list().adapter!!.itemCount == 2 }.getOrDefault(false) }
        val row = { name: String -> rows(list()).single { texts(it, R.id.textViewName) == name } }
        assertEquals(label(now - 3 * day), texts(row("notes.txt"), R.id.date))

        row("report.pdf").performClick()
        shadowOf(main).nextStartedActivity.let {
            assertEquals(PdfViewerActivity::class.java.name, it.component!!.className)
            // PDFs open in the app's own viewer, which gets the file path.
            assertEquals(pdf.path, it.getStringExtra("fileKey"))
        }
        row("notes.txt").performClick()
        // Any other type is handed to the system as a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)

        row("notes.txt").findViewById<View>(R.id.viewClickAreaMenu).performClick()
        popupItem(R.id.tv_share)
        // Sharing goes through a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)

        row("notes.txt").findViewById<View>(R.id.viewClickAreaMenu).performClick()
        popupItem(R.id.tv_rename)
        idleUntil { main.shown<RenameFileDialog>() != null }
        main.shown<RenameFileDialog>()!!.dialog!!.run {
            findViewById<EditText>(R.id.edit_text_file_name).setText("plan.txt")
            findViewById<View>(R.id.text_view_ok).performClick()
        }
        // The rename changes the file on disk and removes the old name.
        idleUntil { File(docs, "plan.txt").exists() && !notes.exists() }

        row("report.pdf").findViewById<View>(R.id.viewClickAreaMenu).performClick()
        popupItem(R.id.tv_delete)
        idleUntil { main.shown<DeleteConfirmDialog>() != null }
        main.shown<DeleteConfirmDialog>()!!.dialog!!.findViewById<View>(R.id.text_view_delete).performClick()
        // The delete removes the PDF and leaves only the renamed text file.
        idleUntil { !pdf.exists() && list().adapter!!.itemCount == 1 }
    }

    /** A second of a tone over a blue picture. */
    private fun clip() = recordTone(File.createTempFile("clip", ".mp4"), 1).readBytes()

    /**
     * The categories root view, which holds the converter button, progress panel and queue.
     */
    private val converter get() = categories.requireView()

    /** Turns on selection and ticks the videos of the given rows' left column. */
    private fun pickForConversion(vararg rowsPicked: Int) {
        // The floating button turns on selection; the convert button shows at once but stays
        // disabled until a video is ticked.
        converter.findViewById<View>(R.id.fab_converter).performClick()
        assertEquals(View.VISIBLE, converter.findViewById<View>(R.id.btn_convert_to_mp3).visibility)
        assertFalse(converter.findViewById<View>(R.id.btn_convert_to_mp3).isEnabled)
        // Only the left checkbox of each given row is ticked.
        rowsPicked.forEach { videoRows()[it].findViewById<View>(R.id.firstCheckbox).performClick() }
        assertTrue(converter.findViewById<View>(R.id.btn_convert_to_mp3).isEnabled)
    }

    private fun startConversion(): ConverterService {
        converter.findViewById<View>(R.id.btn_convert_to_mp3).performClick()
        // The screen only sends the intent, so the service is built and started here from that
        // same intent.
        val intent = nextStartedService()
        assertEquals(ConverterService::class.java.name, intent.component!!.className)
        // Runs create and one start command by hand, since Robolectric only records started
        // services and does not run them.
        return Robolectric.buildService(ConverterService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun selectedVideoBecomesAnMp3BesideItAndTheAudioTabOpens() {
        // Real clip bytes give the converter audio it can decode.
        val source = video("clip.mp4", bytes = clip())
        openCategories()
        idleUntil { videoRows().size == 1 }
        pickForConversion(0)
        val service = startConversion()
        assertEquals(View.VISIBLE, converter.findViewById<View>(R.id.ll_converter_progress).visibility)
        assertEquals(app.getString(R.string.categories_converting_to_mp3, source.name), converter.findViewById<View>(R.id.ll_converter_progress).findViewById<TextView>(R.id.tv_title).text.toString())
        // The audio tab opening marks the end of the conversion; up to 30 seconds are allowed.
        idleUntil(30000) { tabs.selectedTabPosition == 1 }
        val mp3 = source.parentFile!!.listFiles()!!.single { it.name.endsWith(".mp3") }
        // The MP3 is written next to the source and named after it, with an underscore and digits
        // added.
        assertTrue(mp3.name.matches(Regex("${source.nameWithoutExtension}_\\d+\\.mp3")) && mp3.length() > 0)
        assertEquals(View.GONE, converter.findViewById<View>(R.id.ll_converter_progress).visibility)
        // After the last item the progress panel hides and the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun conversionQueueKeepsItsOrderLetsAWaitingItemGoAndPassesAFailedOne() {
        // The broken video holds only the default 10 bytes and the dropped one is removed before
        // starting; only the middle one has a real clip.
        val broken = video("a.mp4", now); val good = video("b.mp4", now - 3 * day, bytes = clip()); val dropped = video("c.mp4", now - 6 * day)
        openCategories()
        idleUntil { videoRows().size == 3 }
        pickForConversion(0, 1, 2)
        // Items are queued in row order, newest first, which is also the order they were ticked.
        assertEquals(listOf(broken.name, good.name, dropped.name), App.fileManagerItems.map { it.mName })
        // the queue as listed behind the progress bar: the first converting, the others waiting
        val queue = converter.findViewById<View>(R.id.cl_converter).findViewById<RecyclerView>(R.id.recycler_view)
        // Forces the queue list to rebind so it matches the freshly picked items.
        queue.adapter!!.notifyDataSetChanged()
        rows(queue).let { items ->
            assertEquals(listOf(broken.name, good.name, dropped.name), items.map { texts(it, R.id.title) })
            // The first item shows as converting and the rest as waiting in line.
            assertEquals(listOf(app.getString(R.string.converting), app.getString(R.string.waiting_in_line), app.getString(R.string.waiting_in_line)), items.map { texts(it, R.id.status) })
            items[2].findViewById<View>(R.id.menu).performClick()
        }
        popupItem(R.id.delete)
        // Removing a waiting item takes it out of the shared list without touching the others.
        assertEquals(listOf(broken.name, good.name), App.fileManagerItems.map { it.mName })

        startConversion()
        idleUntil(30000) { tabs.selectedTabPosition == 1 }
        // The conversion leaves the shared list empty even though the broken item fails.
        assertTrue(App.fileManagerItems.isEmpty())
        // Only the good clip produced an MP3; its name up to the last '_' equals the clip's name.
        assertEquals(listOf(good.nameWithoutExtension), broken.parentFile!!.listFiles()!!.filter { it.name.endsWith(".mp3") }.map { it.name.substringBeforeLast('_') })
    }
}
