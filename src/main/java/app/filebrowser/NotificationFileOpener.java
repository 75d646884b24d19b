/*
 * Opens the file named in a tapped reminder and then cancels the pending file reminders. open
 * looks for the file by exact name under a storage root, takes the MIME type of the first match
 * and sends it to a handler. Media go to the video player, images to ImagesActivity and PDFs to
 * the PDF viewer. Listed document types get records and possibly a new continue reminder instead
 * of being launched. Folders switch MainActivity to the categories screen, and any other type goes
 * to a system viewer. When a match is found, every row of the file-reminder table then has its
 * alarm cancelled and the table is cleared; only a reminder scheduled during this call survives.
 */
package app.filebrowser;

import app.constants.DownloadConstants;
import org.koin.java.KoinJavaComponent;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.images.ImagesActivity;
import com.example.savefromNew.main.MainActivity;
import com.example.savefromNew.pdf.PdfViewerActivity;
import com.example.savefromNew.player.VideoPlayerActivity;

import app.location.KoinExtensionsKt;
import app.categories.CategoriesFragment;
import app.doc.notification.db.FileDao;
import app.doc.notification.db.FileEntry;
import app.db.filenotification.FileRecord;
import app.db.filenotification.FileRecordDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NotificationFileOpener {

    /**
     * Looked up again from the context on each open call.
     */
    public Database database;

    /**
     * context must implement ComponentCallbacks because of the cast on the first line, and
     * activityHost must be a MainActivity when the match is a folder.
     */
    public void open(Intent intent, Context context, ActivityHost activityHost) {
        database = KoinExtensionsKt.getDatabase((ComponentCallbacks) context);
        ArrayList<FileManagerItem> data;
        // A continue-reminder scheduled below for the opened document outlives the final cleanup.
        FileRecord keptRecord = null;
        FileManager fileception = new FileManager();
        String filename = intent.getStringExtra("local_notif_file_name");
        // The search root is two levels above the external storage directory, so
        // /storage/emulated/0 gives /storage; matches collect in foundItems.
        fileception.searchByExactName(new File(Environment.getExternalStorageDirectory().getParentFile().getParentFile() + "/"), filename);
        data = fileception.foundItems;

        // With no match nothing opens and the final cleanup is skipped too, so every scheduled
        // reminder stays in place.
        if (data.isEmpty()) {
            return;
        }

        String mime = new FileScanner().getMimeType(data.get(0));

        //If the file is a video or an audio track
        if (mime.equals("video/*") || mime.equals("audio/*")) {

            Intent i = new Intent(context, VideoPlayerActivity.class);
            // The full match list is passed, with playback starting at index 0.
            i.putParcelableArrayListExtra("files", data);
            i.putExtra("videoPosition", 0);
            App.isDownloadInProgress = false;
            context.startActivity(i);

        } else if (mime.equals("image/*")) {

            // If no activity handles the Intent, the exception is dropped and the user gets no
            // message.
            try {
                String[] listUri = {data.get(0).mPath};
                Intent intent1 = new Intent(context, ImagesActivity.class);
                intent1.putExtra("list_uris", listUri);
                intent1.putExtra("position", 0);
                if (context != null) {
                    context.startActivity(intent1);
                }
            } catch (ActivityNotFoundException ignore) {
            }

        } else if (mime.equals("application/pdf")) {

            Intent intent1 = new Intent(context, PdfViewerActivity.class);
            intent1.putExtra("fileKey", data.get(0).mPath);
            intent1.putExtra("fileName", data.get(0).mName);
            if (context != null) {
                context.startActivity(intent1);
            }

            // Each PDF name is inserted only once, because findByName is checked before the
            // insert.
            String fileName = data.get(0).mName;
            FileDao fileDao = database.getDocNotificationDao();
            FileEntry currentFile = fileDao.findByName(fileName);
            if (currentFile == null)
                fileDao.insert(new FileEntry(fileName));

        } else // If the file is a document, remember it and schedule a reminder to continue with it
            if (new FileScanner().getMimeType(data.get(0)).equals("text/*")
                    || new FileScanner().getMimeType(data.get(0)).equals("text/plain")
                    || new FileScanner().getMimeType(data.get(0)).equals("application/msword")
                    || new FileScanner().getMimeType(data.get(0)).equals("application/vnd.ms-excel")
                    || new FileScanner().getMimeType(data.get(0)).equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                    || new FileScanner().getMimeType(data.get(0)).equals("application/vnd.openxmlformats-officedocument.wordprocessingml.template")
                    || new FileScanner().getMimeType(data.get(0)).equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {

                if (context != null) {
                    String fileName = data.get(0).mName;
                    // A reminder is scheduled only for a document that is in neither the
                    // doc-notification table nor the file-reminder table; once opened here, a
                    // document is in the first table, so it never gets a second reminder.
                    if (KoinJavaComponent.get(Database.class).getDocNotificationDao().findByName(fileName) == null) {
                        FileRecordDao fileRecordDao = KoinJavaComponent.get(Database.class).getFileLocalNotificationDao();
                        if (fileRecordDao.findByName(fileName) == null) {
                            // The same random value is stored in the record's status field and
                            // used as the alarm request code, which is how later cleanup finds the
                            // alarm to cancel.
                            int notificationId = new Random().nextInt();
                            // The document state selects the continue-with-document message in
                            // LocalNotificationScheduler.getMessageForState.
                            keptRecord = new FileRecord(fileName, DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_DOCUMENT, notificationId, 1L);
                            fileRecordDao.insert(keptRecord);
                            LocalNotificationScheduler scheduler = new LocalNotificationScheduler(context, notificationId);
                            // Passing true selects the file-reminder branch, so this reminder
                            // first fires 25 hours from now and then repeats daily.
                            scheduler.scheduleNotification(scheduler.context, true, DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_DOCUMENT, fileName, 1L);
                        }
                    }
                }
                // Runs for every listed document type, even when context is null, so the name is
                // always recorded.
                String fileName = data.get(0).mName;
                FileDao fileDao = database.getDocNotificationDao();
                FileEntry currentFile = fileDao.findByName(fileName);
                if (currentFile == null)
                    fileDao.insert(new FileEntry(fileName));

            } else {

                // A match with extension "folder" is a directory; the path of its parent relative
                // to the storage root is saved so the categories screen can open it.
                if (data.get(0).mExtension.equals("folder")) {
                    String data1 = data.get(0).mPath;
                    File uri = new File(data1);
                    String pathuri = uri.getParent();
                    // For example, /storage/emulated/0/Download/Music has the parent
                    // /storage/emulated/0/Download, which is saved as Download.
                    String pathuri1 = pathuri.replace("/storage/emulated/0/", "");
                    String namenotif = data.get(0).mName;
                    // prefs may be null; in that case nothing is saved and only the fragment
                    // switch happens.
                    SharedPreferences sharedPreferences = ((MainActivity) activityHost).prefs;
                    if (sharedPreferences != null) {
                        sharedPreferences.edit().putBoolean("open_directory", true)
                                .putString("open_directory_path", pathuri1).putString("open_directory_name", namenotif).apply();
                    }
                    ((MainActivity) activityHost).replaceFragment(CategoriesFragment.newInstance());
                } else {

                    File uri = new File(data.get(0).mPath);
                    // A FileProvider content URI with a read grant lets the receiving viewer app
                    // read the file.
                    Intent intentdoc = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context,
                            "com.example.savefromNew.provider", uri));
                    intentdoc.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // setDataAndType keeps the URI and adds the MIME type, whereas setType alone
                    // would clear the URI.
                    intentdoc.setDataAndType(FileProvider.getUriForFile(context,
                            "com.example.savefromNew.provider", uri), mime);
                    String fileName = data.get(0).mName;
                    // Cancel the pending reminder for this file
                    Database appDatabase = KoinJavaComponent.get(Database.class);
                    FileRecordDao fileRecordDao = appDatabase.getFileLocalNotificationDao();
                    FileRecord fileRecord = fileRecordDao.findByName(fileName);
                    // The cancel Intent names only the receiver class, and extras are ignored in
                    // matching, so together with the stored request code it matches the alarm set
                    // in file-reminder mode.
                    if (fileRecord != null) {
                        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                                .cancel(PendingIntent.getBroadcast(context, fileRecord.status,
                                        new Intent(context, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                        fileRecordDao.delete(fileRecord);
                    }
                    try {
                        context.startActivity(intentdoc);
                    } catch (ActivityNotFoundException ae) {
                        // Shown when no installed app can view this MIME type.
                        Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        // Cancel all pending local reminders
        FileRecordDao fileRecordDao = KoinJavaComponent.get(Database.class).getFileLocalNotificationDao();
        // Every remaining reminder is cancelled and the table cleared, so opening any file from a
        // notification ends all file reminders but the one just scheduled.
        List<FileRecord> fileRecords = fileRecordDao.getAll();
        // The reminder scheduled earlier in this call is skipped here, so its alarm stays set.
        if (fileRecords != null) {
            for (int index = 0; index < fileRecords.size(); index++) {
                int notificationId = fileRecords.get(index).status;
                // Records are matched by request code, so any other row with the same random id is
                // skipped as well.
                if (keptRecord != null && notificationId == keptRecord.status) continue;
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                        .cancel(PendingIntent.getBroadcast(context, notificationId,
                                new Intent(context, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
        // Clearing the table and then re-inserting keptRecord leaves exactly the new reminder's
        // row, so a later cleanup can still find and cancel it.
        fileRecordDao.clear();
        if (keptRecord != null) fileRecordDao.insert(keptRecord);
    }


    /**
     * Has no methods; open casts it to MainActivity in the folder branch, so callers that can
     * reach that branch must pass a MainActivity.
     */
    public interface ActivityHost {
    }

}
