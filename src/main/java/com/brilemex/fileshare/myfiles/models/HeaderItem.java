/*
 * Holds only a title, set once in the constructor.
 */
package com.brilemex.fileshare.myfiles.models;

/**
 * Section header of the recent-files list ("Today", "This Week", "This Month").
 */
public class HeaderItem {
    public String headerTitle;

    public HeaderItem(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
