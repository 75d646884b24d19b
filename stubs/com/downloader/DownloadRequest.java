/*
 * Stand-in for PRDownloader's download request (see PRDownloader). The same url, folder and file
 * name always give the same id, so a request built again for an unfinished download continues it.
 */
package com.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class DownloadRequest implements Runnable {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId;
    private volatile Status status = Status.UNKNOWN;
    private volatile boolean pauseRequested;
    private volatile boolean cancelRequested;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        // This stub takes the id from Objects.hash of the three strings, while PRDownloader
        // derives it from an MD5 digest of them joined with separators.
        this.downloadId = Objects.hash(url, dirPath, fileName);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        status = Status.QUEUED;
        PRDownloader.track(this);
        PRDownloader.runInBackground(this);
        return downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    String getUrl() {
        return url;
    }

    String getDirPath() {
        return dirPath;
    }

    String getFileName() {
        return fileName;
    }

    void pause() {
        pauseRequested = true;
    }

    void resume() {
        status = Status.QUEUED;
        PRDownloader.runInBackground(this);
    }

    void cancel() {
        cancelRequested = true;
        if (status == Status.PAUSED || status == Status.FAILED) {
            finishCancelled();
        }
    }

    private void finishCancelled() {
        new File(dirPath, fileName + ".temp").delete();
        status = Status.CANCELLED;
        PRDownloader.untrack(this, true);
        if (onCancelListener != null) {
            PRDownloader.runOnMainThread(onCancelListener::onCancel);
        }
    }

    @Override
    public void run() {
        if (cancelRequested) {
            finishCancelled();
            return;
        }
        pauseRequested = false;
        status = Status.RUNNING;
        if (onStartOrResumeListener != null) {
            PRDownloader.runOnMainThread(onStartOrResumeListener::onStartOrResume);
        }
        File temp = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            new File(dirPath).mkdirs();
            long done = temp.exists() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.config.getConnectTimeout());
            connection.setReadTimeout(PRDownloader.config.getReadTimeout());
            connection.setRequestProperty("User-Agent", PRDownloader.config.getUserAgent());
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(new Error(false, code, connection.getResponseMessage()));
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, append)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelRequested) {
                        out.close();
                        finishCancelled();
                        return;
                    }
                    if (pauseRequested) {
                        status = Status.PAUSED;
                        if (onPauseListener != null) {
                            PRDownloader.runOnMainThread(onPauseListener::onPause);
                        }
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (onProgressListener != null) {
                        Progress progress = new Progress(done, total);
                        PRDownloader.runOnMainThread(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            File target = new File(dirPath, fileName);
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot move " + temp + " to " + target);
            }
            status = Status.COMPLETED;
            PRDownloader.untrack(this, true);
            PRDownloader.runOnMainThread(onDownloadListener::onDownloadComplete);
        } catch (IOException e) {
            fail(new Error(true, 0, e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(Error error) {
        status = Status.FAILED;
        PRDownloader.untrack(this, false);
        PRDownloader.runOnMainThread(() -> onDownloadListener.onError(error));
    }
}
