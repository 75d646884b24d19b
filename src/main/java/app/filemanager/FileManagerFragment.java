/*
 * Shows one folder's contents as a list with a row of path elements above it, and copies, moves,
 * deletes and opens the items in that list. A caller builds it with newInstance, and onCreateView
 * reads those arguments back into fields, saves the current path to shared preferences and gives
 * the built adapter to the host activity. Copy and move run on a worker thread through
 * copyRecursive, which picks a free target name with uniqueFileName and copies bytes with
 * copyFileChannel; a move then calls deleteRecursive. Each copied or deleted file is sent to the
 * media scanner, and the listener gets the new relative path on the UI thread.
 */
package app.filemanager;

import android.app.Activity;

import org.koin.java.KoinJavaComponent;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.DirectoryPathElement;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.player.VideoPlayerActivity;

import app.callbacks.EventMarker;
import app.callbacks.FileOpenListener;
import app.callbacks.PathListener;
import app.callbacks.ToggleMarker;
import app.db.filenotification.FileRecord;
import app.db.filenotification.FileRecordDao;
import app.download.queue.DirectoryPathAdapter;
import app.download.queue.FileListAdapter;
import app.files.ui.DatabaseFragment;
import app.filebrowser.DirectoryCache;
import app.prefs.PrefsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManagerFragment extends DatabaseFragment implements View.OnClickListener,
        FileListAdapter.FileListHost, ToggleMarker, CreateDirectoryDialog.CreateDirectoryListener, DirectoryPathAdapter.OnDirectoryPathElementClickListener, EventMarker {


    /**
     * Replaced by the argument list in onCreateView and handed to the adapter, so the adapter
     * works on this same list.
     */
    public ArrayList<FileManagerItem> fileItems = new ArrayList<>();
    /**
     * Elements for the horizontal path row; the row is shown only when this list is non-empty.
     */
    public ArrayList<DirectoryPathElement> directoryPathElements = new ArrayList<>();
    /**
     * Set from the arguments, saved under "shared_prefs_current_path", and used as the key into
     * directoryPathMap when the back arrow is pressed.
     */
    public String currentPath;
    public FileListAdapter fileAdapter;
    public SharedPreferences preferences;
    public CreateDirectoryDialog createDirectoryDialog;
    public FileManagerListener listener;
    /**
     * Maps a path to the path the back arrow opens; stays an empty map until onCreateView loads it
     * from DirectoryCache.
     */
    public HashMap<String, String> directoryPathMap = new HashMap<>();
    public String parentPath = "";
    public String localFileName = "";
    public boolean hideMenu;

    public static String uniqueFileName(String path, File file) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        File directory = new File(path);
        // This array only guards the loop: when path is not a listable directory it is null,
        // duplicateCount stays 0 and the source's own name is returned.
        String[] files = directory.list();
        int duplicateCount = 0;
        if (files != null) {
            for (File f : directory.listFiles()) {
                String withoutExtension = stripExtension(f, fileExtension);
                // This counts every entry whose name without extension contains the source's base
                // name. For "a.mp4" with "a.mp4" and "ba.mp4" present, the count is 2 and the
                // result is "a(2).mp4", or a higher number while that name is taken.
                if (withoutExtension.contains(file.getName().substring(0, file.getName().length() - (fileExtension.length() + 1)))) {
                    duplicateCount++;
                }
            }
        }
        if (duplicateCount > 0) {
            // A folder gets its number and then the extension with no dot. For a folder name with
            // no dot the extension is empty, so "Photos" copied next to "Photos" becomes
            // "Photos(1)", or a higher number while that name is taken.
            if (file.isDirectory()) {
                while (new File(path, file.getName() + "(" + duplicateCount + ")" + fileExtension).exists()) duplicateCount++;
                return file.getName() + "(" + duplicateCount + ")" + fileExtension;

            } else {
                while (new File(path, stripExtension(file, fileExtension) + "(" + duplicateCount + ")." + fileExtension).exists()) duplicateCount++;
                return stripExtension(file, fileExtension) + "(" + duplicateCount + ")." + fileExtension;
            }
        } else {
            return file.getName();
        }
    }

    /**
     * Cuts the extension and its dot by length alone and does not check that the name ends with
     * them. "a.mp4" has 5 characters and the extension "mp4" gives 3 + 2 = 5, so it is not longer
     * and comes back whole.
     */
    public static String stripExtension(File file, String fileExtension) {
        if (file.getName().length() > fileExtension.length() + 2) { // short names are returned unchanged
            return file.getName().substring(0, file.getName().length() - (fileExtension.length() + 1));
        } else {
            return file.getName();
        }
    }

    /** Shows the name of the opened folder or file as the screen's title. */
    public void updateToolbarTitle(String title, Activity activity) {
        activity.setTitle(title);
    }

    /**
     * Lists and strings travel in the arguments bundle, but the listener is set on the field
     * directly. A fragment re-created from its arguments therefore has a null listener, and
     * notifyItemAction and transferItem check for that.
     */
    public static FileManagerFragment newInstance(ArrayList<FileManagerItem> fileItems, FileManagerListener listener, String parentPath,
                                                  String fileName, String currentPath, ArrayList<DirectoryPathElement> directoryPathElements,
                                                  boolean hideMenu) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("bundle_array_list_file_manager_items", fileItems);
        args.putParcelableArrayList("bundle_array_list_directory_path_elements", directoryPathElements);
        args.putString("file_name", fileName);
        args.putString("current_parent_path", parentPath);
        args.putString("current_path", currentPath);
        args.putBoolean("hide_menu", hideMenu);
        FileManagerFragment fragment = new FileManagerFragment();
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    public void showAlreadyExistsMessage() {
        String existsText = getResources().getString(R.string.such_directory_name_already_exists);
        Toast toast = Toast.makeText(getContext(), existsText, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifyItemAction(boolean isCopy, FileManagerItem fileItem) {
        if (listener != null) {
            listener.onItemAction(isCopy, fileItem, this);
        }
    }

    /**
     * Work runs on a new thread. A move copies first and deletes the source only if the copy
     * succeeded.
     */
    public void transferItem(boolean isCopy, FileManagerItem fileItem, String currentPath, FileListAdapter adapter, Fragment fragment) {
        new Thread(() -> {
            // The storage root as a string, used below to turn currentPath into a path relative to
            // it.
            String appPath = Environment.getExternalStorageDirectory() + "";
            if (isCopy) {
                copyRecursive(fileItem.getPath(), currentPath);
            } else {
                // copyRecursive returns null on any failure, including a failure inside a nested
                // folder, so a copy that fails part way leaves the source in place.
                if (copyRecursive(fileItem.getPath(), currentPath) != null)
                    deleteRecursive(fileItem.getPath(), fragment);
            }
            // Only items marked with the "folder" extension rebuild the directory cache.
            if(fileItem.getExtension().equals("folder")) {
                notifyFolderChanged();
            }
            // The fragment may be detached by the time the copy ends; then the path update is
            // skipped.
            if (getActivity() == null || listener == null) return;
            getActivity().runOnUiThread(() -> {
                // This assumes currentPath lies under external storage. It removes the storage
                // root and its separator, e.g. "/storage/emulated/0/Music" becomes "Music", and
                // the root itself becomes "".
                listener.onPathChanged(currentPath.length() > appPath.length() ? currentPath.substring(appPath.length() + 1) : "", null);
            });
        }).start();
    }

    public final void scanMediaFile(String path) {
        if (getContext() != null) {
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanFileIntent.setData(Uri.parse("file://" + path));
            getContext().sendBroadcast(scanFileIntent);
        }
    }

    /**
     * Only the constructor's work matters here; the new instance is not kept.
     */
    public final void notifyFolderChanged() {
        new DirectoryCache(getActivity());
    }

    public void openFile(List<FileManagerItem> files, int position) {
        String appPath = Environment.getExternalStorageDirectory() + "";
        // True unless the extension is one of flac, ape, wv, mid, tta, tak or midi; any other
        // extension, audio or not, counts as video here.
        boolean isVideo = !files.get(position).mExtension.equals("flac") &&
                !files.get(position).mExtension.equals("ape") &&
                !files.get(position).mExtension.equals("wv") &&
                !files.get(position).mExtension.equals("mid") &&
                !files.get(position).mExtension.equals("tta") &&
                !files.get(position).mExtension.equals("tak") &&
                !files.get(position).mExtension.equals("midi");
        if (!isVideo) {
            FileManagerItem fileItem = files.get(position);
            if (getActivity() != null) {

                File file = new File(fileItem.mPath);
                Intent fileIntent = new Intent(android.content.Intent.ACTION_VIEW, FileProvider.getUriForFile(getActivity(), "com.example.savefromNew.provider", file));

                // Lets the receiving app read the content URI without storage permission of its
                // own.
                fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Sets URI and type in one call, because on an Intent setting the type alone
                // clears the data.
                fileIntent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.example.savefromNew.provider", file), "audio/*");
                Context context = getActivity();
                Database db = KoinJavaComponent.get(Database.class);
                String link = file.getName();
                FileRecordDao settingsDao = db.getFileLocalNotificationDao();

                // The record is looked up by the file's bare name, taken here from the path and in
                // the video branch from mName.
                FileRecord notifyFileObject = settingsDao.findByName(link);
                if (notifyFileObject != null) {
                    // status serves as the broadcast's request code; AlarmManager.cancel removes
                    // only an alarm whose PendingIntent matches this request code and intent.
                    int uniqueID = notifyFileObject.status;

                    // cancel notification
                    Map<Integer, Integer> ids = new HashMap<>();
                    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent myIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, uniqueID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarms.cancel(pendingIntent);

                    // remove uniqueID
                    settingsDao.delete(notifyFileObject);
                }

                startActivity(fileIntent);
            }
        } else {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putParcelableArrayListExtra("files", (ArrayList<? extends Parcelable>) files);
            intent.putExtra("videoPosition", position);
            Context context = getActivity();
            Database db = KoinJavaComponent.get(Database.class);
            String link = files.get(position).mName;
            FileRecordDao settingsDao = db.getFileLocalNotificationDao();

            FileRecord notifyFileObject = settingsDao.findByName(link);
            if (notifyFileObject != null) {
                int uniqueID = notifyFileObject.status;

                // cancel notification
                Map<Integer, Integer> ids = new HashMap<>();
                AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent myIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, uniqueID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarms.cancel(pendingIntent);

                // remove uniqueID
                settingsDao.delete(notifyFileObject);
            }
            // Clears the app-wide download flag before the player starts.
            App.isDownloadInProgress = false;
            startActivity(intent);
            if (getActivity() != null)
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow asks the host to open the path mapped from currentPath; with no entry in
        // the map, null is passed on.
        if (view.getId() == R.id.image_view_arrow_previous) {
            // The cast requires the host activity to implement PathListener; any other host throws
            // ClassCastException.
            PathListener activityListener = (PathListener) getActivity();
            if (activityListener != null) {
                String currentPath = this.currentPath;
                activityListener.onPathSelected(directoryPathMap.get(currentPath));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_file_manager, container, false);
        root.findViewById(R.id.image_view_arrow_previous).setOnClickListener(this);
        if (getArguments() != null) {
            fileItems = getArguments().getParcelableArrayList("bundle_array_list_file_manager_items");
            directoryPathElements = getArguments().getParcelableArrayList("bundle_array_list_directory_path_elements");
            parentPath = getArguments().getString("current_parent_path");
            localFileName = getArguments().getString("file_name");
            currentPath = getArguments().getString("current_path");
            hideMenu = getArguments().getBoolean("hide_menu");

        }

        String lastPath = currentPath;
        if(getActivity() != null) {
            // Mode 0 is private mode; the saved path lets other code read the folder last shown.
            preferences = getActivity().getSharedPreferences("shared_prefs_events", 0);
            preferences.edit().putString("shared_prefs_current_path", lastPath).apply();
        }
        // preferences is still null here if the fragment had no activity.
        directoryPathMap = DirectoryCache.loadDirectoryMap(preferences, getActivity());
        try {
            if (directoryPathElements != null && directoryPathElements.size() != 0) {
                RecyclerView recyclerView = root.findViewById(R.id.recycler_view_directory_path_elements);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                DirectoryPathAdapter directoryListAdapter = new DirectoryPathAdapter(directoryPathElements, this);
                recyclerView.setAdapter(directoryListAdapter);
                recyclerView.setVisibility(View.VISIBLE);
            }

            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_files);
            // With no item animator, list changes redraw without animation.
            recyclerView.setItemAnimator(null);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            fileAdapter = new FileListAdapter(fileItems, this, getActivity(), getFragmentManager(), preferences, hideMenu);
            // The list is sorted by the saved sort type before it is first shown.
            fileAdapter.sortItems(((PrefsManager)App.storage).getSortType());
            fileAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(fileAdapter);

            // Finds the first item named localFileName; if none matches, index ends equal to the
            // list size, one past the last position.
            if (localFileName != null && !localFileName.isEmpty()) {
                int index = 0;
                for (FileManagerItem fileItem : fileItems) {
                    if (fileItem.mName.equals(localFileName)) {
                        break;
                    }
                    index++;
                }
                recyclerView.smoothScrollToPosition(index);
            }

            // The host activity receives the adapter and parentPath once the list is built.
            FileOpenListener activity = (FileOpenListener) getActivity();
            if (activity != null) {
                activity.onFileOpen(parentPath, fileAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return root;
    }

    /**
     * Creates the parent folders and an empty target first, then copies the whole source length in
     * one transferFrom call. Opening the output stream truncates an existing target. Both channels
     * close in finally even when the copy throws, and the target is scanned only after a
     * successful copy.
     */
    public final void copyFileChannel(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
        scanMediaFile(destFile.getPath());
    }

    /**
     * Returns the name used inside target, or null on any failure. Folder children are copied into
     * the new folder by recursion; the folder itself is created here only when it is empty,
     * otherwise copyFileChannel creates it for the first file inside.
     */
    public final String copyRecursive(String source, String target) {
        String destinationFileName = "";
        try {
            File folder = new File(source);
            destinationFileName = uniqueFileName(target, folder);
            File destFolder = new File(target, destinationFileName);
            if (folder.isDirectory()) {
                // list() is null for an unreadable folder; the length check then throws, and the
                // catch turns that into a null result.
                String[] files = folder.list();
                if (files.length == 0) {
                    if (!destFolder.exists()) {
                        destFolder.mkdirs();
                    }
                } else {
                    for (String file : files) {
                        String srcPath = new File(folder, file).getPath();
                        String targetPath = destFolder.getPath();
                        // Throwing here makes one failed child fail the whole call, which is what
                        // transferItem checks before deleting.
                        if (copyRecursive(srcPath, targetPath) == null) throw new IOException("copy failed: " + srcPath);
                    }
                }
            } else {
                copyFileChannel(folder, destFolder);
            }
        } catch (Exception e) {
            // The stack trace is written to a local writer and goes nowhere else; the null return
            // is the only sign of failure.
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            destinationFileName = null;
        }
        return destinationFileName;
    }

    /**
     * Folders are emptied depth first. A file gets up to three attempts: a plain delete, a delete
     * through its canonical path, and finally Context.deleteFile with the bare name, which acts on
     * the app's private files folder. That context comes from the given fragment when it is
     * non-null, otherwise from this one.
     */
    public final void deleteRecursive(String source, Fragment fragment) {
        File fileOrFolder = new File(source);
        if (fileOrFolder.isDirectory()) {
            // Subfolders are emptied first, so each of them and then the folder itself can go.
            for (String child : fileOrFolder.list()) {
                File childFile = new File(fileOrFolder, child);
                if (childFile.isDirectory()) deleteRecursive(childFile.getPath(), fragment);
                // Each child is scanned just before it is deleted.
                scanMediaFile(childFile.getPath());
                childFile.delete();
            }
            // The delete result is not checked; a folder whose children could not all be removed
            // stays.
            fileOrFolder.delete();
        } else {
            scanMediaFile(source);
            fileOrFolder.delete();
            if (fileOrFolder.exists()) {
                try {
                    fileOrFolder.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fileOrFolder.exists()) {
                    if (fragment != null) {
                        fragment.getActivity().getApplicationContext().deleteFile(fileOrFolder.getName());
                    } else {
                        getActivity().getApplicationContext().deleteFile(fileOrFolder.getName());
                    }
                }
            }
        }
    }

    /**
     * Renames the row through the adapter, then rescans the given paths.
     */
    public void updateFileList(String fileName, FileManagerItem fileManagerItem, int position, List<String> items) {
        fileAdapter.renameItem(fileName, fileManagerItem, position);
        fileAdapter.scanMediaFiles(items);
    }

    /**
     * onPathChanged gets a path relative to the storage root, and transferItem passes null as
     * fileName; onItemAction gets this fragment so the receiver can call back into it.
     */
    public interface FileManagerListener {
        void onPathChanged(String pathToFolder, String fileName);
        void onItemAction(boolean isCopy, FileManagerItem fileItem, FileManagerFragment fragment);
    }

}
