package unnamed;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ModifiedDateAscComparator<T> implements Comparator<T> {
    public final int order;
    public ModifiedDateAscComparator(int i) {
        this.order = i;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        int i = this.order;
        if (i != 0) {
            if (i == 1) {
                return ComparisonsKt.compareValues(((FileManagerItem) t2).mModifiedDate, Long.valueOf(((FileManagerItem) t).mModifiedDate));
            }
            throw null;
        }
        return ComparisonsKt.compareValues(((FileManagerItem) t2).mModifiedDate, Long.valueOf(((FileManagerItem) t).mModifiedDate));
    }
}
