/*
 * Test helper for the media screens. register() installs MediaStoreStandIn as the content provider
 * for the "media" authority and points external storage at a temp folder. file() then writes dated
 * files into that folder, so tests call register() first.
 */
package com.brilemex.fileshare.myfiles.stubs;

import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's part for tests of the media screens: the MediaStore stand-in registered as the
 * "media" provider, and files made below the external storage directory.
 */
public final class MediaStoreHost {

    public static void register() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Set, not left to lazy init: a background thread of the previous test (Glide loading a
        // content:// cover) could otherwise fix it to that test's directory.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("external-cache"));
    }

    /**
     * Writes size bytes at path (relative to the external storage directory), with its folders,
     * and dates it modifiedSeconds after the epoch.
     */
    public static File file(String path, int size, long modifiedSeconds) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates any missing folders; its result is ignored, so a failure surfaces as the
        // FileOutputStream below throwing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // setLastModified takes milliseconds, so modifiedSeconds 2000 becomes 2,000,000 ms.
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }
}
