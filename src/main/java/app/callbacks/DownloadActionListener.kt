/*
 * Callback that hands one DownloadObject to the code acting on it.
 */
package app.callbacks

import com.example.savefromNew.common.db.downloads.DownloadObject

interface DownloadActionListener {
    fun onDownloadAction(downloadObject: DownloadObject)
}
