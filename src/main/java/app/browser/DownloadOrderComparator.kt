/*
 * Compares items as DownloadObject by fileSize, smallest first, so sorting yields ascending sizes.
 */
package app.browser

import com.example.savefromNew.common.db.downloads.DownloadObject

class DownloadOrderComparator<T>(private val mode: Int) : Comparator<T> {
    override fun compare(d1: T, d2: T): Int {
        return compareValues(
            (d1 as DownloadObject).fileSize,
            (d2 as DownloadObject).fileSize
        )
    }
}
