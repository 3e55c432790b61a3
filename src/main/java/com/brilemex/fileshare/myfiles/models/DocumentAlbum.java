/*
 * Document rows reuse every MediaAlbum field and add none.
 */
package com.brilemex.fileshare.myfiles.models;

public class DocumentAlbum extends MediaAlbum {
}
