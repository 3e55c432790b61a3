/*
 * A MediaAlbum row that adds the video's duration as text.
 */
package com.brilemex.fileshare.myfiles.models;

public class VideoAlbum extends MediaAlbum {
    /** Length in milliseconds, as text. */
    public String duration;
}
