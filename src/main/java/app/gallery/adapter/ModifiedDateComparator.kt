/*
 * Orders FileManagerItem entries by modified date, newest first.
 */
package app.gallery.adapter

import com.example.savefromNew.common.model.FileManagerItem
import java.util.Comparator

class ModifiedDateComparator<T> : Comparator<T> {

    // Newest first
    override fun compare(first: T, second: T): Int {
        val item2 = second as FileManagerItem
        val item1 = first as FileManagerItem
        // The arguments are swapped, so for dates 5 and 9 compareValues(9, 5) is positive and the
        // item dated 9 sorts first.
        return compareValues(item2.mModifiedDate, item1.mModifiedDate)
    }
}
