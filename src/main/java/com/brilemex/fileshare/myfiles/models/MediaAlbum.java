/*
 * Shared row fields that the audio, document, image, installation and video row classes extend;
 * some carry UI selection state.
 */
package com.brilemex.fileshare.myfiles.models;

/**
 * One row of a media screen: a folder (isAlbum, with childCount files and folderSize bytes) or a
 * single file (fileSize bytes).
 */
public class MediaAlbum {
    public String title;
    public String path;
    /** MediaStore bucket id of the folder. */
    public String bucketId;
    public int childCount;
    public String coverImagePath;
    public String date;
    public long fileSize;
    public long folderSize;
    public boolean isAlbum;
    /**
     * Selection and checkbox visibility are list UI state kept on the row.
     */
    public boolean isSelected;
    public boolean isCheckboxVisible;
}
