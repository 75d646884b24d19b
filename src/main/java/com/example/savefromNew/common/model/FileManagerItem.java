/*
 * Describes one file shown in a file list (name, modification time, two paths, extension, type,
 * size, duration and a video resolution) and carries it across Android components as a Parcelable.
 * Equality and hashing cover all nine fields, so two items match only when every field matches,
 * null fields included.
 */
package com.example.savefromNew.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class FileManagerItem implements Parcelable {

    public String mName;
    public long mModifiedDate;
    public String mPath;
    public String mPathForHelper;
    public String mExtension;
    public String mType;
    public long mSize;
    public long mDuration;
    public String videoResolutionHeight;

    /**
     * Leaves mType null; use the nine-argument form to set it.
     */
    public FileManagerItem(String name, long dateModified, String path, String pathForHelper, String extension, long size, long duration, String resolution) {
        this.mName = name;
        this.mModifiedDate = dateModified;
        this.mPath = path;
        this.mPathForHelper = pathForHelper;
        this.mExtension = extension;
        this.mSize = size;
        this.mDuration = duration;
        this.videoResolutionHeight = resolution;

    }

    public FileManagerItem(String name, long dateModified, String path, String pathForHelper, String extension, long size, long duration, String resolution,String type) {
        this.mName = name;
        this.mModifiedDate = dateModified;
        this.mPath = path;
        this.mPathForHelper = pathForHelper;
        this.mExtension = extension;
        this.mSize = size;
        this.mDuration = duration;
        this.videoResolutionHeight = resolution;
        this.mType = type;

    }
    /**
     * Builds an item from a bare file name, with empty paths and zero date, size and duration. The
     * extension is the text after the last dot: "clip.final.mp4" gives "mp4", and a name with no
     * dot gives the whole name. "video." gives "video", because split drops trailing empty pieces.
     * name must be non-null.
     */
    public FileManagerItem(String name) {
        String[] splud = name.split("\\.");
        this.mName = name;
        this.mModifiedDate = 0;
        this.mPath = "";
        this.mPathForHelper = "";
        this.mExtension = splud[splud.length - 1];
        this.mSize = 0;
        this.mDuration = 0;
        this.videoResolutionHeight = "";

    }

    public String getExtension() {
        return mExtension;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public long getModifiedDate() {
        return mModifiedDate;
    }

    public long getSize() {
        return mSize;
    }

    public String getType() {
        return mType;
    }

    /**
     * Casting the divisor to float keeps the fraction: 5,767,168 bytes gives 5.5, where long
     * division would give 5.
     */
    public float getSizeInMb(){
        return mSize / (float) (1024 * 1024);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the Parcel constructor's read order exactly; mType goes last.
        parcel.writeString(this.mName);
        parcel.writeLong(this.mModifiedDate);
        parcel.writeString(this.mPath);
        parcel.writeString(this.mPathForHelper);
        parcel.writeString(this.mExtension);
        parcel.writeLong(this.mSize);
        parcel.writeLong(this.mDuration);
        parcel.writeString(this.videoResolutionHeight);
        parcel.writeString(this.mType);
    }

    public FileManagerItem(Parcel in) {
        this.mName = in.readString();
        this.mModifiedDate = in.readLong();
        this.mPath = in.readString();
        this.mPathForHelper = in.readString();
        this.mExtension = in.readString();
        this.mSize = in.readLong();
        this.mDuration = in.readLong();
        this.videoResolutionHeight = in.readString();
        this.mType = in.readString();
    }

    public static final Parcelable.Creator<FileManagerItem> CREATOR = new Parcelable.Creator<FileManagerItem>() {
        @Override
        public FileManagerItem createFromParcel(Parcel source) {
            return new FileManagerItem(source);
        }

        @Override
        public FileManagerItem[] newArray(int size) {
            return new FileManagerItem[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
       if (this == obj){
           return true;
       }
       if (obj==null){
           return false;
       }if (FileManagerItem.class != obj.getClass()){
           return false;
        }
        FileManagerItem fileManagerItem = (FileManagerItem)obj;

        // Objects.equals treats two nulls as equal, so items whose mType was never set can still
        // match.
        if (this.mModifiedDate !=  fileManagerItem.mModifiedDate || this.mSize !=  fileManagerItem.mSize||
                this.mDuration != fileManagerItem.mDuration ||
                !Objects.equals(this.mName, fileManagerItem.mName) ||
                !Objects.equals( this.mPath,  fileManagerItem.mPath) ||
                !Objects.equals(this.mPathForHelper,fileManagerItem.mPathForHelper)||
                !Objects.equals(this.mExtension, fileManagerItem.mExtension)||
                !Objects.equals(this.mType, fileManagerItem.mType)  ||
                !Objects.equals(this.videoResolutionHeight, fileManagerItem.videoResolutionHeight)){
                  return false;
                }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal items always share a hash
        // code and work as HashMap or HashSet keys.
        return Objects.hash(mName,mModifiedDate,mPath, mPathForHelper,mExtension,mType,mSize,mDuration,videoResolutionHeight);
    }
}
