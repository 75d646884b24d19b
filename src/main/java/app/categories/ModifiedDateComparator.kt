/*
 * Sorts FileManagerItems newest first, because the arguments are swapped so that larger modified
 * dates come earlier.
 */
package app.categories

import com.example.savefromNew.common.model.FileManagerItem
import java.util.Comparator

class ModifiedDateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((b as FileManagerItem).mModifiedDate, (a as FileManagerItem).mModifiedDate)
    }
}
