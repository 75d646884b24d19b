/*
 * Runs one file download as a started service. On a worker thread it reads a DownloadObject from
 * the start intent, cleans its name, asks the server for the content length and picks a file name
 * in the DownloadHelper folder on external storage. It then starts, resumes or rebuilds a
 * PRDownloader request. Progress callbacks update the notification and broadcast kilobytes plus an
 * estimate from estimateSpeed; completion scans the file, posts LiveData and shows the completion
 * notification before stopping. Audio-only files pass through Mp3Converter and finish in
 * notifyFinished. The callbacks share counters kept in fields, and downloadObject, baseName and
 * notificationHelper must be set before prepareDownload.
 */
package com.example.savefromNew.common.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;

import app.location.KoinExtensionsKt;
import analytics.AnalyticsManager;
import app.media.Mp3Converter;
import app.filebrowser.DownloadNotificationHelper;
import app.filebrowser.FileScanner;
import app.filebrowser.LocalNotificationScheduler;
import app.constants.DownloadConstants;
import app.constants.DownloadedLiveDataObject;
import app.utils.UrlUtils;
import com.downloader.DownloadRequest;
import com.downloader.DownloadRequestBuilder;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Status;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class DownloadService extends Service implements Mp3Converter.ConversionListener {

    /**
     * Samples counted by estimateSpeed. It is set to 1 before a download and again after the
     * completion notification.
     */
    public int sampleCount;
    public NotificationManagerCompat notificationManager;
    /**
     * Last computed estimate, returned unchanged while averageInterval is zero.
     */
    public long estimatedSpeed;
    public DownloadNotificationHelper notificationHelper;
    public DownloadObject downloadObject;
    /**
     * Sum of the lastElapsed values over the samples that feed averageInterval.
     */
    public long totalElapsedTime;
    public ArrayList<String> matchingFiles;
    public long totalLength;
    /**
     * Next multiple of 2 MB that progress must pass before an update is sent.
     */
    public int chunkIndex = 1;
    public String baseName;
    public SharedPreferences prefs;
    public long lastUpdateTime;
    public final ArrayList<String> existingFiles = new ArrayList<>();
    /**
     * Holds the kilobyte count at the last 2 MB update. estimateSpeed takes it as prevLength, the
     * broadcasts send it as file_download_time, and the completion notification resets it to 0.
     */
    public long downloadTime;
    /**
     * Milliseconds between the last 2 MB update and the current progress callback. It stays 0
     * until the first such update.
     */
    public long lastElapsed;
    /**
     * Final name inside the DownloadHelper folder, from resolveUniqueName. Completion, resume and
     * MP3 conversion all build the file path from it.
     */
    public String uniqueFileName;
    public final AnalyticsManager analytics = KoinExtensionsKt.getAnalyticsManager(this);
    /**
     * Makes the first progress callback send one update with progress 1.
     */
    public boolean isFirstProgress = true;
    public long averageInterval;


    @Override
    public void onCreate() {
        super.onCreate();
        // Holds the downloaded_file_type value written on completion.
        prefs = getSharedPreferences("shared_prefs_events", 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Work runs on a new thread because prepareDownload opens an HttpURLConnection, which
        // Android rejects on the main thread. Other actions are ignored. The intent must be
        // non-null with a non-null action.
        if (intent.getAction().equals("service_start_action")) {
            new Thread(() -> {
                downloadObject = intent.getParcelableExtra("current_download_object");
                baseName = buildFileName();
                notificationHelper = new DownloadNotificationHelper(this, downloadObject, baseName);
                notificationManager = new LocalNotificationScheduler().getNotificationManager(this);
                prepareDownload();
            }).start();
        }
        // START_NOT_STICKY keeps the system from restarting the service after it is killed, so
        // onStartCommand is not called again with a null intent.
        return START_NOT_STICKY;

    }

    /**
     * Sends the start analytics event, builds a PRDownloader request for sourceUrl into path and
     * name, wires its listeners and starts it. The returned id is then stored in downloadObject
     * and broadcast. file_size is sent in whole units of 1,000,000 bytes, e.g. 2,500,000 gives
     * "2".
     */
    public final void startDownload(String path, String name) {
        if (downloadObject.audioOnly) {
            analytics.dispatchEvent(R.string.event_app_download_start, Collections.emptyMap());
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("domain", UrlUtils.getDomain(downloadObject.pageUrl));
            params.put("file_size", String.valueOf(downloadObject.fileSize / 1000000));
            params.put("quality", downloadObject.getQualityLabel().replace("p", "") + "p");
            analytics.dispatchEvent(R.string.event_app_download_start, params);
        }

        final String sourceUrl = downloadObject.sourceUrl;

        DownloadRequestBuilder request = PRDownloader.download(sourceUrl, path, name);
        DownloadRequest download = request.build();


        // Each start or resume puts the service in the foreground with the progress notification.
        download.setOnStartOrResumeListener(() -> startForeground(DownloadConstants.SERVICE_ID, notificationHelper.buildProgressNotification()));

        // Pause and cancel end the same way: canceled notification, foreground removed, service
        // stopped.
        download.setOnPauseListener(() -> {

            notificationHelper.showCanceled(notificationManager);
            stopForeground(true);
            stopSelf();
            return;

        });
        download.setOnCancelListener(() -> {
            notificationHelper.showCanceled(notificationManager);
            stopForeground(true);
            stopSelf();
            return;

        });
        // progress updates are sent on the first callback and then after every further 2 MB
        download.setOnProgressListener(progress -> {
            // Kilobytes downloaded, e.g. 3145728 bytes gives 3072.
            int kilobytesDownloaded = (int) (progress.currentBytes / 1024);
            // lastElapsed measures from the previous 2 MB update, so it is read before
            // lastUpdateTime is reset below.
            if (lastUpdateTime != 0) {
                lastElapsed = System.currentTimeMillis() - lastUpdateTime;
            }
            // The first callback reports progress 1 against totalLength, so listeners see the
            // download as started before 2 MB arrive.
            if (isFirstProgress) {
                notificationHelper.updateProgress(totalLength, 1, notificationManager);
                sendProgressBroadcast(1, totalLength, downloadObject, estimateSpeed(totalLength, downloadTime));
                isFirstProgress = false;
            }
            // The product is a long, so it cannot overflow int. chunkIndex rises by one per
            // callback, so a callback that jumps past several steps triggers one update and later
            // callbacks catch up. For example, with chunkIndex 1, 2,200,000 bytes passes 2,097,152
            // and the next step is 4,194,304.
            if (progress.currentBytes > chunkIndex * 2097152L) {
                lastUpdateTime = System.currentTimeMillis();
                notificationHelper.updateProgress(totalLength, kilobytesDownloaded, notificationManager);
                sendProgressBroadcast(kilobytesDownloaded, totalLength, downloadObject, estimateSpeed(totalLength, downloadTime));
                // Saved after the estimate, so the next estimate counts remaining kilobytes from
                // this update.
                downloadTime = kilobytesDownloaded;
                chunkIndex++;
            }
        });
        // start returns the downloader id that sendPreDownloadBroadcast stores for later resumes.
        final int downloadId = download.start(new OnDownloadListener() {
            @Override
            public void onError(com.downloader.Error error) {
                // Audio-only failures send an event without parameters; others send domain, size,
                // quality and the server's error message.
                if (downloadObject.audioOnly) {
                    analytics.dispatchEvent(R.string.event_app_download_mp3_error, Collections.emptyMap());
                } else {
                    String errorType = error.getServerErrorMessage() != null ? error.getServerErrorMessage() : "";
                    HashMap<String, String> params = new HashMap<>();
                    params.put("domain", UrlUtils.getDomain(downloadObject.pageUrl));
                    params.put("file_size", String.valueOf(downloadObject.fileSize / 1000000));
                    params.put("quality", downloadObject.getQualityLabel().replace("p", "") + "p");
                    params.put("error_type", errorType);

                    analytics.dispatchEvent(R.string.event_app_download_error, params);
                }
                stopForeground(true);
            }

            @Override
            public void onDownloadComplete() {
                if (downloadObject.audioOnly) {
                    // Audio-only downloads hand the file to Mp3Converter with this service as
                    // listener and return, leaving the finishing steps to notifyFinished.
                    Mp3Converter.INSTANCE.convertToMp3(DownloadService.this, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DownloadHelper/" + uniqueFileName), DownloadService.this);
                    return;
                }
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append("file://");
                urlBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                urlBuilder.append("/DownloadHelper");
                urlBuilder.append("/");
                urlBuilder.append(uniqueFileName);
                String path = urlBuilder.toString();
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.parse(path));
                sendBroadcast(intent);

                HashMap<String, String> params = new HashMap<>();
                params.put("domain", UrlUtils.getDomain(downloadObject.pageUrl));
                params.put("file_size", String.valueOf(downloadObject.fileSize / 1000000));
                params.put("quality", downloadObject.getQualityLabel().replace("p", "") + "p");

                analytics.dispatchEvent(R.string.event_app_download_finish, params);

                File file = new File(path);
                String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());

                int type;

                // Maps the extension to a type code stored under downloaded_file_type: 1 audio, 2
                // image, 3 document, 4 archive, 0 anything else. For example, "m4a" gives 1 and
                // "mp4" gives 0.
                switch (extension) {
                    case "mp3":
                    case "m4a":
                    case "mpeg":
                    case "ogg":
                    case "mid":
                    case "midi":
                        type = 1;
                        break;

                    case "png":
                    case "jpg":
                    case "jpeg":
                        type = 2;
                        break;

                    case "pdf":
                    case "doc":
                    case "docx":
                    case "txt":
                    case "xlsx":
                    case "xls":
                        type = 3;
                        break;

                    case "zip":
                    case "rar":
                        type = 4;
                        break;

                    default:
                        type = 0;
                        break;
                }


                if (prefs != null) {
                    prefs.edit().putInt("downloaded_file_type", type).apply();
                }

                stopForeground(true);
                // Clears the name that prepareDownload published while the download ran.
                App.currentPath = "";

                // Reports 100 percent with the final name, total length and last kilobyte count to
                // LiveData observers.
                App.progressLiveData.postValue(new DownloadedLiveDataObject(100, downloadObject.fileName, totalLength, downloadTime, downloadObject));
                showCompleteNotification();
                stopSelf();

            }
        });
        sendPreDownloadBroadcast(totalLength, downloadObject, 0, downloadId);
    }


    // rebuilds a paused request from the downloader's database and starts it again
    public final void resumeDownload() {

        // A request for the saved url, folder and name has the saved id and continues from the
        // part already downloaded, so the download goes on where it stopped.
        DownloadRequestBuilder request = PRDownloader.download(downloadObject.sourceUrl, Environment.getExternalStorageDirectory() + "/DownloadHelper", uniqueFileName);
        DownloadRequest download = request.build();
        download.setOnStartOrResumeListener(() -> startForeground(DownloadConstants.SERVICE_ID, notificationHelper.buildProgressNotification()));

        download.setOnPauseListener(() -> {

            notificationHelper.showCanceled(notificationManager);
            stopForeground(true);
            stopSelf();
            return;

        });
        download.setOnCancelListener(() -> {
            notificationHelper.showCanceled(notificationManager);
            stopForeground(true);
            stopSelf();
            return;

        });
        // Uses the same 2 MB stepping as startDownload, but the total comes from the callback's
        // totalBytes instead of totalLength.
        download.setOnProgressListener(progress -> {
            int kilobytesDownloaded = (int) (progress.currentBytes / 1024);
            if (lastUpdateTime != 0) {
                lastElapsed = System.currentTimeMillis() - lastUpdateTime;
            }
            if (isFirstProgress) {
                notificationHelper.updateProgress((int) progress.totalBytes, 1, notificationManager);

                sendProgressBroadcast(1, (int) progress.totalBytes, downloadObject, estimateSpeed((int) progress.totalBytes, downloadTime));
                isFirstProgress = false;
            }
            if (progress.currentBytes > chunkIndex * 2097152L) {
                lastUpdateTime = System.currentTimeMillis();
                notificationHelper.updateProgress((int) progress.totalBytes, kilobytesDownloaded, notificationManager);
                sendProgressBroadcast(kilobytesDownloaded, (int) progress.totalBytes, downloadObject, estimateSpeed((int) progress.totalBytes, downloadTime));
                downloadTime = kilobytesDownloaded;
                chunkIndex++;
            }
        });
        // The returned id is not kept; the pre-download broadcast below reuses the id already in
        // downloadObject.
        download.start(new OnDownloadListener() {
            @Override
            public void onError(com.downloader.Error error) {

                // This path sends no analytics, and its completion below skips the finish event
                // and the file-type preference.
                stopForeground(true);
            }

            @Override
            public void onDownloadComplete() {
                if (downloadObject.audioOnly) {
                    Mp3Converter.INSTANCE.convertToMp3(DownloadService.this, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DownloadHelper/" + uniqueFileName), DownloadService.this);
                    return;
                }
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append("file://");
                urlBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                urlBuilder.append("/DownloadHelper");
                urlBuilder.append("/");
                urlBuilder.append(uniqueFileName);
                String path = urlBuilder.toString();
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.parse(path));
                sendBroadcast(intent);
                stopForeground(true);
                App.currentPath = "";

                App.progressLiveData.postValue(new DownloadedLiveDataObject(100, downloadObject.fileName, totalLength, downloadTime, downloadObject));
                showCompleteNotification();
                stopSelf();

            }
        });
        sendPreDownloadBroadcast(totalLength, downloadObject, 0, downloadObject.downloadId);
    }

    /**
     * Listener method of Mp3Converter.ConversionListener, given to convertToMp3 on completion. It
     * repeats the final steps of the normal completion path without the media scan or analytics.
     */
    @Override
    public final void notifyFinished() {

        stopForeground(true);
        App.currentPath = "";
        App.progressLiveData.postValue(new DownloadedLiveDataObject(100, downloadObject.fileName, totalLength, downloadTime, downloadObject));
        showCompleteNotification();
        stopSelf();
    }

    /**
     * Turns the progress notification into a completion one whose tap opens the file and sets the
     * helper's in-progress preference to false. It then broadcasts the finish with quality, length
     * and kilobytes and resets downloadTime. Resetting sampleCount readies estimateSpeed for
     * another download.
     */
    public final void showCompleteNotification() {
        analytics.dispatchEvent(R.string.event_app_notification_show, Collections.emptyMap());
        sampleCount = 1;
        DownloadNotificationHelper helper = this.notificationHelper;
        NotificationManagerCompat manager = this.notificationManager;
        PendingIntent openIntent = null;
        // the tap action opens the file with a viewer matching its suffix
        switch (new FileScanner().getFileSuffix(helper.downloadObject)) {
            case ".3gpp":
                openIntent = helper.createOpenFileIntent("video/3gpp", helper.fileName);
                break;
            case ".mp4":
                openIntent = helper.createOpenFileIntent("video/mp4", helper.fileName);
                break;
            case ".webm":
                openIntent = helper.createOpenFileIntent("video/webm", helper.fileName);
                break;
            case ".mp3":
                openIntent = helper.createOpenFileIntent("audio/*", helper.fileName);
                break;
            case ".jpg":
                openIntent = helper.createOpenFileIntent("document/*", helper.fileName);
                break;
            // An unlisted suffix leaves openIntent null, so the notification gets no tap action.
            default:
                break;
        }
        // Clears every notification from this app before posting the completion one under the same
        // SERVICE_ID.
        manager.cancelAll();
        NotificationCompat.Builder builder = helper.builder;
        if (builder != null) {
            Context context = helper.context;
            if (context != null) {
                builder.setContentText(context.getResources().getString(R.string.download_complete));
                // A zero maximum with indeterminate false removes the progress bar.
                builder.setProgress(0, 0, false);
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                builder.setContentTitle(helper.fileName);
                builder.setContentIntent(openIntent);
                // Auto-cancel makes the notification close when tapped.
                builder.setAutoCancel(true);
            }
        }
        helper.preferences.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply();
        // Posts under SERVICE_ID, the id startForeground used. stopForeground(true) already ran,
        // so this notification is not bound to the service and remains after it stops.
        manager.notify(DownloadConstants.SERVICE_ID, helper.builder.build());


        String subname = downloadObject.quality;


        Intent intent = new Intent("intent_filter_broadcast_download_finished");
        intent.putExtra("subname", subname);
        intent.putExtra("download_object", (Parcelable) downloadObject);
        intent.putExtra("file_lenght", totalLength);
        intent.putExtra("file_download_time", downloadTime);
        sendBroadcast(intent);
        // Reset after the broadcast so the intent still carries the last value.
        downloadTime = 0;
    }


    /**
     * Keeps the base name if a ".temp" file with that name exists, so an unfinished download is
     * continued. Otherwise, with n existing files containing the base stem, returns "stem(n)" plus
     * the suffix, e.g. two matches for "a.mp4" give "a(2).mp4", counting up while that name is
     * taken.
     */
    public final String resolveUniqueName(ArrayList<String> existingFiles) {
        matchingFiles = new ArrayList<>();

        for (int n = 0; n < existingFiles.size(); n++) {
            if (existingFiles.get(n).contains(stripExtension(baseName))) {
                matchingFiles.add(existingFiles.get(n));
            }
        }

        if (existingFiles.contains(baseName + ".temp")) {
            return baseName;
        }

        if (matchingFiles.size() > 0) {
            int i = matchingFiles.size();
            String stripInf = stripExtension(baseName) + "(" + i + ")" + new FileScanner().getFileSuffix(downloadObject);
            // For example, two matches for "a.mp4" with "a(2).mp4" already present give
            // "a(3).mp4".
            while (existingFiles.contains(stripInf)) {
                stripInf = stripExtension(baseName) + "(" + ++i + ")" + new FileScanner().getFileSuffix(downloadObject);
            }
            return stripInf;
        }
        return baseName;
    }


    /**
     * Assumes the name ends in its extension: names containing ".3gpp" or ".webm" lose five
     * characters and all others lose four. So "clip.webm" and "clip.mp4" both give "clip". Names
     * shorter than that throw StringIndexOutOfBoundsException.
     */
    public final String stripExtension(String fileName) {
        if (fileName.contains(".3gpp") || fileName.contains(".webm")) {
            return fileName.substring(0, fileName.length() - 5);
        }
        return fileName.substring(0, fileName.length() - 4);
    }


    /**
     * Returns an estimate in milliseconds for fileSize bytes when prevLength kilobytes are done.
     * Thresholds on totalLength choose how many samples only return the marker and when averaging
     * stops. For example, 300,000,000 gives 30 and 100; 1,000,000,000 gives 40 and 110;
     * 3,000,000,000 gives 60 and 130; small files give 16 and 100.
     */
    public final long estimateSpeed(long fileSize, long prevLength) {
        int maxIterations;
        int estimatedSamples;

        if (totalLength > 200000000L && totalLength < 500000000L) {
            maxIterations = 100;
            estimatedSamples = 30;
        } else if (totalLength > 500000001L && totalLength < 2000000000L) {
            maxIterations = 110;
            estimatedSamples = 40;
        } else if (totalLength > 2000000001L) {
            maxIterations = 130;
            estimatedSamples = 60;
        } else {
            maxIterations = 100;
            estimatedSamples = 16;
        }

        long result;

        // From estimatedSamples up to maxIterations, each call adds lastElapsed to the average.
        // After that the average is frozen while the estimate still updates. With 16 samples and
        // sampleCount starting at 1, fifteen calls return the marker.
        if (sampleCount < maxIterations) {
            if (sampleCount < estimatedSamples) {
                sampleCount++;
                // fixed value returned until enough samples are collected
                return DownloadConstants.CALCULATING_MARKER;
            }
            totalElapsedTime += lastElapsed;
            // The divisor counts averaged samples: sampleCount 16 gives 1 and 17 gives 2.
            averageInterval = totalElapsedTime / (sampleCount - (estimatedSamples - 1));
            sampleCount++;
        }

        // While averageInterval is zero, the previous estimate is returned.
        if (averageInterval != 0) {
            // Remaining kilobytes divided by the 2048 of each update and multiplied by the average
            // interval between updates gives the estimate in milliseconds.
            estimatedSpeed = ((fileSize / 1024) - prevLength) / 2048 * averageInterval;
        }
        // For example, 10,485,760 bytes is 10,240 KB; with prevLength 2,048 that leaves 8,192, or
        // 4 steps, and an average interval of 1,500 ms gives 6,000. Integer division drops partial
        // steps, so less than 2,048 KB left gives 0.
        result = estimatedSpeed;

        return result;
    }


    /**
     * Removes apostrophes and keeps the name when it already contains one of the listed
     * extensions. Otherwise it appends the suffix FileScanner derives from the DownloadObject.
     * fileName must be non-null.
     */
    public final String buildFileName() {
        String name = downloadObject.fileName.replace("'", "");
        if (name.contains(".3gpp") || name.contains(".mp4") || name.contains(".mp3")
                || name.contains(".webm") || name.contains(".jpg")) {
            return name;
        }

        return (name + new FileScanner().getFileSuffix(downloadObject));
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * progress is in kilobytes and fileSize is the total; downloadTime carries the estimate from
     * estimateSpeed under file_download_time.
     */
    public final void sendProgressBroadcast(int progress, long fileSize, DownloadObject downloadObject, long downloadTime) {
        Intent intent = new Intent("intent_filter_broadcast_download_progress");
        intent.putExtra("count", progress);
        intent.putExtra("file_lenght", fileSize);
        intent.putExtra("download_object", (Parcelable) downloadObject);
        intent.putExtra("file_download_time", downloadTime);
        sendBroadcast(intent);
    }

    /**
     * Stores downloadId in the shared DownloadObject before sending it. A receiver can then pass
     * back an object with a nonzero id, and prepareDownload will resume instead of starting fresh.
     */
    public final void sendPreDownloadBroadcast(long fileSize, DownloadObject downloadObject, long downloadTime, int downloadId) {
        Intent intent = new Intent("intent_filter_broadcast_pre_download");
        downloadObject.downloadId = downloadId;
        intent.putExtra("download_object", (Parcelable) downloadObject);
        intent.putExtra("file_lenght", fileSize);
        intent.putExtra("file_download_time", downloadTime);
        sendBroadcast(intent);
    }

    /**
     * Must run off the main thread after onStartCommand has set downloadObject, baseName and
     * notificationHelper. It cleans the name and finds the size and a file name, then starts,
     * resumes or rebuilds the download. Finally it clears the name lists.
     */
    public final void prepareDownload() {
       Status downloadStatus = Status.UNKNOWN;
        try {
            // Names over 100 characters are rebuilt from the first 90 characters of the original
            // fileName plus its suffix, e.g. a 120-character name becomes 90 characters plus the
            // suffix.
            if (baseName.length() > 100) {
                baseName = downloadObject.fileName.substring(0, 90) + new FileScanner().getFileSuffix(downloadObject);
            }
            // Removing these characters, including '/', which would otherwise add a folder level,
            // leaves a plain file name.
            baseName = baseName.replace("#", "");
            if (baseName.contains("'")) {
                baseName = baseName.replace("'", "");
            }
            if (baseName.contains("!")) {
                baseName = baseName.replace("!", "");
            }
            if (baseName.contains("*")) {
                baseName = baseName.replace("*", "");
            }
            if (baseName.contains("~")) {
                baseName = baseName.replace("~", "");
            }
            if (baseName.contains("/")) {
                baseName = baseName.replace("/", "");
            }

            // Resets the estimateSpeed samples for this download.
            sampleCount = 1;


            totalElapsedTime = 0;

            HttpURLConnection connection = (HttpURLConnection) new URL(downloadObject.sourceUrl).openConnection();
            // getContentLength opens the connection and returns -1 when the length is unknown or
            // above Integer.MAX_VALUE; the size in the DownloadObject is used then.
            totalLength = connection.getContentLength();
            if (totalLength == -1) {
                totalLength = downloadObject.fileSize;
            }
            new File(Environment.getExternalStorageDirectory() + "").getFreeSpace();
            connection.disconnect();

            File folder = null;
            if (Environment.getExternalStorageState().equals("mounted")) {
                folder = new File(Environment.getExternalStorageDirectory() + "/DownloadHelper");
            }
            // When storage is not mounted folder stays null and this throws, which the catch below
            // ends with the canceled notification.
            if (!folder.exists()) {
                folder.mkdir();
            }

            File aStore = new File(Environment.getExternalStorageDirectory() + "/DownloadHelper");
            File[] aListDirs = aStore.listFiles();
            if (aListDirs != null) {
                // Names already in the folder feed resolveUniqueName.
                for (File name : aListDirs) {
                    existingFiles.add(name.getName());
                }
            }

            uniqueFileName = resolveUniqueName(existingFiles);
            // Published while the download runs; completion clears it.
            App.currentPath = uniqueFileName;
            String path = Environment.getExternalStorageDirectory() + "/DownloadHelper";

            // Both the object and the helper take the final name so broadcasts and notifications
            // show it.
            downloadObject.fileName = uniqueFileName;
            notificationHelper.fileName = uniqueFileName;
            // Zero means never started. A nonzero id that PRDownloader still knows is resumed in
            // place; otherwise resumeDownload rebuilds the request from url, folder and name.
            if (downloadObject.downloadId == 0) {
                startDownload(path, uniqueFileName);
            } else {
                downloadStatus = PRDownloader.getStatus(downloadObject.downloadId);
                if (downloadStatus != Status.UNKNOWN) {

                    PRDownloader.resume(downloadObject.downloadId);

                } else {
                    resumeDownload();
                }
            }
            // Clears the name lists, since existingFiles is a reused field, so a later start scans
            // the folder anew.
            matchingFiles.clear();
            existingFiles.clear();
            lastUpdateTime = 0;


        } catch (Exception e) {
            // a failure while preparing ends the service with the canceled notification
            e.printStackTrace();
            notificationHelper.showCanceled(notificationManager);
            stopSelf();
        }
    }
}
