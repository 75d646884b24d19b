/*
 * Stand-in for PRDownloader's listener of the same name (see PRDownloader).
 */
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
