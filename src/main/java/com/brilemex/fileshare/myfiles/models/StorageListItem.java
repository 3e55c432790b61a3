/*
 * List item for the storage screens: one class serves both file rows and section headers, told
 * apart by the type passed to ExpandableItemAdapter.Item.
 */
package com.brilemex.fileshare.myfiles.models;

import app.adapters.ExpandableItemAdapter;

/**
 * A file row, or (ItemType 444) a section header of the storage lists.
 */
public class StorageListItem extends ExpandableItemAdapter.Item {
    public String fileName;
    public String filePath;
    public boolean isDir;
    public boolean isSelected;
    public boolean isCheckboxVisible;
    /** MIME type; null when not looked up. */
    public String mineType;
    public String size;
    public String header;

    /**
     * Type 0, with every field left at its default.
     */
    public StorageListItem() {
        super(0);
    }

    /**
     * A header row sets only header; the file fields stay null or false.
     */
    public StorageListItem(String header) {
        super(444);
        this.header = header;
    }

    /**
     * A file row of type 0; mineType is not set here and stays null.
     */
    public StorageListItem(String fileName, String filePath, boolean isSelected, boolean isDir, String size, boolean isCheckboxVisible) {
        super(0);
        this.fileName = fileName;
        this.filePath = filePath;
        this.isSelected = isSelected;
        this.isDir = isDir;
        this.size = size;
        this.isCheckboxVisible = isCheckboxVisible;
    }

    public String getFilePath() {
        return filePath;
    }
}
