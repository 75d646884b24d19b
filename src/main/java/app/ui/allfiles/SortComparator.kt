/*
 * Orders FileManagerItem lists for AllFilesFragment, which picks the mode from the stored sort
 * order. Items are cast inside compare, so any T other than FileManagerItem fails with
 * ClassCastException.
 */
package app.ui.allfiles

import com.example.savefromNew.common.model.FileManagerItem

// Modes 0-2 sort ascending by date, size and name; modes 3-5 sort descending by the same keys
internal class SortComparator<T>(private val mode: Int) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return when (mode) {
            0 -> compareValues((o1 as FileManagerItem).mModifiedDate, (o2 as FileManagerItem).mModifiedDate)
            1 -> compareValues((o1 as FileManagerItem).mSize, (o2 as FileManagerItem).mSize)
            2 -> compareValues((o1 as FileManagerItem).mName, (o2 as FileManagerItem).mName)
            // Swapping operands reverses the order: with dates 10 and 20, a positive result places
            // 20 first. compareValues ranks null below any value.
            3 -> compareValues((o2 as FileManagerItem).mModifiedDate, (o1 as FileManagerItem).mModifiedDate)
            4 -> compareValues((o2 as FileManagerItem).mSize, (o1 as FileManagerItem).mSize)
            5 -> compareValues((o2 as FileManagerItem).mName, (o1 as FileManagerItem).mName)
            else -> throw NullPointerException()
        }
    }
}
