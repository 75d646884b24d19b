/*
 * Callback that receives a destination path string together with the FileListAdapter involved.
 */
package app.callbacks

import app.download.queue.FileListAdapter

interface FileOpenListener {
    fun onFileOpen(destinationPath: String, fileAdapter: FileListAdapter)
}
