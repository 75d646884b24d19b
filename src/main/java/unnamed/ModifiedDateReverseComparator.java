package unnamed;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.Comparator;

import d.h.a.a.a.i.a;

public final class ModifiedDateReverseComparator<T> implements Comparator<T> {
    public final int order;
    public ModifiedDateReverseComparator(int i) {
        this.order = i;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        int i = this.order;
        if (i != 0) {
            if (i == 1) {
                return a.O(((FileManagerItem) t2).mModifiedDate, Long.valueOf(((FileManagerItem) t).mModifiedDate));
            }
            throw null;
        }
        return a.O(((FileManagerItem) t2).mModifiedDate, Long.valueOf(((FileManagerItem) t).mModifiedDate));
    }
}
