/*
 * Lists, finds by URL, inserts and deletes stored DownloadObject records.
 */
package app.download

import com.example.savefromNew.common.db.downloads.DownloadObject

interface DownloadDao {
    fun getAll(): List<DownloadObject>

    fun findByUrl(url: String): DownloadObject?

    fun insert(download: DownloadObject)

    fun delete(download: DownloadObject)
}
