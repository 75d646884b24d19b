package unnamed;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Modes 0 to 2 sort ascending by date, size and name; modes 3 to 5 swap the operands to sort the
 * same keys descending. Null items compare through a null key.
 */
public final class FileItemComparator<T> implements Comparator<T> {
    public final int sortMode;
    public FileItemComparator(int i) {
        this.sortMode = i;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        T t3 = t;
        T t4 = t2;
        // Any mode outside 0 to 5 throws a NullPointerException.
        switch (this.sortMode) {
            case 0:
                FileManagerItem fileManagerItem = (FileManagerItem) t3;
                Long valueOf = fileManagerItem != null ? Long.valueOf(fileManagerItem.mModifiedDate) : null;
                FileManagerItem fileManagerItem2 = (FileManagerItem) t4;
                return ComparisonsKt.compareValues(valueOf, fileManagerItem2 != null ? Long.valueOf(fileManagerItem2.mModifiedDate) : null);
            case 1:
                FileManagerItem fileManagerItem3 = (FileManagerItem) t3;
                Long valueOf2 = fileManagerItem3 != null ? Long.valueOf(fileManagerItem3.mSize) : null;
                FileManagerItem fileManagerItem4 = (FileManagerItem) t4;
                return ComparisonsKt.compareValues(valueOf2, fileManagerItem4 != null ? Long.valueOf(fileManagerItem4.mSize) : null);
            case 2:
                FileManagerItem fileManagerItem5 = (FileManagerItem) t3;
                String str = fileManagerItem5 != null ? fileManagerItem5.mName : null;
                FileManagerItem fileManagerItem6 = (FileManagerItem) t4;
                return ComparisonsKt.compareValues(str, fileManagerItem6 != null ? fileManagerItem6.mName : null);
            case 3:
                FileManagerItem fileManagerItem7 = (FileManagerItem) t4;
                Long valueOf3 = fileManagerItem7 != null ? Long.valueOf(fileManagerItem7.mModifiedDate) : null;
                FileManagerItem fileManagerItem8 = (FileManagerItem) t3;
                return ComparisonsKt.compareValues(valueOf3, fileManagerItem8 != null ? Long.valueOf(fileManagerItem8.mModifiedDate) : null);
            case 4:
                FileManagerItem fileManagerItem9 = (FileManagerItem) t4;
                Long valueOf4 = fileManagerItem9 != null ? Long.valueOf(fileManagerItem9.mSize) : null;
                FileManagerItem fileManagerItem10 = (FileManagerItem) t3;
                return ComparisonsKt.compareValues(valueOf4, fileManagerItem10 != null ? Long.valueOf(fileManagerItem10.mSize) : null);
            case 5:
                FileManagerItem fileManagerItem11 = (FileManagerItem) t4;
                String str2 = fileManagerItem11 != null ? fileManagerItem11.mName : null;
                FileManagerItem fileManagerItem12 = (FileManagerItem) t3;
                return ComparisonsKt.compareValues(str2, fileManagerItem12 != null ? fileManagerItem12.mName : null);
            default:
                throw null;
        }
    }
}
