/*
 * Sorts FileManagerItem values by modification date with later dates first, by comparing the
 * second argument's date against the first's; orders 0 and 1 give the same result, and any other
 * order throws.
 */
package unnamed;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ModifiedDateComparator<T> implements Comparator<T> {
    public final int order;
    public ModifiedDateComparator(int order) {
        this.order = order;
    }

    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        if (order != 0) {
            if (order == 1) {
                return ComparisonsKt.compareValues(((FileManagerItem) second).mModifiedDate, ((FileManagerItem) first).mModifiedDate);
            }
            throw null;
        }
        return ComparisonsKt.compareValues(((FileManagerItem) second).mModifiedDate, ((FileManagerItem) first).mModifiedDate);
    }
}
