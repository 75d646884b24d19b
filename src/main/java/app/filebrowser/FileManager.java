/*
 * Lists, searches and indexes files under the device's external storage and turns each entry into
 * a FileManagerItem, filling in audio duration and video height from media metadata. The
 * constructor, collectFilesAsync and rescanMedia walk folders on new threads; the first two report
 * through ResultCallback and FilesCallback. The search and collect methods recurse synchronously
 * on the caller's thread. Search results gather in the shared foundItems list, which is only
 * appended to, so one instance accumulates results across calls. extractZip unpacks an archive and
 * records it through registerDownload.
 */
package app.filebrowser;

import app.constants.DownloadConstants;
import org.koin.java.KoinJavaComponent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.DirectoryPathElement;
import com.example.savefromNew.common.model.FileManagerItem;

import app.db.filenotification.FileRecord;
import app.db.filenotification.FileRecordDao;
import app.db.zipnotification.TagEntry;
import app.db.zipnotification.TagDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileManager {

    /**
     * Absolute path of the last scanned folder; set by the scan threads, never by the default
     * constructor.
     */
    public String currentPath;
    /**
     * Relative paths are built by cutting this length plus one separator off an absolute path,
     * e.g. root /storage/emulated/0 and /storage/emulated/0/Music/a.mp3 give Music/a.mp3.
     */
    public final String externalRoot;
    /**
     * Breadcrumb from HOME down to the current folder, replaced on each scan by getPathElements.
     */
    public ArrayList<DirectoryPathElement> pathStack;
    public final ArrayList<FileManagerItem> foundItems;
    public ResultCallback callback;

    /**
     * Builds an idle manager for the synchronous search and collect methods; no scan starts and
     * callback stays null.
     */
    public FileManager() {
        pathStack = new ArrayList<>();
        foundItems = new ArrayList<>();
        externalRoot = "" + Environment.getExternalStorageDirectory();
    }

    /**
     * Starts a background listing of one folder, given relative to the storage root. The three
     * flags and firstIndexerPath are not used here; they are only passed through to
     * onScanComplete.
     */
    public FileManager(String initialPath, ResultCallback resultCallback, boolean scanAudio, boolean visualMode, boolean fromDirectoryCache, String firstIndexerPath) {
        pathStack = new ArrayList<>();
        foundItems = new ArrayList<>();
        externalRoot = "" + Environment.getExternalStorageDirectory();

        callback = resultCallback;
        // The callback runs on this worker thread, not on the thread that built the object.
        new Thread(() -> {
            File directoryFile = new File(Environment.getExternalStorageDirectory()
                    + "/" + initialPath
            );

            File[] listFiles = directoryFile.listFiles();

            // Save path elements
            pathStack = getPathElements(directoryFile);
            // An initialPath of "" yields the root with a trailing slash.
            currentPath = Environment.getExternalStorageDirectory()
                            + "/" + initialPath;

            // A missing or unreadable folder still fires the callback, with the empty foundItems
            // list.
            if (listFiles == null) {
                callback.onScanComplete(foundItems, scanAudio,
                                        currentPath, visualMode,
                                        fromDirectoryCache, firstIndexerPath,
                                        initialPath, pathStack
                );
                return;
            }

            for (File eachFile : listFiles) {
                if (!eachFile.isDirectory()) {
                    // Clean up file names from special symbols
                    eachFile = sanitizeFileName(eachFile);
                    Uri eachGm = Uri.fromFile(eachFile);
                    if ((eachGm.getScheme()
                            .equals("content"))) {
                        continue;
                    }
                    // File
                    String extension = MimeTypeMap.getFileExtensionFromUrl(
                            eachGm.toString()
                    );
                    // Duration is read only for mp3 and m4a, and height only for mp4, webm and
                    // 3gpp; other types get 0 and null.
                    FileManagerItem item = new FileManagerItem(
                            eachFile.getName(),
                            eachFile.lastModified(),
                            "" + eachFile.getPath(),
                            ("" + eachFile.getPath()).substring(externalRoot.length() + 1),
                            extension,
                            eachFile.length(),
                            getAudioDuration(extension, eachFile),
                            getVideoHeight(extension, eachFile)
                    );
                    foundItems.add(item);
                } else {
                    // Folder
                    FileManagerItem item = new FileManagerItem(
                            eachFile.getName(),
                            eachFile.lastModified(),
                            "" + eachFile.getPath(),
                            ("" + eachFile.getPath()).substring(externalRoot.length() + 1),
                            "folder",
                            0L,
                            0L,
                            null
                    );
                    foundItems.add(item);
                }
            }
            // foundItems is handed over as is, so later searches on this instance append to the
            // same list the callback received.
            callback.onScanComplete(foundItems, scanAudio,
                                    currentPath, visualMode,
                                    fromDirectoryCache, firstIndexerPath,
                                    initialPath, pathStack
            );
        }).start();
    }

    /**
     * Receives a loaded list of file items
     */
    public interface ListCallback {
        void onItemsLoaded(ArrayList<FileManagerItem> allItems);
    }
    /**
     * Lists only the top level of the public Downloads folder, on the caller's thread. Subfolders
     * are skipped rather than entered, and the callback fires once, possibly with an empty list.
     */
    public static void loadDownloads(ListCallback callback) {
        final String externalRoot = Environment.getExternalStorageDirectory() + "";
        new ArrayList<>();
        new ArrayList<>();
        final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final ArrayList<FileManagerItem> allItems = new ArrayList<FileManagerItem>();
        if (downloads.listFiles() != null) {
            for (File eachFile : downloads.listFiles()) {
                if (!eachFile.isDirectory()) {
                    // File
                    Uri eachGm = Uri.fromFile(eachFile);
                    String extension = MimeTypeMap.getFileExtensionFromUrl(
                            eachGm.toString()
                    );

                    // Same rule as getAudioDuration: milliseconds for mp3 and m4a, and 0 when the
                    // type differs or reading fails.
                    long duration = 0;
                    if (extension.equals("mp3") ||
                        extension.equals("m4a")
                    ) {
                        try (MediaMetadataRetriever mediaMetadataRetriever =
                                    new MediaMetadataRetriever()) {
                            mediaMetadataRetriever.setDataSource(eachFile.getPath());
                            String durationStr = mediaMetadataRetriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            duration = Long.parseLong(durationStr);
                        } catch (RuntimeException | IOException ignored) {
                        }
                    }

                    // Stays null for other types or when the metadata can't be read.
                    String videoHeight = null;
                    if (extension.equals("mp4") ||
                        extension.equals("webm") ||
                        extension.equals("3gpp")
                    ) {
                        try (MediaMetadataRetriever mediaMetadataRetriever =
                                    new MediaMetadataRetriever()) {
                            mediaMetadataRetriever.setDataSource(eachFile.getPath());
                            videoHeight = mediaMetadataRetriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        } catch (RuntimeException | IOException ignored) {
                        }
                    }

                    FileManagerItem fileManagerItem = new FileManagerItem(
                            eachFile.getName(),
                            eachFile.lastModified(),
                            "" + eachFile.getPath(),
                            ("" + eachFile.getPath()).substring(externalRoot.length() + 1),
                            extension,
                            eachFile.length(),
                            duration,
                            videoHeight
                    );
                    allItems.add(fileManagerItem);
                }
            }
        }

        callback.onItemsLoaded(allItems);
    }

    /**
     * Records a finished unzip in two tables from the Database supplied by Koin. A name not yet in
     * the FileRecord table gets a row and a local notification scheduled under the same random id,
     * so the row and the alarm share an id. A name already present schedules nothing.
     */
    public final void registerDownload(String fileName, Context context) {
        // Register event; the database comes from the dependency container
        final Database locallyStoredEventsDao = KoinJavaComponent.get(Database.class);

        // SETTINGS
        final FileRecordDao settingsDao = locallyStoredEventsDao.getFileLocalNotificationDao();

        if (fileName != null) {
            FileRecord fileRecord = settingsDao.findByName(fileName);
            if (fileRecord == null) {
                // Any int, so the id may be negative.
                final int alarmId = new Random().nextInt();
                settingsDao.insert(new FileRecord(
                        fileName,
                        DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_UNZIPPED_FILE,
                        alarmId,
                        1L
                ));
                LocalNotificationScheduler scheduler = new LocalNotificationScheduler(context, alarmId);
                // The state and the 1L passed here match the values stored in the record above.
                scheduler.scheduleNotification(scheduler.context, true, DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_UNZIPPED_FILE, fileName, 1L);
            }
        }

        // FILES INFO
        final TagDao fileInfoDao = locallyStoredEventsDao.getZipLocalNotificationDao();

        // This lookup runs whether or not fileName is null, independent of the branch above; a tag
        // is inserted only when findByName finds none.
        TagEntry tagEntry = fileInfoDao.findByName(fileName);
        if (tagEntry == null) {
            fileInfoDao.insert(new TagEntry(
                    fileName
            ));
        }
    }

    /**
     * Recursively gathers office and text documents below dir on the caller's thread. The test is
     * a substring match on the extension, so pdf, doc, docx and the rest match, and so does xlsm
     * because it contains xls. Files without an extension never match.
     */
    public ArrayList<FileManagerItem> collectDocuments(File dir) {
        // /storage/emulated is swapped for the storage root, so a walk that starts above the root,
        // as loadDocuments does, continues into the root's own folders.
        if (dir.getPath().equals("/storage/emulated")) {
            dir = Environment.getExternalStorageDirectory();
        }

        final ArrayList<FileManagerItem> documents = new ArrayList<>();
        String extension = "";
        if (dir != null) {
            // A NullPointerException inside the walk is swallowed, and the items gathered by then
            // are still returned.
            try {
                if (dir.listFiles() != null) {
                    if (dir.listFiles().length != 0) {
                        for (File eachFile : dir.listFiles()) {
                            // File
                            Uri eachGm = Uri.fromFile(eachFile);
                            extension = MimeTypeMap.getFileExtensionFromUrl(
                                    eachGm.toString()
                            );

                            if (!eachFile.isDirectory()) {
                                if (extension.contains("pdf") ||
                                        extension.contains("doc") ||
                                        extension.contains("docx") ||
                                        extension.contains("xls") ||
                                        extension.contains("xlsx") ||
                                        extension.contains("txt") ||
                                        extension.contains("ppt") ||
                                        extension.contains("pptx")
                                ) {
                                    // For these extensions getAudioDuration always yields 0 and
                                    // getVideoHeight always yields null.
                                    FileManagerItem fileManagerItem = new FileManagerItem(
                                            eachFile.getName(),
                                            eachFile.lastModified(),
                                            "" + eachFile.getPath(),
                                            new FileScanner().relativePath(eachFile.getPath()),
                                            extension,
                                            eachFile.length(),
                                            getAudioDuration(extension, eachFile),
                                            getVideoHeight(extension, eachFile)
                                    );
                                    documents.add(fileManagerItem);
                                }
                            } else {
                                // A subfolder's results are merged in at the point where the
                                // listing reaches it.
                                documents.addAll(collectDocuments(eachFile));
                            }
                        }
                    }
                }
            } catch (NullPointerException ignored) {
            }
        }

        return documents;
    }

    /**
     * Walks up from element and appends one crumb per folder until the parent equals root, so
     * crumbs are added deepest first. With root /storage/emulated/0 and element .../0/Music/Rock
     * it adds (ROCK, Music/Rock), then (MUSIC, Music), and stops. element must lie below root.
     */
    public final void buildPathElements(File element, String root) {
        DirectoryPathElement pathElement = new DirectoryPathElement(
                element.getName().toUpperCase(),
                ("" + element.getPath()).substring(externalRoot.length() + 1)
        );
        pathStack.add(pathElement);
        File parentDir = new File(element.getParent());
        if (!(parentDir.getPath()).equals(root)) {
            buildPathElements(parentDir, root);
        }
    }

    /**
     * Returns the breadcrumb for currentDirectory, ordered HOME first: the example in
     * buildPathElements becomes [HOME(""), MUSIC, ROCK]. The storage root itself yields an empty
     * list, and pathStack is left unchanged in that case.
     */
    public final synchronized ArrayList<DirectoryPathElement> getPathElements(File currentDirectory) {
        final String root = Environment.getExternalStorageDirectory() + "";
        // Only the root itself leaves an empty remainder once the root prefix is cut off.
        if ((("" + currentDirectory.getPath())
                .substring(("" + externalRoot).length())).equals("")
        ) {
            return new ArrayList<>();
        }

        // pathStack starts afresh on each call, which the scan threads of one instance take in turn.
        pathStack = new ArrayList<>();
        buildPathElements(currentDirectory, root);

        // Reversing turns the deepest-first order into top-down order before HOME is put in front.
        Collections.reverse(pathStack);
        DirectoryPathElement pathElement = new DirectoryPathElement("HOME", "");
        pathStack.add(0, pathElement);

        return pathStack;
    }

    /**
     * Returns the duration in milliseconds for mp3 and m4a, read with MediaMetadataRetriever. An
     * unreadable file, a missing duration (parseLong of null throws NumberFormatException) and
     * every other extension give 0.
     */
    public final long getAudioDuration(String extension, File eachFile) {
        long duration = 0;
        if (extension.equals("mp3") ||
                extension.equals("m4a")
        ) {
            try (MediaMetadataRetriever mediaMetadataRetriever =
                        new MediaMetadataRetriever()) {
                mediaMetadataRetriever.setDataSource(eachFile.getPath());
                String durationStr = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = Long.parseLong(durationStr);
            } catch (RuntimeException | IOException ignored) {
            }
        }
        return duration;
    }

    /**
     * Returns the height as the raw metadata string for mp4, webm and 3gpp. It returns null for
     * other extensions, when the key is absent, or on any failure.
     */
    public final String getVideoHeight(String extension, File eachFile) {
        String videoHeight = null;
        if (extension.equals("mp4") ||
                extension.equals("webm") ||
                extension.equals("3gpp")
        ) {
            try (MediaMetadataRetriever mediaMetadataRetriever =
                        new MediaMetadataRetriever()) {
                mediaMetadataRetriever.setDataSource(eachFile.getPath());
                videoHeight = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } catch (RuntimeException | IOException ignored) {
            }
        }
        return videoHeight;
    }

    /**
     * Starts at the grandparent of the storage root, e.g. /storage for /storage/emulated/0, so
     * siblings of the root's parent are walked too. Runs synchronously and calls back once.
     */
    public void loadDocuments(ListCallback callback) {
        File storageParentDir = Environment.getExternalStorageDirectory()
                .getParentFile().getParentFile();
        final ArrayList<FileManagerItem> documents = collectDocuments(storageParentDir);
        callback.onItemsLoaded(documents);
    }

    /**
     * Strips the characters ' ! * ~ from the name and renames the file on disk. Returns the file
     * under its cleaned name, or as given when the rename did not happen; an existing file with the
     * cleaned name is not checked for.
     */
    public final File sanitizeFileName(File fileToClean) {
        String cleanedFileName = fileToClean.getName();
        if (fileToClean.getName().contains("'") ||
                fileToClean.getName().contains("!") ||
                fileToClean.getName().contains("*") ||
                fileToClean.getName().contains("~")
        ) {
            // Example: it's*~.mp3 becomes its.mp3 in the same folder.
            cleanedFileName = cleanedFileName.replace("'", "");
            cleanedFileName = cleanedFileName.replace("!", "");
            cleanedFileName = cleanedFileName.replace("*", "");
            cleanedFileName = cleanedFileName.replace("~", "");
            // The parent part comes from cutting the old name off the end of the path, which keeps
            // its trailing separator.
            File cleanedFile = new File(fileToClean.getPath()
                    .substring(0, fileToClean.getPath().length() - fileToClean.getName().length())
                    + cleanedFileName);
            if (fileToClean.renameTo(cleanedFile)) return cleanedFile;
        }
        return fileToClean;
    }

    public interface FilesCallback {
        void onFilesCollected(List<String> allFiles, String dataToReturn, FileManagerItem item, int rendererIndex);
    }

    /**
     * Each subfolder gets its own thread that adds to the same allFiles list, one at a time. The
     * callback runs once per directory, so it fires several times, and an
     * unreadable directory never calls it.
     */
    public void collectFilesAsync(List<String> allFiles, String currentPath, String dataToReturn, FileManagerItem item, int rendererIndex, FilesCallback callback) {
        new Thread(() -> {
            File directoryFile = new File(currentPath);
            File[] listFiles = directoryFile.listFiles();
            // Save path elements
            pathStack = getPathElements(directoryFile);
            // Prefixes the storage root and a slash to the given path; the field is shared with
            // the other scan threads of this instance.
            this.currentPath = Environment.getExternalStorageDirectory() + "/" +  currentPath;

            if (listFiles == null) {
                return;
            }
            for (File eachFile : listFiles) {
                if (!eachFile.isDirectory()) {
                    // File
                    synchronized (allFiles) { allFiles.add("" + eachFile.getPath()); }
                } else {
                    // Folder
                    String newPath = currentPath + "/" + eachFile.getName();
                    // The child thread starts at once and this thread does not wait for it, so the
                    // callback below can fire before deeper folders are listed, and allFiles may
                    // still grow afterwards.
                    collectFilesAsync(allFiles, newPath, dataToReturn, item, rendererIndex, callback);
                }
            }
            // With a null callback the files are still collected into allFiles.
            if (callback != null) {
                callback.onFilesCollected(allFiles, dataToReturn, item, rendererIndex);
            }
        }).start();
    }

    /**
     * Names differ from the constructor arguments they carry: scanAudio, visualMode,
     * fromDirectoryCache and firstIndexerPath arrive as continueAudioScan, isInternal, forceScan
     * and newTopLevelDirectory.
     */
    public interface ResultCallback {
        void onScanComplete(
                ArrayList<FileManagerItem> result,
                boolean continueAudioScan,
                String currentPath,
                boolean isInternal,
                    boolean forceScan,
                    String newTopLevelDirectory,
                    String initialPath,
                    ArrayList<DirectoryPathElement> pathStack);
    }

    /**
     * Asks the system media scanner to pick up every file under path, with one broadcast per file
     * and a new thread per subfolder. Nothing signals when the whole tree is done.
     */
    public void rescanMedia(Context context, String path) {
        new Thread(() -> {
            File directoryFile = new File(path);
            File[] listFiles = directoryFile.listFiles();
            // Save path elements
            pathStack = FileManager.this.getPathElements(directoryFile);
            currentPath = Environment.getExternalStorageDirectory() + "/" +  path;

            if (listFiles == null) {
                return;
            }
            for (File eachFile : listFiles) {
                if (!eachFile.isDirectory()) {
                    // Force OS MediaStore update
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.parse("file://" + eachFile.getPath());
                    intent.setData(contentUri);
                    context.sendBroadcast(intent);
                } else {
                    String newPath = path + "/" + eachFile.getName();
                    rescanMedia(context, newPath);
                }
            }
        }).start();
    }

    /**
     * Adds every folder and file below currentPath whose name contains searchText, ignoring case,
     * to foundItems. Folders are entered whether or not their own name matched. Duplicates are
     * held back by contains, which relies on FileManagerItem's equals.
     */
    public final void searchByName(File currentPath, String searchText) {
        File currentRoot = currentPath;
        if (currentPath.getPath().equals("/storage/emulated")) {
            currentRoot = Environment.getExternalStorageDirectory();
        }
        File[] listFiles = currentRoot.listFiles();
        // A blank or single-space query ends the search before any match is added or any folder
        // entered.
        if (searchText.equals("") ||
                searchText.equals(" ") ||
                searchText.length() < 1
        ) {
            return;
        }
        if (listFiles == null) {
            return;
        }
        for (File eachFile : listFiles) {

            if (eachFile.isDirectory()) {
                if ((eachFile.getName()).toLowerCase().contains(searchText.toLowerCase())) {
                    FileManagerItem fileManagerItem = new FileManagerItem(
                            eachFile.getName(),
                            eachFile.lastModified(),
                            "" + eachFile.getPath(),
                            ("" + eachFile.getPath()).substring(externalRoot.length() + 1),
                            "folder",
                            0L,
                            0L,
                            null
                    );
                    if (!foundItems.contains(fileManagerItem)) {
                        foundItems.add(fileManagerItem);
                    }
                }
                searchByName(eachFile, searchText);
            } else if ((eachFile.getName()).toLowerCase().contains(searchText.toLowerCase())) {
                // File
                Uri eachGm = Uri.fromFile(eachFile);
                String extension = MimeTypeMap.getFileExtensionFromUrl(
                        eachGm.toString()
                );

                FileManagerItem fileManagerItem = new FileManagerItem(
                        eachFile.getName(),
                        eachFile.lastModified(),
                        "" + eachFile.getPath(),
                        ("" + eachFile.getPath()).substring(externalRoot.length() + 1),
                        extension,
                        eachFile.length(),
                        getAudioDuration(extension, eachFile),
                        getVideoHeight(extension, eachFile)
                );
                if (!foundItems.contains(fileManagerItem)) {
                    foundItems.add(fileManagerItem);
                }
            }
        }
    }

    /**
     * Collects png, jpeg and jpg files whose modification date has the same day and month as
     * lastCheckDate but a year exactly one lower. For example, lastCheckDate on day d of month m
     * in year Y matches images modified on day d of month m in year Y-1; a day earlier or later
     * does not match.
     */
    public final void collectImagesFromPreviousYear(File currentPath, Long lastCheckDate) {
        Calendar lastCheckDateCal = Calendar.getInstance();
        lastCheckDateCal.setTimeInMillis(lastCheckDate);
        // Both dates are split into fields in the default time zone used by
        // Calendar.getInstance().
        int lastYear = lastCheckDateCal.get(Calendar.YEAR);
        int lastMonth = lastCheckDateCal.get(Calendar.MONTH);
        int lastDay = lastCheckDateCal.get(Calendar.DAY_OF_MONTH);

        File currentRoot = currentPath;
        if (currentPath.getPath().equals("/storage/emulated")) {
            currentRoot = Environment.getExternalStorageDirectory();
        }
        File[] listFiles = currentRoot.listFiles();
        if (listFiles == null) {
            return;
        }
        for (File eachFile : listFiles) {

            if (eachFile.isDirectory()) {
                collectImagesFromPreviousYear(eachFile, lastCheckDate);
            } else {
                // File
                String extension = MimeTypeMap.getFileExtensionFromUrl(
                        eachFile.getPath()
                );

                if (!extension.equals("png") &&
                        !extension.equals("jpeg") &&
                        !extension.equals("jpg")
                ) {
                    continue;
                }
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(eachFile.lastModified());

                int imageTakeTimeDay = c.get(Calendar.DAY_OF_MONTH);
                int imageTakeTimeMonth = c.get(Calendar.MONTH);
                int imageTakeTimeYear = c.get(Calendar.YEAR);

                if (imageTakeTimeDay == lastDay
                        && imageTakeTimeMonth == lastMonth
                        && imageTakeTimeYear == lastYear -1
                ) {
                    // Matches are stored with extension "none" and zero size and duration, not
                    // their real values.
                    FileManagerItem fileManagerItem = new FileManagerItem(
                            eachFile.getName(),
                            eachFile.lastModified(),
                            "" + eachFile.getPath(),
                            ("" + eachFile.getPath()).substring(externalRoot.length() + 1),
                            "none",
                            0L,
                            0L,
                            null
                    );
                    if (!foundItems.contains(fileManagerItem)) {
                        foundItems.add(fileManagerItem);
                    }
                }
            }
        }
    }

    /**
     * Like searchByName, but the whole name must equal searchText, ignoring case, so a query for
     * song.mp3 does not match song.mp3.bak.
     */
    public final void searchByExactName(File currentPath, String searchText) {
        File currentRoot = currentPath;
        if (currentPath.getPath().equals("/storage/emulated")) {
            currentRoot = Environment.getExternalStorageDirectory();
        }
        File[] listFiles = currentRoot.listFiles();
        // Queries shorter than two characters, e.g. a, return before anything is added or any
        // folder entered.
        if (searchText.equals("") ||
                searchText.equals(" ") ||
                searchText.length() < 2
        ) {
            return;
        }
        if (listFiles == null) {
            return;
        }
        for (File eachFile : listFiles) {

            if (eachFile.isDirectory()) {
                if ((eachFile.getName()).toLowerCase().equals(searchText.toLowerCase())) {
                    FileManagerItem fileManagerItem = new FileManagerItem(
                            eachFile.getName(),
                            eachFile.lastModified(),
                            "" + eachFile.getPath(),
                            ("" + eachFile.getPath()).substring(externalRoot.length() + 1),
                            "folder",
                            0L,
                            0L,
                            null
                    );
                    if (!foundItems.contains(fileManagerItem)) {
                        foundItems.add(fileManagerItem);
                    }
                }
                searchByExactName(eachFile, searchText);
            } else if ((eachFile.getName()).toLowerCase().equals(searchText.toLowerCase())) {
                // File
                Uri eachGm = Uri.fromFile(eachFile);
                String extension = MimeTypeMap.getFileExtensionFromUrl(
                        eachGm.toString()
                );

                FileManagerItem fileManagerItem = new FileManagerItem(
                        eachFile.getName(),
                        eachFile.lastModified(),
                        "" + eachFile.getPath(),
                        ("" + eachFile.getPath()).substring(externalRoot.length() + 1),
                        extension,
                        eachFile.length(),
                        getAudioDuration(extension, eachFile),
                        getVideoHeight(extension, eachFile)
                );
                if (!foundItems.contains(fileManagerItem)) {
                    foundItems.add(fileManagerItem);
                }
            }
        }
    }

    /**
     * Searches by substring from the storage root and returns foundItems itself, which also holds
     * the results of earlier calls on this instance.
     */
    public ArrayList<FileManagerItem> search(String exact) {
        final String initialDir = "/";
        File currentPath = new File(Environment.getExternalStorageDirectory() + initialDir);
        searchByName(currentPath, exact);
        return foundItems;
    }

    /**
     * Unpacks file and returns a name for the result: the target folder's name, or the first kept
     * entry's name when unpacking into Download. It returns "" when the archive is missing or when
     * no app could open it after a failure.
     */
    public String extractZip(File file, File path, Context context) throws IOException {
        try {
            String fileName = "";
            // Into /storage/emulated/0/Download the archive is unpacked directly. Anywhere else a
            // subfolder named after the file minus its last four characters is used, so photos.zip
            // gives photos, while a name of four characters or fewer is used whole.
            if (path.equals(new File("/storage/emulated/0/Download"))) {
                path = new File(path + "");
            } else {
                // Папка назнчения распаковки
                path = new File(path + "/" +
                        (file.getName().length() > 4
                                        ? file.getName().substring(0, (file.getName()).length() - 4)
                                        : file.getName()
                        )
                );

                fileName = path.getName();
            }

            // mkdir creates only the last level; deeper folders are created per entry below.
            if (!path.exists()) {
                path.mkdir();
            }

            if (file.exists()) {
                ZipInputStream zis;
                // The charset constructor is used only on SDK 24 and later, where entry names are
                // decoded as CP866; earlier versions decode them as UTF-8.
                if (Build.VERSION.SDK_INT >= 24) {
                    java.nio.charset.Charset cs = java.nio.charset.Charset.forName("CP866");
                    zis = new ZipInputStream(new BufferedInputStream(
                            new FileInputStream(file)),
                            cs);
                } else {
                    zis = new ZipInputStream(new BufferedInputStream(
                            new FileInputStream(file))
                    );
                }
                try {
                    String filename;
                    // One 8 KiB copy buffer is shared by all entries.
                    byte[] buffer = new byte[1024 * 8];
                    int count;

                    while (true) {
                        ZipEntry zipentry = zis.getNextEntry();
                        if (zipentry == null) {
                            break;
                        }

                        filename = zipentry.getName();

                        File newFile = new File(path, filename);

                        // Skip entries that would be written outside the target directory
                        if (!newFile.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
                            continue;
                        }

                        // Only empty when unpacking into Download, so there the last path
                        // component of the first kept entry becomes the result.
                        if (fileName.equals("")) {
                            fileName = newFile.getName();
                        }

                        // Directory entries are created themselves, while file entries need their
                        // parent, since an archive may list files before or without their folders.
                        File dir = zipentry.isDirectory() ? newFile : newFile.getParentFile();
                        if (!dir.isDirectory() && !dir.mkdirs()) {
                            throw new FileNotFoundException("Failed to ensure directory: " +
                                    dir.getAbsolutePath());
                        }

                        if (zipentry.isDirectory()) {
                            continue;
                        }

                        // Each entry overwrites any existing file of the same name.
                        FileOutputStream fileoutputstream = new FileOutputStream(newFile);
                        try {
                            while ((count = zis.read(buffer)) != -1) {
                                fileoutputstream.write(buffer, 0, count);
                            }
                        } finally {
                            fileoutputstream.close();
                        }
                    }

                    // After new file unzipped
                    registerDownload(fileName, context);
                } catch (Exception e) {
                    // If extraction fails, try to open the file with another app
                    File audioFile = new File(file.getPath());
                    // Any Exception from the loop or from registerDownload lands here. The archive
                    // is then offered to other apps through the app's FileProvider, typed as
                    // application/x-wav.
                    Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context,
                            "com.example.savefromNew.provider", audioFile));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(context,
                            "com.example.savefromNew.provider", audioFile), "application/x-wav");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context,
                                R.string.no_application,
                                Toast.LENGTH_SHORT
                        ).show();
                        // With no app to open it the result becomes ""; otherwise the name
                        // computed so far is kept.
                        fileName = "";
                    }
                } finally {
                    // Closes the stream both after success and after the fallback.
                    zis.close();
                }

                return fileName;
            }

            // Reached only when the archive does not exist; the target folder may already have
            // been created above.
            return "";
        } catch (IOException e) {
            // IOExceptions from opening, canonical paths or closing are rethrown as the same
            // object through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception is thrown as is; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
