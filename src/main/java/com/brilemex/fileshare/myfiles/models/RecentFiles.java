/*
 * Pairs a file path with its last-open time; HomeActivity turns each row into a File and keeps it
 * only if the file still exists.
 */
package com.brilemex.fileshare.myfiles.models;

/**
 * One row of the recent-files database.
 */
public class RecentFiles {
    public String filePath;
    /** When the file was last opened, epoch milliseconds. */
    public long openFileDateLong;

    public RecentFiles(String filePath, long openFileDateLong) {
        this.filePath = filePath;
        this.openFileDateLong = openFileDateLong;
    }
}
