/*
 * Snapshot of a download's progress, title, size and count. @JvmField exposes the replaceable
 * DownloadObject to Java as a plain field.
 */
package app.constants

import com.example.savefromNew.common.db.downloads.DownloadObject

data class DownloadedLiveDataObject(
    val progress: Int,
    val title: String,
    val size: Long,
    val count: Long,
    @JvmField var currentDownloadObject: DownloadObject
)
