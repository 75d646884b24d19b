/*
 * Callback that pairs a DownloadObject with an integer progress value.
 */
package app.callbacks

import com.example.savefromNew.common.db.downloads.DownloadObject

interface DownloadProgressListener {
    fun onDownloadProgress(downloadObject: DownloadObject, progress: Int)
}
