/*
 * Computes a badge for one media category of CategoriesFragment. It gathers that category's files
 * and sorts them, then counts those modified after the last-seen date stored in preferences. It
 * returns that count, together with the first sorted file's modification date, as a BadgeCount.
 * The kind branches differ in how files are gathered, in the comparator used and in which
 * preference key holds the date. All of them read through the owner's getContext and getSettings,
 * and the scan runs synchronously inside apply.
 */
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

public final class MediaStatsFunction<T, R> implements Function<T, R> {
    public final int kind;
    public final CategoriesFragment owner;

    public MediaStatsFunction(int kind, CategoriesFragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    // kind: 0 audios, 1 documents, 2 images, 3 videos; counts items newer than the stored date
    @Override // io.reactivex.functions.Function
    public final R apply(T value) {
        if (kind != 0) {
            if (kind == 1) {
                // Documents come from a directory walk rather than the FileScanner calls used by
                // the other kinds, rooted two levels above the external storage directory.
                FileManager documentScanner = new FileManager();
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File parentFile = externalStorageDirectory.getParentFile();
                ArrayList<FileManagerItem> docs = documentScanner.collectDocuments(parentFile.getParentFile());
                // This comparator is the one from app.categories, not the one in this package, so
                // the order of sorted, and which item firstOrNull picks below, depend on it.
                List<FileManagerItem> sorted = CollectionsKt.sortedWith(docs, new app.categories.ModifiedDateComparator<>());
                ArrayList<FileManagerItem> newItems = new ArrayList<>();
                Iterator<FileManagerItem> iterator = sorted.iterator();
                while (iterator.hasNext()) {
                    FileManagerItem item = iterator.next();
                    long modifiedDate = item.mModifiedDate;
                    // Settings and the stored date are fetched again for every item, so each pass
                    // reads whatever value preferences hold at that moment.
                    PrefsManager prefsManager = (PrefsManager) this.owner.getSettings();
                    boolean isNew = false;
                    // When the key has never been written, the default is the time held by the
                    // manager's calendar, so only files modified after that moment count.
                    long lastSeenDate = prefsManager.prefs.getLong(PrefsManager.Key.DOCS_DATE.value, prefsManager.calendar.getTimeInMillis());
                    // The comparison is strict: with a stored date of 1000, files dated 1500, 1000
                    // and 800 give a count of 1, because a file modified exactly at the stored
                    // time is not counted.
                    if (modifiedDate > lastSeenDate) {
                        isNew = true;
                    }
                    if (isNew) {
                        newItems.add(item);
                    }
                }
                int newCount = newItems.size();
                // On an empty list there is no first item, so the badge date falls back to the
                // current time and the count is 0.
                FileManagerItem newest = CollectionsKt.firstOrNull(sorted);
                long newestDate = newest != null ? newest.mModifiedDate : Calendar.getInstance().getTimeInMillis();
                return (R) new BadgeCount(newCount, newestDate);
            } else if (kind == 2) {
                ArrayList<FileManagerItem> images = new FileScanner().getImageFiles(this.owner.getContext());
                // Both passes use this package's comparator, and orders 0 and 1 both put later
                // modification dates first, so the list is newest first and firstOrNull yields the
                // newest image. Files with equal dates keep the scanner's order, since the sort is
                // stable.
                List<FileManagerItem> sorted = CollectionsKt.sortedWith(CollectionsKt.sortedWith(images, new ModifiedDateComparator<>(0)), new ModifiedDateComparator<>(1));
                ArrayList<FileManagerItem> newItems = new ArrayList<>();
                Iterator<FileManagerItem> iterator = sorted.iterator();
                while (iterator.hasNext()) {
                    FileManagerItem item = iterator.next();
                    long modifiedDate = item.mModifiedDate;
                    PrefsManager prefsManager = (PrefsManager) this.owner.getSettings();
                    boolean isNew = false;
                    // Images read their last-seen date from IMAGES_DATE; videos and audios run the
                    // same loop with VIDEOS_DATE and AUDIOS_DATE.
                    long lastSeenDate = prefsManager.prefs.getLong(PrefsManager.Key.IMAGES_DATE.value, prefsManager.calendar.getTimeInMillis());
                    if (modifiedDate > lastSeenDate) {
                        isNew = true;
                    }
                    if (isNew) {
                        newItems.add(item);
                    }
                }
                int newCount = newItems.size();
                FileManagerItem newest = CollectionsKt.firstOrNull(sorted);
                // Example: images dated 3000, 2000 and 500 against a stored 1000 give
                // BadgeCount(2, 3000).
                long newestDate = newest != null ? newest.mModifiedDate : Calendar.getInstance().getTimeInMillis();
                return (R) new BadgeCount(newCount, newestDate);
            } else if (kind == 3) {
                // Videos are gathered through FileScanner with the fragment's Context, as images
                // and audios are.
                ArrayList<FileManagerItem> videos = new FileScanner().getVideoFiles(this.owner.getContext());
                List<FileManagerItem> sorted = CollectionsKt.sortedWith(CollectionsKt.sortedWith(videos, new ModifiedDateComparator<>(0)), new ModifiedDateComparator<>(1));
                ArrayList<FileManagerItem> newItems = new ArrayList<>();
                Iterator<FileManagerItem> iterator = sorted.iterator();
                while (iterator.hasNext()) {
                    FileManagerItem item = iterator.next();
                    long modifiedDate = item.mModifiedDate;
                    PrefsManager prefsManager = (PrefsManager) this.owner.getSettings();
                    boolean isNew = false;
                    long lastSeenDate = prefsManager.prefs.getLong(PrefsManager.Key.VIDEOS_DATE.value, prefsManager.calendar.getTimeInMillis());
                    if (modifiedDate > lastSeenDate) {
                        isNew = true;
                    }
                    if (isNew) {
                        newItems.add(item);
                    }
                }
                int newCount = newItems.size();
                FileManagerItem newest = CollectionsKt.firstOrNull(sorted);
                long newestDate = newest != null ? newest.mModifiedDate : Calendar.getInstance().getTimeInMillis();
                return (R) new BadgeCount(newCount, newestDate);
            } else {
                // Kinds outside 0 to 3 reach throw null, which raises a NullPointerException
                // inside the stream.
                throw null;
            }
        } else {
            // Kind 0 takes this audio branch, and its result has the same shape as the other
            // branches: the count of newer files and the newest date, or now when there are none.
            ArrayList<FileManagerItem> audios = new FileScanner().getAudioFiles(this.owner.getContext());
            List<FileManagerItem> sorted = CollectionsKt.sortedWith(CollectionsKt.sortedWith(audios, new ModifiedDateComparator<>(0)), new ModifiedDateComparator<>(1));
            ArrayList<FileManagerItem> newItems = new ArrayList<>();
            Iterator<FileManagerItem> iterator = sorted.iterator();
            while (iterator.hasNext()) {
                FileManagerItem item = iterator.next();
                long modifiedDate = item.mModifiedDate;
                PrefsManager prefsManager = (PrefsManager) this.owner.getSettings();
                boolean isNew = false;
                long lastSeenDate = prefsManager.prefs.getLong(PrefsManager.Key.AUDIOS_DATE.value, prefsManager.calendar.getTimeInMillis());
                if (modifiedDate > lastSeenDate) {
                    isNew = true;
                }
                if (isNew) {
                    newItems.add(item);
                }
            }
            int newCount = newItems.size();
            FileManagerItem newest = CollectionsKt.firstOrNull(sorted);
            long newestDate = newest != null ? newest.mModifiedDate : Calendar.getInstance().getTimeInMillis();
            return (R) new BadgeCount(newCount, newestDate);
        }
    }
}
