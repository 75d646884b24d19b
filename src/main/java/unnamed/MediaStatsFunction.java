package unnamed;

import android.os.Environment;

import app.categories.CategoriesFragment;
import app.constants.BadgeCount;
import app.filebrowser.FileManager;
import app.filebrowser.FileScanner;
import app.prefs.PrefsManager;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;

/**
 * Builds a BadgeCount per media category: the number of items modified after the stored
 * per-category date, plus the newest modification time seen.
 */
public final class MediaStatsFunction<T, R> implements Function<T, R> {
    public final int kind;
    public final Object owner;

    public MediaStatsFunction(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    // kind: 0 audios, 1 documents, 2 images, 3 videos; counts items newer than the stored date
    @Override // io.reactivex.functions.Function
    public final R apply(T obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                FileManager documentScanner = new FileManager();
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                // Documents are scanned from two levels above the external storage root, so every
                // storage volume under that root is included, not just the primary one.
                File parentFile = externalStorageDirectory.getParentFile();
                ArrayList docs = documentScanner.collectDocuments(parentFile.getParentFile());
                List sortedWith = CollectionsKt.sortedWith(docs, new app.categories.ModifiedDateComparator<>());
                ArrayList arrayList = new ArrayList();
                Iterator it = sortedWith.iterator();
                while (it.hasNext()) {
                    Object obj2 = (Object) it.next();
                    FileManagerItem it2 = (FileManagerItem) obj2;
                    long j = it2.mModifiedDate;
                    PrefsManager prefsManager = (PrefsManager) ((CategoriesFragment) this.owner).getSettings();
                    boolean z = false;
                    // When no date has been stored, the PrefsManager calendar time is the default,
                    // so only items newer than that moment count. The preference is reread for
                    // every item.
                    long j2 = prefsManager.prefs.getLong(PrefsManager.Key.DOCS_DATE.value, prefsManager.calendar.getTimeInMillis());
                    if (j > j2) {
                        z = true;
                    }
                    if (z) {
                        arrayList.add(obj2);
                    }
                }
                int size = arrayList.size();
                // The list is sorted newest first, so its first element holds the newest date; for
                // an empty list the current time is used instead.
                FileManagerItem first = (FileManagerItem) CollectionsKt.firstOrNull(sortedWith);
                long j3 = first != null ? first.mModifiedDate : Calendar.getInstance().getTimeInMillis();
                return (R) new BadgeCount(size, j3);
            } else if (i == 2) {
                ArrayList images = new FileScanner().getImageFiles(((CategoriesFragment) this.owner).getContext());
                // Both comparator orders sort newest first, so the second sort leaves the first
                // sort's order unchanged.
                List sortedWith2 = CollectionsKt.sortedWith(CollectionsKt.sortedWith(images, new ModifiedDateComparator<>(0)), new ModifiedDateComparator<>(1));
                ArrayList arrayList2 = new ArrayList();
                Iterator it3 = sortedWith2.iterator();
                while (it3.hasNext()) {
                    Object obj3 = (Object) it3.next();
                    FileManagerItem it4 = (FileManagerItem) obj3;
                    long j4 = it4.mModifiedDate;
                    PrefsManager prefsManager2 = (PrefsManager) ((CategoriesFragment) this.owner).getSettings();
                    boolean z2 = false;
                    long j5 = prefsManager2.prefs.getLong(PrefsManager.Key.IMAGES_DATE.value, prefsManager2.calendar.getTimeInMillis());
                    if (j4 > j5) {
                        z2 = true;
                    }
                    if (z2) {
                        arrayList2.add(obj3);
                    }
                }
                int size2 = arrayList2.size();
                FileManagerItem first2 = (FileManagerItem) CollectionsKt.firstOrNull(sortedWith2);
                // With no images the badge date falls back to now, so a later stored date covers
                // everything found so far.
                long j6 = first2 != null ? first2.mModifiedDate : Calendar.getInstance().getTimeInMillis();
                return (R) new BadgeCount(size2, j6);
            } else if (i == 3) {
                ArrayList videos = new FileScanner().getVideoFiles(((CategoriesFragment) this.owner).getContext());
                // Both sorts order videos newest first, so the first element is the latest.
                List sortedWith3 = CollectionsKt.sortedWith(CollectionsKt.sortedWith(videos, new ModifiedDateAscComparator<>(0)), new ModifiedDateAscComparator<>(1));
                ArrayList arrayList3 = new ArrayList();
                Iterator it5 = sortedWith3.iterator();
                while (it5.hasNext()) {
                    Object obj4 = (Object) it5.next();
                    FileManagerItem it6 = (FileManagerItem) obj4;
                    long j7 = it6.mModifiedDate;
                    PrefsManager prefsManager3 = (PrefsManager) ((CategoriesFragment) this.owner).getSettings();
                    boolean z3 = false;
                    long j8 = prefsManager3.prefs.getLong(PrefsManager.Key.VIDEOS_DATE.value, prefsManager3.calendar.getTimeInMillis());
                    if (j7 > j8) {
                        z3 = true;
                    }
                    if (z3) {
                        arrayList3.add(obj4);
                    }
                }
                int size3 = arrayList3.size();
                FileManagerItem first3 = (FileManagerItem) CollectionsKt.firstOrNull(sortedWith3);
                long j9 = first3 != null ? first3.mModifiedDate : Calendar.getInstance().getTimeInMillis();
                return (R) new BadgeCount(size3, j9);
            } else {
                // Kinds other than 0 to 3 throw a NullPointerException.
                throw null;
            }
        } else {
            ArrayList audios = new FileScanner().getAudioFiles(((CategoriesFragment) this.owner).getContext());
            List sortedWith4 = CollectionsKt.sortedWith(CollectionsKt.sortedWith(audios, new ModifiedDateReverseComparator<>(0)), new ModifiedDateReverseComparator<>(1));
            ArrayList arrayList4 = new ArrayList();
            Iterator it7 = sortedWith4.iterator();
            while (it7.hasNext()) {
                Object obj5 = (Object) it7.next();
                FileManagerItem it8 = (FileManagerItem) obj5;
                long j10 = it8.mModifiedDate;
                PrefsManager prefsManager4 = (PrefsManager) ((CategoriesFragment) this.owner).getSettings();
                boolean z4 = false;
                // The audio count compares against AUDIOS_DATE; items exactly at the stored date
                // are excluded because the test is strictly greater.
                long j11 = prefsManager4.prefs.getLong(PrefsManager.Key.AUDIOS_DATE.value, prefsManager4.calendar.getTimeInMillis());
                if (j10 > j11) {
                    z4 = true;
                }
                if (z4) {
                    arrayList4.add(obj5);
                }
            }
            int size4 = arrayList4.size();
            FileManagerItem first4 = (FileManagerItem) CollectionsKt.firstOrNull(sortedWith4);
            long j12 = first4 != null ? first4.mModifiedDate : Calendar.getInstance().getTimeInMillis();
            return (R) new BadgeCount(size4, j12);
        }
    }
}
