/*
 * WorkManager job that searches files for a search string and broadcasts the matches within the
 * app. The category name in the input data picks the path. DOWNLOADS searches the public Downloads
 * folder by name. Every other category runs a general search, then keeps only the files whose type
 * fits the category. The result goes out in a package-restricted broadcast, and the job always
 * reports success.
 */
package com.example.savefromNew.common.service

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.constants.FileCategory
import app.filebrowser.FileManager
import app.filebrowser.FileScanner
import com.example.savefromNew.common.model.FileManagerItem

class SearchFilesWorker(mContext: Context, workerParams: WorkerParameters) : Worker(mContext, workerParams) {

    private var mSearchCombination: String? = null
    private var fileSearchType: FileCategory? = null
    private val context = mContext
    var foundFiles: ArrayList<FileManagerItem> = ArrayList()

    override fun doWork(): Result {
        mSearchCombination = inputData.getString("search_combination")
        // A missing or unrecognised category name makes valueOf throw IllegalArgumentException, so
        // the work fails before any search.
        fileSearchType = FileCategory.valueOf(inputData.getString("file_name") ?: "")

        val helper = FileManager()
        val cachedFiles = ArrayList<FileManagerItem>()

        // Non-download categories search through FileManager.search.
        if (fileSearchType != FileCategory.DOWNLOADS) {
            foundFiles = helper.search(mSearchCombination)
            when (fileSearchType) {
                // A file is kept only when getMimeType returns exactly the wildcard string for its
                // category.
                FileCategory.VIDEO -> for (file in foundFiles.filter { f -> FileScanner().getMimeType(f) == "video/*" }) {
                    cachedFiles.add(file)
                }
                FileCategory.AUDIO -> for (file in foundFiles.filter { f -> FileScanner().getMimeType(f) == "audio/*" }) {
                    cachedFiles.add(file)
                }
                FileCategory.IMAGES -> for (file in foundFiles.filter { f -> FileScanner().getMimeType(f) == "image/*" }) {
                    cachedFiles.add(file)
                }
                FileCategory.DOCUMENTS -> for (file in foundFiles.filter { f -> FileScanner().isDocument(f) }) {
                    cachedFiles.add(file)
                }
                else -> cachedFiles.addAll(foundFiles)
            }
        }
        else {//Downloads search
            // For downloads, the results are read from helper.foundItems after the search, not
            // from a return value.
            helper.searchByName(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mSearchCombination)
            cachedFiles.addAll(helper.foundItems)
        }

        // setPackage limits delivery to receivers inside this app.
        val intent = Intent("intent_filter_broadcast_founded_files")
        intent.setPackage(context.packageName)
        // The extra holds the local cachedFiles list; the companion's cachedFiles is never filled
        // by doWork.
        intent.putExtra("founded_files", cachedFiles)
        context.sendBroadcast(intent)
        return Result.success()
    }

    /**
     * Companion fields belong to the class, so they are shared by every worker instance in the
     * process.
     */
    companion object {
        var lastFileName: String? = null
        var lastSearchType: FileCategory? = null
        val instance: SearchFilesWorker? = null

        var cachedFiles: ArrayList<FileManagerItem> = ArrayList<FileManagerItem>()
    }
}
