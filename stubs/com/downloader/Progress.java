/*
 * Stand-in for PRDownloader's progress report (see PRDownloader); totalBytes is -1 when unknown.
 */
package com.downloader;

public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
