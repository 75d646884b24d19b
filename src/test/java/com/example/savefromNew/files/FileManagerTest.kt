/*
 * Exercises the file manager inside MainActivity under Robolectric, building real files in
 * external storage and then working the screens as a user would. openAllFiles() reaches the
 * listing through the bottom navigation and the sixth tab of CategoriesFragment, and rows() forces
 * a layout so each visible entry's view holder can be clicked by name. Tests cover listing order
 * and breadcrumbs, opening each file type in its viewer, rename, delete and new folder dialogs,
 * sharing, copy and move through the paste bar, sorting, the downloads tab and search. Most steps
 * wait with idleUntil because listings and file work finish asynchronously.
 */
package com.example.savefromNew.files

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.categories.CategoriesFragment
import app.constants.SortType
import app.prefs.PrefsManager
import com.example.savefromNew.App
import app.db.filenotification.FileRecord
import app.filemanager.CreateDirectoryDialog
import app.filemanager.DeleteConfirmDialog
import app.filemanager.FileManagerFragment
import app.filemanager.RenameFileDialog
import app.filemanager.SharingConfirmationDialog
import app.ui.allfiles.AllFilesFragment
import com.example.savefromNew.MainHostTest
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.images.ImagesActivity
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.player.VideoPlayerActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import ui.directorypath.holder.FileItemViewHolder
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FileManagerTest : MainHostTest() {
    private lateinit var main: MainActivity
    private lateinit var categories: CategoriesFragment
    private val storage get() = Environment.getExternalStorageDirectory()

    private fun file(path: String, size: Int = 10): File =
        File(storage, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    private fun openAllFiles() {
        main = startMain()
        main.bottomNavigation.selectedItemId = R.id.action_finished
        idleUntil { main.screen() is CategoriesFragment }
        categories = main.screen() as CategoriesFragment
        // Tab index 5 holds the all-files listing and index 4 the downloads list, as used by the
        // tests below.
        categories.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(5)!!.select()
        idleUntil { listing() != null }
    }

    /**
     * single() fails unless exactly one AllFilesFragment is attached under the categories screen.
     */
    private val allFiles get() = categories.childFragmentManager.fragments.filterIsInstance<AllFilesFragment>().single()
    /**
     * The cast is nullable so waits can poll before the listing fragment has been added.
     */
    private fun listing() = allFiles.childFragmentManager.findFragmentById(R.id.container) as FileManagerFragment?

    /** The rows of the folder on screen, by name. */
    private fun rows(): Map<String, FileItemViewHolder> {
        val list = listing()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_files)
        // A 5000-pixel height forces binding of every row; rows left unbound would make the
        // FileItemViewHolder cast fail on null.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        // Entries are keyed by shown name, so two rows with the same name would keep only the
        // last.
        return (0 until list.adapter!!.itemCount).associate {
            val holder = list.findViewHolderForAdapterPosition(it) as FileItemViewHolder
            holder.nameText.text.toString() to holder
        }
    }

    private fun names() = rows().keys.toList()

    private fun open(name: String) = rows().getValue(name).itemClickArea.performClick()

    /** Picks a file's menu item. */
    private fun menu(name: String, action: Int) {
        rows().getValue(name).menuClickArea.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's click listener with the item directly; findItem gives null if the
        // action id is not in this file's menu.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(action))
    }

    /**
     * Waits until the listing has a view and all given names are shown; other entries may also be
     * present.
     */
    private fun waitFor(vararg names: String) = idleUntil { listing()?.view != null && names().containsAll(names.toList()) }

    @Test
    fun foldersComeFirstAndAFolderOrBreadcrumbOpens() {
        file("Movies/a.mp4"); file("Music/b.mp3"); file("z.txt"); file("a.txt"); file("Odd/it's.txt")
        openAllFiles()
        waitFor("Movies", "Music", "z.txt")
        // Folders are listed before files, and within each group names run from Z to A: Music
        // before Movies, z.txt before a.txt. Download and Odd are removed so only these four are
        // compared.
        assertEquals(listOf("Music", "Movies", "z.txt", "a.txt"), names() - "Download" - "Odd")
        open("Movies")
        waitFor("a.mp4")
        val crumbs = listing()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_directory_path_elements)
        crumbs.measure(0, 0); crumbs.layout(0, 0, 1000, 100)
        // Crumbs are upper-cased with a trailing space; position 2 is the opened folder, and
        // position 0 leads back to the top of storage.
        assertEquals("MOVIES ", (crumbs.findViewHolderForAdapterPosition(2)!!.itemView as TextView).text)
        crumbs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("Music", "z.txt")
        // a name cleaned of its marks is listed under the name it has now
        open("Odd")
        waitFor("its.txt")
        // The apostrophe is also gone from the file on disk, not only from the list.
        assertTrue(File(storage, "Odd/its.txt").exists())
    }

    @Test
    fun eachKindOfFileOpensInItsViewer() {
        file("Docs/c.pdf"); file("Docs/a.mp4"); file("Docs/b.mp4"); file("Docs/x.jpg"); file("Docs/notes.txt")
        // A zip with one entry, inner.txt, so the extraction on open can be checked.
        ZipOutputStream(file("Docs/pack.zip").outputStream()).use { it.putNextEntry(ZipEntry("inner.txt")); it.write("hi".toByteArray()) }
        // a reminder is pending for the text file
        val dao = KoinJavaComponent.get(Database::class.java).getFileLocalNotificationDao()
        // The third value, 77, matches the request code of the alarm below, tying the stored
        // record to it.
        dao.insert(FileRecord("notes.txt", 673722, 77, 1L))
        // Rebuilt with the same request code and Intent, an equal PendingIntent lets the app find
        // and cancel this alarm.
        val alarm = PendingIntent.getBroadcast(app, 77, Intent(app, LocalNotificationBroadcastReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        app.getSystemService(AlarmManager::class.java).set(AlarmManager.RTC, System.currentTimeMillis() + 100000, alarm)
        openAllFiles()
        waitFor("Docs")
        open("Docs")
        waitFor("c.pdf", "pack.zip")
        // Each call takes the next started activity off the shadow's queue, so it must follow the
        // click it checks.
        val started = { shadowOf(main).nextStartedActivity }

        open("c.pdf")
        started().let { assertEquals(PdfViewerActivity::class.java.name, it.component!!.className); assertEquals(File(storage, "Docs/c.pdf").path, it.getStringExtra("fileKey")) }
        open("b.mp4")
        started().let {
            assertEquals(VideoPlayerActivity::class.java.name, it.component!!.className)
            // The player gets the folder's videos in listing order, Z to A, and videoPosition 0
            // because the clicked b.mp4 comes first.
            assertEquals(listOf("b.mp4", "a.mp4"), it.getParcelableArrayListExtra<com.example.savefromNew.common.model.FileManagerItem>("files")!!.map { f -> f.mName })
            assertEquals(0, it.getIntExtra("videoPosition", -1))
        }
        open("x.jpg")
        // Images are passed as content URIs from the app's file provider rather than file paths.
        started().let { assertEquals(ImagesActivity::class.java.name, it.component!!.className); assertTrue(it.getStringArrayExtra("list_uris")!!.single().startsWith("content://com.example.savefromNew.provider/")) }
        open("notes.txt")
        started().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("content", it.data!!.scheme) }
        assertNull(dao.findByName("notes.txt"))
        // Opening the file removes its pending record and its scheduled alarm.
        assertTrue(shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.none { it.operation == alarm })
        open("pack.zip")
        // The zip's content may be unpacked into a folder named after it or beside it; either
        // passes.
        idleUntil { File(storage, "Docs/pack/inner.txt").exists() || File(storage, "Docs/inner.txt").exists() }
    }

    @Test
    fun renameDeleteAndNewFolder() {
        file("a.txt"); file("b.txt"); file("Old/sub/deep.txt")
        // A stored record for the folder "Old" is in place before deleting it.
        KoinJavaComponent.get(Database::class.java).getFileLocalNotificationDao().insert(FileRecord("Old", 1, 5, 1L))
        openAllFiles()
        waitFor("a.txt", "b.txt", "Old")

        menu("a.txt", R.id.action_rename)
        idleUntil { main.shown<RenameFileDialog>() != null }
        val rename = main.shown<RenameFileDialog>()!!
        rename.dialog!!.findViewById<EditText>(R.id.edit_text_file_name).setText("b.txt")
        rename.dialog!!.findViewById<View>(R.id.text_view_ok).performClick()
        // Renaming onto an existing name only shows a toast; the same dialog stays open for
        // another try.
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.such_file_name_already_exists) }
        // a forbidden mark in the name is dropped
        rename.dialog!!.findViewById<EditText>(R.id.edit_text_file_name).setText("c*.txt")
        rename.dialog!!.findViewById<View>(R.id.text_view_ok).performClick()
        // The forbidden "*" is dropped, so "c*.txt" ends as c.txt and a.txt is gone.
        idleUntil { File(storage, "c.txt").exists() && !File(storage, "a.txt").exists() }

        waitFor("Old")
        menu("Old", R.id.action_delete)
        idleUntil { main.shown<DeleteConfirmDialog>() != null }
        val confirm = main.shown<DeleteConfirmDialog>()!!
        confirm.dialog!!.findViewById<View>(R.id.text_view_delete).performClick()
        // The folder goes with its nested sub folder and file.
        idleUntil { !File(storage, "Old").exists() }

        categories.requireView().findViewById<View>(R.id.ib_new_folder).performClick()
        idleUntil { main.shown<CreateDirectoryDialog>() != null }
        val create = main.shown<CreateDirectoryDialog>()!!
        create.dialog!!.findViewById<EditText>(R.id.edit_text_directory_name).setText("Fresh")
        create.dialog!!.findViewById<View>(R.id.text_view_ok).performClick()
        // The new folder is created in the folder now shown, here the top of storage.
        idleUntil { File(storage, "Fresh").isDirectory }
    }

    @Test
    fun mediaIsSharedAfterConfirmingAndOtherFilesThroughTheChooser() {
        file("a.mp4"); file("notes.txt")
        openAllFiles()
        waitFor("a.mp4", "notes.txt")
        menu("notes.txt", R.id.action_share)
        shadowOf(main).nextStartedActivity.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            // Files that are not media go straight to a chooser, wrapping an Intent typed from the
            // file.
            assertEquals("text/plain", it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        }
        menu("a.mp4", R.id.action_share)
        idleUntil { main.shown<SharingConfirmationDialog>() != null }
        (main.shown<SharingConfirmationDialog>()!!.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        var chooser: Intent? = null
        // The started Intent is kept as soon as it appears, since reading nextStartedActivity
        // again would move past it.
        idleUntil { shadowOf(main).nextStartedActivity?.also { chooser = it } != null }
        chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let {
            assertEquals("video/*", it.type)
            assertEquals("content", it.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.scheme)
        }
    }

    @Test
    fun copyAndMoveGoThroughThePasteBar() {
        file("notes.txt"); file("Docs/keep.txt"); file("Docs/notes.txt"); file("Box/in/deep.txt")
        openAllFiles()
        waitFor("notes.txt", "Docs")
        menu("notes.txt", R.id.action_copy_to)
        idleUntil { main.pasteLayout.visibility == View.VISIBLE }
        // The paste bar shows the mode and the picked name in guillemets.
        assertEquals("Copy «notes.txt» to", main.findViewById<TextView>(R.id.text_view_current_mode).text)
        open("Docs")
        waitFor("keep.txt")
        main.findViewById<View>(R.id.text_view_paste).performClick()
        // Docs already holds notes.txt, so the copy takes the next free name notes(1).txt while
        // the source stays.
        idleUntil { File(storage, "Docs/notes(1).txt").exists() }
        assertTrue(File(storage, "notes.txt").exists())
        // The paste bar hides once the paste is done.
        assertEquals(View.GONE, main.pasteLayout.visibility)

        waitFor("keep.txt", "notes(1).txt")
        menu("keep.txt", R.id.action_move_to)
        idleUntil { main.pasteLayout.visibility == View.VISIBLE }
        val crumbs = listing()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_directory_path_elements)
        crumbs.measure(0, 0); crumbs.layout(0, 0, 1000, 100)
        // Crumb 0 leads back to the top of storage, where the moved file will land.
        crumbs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("notes.txt", "Docs")
        main.findViewById<View>(R.id.text_view_paste).performClick()
        // A move leaves no copy at the source.
        idleUntil { File(storage, "keep.txt").exists() && !File(storage, "Docs/keep.txt").exists() }

        // a folder with a folder in it moves whole, and nothing stays behind
        waitFor("Box", "Docs")
        menu("Box", R.id.action_move_to)
        idleUntil { main.pasteLayout.visibility == View.VISIBLE }
        open("Docs")
        waitFor("notes(1).txt")
        main.findViewById<View>(R.id.text_view_paste).performClick()
        idleUntil { File(storage, "Docs/Box/in/deep.txt").exists() && !File(storage, "Box").exists() }
    }

    @Test
    fun sortByNameSizeOrDateAndTheSameChoiceFlips() {
        file("b.txt", 3000); file("c.txt", 1000); file("a.txt", 2000)
        // Modification times put a.txt newest and c.txt oldest, an order different from both name
        // and size.
        File(storage, "a.txt").setLastModified(3_000_000_000_000); File(storage, "c.txt").setLastModified(1_000_000_000_000)
        File(storage, "b.txt").setLastModified(2_000_000_000_000)
        openAllFiles()
        waitFor("a.txt", "b.txt", "c.txt")
        fun mine() = names().filter { it.endsWith(".txt") }
        // The default name order runs Z to A.
        assertEquals(listOf("c.txt", "b.txt", "a.txt"), mine())
        fun sortBy(item: Int) {
            categories.requireView().findViewById<View>(R.id.ib_sort).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        }
        sortBy(R.id.action_sort_by_size)
        // Size sorting lists largest first: b 3000, a 2000, c 1000.
        idleUntil { mine() == listOf("b.txt", "a.txt", "c.txt") }
        sortBy(R.id.action_sort_by_size)
        // Choosing size again flips to smallest first.
        idleUntil { mine() == listOf("c.txt", "a.txt", "b.txt") }
        sortBy(R.id.action_sort_by_file_modified)
        idleUntil { mine() == listOf("a.txt", "b.txt", "c.txt") }
        // The chosen sort is kept in the app's PrefsManager as DATE.
        assertEquals(SortType.DATE, (App.storage as PrefsManager).sortType)
    }

    @Test
    fun downloadsTabListsTheDownloadFolderAndOffersTheBrowserWhenEmpty() {
        main = startMain()
        main.bottomNavigation.selectedItemId = R.id.action_finished
        idleUntil { main.screen() is CategoriesFragment }
        categories = main.screen() as CategoriesFragment
        // Tab 4 shows the downloads list, which reads the Download folder.
        categories.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(4)!!.select()
        val downloads = { categories.childFragmentManager.fragments.filterIsInstance<app.downloads.fragment.DownloadsFragment>().single().requireView() }
        // With no downloaded files the empty state is shown, whose button opens the browser.
        idleUntil { downloads().findViewById<View>(R.id.emptyState).visibility == View.VISIBLE }
        downloads().findViewById<View>(R.id.downloadSomething).performClick()
        idleUntil { main.screen() is app.browser.BrowserFragment }

        // A file placed in Download should now appear in that list.
        file("Download/report.pdf")
        main.bottomNavigation.selectedItemId = R.id.action_finished
        idleUntil { main.screen() is CategoriesFragment }
        categories = main.screen() as CategoriesFragment
        categories.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(4)!!.select()
        // runCatching keeps waiting while the downloads fragment is missing or has no view yet,
        // which throws during the screen change.
        idleUntil { runCatching { textsOf(downloads()) }.getOrDefault(emptyList()).contains("report.pdf") }
    }

    @Test
    fun searchFindsFilesByNameAndOpensThem() {
        file("Docs/holiday clip.pdf"); file("Music/holiday.mp3"); file("other.txt")
        openAllFiles()
        categories.requireView().findViewById<View>(R.id.ib_search).performClick()
        idleUntil { main.screen() is app.search.SearchFragment }
        val search = main.screen() as app.search.SearchFragment
        search.requireView().findViewById<EditText>(R.id.edit_text_search).setText("holiday")
        val results = search.requireView().findViewById<RecyclerView>(R.id.recycler_view_found_files)
        // Search matches names across folders, so both holiday files are found but not other.txt;
        // 20000 gives the scan a wider bound.
        idleUntil(20000) { results.adapter!!.itemCount == 2 }
        results.measure(0, 0); results.layout(0, 0, 1000, 2000)
        assertEquals(setOf("holiday clip.pdf", "holiday.mp3"), (0..1).map { (results.findViewHolderForAdapterPosition(it) as FileItemViewHolder).nameText.text.toString() }.toSet())
        // single() picks the one result whose name ends in .pdf, since result order is not
        // checked.
        val pdf = (0..1).map { results.findViewHolderForAdapterPosition(it) as FileItemViewHolder }.single { it.nameText.text.endsWith(".pdf") }
        pdf.itemClickArea.performClick()
        assertEquals(PdfViewerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
