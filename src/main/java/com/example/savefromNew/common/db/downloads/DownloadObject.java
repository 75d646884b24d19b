/*
 * Holds one download request (source and page URLs, quality, flags, name, size, extension and the
 * downloader id) and moves it between Android components as a Parcelable. The download service
 * reads it from an intent extra, sets its final file name and downloader id, and broadcasts it
 * back. For that to work, writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.example.savefromNew.common.db.downloads;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadObject implements Parcelable {
    public boolean audioOnly;
    public String extension;
    public String extraInfo;
    public long fileSize;

    public String pageUrl;

    /**
     * Zero marks a download that has not been started. The field-by-field constructor never sets
     * it, and the service starts a fresh download only while it is zero.
     */
    public int downloadId = 0;
    public String fileName;
    public boolean isDirectLink;
    public boolean isStreaming;
    public String quality;
    public String sourceUrl;
    public String title;
    public boolean unusedFlag;

    /**
     * Maps the quality string to a label: "720" gives "720P HD", "1080" gives "1080P HD", "1440"
     * gives "2K HD" and "2160" gives "4K HD". Any other value, e.g. "480", gives "480P". quality
     * must be non-null, since a switch on a null String throws NullPointerException.
     */
    public String getQualityLabel() {
        String value = this.quality;
        int index;
        switch (value) {
            case "720":
                index = 0;
                break;
            case "1080":
                index = 1;
                break;
            case "1440":
                index = 2;
                break;
            case "2160":
                index = 3;
                break;
            default:
                index = -1;
                break;
        }
        if (index != 0 && index != 1) {
            if (index != 2) {
                return index != 3 ? this.quality + "P" : "4K HD";
            }
            return "2K HD";
        }
        return this.quality + "P HD";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    
    @Override 
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one.
        // Booleans travel as single bytes, 1 for true.
        parcel.writeString(this.sourceUrl);
        parcel.writeString(this.pageUrl);
        parcel.writeString(this.extraInfo);
        parcel.writeString(this.quality);
        parcel.writeByte(this.audioOnly ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isStreaming ? (byte) 1 : (byte) 0);
        parcel.writeString(this.fileName);
        parcel.writeString(this.title);
        parcel.writeLong(this.fileSize);
        parcel.writeString(this.extension);
        parcel.writeByte(this.isDirectLink ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.downloadId);
    }

    
    public DownloadObject(Parcel parcel) {
        this.sourceUrl = parcel.readString();
        this.pageUrl = parcel.readString();
        this.extraInfo = parcel.readString();
        this.quality = parcel.readString();
        // Any nonzero byte reads as true.
        this.audioOnly = parcel.readByte() != 0;
        this.isStreaming = parcel.readByte() != 0;
        this.fileName = parcel.readString();
        this.title = parcel.readString();
        this.fileSize = parcel.readLong();
        this.extension = parcel.readString();
        this.isDirectLink = parcel.readByte() != 0;
        this.downloadId = parcel.readInt();
    }

    public static final Creator<DownloadObject> CREATOR = new Creator<DownloadObject>() {
        
        @Override
        public DownloadObject createFromParcel(Parcel parcel) {
            return new DownloadObject(parcel);
        }

        
        @Override
        public DownloadObject[] newArray(int i) {
            return new DownloadObject[i];
        }
    };

    // the streaming flag is passed before the audio-only flag
    public DownloadObject(String sourceUrl, String pageUrl, String extraInfo, String quality, boolean isStreaming, boolean audioOnly, String fileName, String title, long fileSize, String extension, boolean isDirectLink) {
        this.sourceUrl = sourceUrl;
        this.pageUrl = pageUrl;
        this.extraInfo = extraInfo;
        this.quality = quality;
        this.isStreaming = isStreaming;
        this.audioOnly = audioOnly;
        this.fileName = fileName;
        this.title = title;
        this.fileSize = fileSize;
        this.extension = extension;
        this.isDirectLink = isDirectLink;
    }
}
