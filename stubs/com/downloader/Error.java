/*
 * Stand-in for PRDownloader's error report (see PRDownloader).
 */
package com.downloader;

/**
 * Lacks the library's isServerError flag; only connection errors are marked here.
 */
public class Error {
    private final boolean connectionError;
    private final int responseCode;
    private final String serverErrorMessage;

    public Error(boolean connectionError, int responseCode, String serverErrorMessage) {
        this.connectionError = connectionError;
        this.responseCode = responseCode;
        this.serverErrorMessage = serverErrorMessage;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
