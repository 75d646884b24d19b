/*
 * Stand-in for PRDownloader's download status (see PRDownloader).
 */
package com.downloader;

public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
