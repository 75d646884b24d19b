/*
 * Orders FileManagerItem values for a file list by one of six modes. Modes 0, 1 and 2 sort by
 * modified date, size and name in ascending order, and modes 3 to 5 sort by the same keys
 * descending by swapping the arguments.
 */
package unnamed;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileItemComparator<T> implements Comparator<T> {
    public final int sortMode;
    public FileItemComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        FileManagerItem firstItem = (FileManagerItem) first;
        FileManagerItem secondItem = (FileManagerItem) second;
        switch (this.sortMode) {
            case 0:
                // A null item gives a null key, and Kotlin's compareValues ranks null before any
                // non-null value, so null items come first in ascending modes and last in
                // descending ones.
                return ComparisonsKt.compareValues(firstItem != null ? Long.valueOf(firstItem.mModifiedDate) : null, secondItem != null ? Long.valueOf(secondItem.mModifiedDate) : null);
            case 1:
                return ComparisonsKt.compareValues(firstItem != null ? Long.valueOf(firstItem.mSize) : null, secondItem != null ? Long.valueOf(secondItem.mSize) : null);
            case 2:
                // Names use String natural order, which is case-sensitive: "Zebra" sorts before
                // "apple".
                return ComparisonsKt.compareValues(firstItem != null ? firstItem.mName : null, secondItem != null ? secondItem.mName : null);
            case 3:
                return ComparisonsKt.compareValues(secondItem != null ? Long.valueOf(secondItem.mModifiedDate) : null, firstItem != null ? Long.valueOf(firstItem.mModifiedDate) : null);
            case 4:
                return ComparisonsKt.compareValues(secondItem != null ? Long.valueOf(secondItem.mSize) : null, firstItem != null ? Long.valueOf(firstItem.mSize) : null);
            case 5:
                return ComparisonsKt.compareValues(secondItem != null ? secondItem.mName : null, firstItem != null ? firstItem.mName : null);
            default:
                throw null;
        }
    }
}
