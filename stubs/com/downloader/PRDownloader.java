/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here: a small
 * downloader that really fetches a URL over HTTP into dirPath/fileName through a ".temp" file, with
 * progress, pause, resume (an HTTP Range request on the temp file), cancel and status. Listeners run
 * on the main thread. With the database enabled, started downloads are remembered in
 * SharedPreferences so that cleanUp can drop the temp files of those left unfinished.
 */
package com.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    static SharedPreferences models;
    static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    static final ExecutorService executor = Executors.newFixedThreadPool(3);
    static final Handler mainThread = new Handler(Looper.getMainLooper());

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
        models = downloaderConfig.isDatabaseEnabled()
                ? context.getApplicationContext().getSharedPreferences("prdownloader_models", Context.MODE_PRIVATE) : null;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.getStatus() == Status.PAUSED) {
            request.resume();
        }
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    /** Drops the temp files of remembered downloads not touched for the given number of days. */
    public static void cleanUp(int days) {
        SharedPreferences store = models;
        if (store == null) {
            return;
        }
        executor.execute(() -> {
            long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
            for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
                String[] model = String.valueOf(entry.getValue()).split("\n");
                if (model.length == 4 && Long.parseLong(model[3]) < limit) {
                    new File(model[1], model[2] + ".temp").delete();
                    store.edit().remove(entry.getKey()).apply();
                }
            }
        });
    }

    /** Registers a started request, and remembers it when the database is enabled. */
    static void track(DownloadRequest request) {
        requests.put(request.getDownloadId(), request);
        if (models != null) {
            models.edit().putString(String.valueOf(request.getDownloadId()), request.getUrl() + "\n"
                    + request.getDirPath() + "\n" + request.getFileName() + "\n" + System.currentTimeMillis()).apply();
        }
    }

    /** Forgets a request; a finished or cancelled one is also dropped from the database. */
    static void untrack(DownloadRequest request, boolean fromDatabase) {
        requests.remove(request.getDownloadId(), request);
        if (fromDatabase && models != null) {
            models.edit().remove(String.valueOf(request.getDownloadId())).apply();
        }
    }

    static void runOnMainThread(Runnable runnable) {
        mainThread.post(runnable);
    }

    static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }
}
