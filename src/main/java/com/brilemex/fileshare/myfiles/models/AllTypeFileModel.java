/*
 * Plain data holder for one file row, read through its getters or public fields; the selection
 * flags carry list state, not file facts.
 */
package com.brilemex.fileshare.myfiles.models;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One file row of the downloads and recent-files lists.
 */
public class AllTypeFileModel {
    public String fileName;
    public String filePath;
    /** "MMM dd, yyyy HH:mm". */
    public String createdDate;
    /** Full MIME type, e.g. "image/png". */
    public String fileType;
    public boolean isDirectory;
    /**
     * Selection state and checkbox visibility are UI state kept on the row itself, not derived
     * from the file.
     */
    public boolean isSelected;
    public boolean isCheckboxVisible;
    public Drawable apkIcon;
    /** Embedded album art of an audio file. */
    public Bitmap bitmap;
    public long openFileDateLong;
    public String bucketId;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public Drawable getApkIcon() {
        return apkIcon;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isCheckboxVisible() {
        return isCheckboxVisible;
    }
}
