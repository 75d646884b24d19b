package unnamed;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Both orders compare the second item's date against the first, so either value sorts items newest
 * first; any other order value throws.
 */
public final class ModifiedDateComparator<T> implements Comparator<T> {
    public final int order;
    public ModifiedDateComparator(int i) {
        this.order = i;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        int i = this.order;
        if (i != 0) {
            if (i == 1) {
                return ComparisonsKt.compareValues(((FileManagerItem) t2).mModifiedDate, Long.valueOf(((FileManagerItem) t).mModifiedDate));
            }
            // Any order other than 0 or 1 throws a NullPointerException from throw null.
            throw null;
        }
        return ComparisonsKt.compareValues(((FileManagerItem) t2).mModifiedDate, Long.valueOf(((FileManagerItem) t).mModifiedDate));
    }
}
