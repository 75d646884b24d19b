package app.search

import android.os.Environment
import app.constants.FileCategory
import app.filebrowser.FileManager
import app.filebrowser.FileScanner
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.service.SearchFilesWorker
import java.util.concurrent.Callable

class FileSearchTask(
    val source: SearchQueryMapper,
    val query: CharSequence
) : Callable<MutableList<FileManagerItem>> {
    override fun call(): MutableList<FileManagerItem> {
        var result: MutableList<FileManagerItem>

        SearchFilesWorker.lastFileName = query.toString()
        // The category is converted by enum name. This throws IllegalArgumentException if
        // FileCategory has no constant with the same name.
        SearchFilesWorker.lastSearchType = FileCategory.valueOf(source.fileType.name)

        val fileManager = FileManager()

        result = mutableListOf()
        if (SearchFilesWorker.lastSearchType != FileCategory.DOWNLOADS) {
            // This unfiltered result is stored before filtering, so SearchFilesWorker.cachedFiles
            // holds every hit for the query regardless of category.
            SearchFilesWorker.cachedFiles = fileManager.search(SearchFilesWorker.lastFileName)

            result = (when (SearchFilesWorker.lastSearchType) {
                FileCategory.AUDIO -> SearchFilesWorker.cachedFiles.filter {
                    FileScanner().getMimeType(it) == "audio/*"
                }
                FileCategory.IMAGES -> SearchFilesWorker.cachedFiles.filter {
                    FileScanner().getMimeType(it) == "image/*"
                }
                FileCategory.VIDEO -> SearchFilesWorker.cachedFiles.filter {
                    FileScanner().getMimeType(it) == "video/*"
                }
                FileCategory.DOCUMENTS -> SearchFilesWorker.cachedFiles.filter {
                    FileScanner().isDocument(it)
                }
                else -> SearchFilesWorker.cachedFiles
            }) as MutableList<FileManagerItem>
        } else {
            fileManager.searchByName(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                SearchFilesWorker.lastFileName
            )
            // searchByName returns nothing here. Its matches are read afterwards from the same
            // FileManager's foundItems.
            result = fileManager.foundItems
        }

        return result
    }
}
