package app.audio

import com.example.savefromNew.common.model.FileManagerItem
import java.util.Comparator

// Orders files newest first by modification date.
class DateComparator<T> : Comparator<T> {

    /**
     * Arguments are swapped (b before a), which puts later dates first. Both values must be
     * FileManagerItem or the cast throws ClassCastException.
     */
    override fun compare(a: T, b: T) = compareValues(
        (b as FileManagerItem).mModifiedDate,
        (a as FileManagerItem).mModifiedDate
    )
}
