/*
 * A MediaAlbum row with one extra field, an icon Drawable.
 */
package com.brilemex.fileshare.myfiles.models;

import android.graphics.drawable.Drawable;

public class InstallationAlbum extends MediaAlbum {
    public Drawable apkIcon;
}
