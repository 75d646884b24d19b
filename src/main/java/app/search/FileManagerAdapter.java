/*
 * Binds a list of FileManagerItem rows to a RecyclerView and carries out each row's actions: open,
 * go to folder, extract archives, share, rename and delete. Row taps and popup menu choices reach
 * the action methods through the listeners set in onBindViewHolder or through handleMenuItem.
 * Media, images and PDFs go to the FileOpener, while folder changes and folder renames go to the
 * FileNavigator. Rename and delete pass through dialogs that call back into onRenameFile and
 * onDeleteConfirmed, which update the shared items list and refresh the view. Opening or deleting
 * a file also cancels any reminder alarm stored under its name and removes that database record.
 */
package app.search;

import org.koin.java.KoinJavaComponent;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.main.MainActivity;

import app.location.KoinExtensionsKt;
import app.constants.DownloadConstants;
import app.db.filenotification.FileRecord;
import app.db.filenotification.FileRecordDao;
import app.filebrowser.DirectoryCache;
import app.filebrowser.FileManager;
import app.filebrowser.FileScanner;
import app.filemanager.DeleteConfirmDialog;
import app.filemanager.RenameFileDialog;
import app.filemanager.SharingConfirmationDialog;
import ui.directorypath.holder.FileItemViewHolder;
import kotlin.Unit;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FileManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        RenameFileDialog.RenameFileListener, DeleteConfirmDialog.OnFileDeleteConfirmListener, FileManager.FilesCallback {

    /**
     * Backing list shared with the caller and read by position everywhere. Delete removes entries
     * and rename edits an entry in place, so a position captured at bind time is only correct
     * until the next refresh.
     */
    public List<FileManagerItem> items;
    public final Context context;
    /**
     * Set when the rename menu action runs and read later by renameItem and onRenameFile, so both
     * expect a rename started from handleMenuItem.
     */
    public RenameFileDialog renameDialog;
    public final FileNavigator navigator;
    public final FragmentManager fragmentManager;
    public final FileOpener opener;
    /**
     * Resolved through Koin in the constructor and used only by clearReminder; openFile and
     * onDeleteConfirmed fetch their own Database from Koin.
     */
    public Database database;
    // region Constructor


    public FileManagerAdapter(List<FileManagerItem> items, Context context, FileNavigator navigator,
                              FragmentManager fragmentManager, FileOpener opener) {
        this.items = items;
        this.context = context;
        this.navigator = navigator;
        this.fragmentManager = fragmentManager;
        this.opener = opener;
        // The context must also be a ComponentCallbacks, such as an Activity, or this cast throws
        // ClassCastException.
        database = KoinExtensionsKt.getDatabase((ComponentCallbacks) context);
    }

    // endregion

    // region Files ACTIONS
    public void renameItem(String name, FileManagerItem file, int position) {
        File f = new File(file.mPath);
        String path = file.mPath;
        // The new path keeps the parent part of the old path and swaps the trailing name. For
        // example, "/sdcard/Download/a.mp4" with old name "a.mp4" and new name "b.mp4" becomes
        // "/sdcard/Download/b.mp4".
        File destination = new File(path.substring(0, path.length() - file.mName.length()) + name);
        f.renameTo(destination);
        renameDialog.dismiss();
        // A renamed folder is rescanned as a whole through FileManager, so its contents are
        // indexed under the new path.
        if (destination.isDirectory()) {
            DirectoryCache directoryCache = new DirectoryCache(context);
            String destinationPath = destination.getPath();
            new FileManager().rescanMedia(context, destinationPath);
        }
        // Scanning the new path adds it to the media store, and scanning the old path lets the
        // store drop the entry that no longer exists.
        scanMediaFile(destination.getPath());
        scanMediaFile(file.mPath);
        // The item is changed in place and only its row is redrawn, so the list order and the
        // other positions stay the same.
        file.mPath = destination.getPath();
        file.mName = name;
        notifyItemChanged(position);
    }


    public final void clearReminder(String fileName) {

        // A reminder is cancelled only when the zip notification table holds a record for this
        // name. The file notification record is then looked up separately, and its alarm is
        // cancelled.
        if (database.getZipLocalNotificationDao().findByName(fileName) != null) {
            FileRecordDao fileRecordDao = database.getFileLocalNotificationDao();
            FileRecord fileRecord = fileRecordDao.findByName(fileName);
            if (fileRecord != null) {
                Context context = this.context;
                Intent localNotifyReceiverIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                AlarmManager localNotificationAlarm = (AlarmManager) context.getSystemService(
                        Context.ALARM_SERVICE);
                // AlarmManager.cancel matches an alarm whose PendingIntent is equal to this one:
                // the same receiver intent and the same request code, here the record's status
                // field.
                PendingIntent pi = PendingIntent.getBroadcast(context, fileRecord.status,
                        localNotifyReceiverIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                localNotificationAlarm.cancel(pi);
                // The record is deleted only after the alarm is cancelled, because its status
                // value is the request code needed to find that alarm.
                fileRecordDao.delete(fileRecord);
            }

        }
    }

    public void goToFolder(int position, View view) {
        File oldFile = new File(items.get(position).mPath);
        // The navigator gets the parent folder as the path and the entry's own name as the target
        // inside it.
        navigator.openFolder(oldFile.getParent(), oldFile.getName());
    }

    public void copyItem(int position, View view) {
        File oldFile = new File(items.get(position).mPath);

        // The storage root with a trailing separator is stripped from the parent path. A parent of
        // "<root>/Download" therefore compares equal to "Download".
        String rootPath = "" + Environment.getExternalStorageDirectory() + File.separator;
        if (oldFile.getParent().replace(rootPath, "").equals("Download")) {
            try {
                // Both branches extract the archive into its own folder and then open the name
                // that extractZip returns there. On an IOException the trace is printed and no
                // navigation happens.
                String name = new FileManager().extractZip(oldFile, oldFile.getParentFile(),context);
                navigator.openFolder(oldFile.getParent(), name);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                File destPath = new File(oldFile.getParent());
                String name = new FileManager().extractZip(oldFile, destPath,context);
                navigator.openFolder(oldFile.getParent(), name);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DirectoryCache directoryCache = new DirectoryCache(context);
    }

    public void openAndClear(int position, View view) {
        // Tapping a plain file opens it and then clears any reminder, looked up by the item's
        // display name.
        openFile(position);
        clearReminder(items.get(position).mName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean handleMenuItem(int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share: {
                // Each action first checks for an empty list, so a menu left open after the last
                // row is deleted does nothing. Every branch, including an unmatched item id,
                // reports the click as handled.
                if (items.isEmpty()) {
                    return true;
                }
                shareFile(position);
                return true;
            }
            case R.id.action_go_to_folder: {
                if (items.isEmpty()) {
                    return true;
                }
                goToFolder(position, null);
                return true;
            }
            case R.id.action_open_with: {
                if (items.isEmpty()) {
                    return true;
                }
                openFile(position);

                return true;
            }
            case R.id.action_delete: {
                if (items.isEmpty()) {
                    return true;
                }
                showDeleteConfirmationDialog(position);
                return true;
            }
            case R.id.action_rename: {

                if (items.isEmpty()) {
                    return true;
                }
                // The dialog is built with this item and its position, and this adapter becomes
                // its listener, so a confirmed name comes back through onRenameFile.
                renameDialog = RenameFileDialog
                        .newInstance(items.get(position).mName, fragmentManager, items.get(position), position);
                renameDialog.setListener(this);
                return true;
            }
        }
        return true;
    }

    public void showItemMenu(int position, View view) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.setOnMenuItemClickListener(new PopupMenuClickListener(this, position));
        MenuInflater inflater = popup.getMenuInflater();
        // Folders get the directory menu. Previewable files get the item menu with "open with"
        // retitled to a plain "open". Every other file gets the unchanged item menu.
        if (items.get(position).mExtension.equals("folder")) {
            inflater.inflate(R.menu.search_manager_directory_kebab_menu, popup.getMenu());
        } else if (new FileScanner().isPreviewable(items.get(position))) {
            inflater.inflate(R.menu.search_manager_item_kebab_menu, popup.getMenu());
            MenuItem item = popup.getMenu().findItem(R.id.action_open_with);
            item.setTitle(context.getResources().getString(R.string.search_menu_open));
        } else {
            inflater.inflate(R.menu.search_manager_item_kebab_menu, popup.getMenu());
        }

        // Must run before show so the icons are visible when the popup first draws.
        forceShowMenuIcons(popup);
        popup.show();
    }

    public final void openFile(int position) {
        String mimeType = new FileScanner().getMimeType(items.get(position));
        // Video and audio open as a playlist of every item of the same MIME type, in list order.
        // The start index is the tapped item's place in that sublist, not its place in items.
        if (mimeType.equals("video/*")) {
            List<FileManagerItem> mediaItems = new ArrayList<>();
            for (FileManagerItem playerItem : items) {
                if (new FileScanner().getMimeType(playerItem).equals("video/*")) {
                    mediaItems.add(playerItem);
                }
            }
            opener.openMediaList(mediaItems, mediaItems.indexOf(items.get(position)));
        } else if (mimeType.equals("audio/*")) {
            List<FileManagerItem> mediaList = new ArrayList<>();
            for (FileManagerItem playerItem : items) {
                if (new FileScanner().getMimeType(playerItem).equals("audio/*")) {
                    mediaList.add(playerItem);
                }
            }
            opener.openMediaList(mediaList, mediaList.indexOf(items.get(position)));
        } else if (mimeType.equals("image/*")) {
            opener.openImage(items.get(position).mPath);
        } else if (mimeType.equals("application/pdf")) {
            opener.openPdf(items.get(position).mPath,items.get(position).mName);
        } else {
            File file = new File(items.get(position).mPath);

            // Any other type is offered to outside apps through a FileProvider content URI with
            // read permission granted. setDataAndType then sets the URI again together with the
            // MIME type.
            Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file),
                    mimeType);
            // cancel a pending reminder for this file, if any
            Database appDatabase = KoinJavaComponent.get(Database.class);
            String fileName = file.getName();
            FileRecordDao fileRecordDao = appDatabase.getFileLocalNotificationDao();
            FileRecord fileRecord = fileRecordDao.findByName(fileName);
            if (fileRecord != null) {
                AlarmManager localNotificationAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Uses the same equal PendingIntent rule as clearReminder, so only an alarm
                // scheduled with this receiver and request code is cancelled.
                localNotificationAlarm.cancel(PendingIntent.getBroadcast(context, fileRecord.status,
                        new Intent(context, LocalNotificationBroadcastReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT));
                fileRecordDao.delete(fileRecord);
            }
            try {
                // When no installed app handles the type, a short toast is shown instead of
                // crashing.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.parse("file://" + path);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public final void shareFile(int position) {
        String type = new FileScanner().getMimeType(items.get(position));
        // The number passed to the sharing dialog identifies the media kind: 1 for video, 2 for
        // audio, 3 for image.
        if (type.equals("video/*")) {
            showSharingDialog(1, position);
        }
        else if (type.equals("audio/*")) {
            showSharingDialog(2, position);
        }
        else if (type.equals("image/*")) {
            showSharingDialog(3, position);
        }
        else if (type.equals("pdf")) {
            showSharingDialog(4, position);
        }
        else {
            File file = new File(items.get(position).mPath);

            // Other files are shared with ACTION_SEND, carrying the FileProvider URI as the stream
            // and granting read access to the receiving app.
            Intent emailIntent = new Intent(Intent.ACTION_SEND, FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file));
            emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file));
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            String root = "" + Environment.getExternalStorageDirectory();
            Uri uri = Uri.fromFile(file);
            String type1 = null;
            String extension = null;
            // Uri.fromFile always gives a file scheme, so the MIME type comes from the file
            // extension.
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                type1 = context.getContentResolver().getType(uri);
            } else {
                // The extension is lowercased before lookup, so "report.DOCX" and "report.docx"
                // resolve to the same type.
                extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                type1 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        extension.toLowerCase());
            }
            emailIntent.setType(type1);
            // The chooser lets the user pick a target each time, titled with the share string.
            context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.share)));
        }

    }

    @Override
    public void onRenameFile(String name, FileManagerItem file, int position) {
        // A name counts as taken if any item currently in the list has exactly that name, compared
        // case-sensitively. Files outside this list are not checked.
        boolean hasUniqueName = true;
        for (FileManagerItem item : items) {
            if (item.mName.equals(name)) {
                hasUniqueName = false;
            }
        }
        if (hasUniqueName) {
            File oldFile = new File(file.mPath);
            if (oldFile.isDirectory()) {
                String oldPath = oldFile.getPath();
                List<String> paths = new ArrayList<>();
                // Folders are renamed in two steps. FileManager collects the paths inside the
                // folder asynchronously, then calls onFilesCollected on this adapter, which hands
                // the work to the navigator.
                new FileManager().collectFilesAsync(paths, oldPath, name, file, position,this);
            } else {
                renameItem(name, file, position);
            }
        } else {
            // The duplicate-name toast is posted to the UI thread through the dialog's activity,
            // because this callback may run off the main thread. Without a live dialog activity,
            // nothing is shown.
            if (renameDialog != null &&
                    renameDialog.getActivity() != null) {
                renameDialog.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message = renameDialog.getActivity().getResources().getString(R.string.such_file_name_already_exists);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onFilesCollected(List<String> paths, String name, FileManagerItem file, int position) {
        // Finishes the folder rename started in onRenameFile by passing the collected paths and
        // the new name to the navigator.
        navigator.runFileOperation(paths, name, file, position);
    }

    @SuppressLint("PrivateApi")
    public final void forceShowMenuIcons(PopupMenu popupMenu) {
        try {
            // PopupMenu has no public switch for icons. The code reflectively reads its "mPopup"
            // helper and calls setForceShowIcon(true) on it. Any failure is swallowed and the menu
            // simply shows without icons.
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> popupHelperClass = Class.forName(menuPopupHelper.getClass().getName());
                    Method iconVisibilityMethod = popupHelperClass.getMethod("setForceShowIcon", boolean.class);
                    iconVisibilityMethod.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            //exception occured
        }
    }

    public final void showSharingDialog(int fileType, int position) {
        SharingConfirmationDialog dialog = SharingConfirmationDialog.newInstance(items.get(position), fileType);
        // The context must be a MainActivity here, because its support FragmentManager hosts the
        // dialog.
        dialog.show(((MainActivity) context).getSupportFragmentManager(),
                "dialog_fragment_tag_confirm_sharing");
    }

    private void showDeleteConfirmationDialog(int position) {
        // The dialog calls onDeleteConfirmed with this position once the user agrees.
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, position, items.get(position).mName);
        dialog.show(fragmentManager,
                "dialog_fragment_tag_confirm_delete");
    }

    @Override
    public void onDeleteConfirmed(int position) {
        // cancel a pending reminder for this file, if any
        Context context = this.context;
        Database appDatabase = KoinJavaComponent.get(Database.class);
        // The reminder is found by the file name taken from the path, not by the item's display
        // name.
        String fileName = new File(items.get(position).mPath).getName();
        FileRecordDao fileRecordDao = appDatabase.getFileLocalNotificationDao();
        FileRecord fileRecord = fileRecordDao.findByName(fileName);
        if (fileRecord != null) {
            AlarmManager localNotificationAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            localNotificationAlarm.cancel(PendingIntent.getBroadcast(context, fileRecord.status,
                    new Intent(context, LocalNotificationBroadcastReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT));
            fileRecordDao.delete(fileRecord);
        }
        File file = new File(items.get(position).mPath);

        if (file.isDirectory()) {
            // Children are deleted, each scanned first so the media store updates, and subfolders
            // emptied first, since File.delete removes a directory only when it is empty. An
            // unreadable folder lists nothing.
            String[] children = file.list();
            if (children == null) children = new String[0];
            for (int i = 0; i < children.length; i++) {
                File chil = new File(file, children[i]);
                if (chil.isDirectory()) kotlin.io.FilesKt.deleteRecursively(chil);
                scanMediaFile(chil.getPath());
                // Deletes the child itself: either a plain file or the folder that was just
                // emptied.
                new File(file, children[i]).delete();
            }
            // Succeeds only if every child was removed, since File.delete will not remove a
            // non-empty directory.
            file.delete();
        } else {
            scanMediaFile(items.get(position).mPath);


            // If the plain delete leaves the file in place, the code tries the canonical path next
            // and then an app-private file of the same name.
            file.delete();
            if (file.exists()) {
                try {
                    file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    // Context.deleteFile uses only the bare name inside the app's private files
                    // folder.
                    context.getApplicationContext().deleteFile(file.getName());
                }
            }
        }
        // After a 200 ms pause on a background thread, a Unit is posted to App.messageLiveData, so
        // observers are notified slightly after the deletion.
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            App.messageLiveData.postValue(Unit.INSTANCE);
        }).start();

        // Each row's click listeners capture their position at bind time. A full refresh rebinds
        // every row so those positions move with the removal.
        items.remove(position);
        notifyDataSetChanged();
    }


    // endregion

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_file, parent, false);
        return new FileItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder chatItemViewHolder, final int position) {
        // Every holder comes from onCreateViewHolder, so the cast to FileItemViewHolder holds.
        FileItemViewHolder holder = (FileItemViewHolder) chatItemViewHolder;
        holder.nameText.setText(items.get(position).mName);
        holder.iconView.setImageResource(new FileScanner().getIconForExtension(items.get(position).mExtension));
        new FileScanner().loadThumbnail(holder.iconView, items, position, holder.maskView, holder.playIcon,context);

        String modifiedLabel = context.getString(R.string.modified_old);
        // The calendar uses the English locale, so the date format string is applied to the stored
        // millisecond timestamp with that locale's calendar rules.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        long modifiedDate = items.get(position).mModifiedDate;
        cal.setTimeInMillis(modifiedDate);
        String modifiedDateString = modifiedLabel +
                " " + DateFormat.format(DownloadConstants.ARGS_KEY_DATE_FORMAT, cal).toString();
        holder.modifiedDateText.setText(modifiedDateString);
        String mimeType = new FileScanner().getMimeType(items.get(position));
        // Quality and size labels start hidden on every bind, because recycled holders may still
        // show values from a previous row.
        holder.qualityText.setVisibility(View.GONE);
        holder.sizeText.setVisibility(View.GONE);
        if (mimeType.equals("video/*")) {
            TextView qualityText = holder.qualityText;
            // Video quality shows only when a resolution height is known, for example 720 becomes
            // "720p".
            if ((items.get(position).videoResolutionHeight != null)) {
                qualityText.setText(items.get(position).videoResolutionHeight + "p");
                qualityText.setVisibility(View.VISIBLE);
            }

        } else if (mimeType.equals("audio/*")) {
            long duration = items.get(position).mDuration;
            long size = items.get(position).mSize;
            // A zero duration or size would divide by zero or show 0 kbps, so the label stays
            // hidden.
            if (duration != 0 && size != 0) {
                // Bitrate in kbps is KB per second, truncated to an int before the multiply by 8.
                // For example, 4,800,000 bytes over 300,000 ms gives 4687.5 KB / 300 s = 15.625,
                // then 15, then 120 kbps.
                int quality = (int) ((size / 1024f) / (duration / 1000f)) * 8;
                TextView qualityText = holder.qualityText;
                qualityText.setText(quality + "kbps");
                qualityText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.qualityText.setVisibility(View.GONE);
        }
        if (items.get(position).mSize != 0) {
            // Size is shown in MB cut, not rounded, to one decimal by trimming the decimal string.
            // For example, 1,572,864 bytes gives 1.5 and 2,000,000 bytes gives 1.907..., shown as
            // "1.9".
            // At least 0.01, so a tiny size never prints in exponent form.
            double sizeMb = Math.max((double) items.get(position).mSize / (1024 * 1024), 0.01);
            int dotIndex = String.valueOf(sizeMb).indexOf(".");
            String size = String.valueOf(sizeMb).substring(0, dotIndex + 2);
            // A file of 5,000 bytes is raised to the 0.01 MB floor, which trims to "0.0" and is
            // then shown as "0.1".
            if (size.equals("0.0")) size = "0.1";


            TextView sizeText = holder.sizeText;
            // The size is followed by a bullet character that separates it from the next label in
            // the row.
            sizeText.setText(size + " Mb \u2022");
            sizeText.setVisibility(View.VISIBLE);
        }




        if (items.get(position).mExtension.equals("folder")) {
            // Listeners capture the bind-time position, so a tap reads whatever item is at that
            // index when it fires.
            holder.itemClickArea.setOnClickListener(view -> goToFolder(position, view));
        } else {
            String extension = items.get(position).mExtension;
            // Only the extensions rar, tar and zip count as archives, and tapping one extracts it
            // through copyItem instead of opening it.
            boolean isArchive = extension.equals("rar") ||
                    extension.equals("tar") ||
                    extension.equals("zip");
            if (isArchive) {
                holder.itemClickArea.setOnClickListener(view -> copyItem(position, view));
            } else {
                holder.itemClickArea.setOnClickListener(view -> openAndClear(position, view));

            }
        }
        holder.menuClickArea.setOnClickListener(view -> showItemMenu(position, view));
    }

    /**
     * Implemented by the host to show in-app viewers. openMediaList receives the playlist and the
     * index of the item to start with.
     */
    public interface FileOpener {
        void openMediaList(List<FileManagerItem> mediaItems, int mediaItem);

        void openImage(String path);

        void openPdf(String path,String filename);
    }

    /**
     * Implemented by the host to change folders and to finish folder renames, using the paths
     * collected by FileManager.
     */
    public interface FileNavigator {
        void openFolder(String previousPath, String currentPath);

        void runFileOperation(List<String> paths, String name, FileManagerItem file, int position);
    }
}
