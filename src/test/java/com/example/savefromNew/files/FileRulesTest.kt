/*
 * Checks the file browser's rules against real files in external storage. It covers how a copy
 * target gets a free name, which MIME type an archive gets, how a zip unpacks beside itself and
 * how the directory map records each folder's parent. Each test builds its files, calls the
 * file-browser code directly and asserts on the names, contents or map that result.
 */
package com.example.savefromNew.files

import android.os.Environment
import app.filebrowser.DirectoryCache
import app.filebrowser.FileManager
import app.filebrowser.FileScanner
import app.filemanager.FileManagerFragment
import com.example.savefromNew.AppTest
import com.example.savefromNew.common.model.FileManagerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FileRulesTest : AppTest() {
    /**
     * Read again on every use, so each access goes through Environment rather than a value cached
     * when the test object was made.
     */
    private val storage get() = Environment.getExternalStorageDirectory()

    /**
     * Creates any missing parent folders first, so nested paths such as Music/Rock/song.mp3 can be
     * written in one call; every file holds the single text "x".
     */
    private fun file(path: String) = File(storage, path).apply { parentFile!!.mkdirs(); writeText("x") }

    @Test
    fun copyTargetNamesAreNumberedByHowManyAreTaken() {
        val target = File(storage, "Target").apply { mkdirs() }
        // The target folder is still empty, so the source keeps its own name.
        assertEquals("clip.mp4", FileManagerFragment.uniqueFileName(target.path, file("clip.mp4")))
        File(target, "clip.mp4").writeText("x")
        File(target, "myclip.mp4").writeText("x")
        // Two names in the target now contain "clip" (clip.mp4 and myclip.mp4), and the test
        // expects the number 2, so the longer name is counted as taken too.
        assertEquals("clip(2).mp4", FileManagerFragment.uniqueFileName(target.path, file("clip.mp4")))
        File(target, "Music").mkdirs()
        // Folders follow the same rule: one existing Music folder gives Music(1), with no
        // extension to keep.
        assertEquals("Music(1)", FileManagerFragment.uniqueFileName(target.path, File(storage, "Music").apply { mkdirs() }))
        // the counted number is taken already: the next free one is used
        val numbered = File(storage, "Numbered").apply { mkdirs() }
        File(numbered, "clip(1).mp4").writeText("x")
        // Here only clip(1).mp4 exists, so the count of 1 points at a taken name and the test
        // expects the next number, 2.
        assertEquals("clip(2).mp4", FileManagerFragment.uniqueFileName(numbered.path, file("clip.mp4")))
        // archives are typed as archives
        assertEquals(listOf("application/zip", "application/x-rar-compressed"),
            listOf("zip", "rar").map { FileScanner().getMimeType(FileManagerItem("a.$it").apply { mExtension = it }) })
    }

    @Test
    fun archivesUnpackBesideThemselvesAndEntriesLeavingTheFolderAreSkipped() {
        // Only the parent folder is created; the stream below creates the zip file itself.
        val zip = File(storage, "Docs/pack.zip").apply { parentFile!!.mkdirs() }
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("inner/a.txt")); it.write("a".toByteArray())
            // This entry's path climbs one level above the unpack folder, so writing it would land
            // at Docs/escape.txt.
            it.putNextEntry(ZipEntry("../escape.txt")); it.write("b".toByteArray())
        }
        // The returned value is the name of the folder made beside the archive, which is the
        // archive's name without its extension.
        assertEquals("pack", FileManager().extractZip(zip, zip.parentFile, app))
        assertEquals("a", File(storage, "Docs/pack/inner/a.txt").readText())
        // The escaping entry must be dropped rather than written outside the unpack folder.
        assertFalse(File(storage, "Docs/escape.txt").exists())
    }

    @Test
    fun directoryMapPointsEachFolderAtItsParent() {
        file("Music/Rock/song.mp3"); file("Movies/clip.mp4")
        // The same preferences file under this name also holds the download flag and install time
        // used in the other test classes.
        val prefs = app.getSharedPreferences("shared_prefs_events", 0)
        // no map yet: an index is started and an empty map returned
        assertTrue(DirectoryCache.loadDirectoryMap(prefs, app).isEmpty())
        // The index fills the "directory_map" entry in the background; the default of "" stands
        // for an entry not yet written.
        idleUntil { prefs.getString("directory_map", "") != "" }
        val map = DirectoryCache.loadDirectoryMap(prefs, app)
        // Keys and values are paths relative to storage: each folder maps to its parent folder.
        assertEquals("Music", map["Music/Rock"])
        // A top-level folder has no parent inside storage, so it maps to an empty path.
        assertEquals("", map["Movies"])
    }
}
