/*
 * Checks the app's Room-style DAOs, Parcel round-trip and preference store against the
 * Koin-provided Database in a Robolectric app context. Each test writes rows through one DAO and
 * reads them back by key, so any change to a column, a lookup query or the constructor argument
 * order of an entity shows up here. The last two tests cover the derived quality label and file
 * extension, and PrefsManager's defaults and persistence across instances.
 */
package com.example.savefromNew.common.db

import android.content.Context
import android.os.Parcel
import app.constants.SortType
import app.browser.history.db.UrlEntry
import app.db.filenotification.FileRecord
import app.db.zipnotification.TagEntry
import app.doc.notification.db.FileEntry
import app.prefs.PrefsManager
import com.example.savefromNew.AppTest
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.example.savefromNew.common.model.FileManagerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.RuntimeEnvironment

class DatabaseTest : AppTest() {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val database: Database = KoinJavaComponent.get(Database::class.java)

    /**
     * Builds a row with positional arguments: the 5th value (false) is read back as isStreaming,
     * the 6th (true) as audioOnly, the thumbnail URL as title and "3:15" as extension, so
     * reordering DownloadObject's constructor breaks these assertions.
     */
    private fun download(id: Int) = DownloadObject(
        "https://cdn.example/v.mp4", "https://page.example/watch", "mp4", "720",
        false, true, "clip $id", "https://cdn.example/thumb.jpg", 1234L, "3:15", true
    ).apply { downloadId = id }

    @Test
    fun queuedDownloadIsStoredAndReadBack() {
        val dao = database.getDownloadDao()
        dao.insert(download(7))
        // single() fails unless exactly one row is stored, so the insert must not be duplicated by
        // the DAO.
        val read = dao.getAll().single()
        assertEquals(7, read.downloadId)
        assertEquals("https://cdn.example/v.mp4", read.sourceUrl)
        assertEquals("https://page.example/watch", read.pageUrl)
        assertEquals("mp4", read.extraInfo)
        assertEquals("720", read.quality)
        assertTrue(read.audioOnly)
        assertFalse(read.isStreaming)
        assertEquals("clip 7", read.fileName)
        assertEquals("https://cdn.example/thumb.jpg", read.title)
        assertEquals(1234L, read.fileSize)
        assertEquals("3:15", read.extension)
        assertTrue(read.isDirectLink)
        dao.delete(read)
        // After delete the table is empty again, so the row is matched by its downloadId key.
        assertTrue(dao.getAll().isEmpty())
    }

    @Test
    fun downloadIsFoundByItsFileName() {
        val dao = database.getDownloadDao()
        dao.insert(download(1))
        dao.insert(download(2))
        // findByUrl matches the file name column: "clip 2" finds id 2, while the real source URL
        // finds nothing.
        assertEquals(2, dao.findByUrl("clip 2")!!.downloadId)
        assertNull(dao.findByUrl("https://cdn.example/v.mp4"))
    }

    @Test
    fun fileNotificationRecordIsStoredFoundAndCleared() {
        val dao = database.getFileLocalNotificationDao()
        // The third argument comes back as status; in FileManagerTest the same slot matches the
        // PendingIntent request code of a reminder alarm.
        dao.insert(FileRecord("a.mp4", 9462, 55, 1000L))
        dao.insert(FileRecord("b.pdf", 673722, 56, 1L))
        val found = dao.findByName("a.mp4")!!
        assertEquals(9462, found.type)
        assertEquals(55, found.status)
        assertEquals(1000L, found.timestamp)
        assertNull(dao.findByName("c.mp3"))
        dao.delete(found)
        // Deleting one record leaves only the other, read through its mFileName field.
        assertEquals(listOf("b.pdf"), dao.getAll().map { it.mFileName })
        dao.clear()
        assertTrue(dao.getAll().isEmpty())
    }

    @Test
    fun documentZipAndHistoryRowsAreFoundByKey() {
        database.getDocNotificationDao().insert(FileEntry("doc.pdf"))
        database.getZipLocalNotificationDao().insert(TagEntry("a.zip"))
        database.getHistoryDao().insert(UrlEntry("https://a.example", "A"))
        assertEquals("doc.pdf", database.getDocNotificationDao().findByName("doc.pdf")!!.mFileName)
        // The document and zip tables are separate: "a.zip" was only inserted into the zip table,
        // so the document lookup returns null.
        assertNull(database.getDocNotificationDao().findByName("a.zip"))
        assertEquals("a.zip", database.getZipLocalNotificationDao().findByName("a.zip")!!.mFileName)
        assertEquals("A", database.getHistoryDao().findByUrl("https://a.example")!!.title)
    }

    @Test
    fun downloadObjectSurvivesAParcel() {
        val parcel = Parcel.obtain()
        download(3).writeToParcel(parcel, 0)
        // Writing advances the parcel position; it is reset to 0 so createFromParcel reads from
        // the start rather than past the end.
        parcel.setDataPosition(0)
        val read = DownloadObject.CREATOR.createFromParcel(parcel)
        assertEquals(3, read.downloadId)
        assertEquals("clip 3", read.fileName)
        assertTrue(read.audioOnly && read.isDirectLink && !read.isStreaming)
        assertEquals("3:15", read.extension)
    }

    @Test
    fun qualityLabelAndExtensionRules() {
        // Labels add "P", with " HD" from 720 up; 1440 and 2160 map to "2K HD" and "4K HD", while
        // 480 gets no suffix.
        val labels = listOf("720", "1080", "1440", "2160", "480").map { q -> download(0).apply { quality = q }.qualityLabel }
        assertEquals(listOf("720P HD", "1080P HD", "2K HD", "4K HD", "480P"), labels)
        // The extension is taken after the last dot only, so "my.clip.mp4" gives "mp4".
        assertEquals("mp4", FileManagerItem("my.clip.mp4").extension)
    }

    @Test
    fun prefsManagerStoresSortFirstRunAndGeo() {
        val prefs = PrefsManager(context)
        // A fresh store defaults to NAME sorting and has no geo value.
        assertEquals(SortType.NAME, prefs.sortType)
        assertNull(prefs.getGeo())
        // Values go straight into the backing SharedPreferences under each key's value string, the
        // same storage PrefsManager reads.
        prefs.prefs.edit().putString(PrefsManager.Key.SORTING.value, SortType.SIZE_DESC.name)
            .putString(PrefsManager.Key.GEO.value, "DE").apply()
        prefs.markFirstRunDone()
        // A second instance on the same context sees the stored sort type, geo and first-run flag.
        val again = PrefsManager(context)
        assertEquals(SortType.SIZE_DESC, again.sortType)
        assertEquals("DE", again.getGeo())
        assertTrue(again.prefs.getBoolean(PrefsManager.Key.FIRST_RUN.value, false))
    }
}
