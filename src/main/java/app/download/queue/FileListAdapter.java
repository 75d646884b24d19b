/*
 * Shows a folder's entries in a RecyclerView and carries out the per-item file actions: open,
 * rename, delete, share, and copy or move. The constructor sorts the list with folders first, and
 * onBindViewHolder wires each row's clicks to openFolder, openItem or showPopupMenu. Menu choices
 * go through onMenuItemSelected, which opens dialogs. The dialogs call back into onRenameFile and
 * onDeleteConfirmed, which change the disk, send media-scanner broadcasts, then update
 * fileManagerItems and notify the adapter. Every use of host casts it to FileManagerFragment.
 * Copy/move mode is tracked twice: once in the copyMoveMode field and once in a shared preference
 * flag.
 */
package app.download.queue;

import org.koin.java.KoinJavaComponent;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.images.ImagesActivity;
import com.example.savefromNew.main.MainActivity;
import com.example.savefromNew.pdf.PdfViewerActivity;

import app.filemanager.DeleteConfirmDialog;
import app.filemanager.FileManagerFragment;
import app.filemanager.RenameFileDialog;
import app.filemanager.SharingConfirmationDialog;
import app.filebrowser.DirectoryCache;
import app.filebrowser.FileManager;
import app.filebrowser.FileScanner;
import app.db.filenotification.FileRecord;
import app.db.filenotification.FileRecordDao;
import app.callbacks.CopyListener;
import app.constants.DownloadConstants;
import app.constants.SortType;
import app.location.KoinExtensionsKt;
import analytics.AnalyticsManager;
import ui.directorypath.holder.FileItemViewHolder;
import kotlin.collections.CollectionsKt;
import unnamed.FileItemComparator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

/**
 * Implements three callbacks: one for the rename dialog's result, one for the delete confirmation,
 * and one for FileManager's asynchronous file collection during a folder rename.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RenameFileDialog.RenameFileListener, DeleteConfirmDialog.OnFileDeleteConfirmListener, FileManager.FilesCallback {
    /**
     * The list that backs the rows. sortItems replaces it with a new ArrayList, so after
     * construction it is no longer the list the caller passed in. Later changes made through the
     * caller's reference are not shown.
     */
    public ArrayList<FileManagerItem> fileManagerItems;
    /**
     * FileListHost declares no methods, and every use casts this to FileManagerFragment, so any
     * other host type throws ClassCastException on first use.
     */
    public final FileListHost host;
    public final void scanMediaFile(final String path) {
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse("file://" + path));
        context.sendBroadcast(intent);
    }


    public final FragmentManager fragmentManager;
    public final Context context;
    public final SharedPreferences prefs;
    /**
     * Set only by the rename menu action. renameItem dismisses it and onRenameFile uses it to show
     * a toast, so the rename flow expects this to be assigned first.
     */
    public RenameFileDialog renameDialog;
    public final AnalyticsManager analytics;
    /**
     * When true, onBindViewHolder hides the row menu icon. The copy and move actions set it
     * together with the shared preference flag, and showPopupMenu checks that flag.
     */
    public boolean copyMoveMode;

    /**
     * context must implement ComponentCallbacks, as an Activity does, because the analytics lookup
     * casts it. The list is sorted by date before the adapter is attached, so no notify call is
     * needed here.
     */
    public FileListAdapter(ArrayList<FileManagerItem> fileManagerItems, FileListHost host, Context context, FragmentManager fragmentManager, SharedPreferences prefs, boolean copyMoveMode) {
        this.fileManagerItems = fileManagerItems;
        this.host = host;
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.prefs = prefs;
        this.copyMoveMode = copyMoveMode;
        analytics = KoinExtensionsKt.getAnalyticsManager((ComponentCallbacks)context);
        sortItems(SortType.DATE);

    }


    /**
     * Sends one scanner broadcast per path, and none for an empty list.
     */
    public void scanMediaFiles(List<String> files) {
        for (String filePath : files) {
            scanMediaFile(filePath);
        }
    }


    /**
     * Builds the new path by cutting mName off the end of mPath and appending the new name. For
     * example, mPath "/storage/x/a.mp4" with mName "a.mp4" and new name "b.mp4" gives
     * "/storage/x/b.mp4". This relies on mPath ending with mName.
     */
    public void renameItem(String newFileName, FileManagerItem item, int position) {

        String oldPath = item.mPath;
        File oldFile = new File(oldPath);
        File newFile = new File(item.mPath.substring(0,
                        item.mPath.length() - item.mName.length())
                        +
                        newFileName
        );

        // The list entry is updated below only if the rename on disk happened.
        boolean renamed = oldFile.renameTo(newFile);
        // The dialog is dismissed whether or not the rename succeeded, and a failure returns with
        // no message.
        renameDialog.dismiss();
        if (!renamed) return;
        // A renamed directory has the media under its new path rescanned, because its contents
        // moved along with it.
        if(newFile.isDirectory()){
            DirectoryCache directoryCache = new DirectoryCache(context);
            String path = newFile.getPath();
            FileManager fileManager = new FileManager();
            fileManager.rescanMedia(context, path);
        }
        // Only the host is cast to FileManagerFragment. getActivity() may be null once the
        // fragment is detached, which is why copyListener is checked.
        CopyListener copyListener = (CopyListener)((FileManagerFragment)host).getActivity();
        if(copyListener!= null) {
          // Reports the rename to the activity with the fragment's current folder and the new
          // name.
          copyListener.onCopy(((FileManagerFragment) host).currentPath, newFileName);
        }



        // Both paths are rewritten using the old mName length, so mName must be updated only after
        // them, at 144. Swapping the order would cut the wrong number of characters. This assumes
        // the entry at position is still the renamed item.
        fileManagerItems.get(position).mPath = fileManagerItems.get(position).mPath
                .substring(0, fileManagerItems.get(position).mPath.length() - fileManagerItems.get(position).mName.length()) + newFileName;
        fileManagerItems.get(position).mPathForHelper = fileManagerItems.get(position).mPathForHelper
                .substring(0, fileManagerItems.get(position).mPathForHelper.length() - fileManagerItems.get(position).mName.length()) + newFileName;

        // Both the new location and the old one are reported to the media scanner, so each side of
        // the rename is seen.
        scanMediaFile(newFile.getPath());


        scanMediaFile(oldPath);
        fileManagerItems.get(position).mName = newFileName;


        // Rebinds only this row; the sort order is not reapplied, so the renamed entry stays in
        // place.
        notifyItemChanged(position);
    }


    public final void checkDownloadFolder(int position) {

        File filea = new File( fileManagerItems.get(position).mPath);
        if(!fileManagerItems.get(position).mName.contains("VDP - Private Office Documents Pro File Manager HD - Sample video to download")) {
            if (Objects.equals(filea.getParent(), "/storage/emulated/0/DownloadHelper")) {
                if (new FileScanner().getMimeType(fileManagerItems.get(position)).equals("video/*")) {


                } else if (new FileScanner().getMimeType(fileManagerItems.get(position)).equals("audio/*")) {


                } else {
                    String aaa = new FileScanner().getMimeType(fileManagerItems.get(position));

                }
            }
        }
    }

    /**
     * Empties directories depth-first before deleting them, because File.delete fails on a
     * non-empty directory. Only plain files get a scanner broadcast, each sent before its delete.
     * A path that does not exist is a no-op.
     */
    public final void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {

            if (fileOrDirectory.isDirectory()) {
                // listFiles returns null for unreadable directories, which leave nothing to walk.
                File[] children = fileOrDirectory.listFiles();
                for (File child : children != null ? children : new File[0]) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        scanMediaFile(child.getPath());
                        child.delete();
                    }
                }
            }
            fileOrDirectory.delete();
        }
    }

    @Override
    public int getItemCount() {
        return fileManagerItems.size();
    }
    /**
     * Continues a folder rename once FileManager has gathered the folder's files. The fragment's
     * list update runs on the UI thread. If the fragment has no activity, the collected result is
     * dropped.
     */
    @Override
    public void onFilesCollected(List<String> collectedFiles, String folderName, FileManagerItem item, int position) {
        FileManagerFragment frag = (FileManagerFragment) host;
        if (frag.getActivity() != null) {
            frag.getActivity().runOnUiThread(() ->
                    frag.updateFileList(folderName, item, position, collectedFiles)
            );
        }

    }

    /**
     * Rejects the name if any entry in the current list already has exactly that name, compared
     * case-sensitively. For example, renaming to "b.mp4" next to an existing "b.mp4" counts 1 and
     * shows a toast. Only names in this list are checked, not the whole disk.
     */
    @Override
    public void onRenameFile(String newFileName, FileManagerItem item, int position) {
        ArrayList<FileManagerItem> items = this.fileManagerItems;
        int sameNameCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).mName.equals(newFileName)) {
                sameNameCount++;
            }
        }
        if (sameNameCount == 0) {
            File file = new File(item.mPath);
            if (file.isDirectory()) {
                // Directories collect their contents first; the rename continues in onFilesCollected
                String path = file.getPath();
                // A directory goes through asynchronous collection, and the rename then continues
                // in onFilesCollected instead of renameItem.
                new FileManager().collectFilesAsync(new ArrayList<>(), path, newFileName, item, position, this);
            } else {
                renameItem(newFileName, item, position);
            }
        } else {
            Fragment dialog = renameDialog;
            // The toast is posted through the dialog's activity, so it is skipped when the dialog
            // is missing or detached.
            if (dialog != null && dialog.getActivity() != null) {
                renameDialog.getActivity().runOnUiThread(() -> {
                    String message = renameDialog.getActivity().getResources()
                            .getString(R.string.such_file_name_already_exists);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                });
            }
        }
    }

    /**
     * Navigates by handing the entry's mPathForHelper to the fragment listener, and shows the
     * folder's name as the toolbar title.
     */
    public void openFolder(int position, View v){
        String fileName = fileManagerItems.get(position).mPathForHelper;
        if(((FileManagerFragment) host).listener!= null && ((FileManagerFragment) host).getActivity() != null) {
            ((FileManagerFragment) host).listener.onPathChanged(fileName, null);
        }
        if(((FileManagerFragment) host).getActivity() != null) {
            ((FileManagerFragment) host).updateToolbarTitle(fileManagerItems.get(position).mName, ((FileManagerFragment) host).getActivity());
        }
    }


    /**
     * Logs every selected item to analytics before dispatching, including ids it does not handle.
     * It returns true for handled ids and false otherwise. Each branch acts only when the list is
     * non-empty.
     */
    public boolean onMenuItemSelected(FileManagerItem fileManagerItem, int position, SharedPreferences.Editor prefEditor, MenuItem item) {
        FileMenuEventLogger.logFileMenuEvent(analytics,item.getItemId(), fileManagerItem.mExtension);

        switch (item.getItemId()) {
            // Copy and move differ only in the boolean given to notifyItemAction: true for copy,
            // false for move. Both redraw every row so the menus hide.
            case R.id.action_copy_to:{
                if ((!fileManagerItems.isEmpty()) && (fileManagerItems.size() >= position)) {
                    ((FileManagerFragment) host).notifyItemAction(true, fileManagerItem);
                    // The persisted flag blocks showPopupMenu, while the field drives
                    // onBindViewHolder. Both must be set for copy/move mode to hold.
                    prefEditor.putBoolean("shared_prefs_current_mode_copy_move", true).apply();
                    copyMoveMode = true;
                    notifyDataSetChanged();
                    ((FileManagerFragment) host).hideMenu = true;
                }
                return true;
            }

            case R.id.action_delete:{
                if ((!fileManagerItems.isEmpty()) && (fileManagerItems.size() >= position)) {
                    // Only opens the confirmation dialog. The deletion happens later in
                    // onDeleteConfirmed with this same position.
                    new DeleteConfirmDialog(this, position, fileManagerItem.mName).show(fragmentManager, "dialog_fragment_tag_confirm_delete");
                }
                return true;
            }

            case R.id.action_move_to:{
                if ((!fileManagerItems.isEmpty()) && (fileManagerItems.size() >= position)) {
                    ((FileManagerFragment) host).notifyItemAction(false, fileManagerItem);
                    prefEditor.putBoolean("shared_prefs_current_mode_copy_move", true).apply();
                    copyMoveMode = true;
                    notifyDataSetChanged();
                    ((FileManagerFragment) host).hideMenu = true;
                }
                return true;
            }

            case R.id.action_open_with:{
                if ((!fileManagerItems.isEmpty()) && (fileManagerItems.size() >= position)) {
                    // Behaves exactly like tapping the row.
                    openItem(position);
                }
                return true;
            }

            case R.id.action_rename:{
                if ((!fileManagerItems.isEmpty()) && (fileManagerItems.size() >= position)) {
                    // Registers this adapter as the listener, so the chosen name comes back
                    // through onRenameFile.
                    renameDialog = RenameFileDialog.newInstance(fileManagerItem.mName, fragmentManager, fileManagerItem, position);
                    renameDialog.setListener(this);
                }
                return true;
            }

            // The pdf extension is checked before the MIME type. The codes passed to
            // showSharingDialog are 1 for video, 2 for audio, 3 for image and 4 for pdf. Anything
            // else goes to a generic share chooser.
            case R.id.action_share:{
                if ((!fileManagerItems.isEmpty()) && (fileManagerItems.size() >= position)) {
                    String mimeType = new FileScanner().getMimeType(fileManagerItems.get(position));

                    if(fileManagerItem.mExtension.equals("pdf")){

                        showSharingDialog(4, position);
                    } else
                    if (mimeType.equals("video/*")) {

                        showSharingDialog(1, position);

                    } else if (mimeType.equals("audio/*")) {


                        showSharingDialog(2, position);


                    } else if (new FileScanner().getMimeType(fileManagerItems.get(position)).equals("image/*")) {


                        showSharingDialog(3, position);


                    } else {

                        File htmlFile = new File(fileManagerItem.mPath);
                        // The file is exposed through a FileProvider content URI. The read-grant
                        // flag lets the app that receives the share open it.
                        Intent browserShare = new Intent(Intent.ACTION_SEND,FileProvider.getUriForFile(context,"com.example.savefromNew.provider", htmlFile));

                        browserShare.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(context,"com.example.savefromNew.provider", htmlFile));
                        browserShare.putExtra(Intent.EXTRA_SUBJECT,FileProvider.getUriForFile(context,"com.example.savefromNew.provider", htmlFile));
                        browserShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        String path = ""+ Environment.getExternalStorageDirectory();
                        Uri selectedImageUri = Uri.fromFile(htmlFile);

                        Uri input = selectedImageUri;
                        Uri uri = input;
                        String type = null;
                        String extension = null;
                        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                            type =  context.getContentResolver().getType(uri);
                        } else {
                            // The MIME type comes from the lower-cased extension. For example,
                            // "Report.HTML" gives "html" and then "text/html". An unknown
                            // extension leaves type null.
                            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                    extension.toLowerCase());
                        }

                        // setType clears the data URI set in the constructor, so receivers get the
                        // file through EXTRA_STREAM.
                        browserShare.setType(type);
                        context.startActivity(Intent.createChooser(browserShare,   context.getResources().getString(R.string.share)));
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Dispatch order is: pdf by extension, then video, audio, archive (rar, tar or zip by
     * extension), image, and finally any other type through ACTION_VIEW. The pdf, video and audio
     * cases return early.
     */
    public final void openItem(int position){
        String fragmentTitle = fileManagerItems.get(position).mName;
        if(((FileManagerFragment) host).getActivity() != null) {
            ((FileManagerFragment) host).updateToolbarTitle(fragmentTitle, ((FileManagerFragment) host).getActivity());
        }
        String mimeType = new FileScanner().getMimeType(fileManagerItems.get(position));

        if(fileManagerItems.get(position).mExtension.equals("pdf")){

            String filePath  = fileManagerItems.get(position).mPath;
            String fileTitle = fileManagerItems.get(position).mName;
            FileManagerFragment frag = (FileManagerFragment) host;
            // The pdf viewer reads the path from "fileKey" and the title from "fileName".
            Intent intent = new Intent(frag.getActivity(), PdfViewerActivity.class);
            intent.putExtra("fileKey", filePath);
            intent.putExtra("fileName", fileTitle);
            frag.startActivity(intent);
            return;
        } else
            if (mimeType.equals("video/*") ) {



                        // An entry whose name equals App.currentPath only shows a please-wait
                        // toast and is not opened.
                        if( App.currentPath.equals(fileManagerItems.get(position).mName)){
                            Toast.makeText(context, R.string.please_wait, Toast.LENGTH_SHORT).show();
                            return;

                        } else {

                            // The player receives only the video entries, with the index of the
                            // tapped one in that sub-list. For example, rows [folder, v1, a1, v2]
                            // with v2 tapped give [v1, v2] and index 1.
                            ArrayList<FileManagerItem> fileManagerHtmlItems = new ArrayList<>();

                            for (FileManagerItem fileManagerItem : fileManagerItems) {

                                if ((new FileScanner().getMimeType(fileManagerItem).equals("video/*"))) {
                                    fileManagerHtmlItems.add(fileManagerItem);
                                }
                            }
                            ((FileManagerFragment) host).openFile(fileManagerHtmlItems, fileManagerHtmlItems.indexOf(fileManagerItems.get(position)));

                            checkDownloadFolder(position);
                            return;

                        }





                    } else {

                        if (mimeType.equals("audio/*")) {
                            // Same approach as video, applied to the audio entries.
                            ArrayList<FileManagerItem> audioFileManagerItems = new ArrayList<>();

                            for (FileManagerItem fileManagerItem : fileManagerItems) {
                                if ((new FileScanner().getMimeType(fileManagerItem).equals("audio/*"))) {
                                    audioFileManagerItems.add(fileManagerItem);
                                }
                            }
                            ((FileManagerFragment) host).openFile(audioFileManagerItems, audioFileManagerItems.indexOf(fileManagerItems.get(position)));
                            checkDownloadFolder(position);
                            return;

                        } else {

                            File htmlFile = new File(fileManagerItems.get(position).mPath);

                            Uri input = Uri.fromFile(htmlFile);
                            Uri uri = input;
                            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                            String path = "" + Environment.getExternalStorageDirectory();

                            if (extension.equals("rar") || extension.equals("tar") || extension.equals("zip")) {

                                String name = null;
                                File fol = htmlFile;
                                try {
                                    // Extracts the archive into the directory that contains it,
                                    // then sends a scanner broadcast for the returned name. An
                                    // IOException is only printed.
                                    name = new FileManager().extractZip(fol, fol.getParentFile(), context);
                                    DirectoryCache directoryCache = new DirectoryCache(context);
                                } catch (IOException e) {
                                    e.printStackTrace();

                                }
                                scanMediaFile(fol.getParent() + "/" + name);
                                String dirPath = Environment.getExternalStorageDirectory() + "/";
                                // Strips the storage root but keeps its trailing slash. With a
                                // root of "/storage/emulated/0", dirPath has length 20, and
                                // substring(19) of "/storage/emulated/0/Download" gives
                                // "/Download".
                                String fileName = htmlFile.getParent().substring(dirPath.length() - 1);
                                if (((FileManagerFragment) host).listener != null && ((FileManagerFragment) host).getActivity() != null) {
                                    ((FileManagerFragment) host).listener.onPathChanged(fileName, null);
                                }


                            } else {

                                if (new FileScanner().getMimeType(fileManagerItems.get(position)).equals("image/*")) {
                                    // Gathers every image path in list order and turns each into a
                                    // content URI for the image viewer.
                                    ArrayList<FileManagerItem> degree = fileManagerItems;
                                    ArrayList<String> list = new ArrayList<String>();
                                    for (int i = 0; i < degree.size(); i++) {
                                        if ((new FileScanner().getMimeType(degree.get(i)).equals("image/*"))) {

                                            list.add(degree.get(i).mPath);
                                        }
                                    }
                                    String[] uris = list.toArray(new String[0]);

                                    int position2 = 0;

                                    Intent intent = new Intent(context, ImagesActivity.class);
                                    for (int i = 0; i < uris.length; i++) {
                                        uris[i] = FileProvider.getUriForFile(context, "com.example.savefromNew.provider", new File(uris[i])).toString();
                                    }
                                    intent.putExtra("list_uris", uris);
                                    String test = fileManagerItems.get(position).mPath;
                                    // Finds the tapped image's index among the gathered paths. It
                                    // stays 0 if nothing matches, and the last match wins if there
                                    // are duplicates.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).equals(test)) {

                                            position2 = i;
                                        }
                                    }
                                    intent.putExtra("position", position2);

                                    context.startActivity(intent);


                                } else {

                                    Intent intentre = new Intent(android.content.Intent.ACTION_VIEW, FileProvider.getUriForFile(context, "com.example.savefromNew.provider", htmlFile));
                                    intentre.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // setDataAndType sets the URI again together with the MIME
                                    // type from FileScanner, for the viewer app.
                                    intentre.setDataAndType(FileProvider.getUriForFile(context, "com.example.savefromNew.provider", htmlFile), mimeType);

                                    Database db = KoinJavaComponent.get(Database.class);
                                    String fileName = htmlFile.getName();
                                    FileRecordDao settingsDao = db.getFileLocalNotificationDao();
                                    // Opening a file that has a stored notification record cancels
                                    // its pending alarm. The PendingIntent is rebuilt with the
                                    // record's status as the request code and the same receiver
                                    // intent, because cancel only finds an alarm whose
                                    // PendingIntent matches. The record is then deleted.
                                    FileRecord found = settingsDao.findByName(fileName);
                                    if(found!= null){
                                        // Cancel the pending local notification for this file
                                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                        Intent intent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                                        int status = found.status;
                                        alarmManager.cancel(PendingIntent.getBroadcast(context, status, intent, 134217728));
                                        settingsDao.delete(found);
                                    }
                                    try {
                                        context.startActivity(intentre);
                                    } catch (ActivityNotFoundException e) {
                                        // Shown when no installed app can view this type.
                                        Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        }
                    }
        checkDownloadFolder(position);
    }



    /**
     * fileType uses the codes chosen in onMenuItemSelected. context must be a MainActivity,
     * because its fragment manager is taken through a cast.
     */
    public final void showSharingDialog(int fileType, int itemClicked) {

        SharingConfirmationDialog.newInstance(fileManagerItems.get(itemClicked), fileType).show(((MainActivity)context).getSupportFragmentManager(), "dialog_fragment_tag_confirm_sharing");
    }

    public final void showPopupMenu(int position, View v){
        // While the copy/move flag is stored, no menu opens and a toast explains why.
        if (prefs.getBoolean("shared_prefs_current_mode_copy_move", false)) {
            Toast.makeText(context, R.string.menu_not_available, Toast.LENGTH_SHORT).show();
        } else {
            if( App.currentPath.equals(fileManagerItems.get(position).mName)){
                Toast.makeText(context, R.string.please_wait, Toast.LENGTH_SHORT).show();

            }  else {

                // An editor is created for every popup, but only the copy and move actions write
                // through it.
                SharedPreferences.Editor prefEditor = prefs.edit();

                PopupMenu popup = new PopupMenu(context, v);
                FileManagerItem fileManagerItem = fileManagerItems.get(position);

                popup.setOnMenuItemClickListener(item -> onMenuItemSelected(fileManagerItem, position, prefEditor, item));

                MenuInflater inflater = popup.getMenuInflater();

                // Folders get the directory menu. Previewable files get the item menu with "open
                // with" renamed to the open label; other files get the item menu unchanged.
                if (fileManagerItems.get(position).mExtension.equals("folder")) {
                    inflater.inflate(R.menu.file_manager_directory_kebab_menu, popup.getMenu());
                } else {

                    if (new FileScanner().isPreviewable(fileManagerItems.get(position))) {
                        inflater.inflate(R.menu.file_manager_item_kebab_menu, popup.getMenu());
                        popup.getMenu().findItem(R.id.action_open_with).setTitle(context.getResources().getString(R.string.search_menu_open));
                    } else {
                        inflater.inflate(R.menu.file_manager_item_kebab_menu, popup.getMenu());
                    }
                }
                // Force the popup to show menu icons via reflection
                try {
                    // Looks up the popup's private "mPopup" helper by reflection and calls
                    // setForceShowIcon(true) on it. Any failure is swallowed, and the menu then
                    // shows without icons.
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {

                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                popup.show();

            }
        }
    }




    /**
     * Click listeners capture the position at bind time. Changes rebind rows through
     * notifyItemChanged or notifyDataSetChanged, so the captured positions stay current.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FileItemViewHolder fileItemViewHolder = (FileItemViewHolder) holder;


        double fileSizeMb;
        String fileType;
        String label;
        fileItemViewHolder.nameText.setText(fileManagerItems.get(position).mName);
        fileItemViewHolder.iconView.setImageResource(new FileScanner().getIconForExtension(fileManagerItems.get(position).mExtension));
        new FileScanner().loadThumbnail(fileItemViewHolder.iconView, fileManagerItems, position, fileItemViewHolder.maskView, fileItemViewHolder.playIcon, context);


            // In copy/move mode the menu icon is hidden and its click handler removed.
            if(copyMoveMode){
                fileItemViewHolder.menuIcon.setVisibility(View.GONE);
                fileItemViewHolder.menuClickArea.setOnClickListener(null);

            } else {
                fileItemViewHolder.menuIcon.setVisibility(View.VISIBLE);
                fileItemViewHolder.menuClickArea.setOnClickListener(v -> {
                    showPopupMenu(position, v);
                });
                fileItemViewHolder.itemClickArea.setOnLongClickListener(view -> {
                    showPopupMenu(position, view);
                    return true;
                });
            }

        String todayDefFormat = context.getString(R.string.modified_old);
        long milliSeconds= fileManagerItems.get(position).mModifiedDate;

        String tempForPath = "" + Environment.getExternalStorageDirectory();


        // The date is formatted with an English-locale calendar using the DownloadConstants
        // pattern, after the "modified" prefix string.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds);
        String formattedDate = todayDefFormat +
                " " +
                DateFormat.format(DownloadConstants.ARGS_KEY_DATE_FORMAT, calendar).toString();

        fileItemViewHolder.modifiedDateText.setText(formattedDate);


        // Folders show no quality or size, and a tap navigates into the folder instead of opening
        // it.
        if(fileManagerItems.get(position).mExtension.equals("folder")){
            fileItemViewHolder.qualityText.setVisibility(View.GONE);
            fileItemViewHolder.sizeText.setVisibility(View.GONE);
            fileItemViewHolder.itemClickArea.setOnClickListener(view -> {
                openFolder(position, view);
            });
    }else {

            boolean itemHasResolution = false;
            fileType = new FileScanner().getMimeType(fileManagerItems.get(position));
            if (fileType.equals("video/*")) {

                if (fileManagerItems.get(position).videoResolutionHeight != null) {
                    // A video's quality is its stored height plus "p", for example "720p". When
                    // the height is null, the quality text is left as it was.
                    label = fileManagerItems.get(position).videoResolutionHeight + "p";
                    fileItemViewHolder.qualityText.setText(label);
                    fileItemViewHolder.qualityText.setVisibility(View.VISIBLE);

                    itemHasResolution = true;
                }
            } else {
                if (fileType.equals("audio/*") && !itemHasResolution) {
                    long milliseconds = fileManagerItems.get(position).mDuration;
                    long bytes = fileManagerItems.get(position).mSize;

                    if (milliseconds != 0 && bytes != 0) {
                        // Gives kilobytes per second, truncated, then times eight. For example,
                        // 4,800,000 bytes over 300,000 ms gives 4687 / 300.0 = 15.6, then 15, then
                        // "120kbps". A zero duration or size skips the label.
                        int audioBitrate = (int) (bytes / 1024 / (milliseconds / 1000f));
                        label = audioBitrate*8 + "kbps";

                        fileItemViewHolder.qualityText.setText(label);
                        fileItemViewHolder.qualityText.setVisibility(View.VISIBLE);
                    }
                } else if (!itemHasResolution) {
                    // Types other than video and audio hide the quality text.
                    fileItemViewHolder.qualityText.setVisibility(View.GONE);
                }

            }

            if (fileManagerItems.get(position).mSize != 0) {
                // Converts bytes to MB with a floor of 0.01. The floor keeps String.valueOf out of
                // exponent notation, which Java uses below 0.001. For example, 5,452,595 bytes
                // gives 5.2.
                fileSizeMb = Math.max(fileManagerItems.get(position).mSize / 1048576.00d, 0.01);
                // Keeps exactly one digit after the point by cutting the string, without rounding.
                // For example, 2,000 bytes floors to 0.01, is cut to "0.0", and is then shown as
                // "0.1".
                int index = String.valueOf(fileSizeMb).indexOf(".") + 2;
                label = String.valueOf(fileSizeMb).substring(0, index);
                if (label.equals("0.0")) {
                    label = "0.1";
                }
                // Appends the unit followed by a bullet separator.
                label += " Mb \u2022";

            // When mSize is 0, label keeps whatever the video or audio branch last put in it. That
            // can be a quality label or null.
            fileItemViewHolder.sizeText.setText(label);
            fileItemViewHolder.sizeText.setVisibility(View.VISIBLE);

        }
        // Only file rows reach this line, so folders keep their openFolder handler.
        fileItemViewHolder.itemClickArea.setOnClickListener(view -> {
            openItem(position);
        });
    }



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches it
        // itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_file, parent, false);

        FileItemViewHolder viewHolder = new FileItemViewHolder(v);

        return viewHolder;
    }

    /**
     * Has no members; the adapter reaches its host only by casting it to FileManagerFragment.
     */
    public interface FileListHost {

    }


    // Folders come first, then files; each part is ordered by the selected sort type
    public final void sortItems(SortType sortType){
        ArrayList<FileManagerItem> sortedFileManagerItems;
        // Works on a copy, so the current list is not reordered in place. Entries whose extension
        // is "folder" go first and everything else after.
        ArrayList<FileManagerItem> filesAndDirs = new ArrayList<>(fileManagerItems);
        List<FileManagerItem> directories = new ArrayList<>();
        List<FileManagerItem> nonDirectories = new ArrayList<>();

        for (FileManagerItem file : filesAndDirs){
            if (Objects.equals(file.mExtension, "folder")){
                directories.add(file);
            } else {
                nonDirectories.add(file);
            }
        }

        List<FileManagerItem> sortedDirs;
        List<FileManagerItem> sortedFiles;
        List<FileManagerItem> sortedList;

        // Each SortType position selects one comparator mode. Folders and files are sorted
        // separately with the same mode, then concatenated.
        switch (sortType.ordinal()){
            case 0:
                sortedDirs = CollectionsKt.sortedWith(directories, new FileItemComparator<>(5));
                sortedFiles = CollectionsKt.sortedWith(nonDirectories, new FileItemComparator<>(5));
                sortedList = CollectionsKt.plus(sortedDirs, sortedFiles);
                break;

            case 1:
                sortedDirs = CollectionsKt.sortedWith(directories, new FileItemComparator<>(3));
                sortedFiles = CollectionsKt.sortedWith(nonDirectories, new FileItemComparator<>(3));
                sortedList = CollectionsKt.plus(sortedDirs, sortedFiles);
                break;

            case 2:
                sortedDirs = CollectionsKt.sortedWith(directories, new FileItemComparator<>(4));
                sortedFiles = CollectionsKt.sortedWith(nonDirectories, new FileItemComparator<>(4));
                sortedList = CollectionsKt.plus(sortedDirs, sortedFiles);
                break;

            case 3:
                sortedDirs = CollectionsKt.sortedWith(directories, new FileItemComparator<>(2));
                sortedFiles = CollectionsKt.sortedWith(nonDirectories, new FileItemComparator<>(2));
                sortedList = CollectionsKt.plus(sortedDirs, sortedFiles);
                break;

            case 4:
                sortedDirs = CollectionsKt.sortedWith(directories, new FileItemComparator<>(0));
                sortedFiles = CollectionsKt.sortedWith(nonDirectories, new FileItemComparator<>(0));
                sortedList = CollectionsKt.plus(sortedDirs, sortedFiles);
                break;

            case 5:
                sortedDirs = CollectionsKt.sortedWith(directories, new FileItemComparator<>(1));
                sortedFiles = CollectionsKt.sortedWith(nonDirectories, new FileItemComparator<>(1));
                sortedList = CollectionsKt.plus(sortedDirs, sortedFiles);
                break;

            default:
                // Reached only if SortType has more constants than the cases handled here.
                throw new NoWhenBranchMatchedException();
        }

        sortedFileManagerItems = new ArrayList<>(sortedList);
        // Swaps in the new list without notifying, so a caller sorting an attached adapter must
        // refresh it.
        fileManagerItems = sortedFileManagerItems;
    }





    /**
     * Cancels the file's pending notification, deletes it from disk, reports the change to
     * App.messageLiveData, and finally drops the row.
     */
    @Override
    public void onDeleteConfirmed(int position) {
        Context context = this.context;
        // Same alarm cancellation and record deletion as in openItem, keyed by the file name.
        Database db = KoinJavaComponent.get(Database.class);
        String fileName = new File(fileManagerItems.get(position).mPath).getName();
        FileRecordDao settingsDao = db.getFileLocalNotificationDao();
        FileRecord found = settingsDao.findByName(fileName);
        if(found!= null){
            // Cancel the pending local notification for this file
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, LocalNotificationBroadcastReceiver.class);
            int status = found.status;
            alarmManager.cancel(PendingIntent.getBroadcast(context, status, intent, 134217728));
            settingsDao.delete(found);
        }
        String directoryPath = this.fileManagerItems.get(position).mPath;
        File directory = new File(directoryPath);

        // A directory's children are removed the same way as in deleteRecursively, then the
        // emptied directory itself is deleted.
        if (directory.isDirectory()) {

            File[] children = directory.listFiles();
            for (File child : children != null ? children : new File[0]) {

                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    scanMediaFile(child.getPath());
                    child.delete();
                }
            }
            directory.delete();
        } else {

            // The scanner broadcast is sent before the file is deleted.
            scanMediaFile(this.fileManagerItems.get(position).mPath);
            File file = new File(this.fileManagerItems.get(position).mPath);
            file.delete();


            if (file.exists()) {
                try {
                    // The canonical path resolves links, so a second attempt can reach the real
                    // file.
                    file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    // Context.deleteFile looks the name up in the app's private files directory.
                    this.context.getApplicationContext().deleteFile(file.getName());
                }
            }
        }
        // postValue delivers on the main thread, so observers are notified of the deletion there.
        App.messageLiveData.postValue(kotlin.Unit.INSTANCE);
        // The entry is removed only after the disk work. position must still refer to the
        // confirmed item, and every row is rebound because later positions shift.
        fileManagerItems.remove(position);
        notifyDataSetChanged();

    }

}
