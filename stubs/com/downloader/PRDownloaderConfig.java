/*
 * Stand-in for PRDownloader's configuration (see PRDownloader).
 */
package com.downloader;

public class PRDownloaderConfig {
    private final int readTimeout;
    private final int connectTimeout;
    private final String userAgent;
    private final boolean databaseEnabled;

    private PRDownloaderConfig(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
        userAgent = builder.userAgent;
        databaseEnabled = builder.databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isDatabaseEnabled() {
        return databaseEnabled;
    }

    /**
     * Unlike the library's builder, this one has no setter for the user agent.
     */
    public static class Builder {
        int readTimeout = 20000;
        int connectTimeout = 20000;
        String userAgent = "PRDownloader";
        boolean databaseEnabled;

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
