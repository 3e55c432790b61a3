/*
 * A breadcrumb entry with a title, a path, an optional bucket id and a selected flag.
 */
package com.brilemex.fileshare.myfiles.models;

/**
 * One breadcrumb entry. An empty filePath marks the album level of a media screen.
 */
public class StorageHeader {
    public String title;
    public String filePath;
    /** MediaStore bucket id of the folder ("" outside the media screens). */
    public String bucketId;
    public boolean isSelected;

    /**
     * Delegates with an empty bucketId, for breadcrumbs that have no bucket.
     */
    public StorageHeader(String title, String filePath, boolean isSelected) {
        this(title, filePath, "", isSelected);
    }

    public StorageHeader(String title, String filePath, String bucketId, boolean isSelected) {
        this.title = title;
        this.filePath = filePath;
        this.bucketId = bucketId;
        this.isSelected = isSelected;
    }
}
