/*
 * Gathers file operations: naming and sizing, storage-volume queries, creating, deleting,
 * renaming, moving and copying, and starting open, share and install intents. Each write tries
 * java.io first. When that fails and the path lies under the root found by getSdCardRoot, it falls
 * back to getDocumentFile, which resolves or creates the matching DocumentFile under the tree URI
 * saved in PrefsManager. After a successful change, removeFromMediaStore drops rows for the old
 * path, and scanFiles or registerFile queue the new files for scanning. Failures come back as
 * false, null or "" rather than exceptions, and most IOExceptions are only printed.
 */
package app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import app.dialog.AppUtils;

import com.brilemex.fileshare.myfiles.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * File helpers on plain java.io.File. Files on a removable SD card, which java.io cannot write,
 * go through the Storage Access Framework tree granted by the user (PrefsManager "URI").
 * Media codes: 111111 images, 222222 videos, 333333 audio, anything else other files.
 */
public class FileUtils {

    /**
     * Text after the last '.' of the name, without the dot; "" when there is none.
     */
    public static String getExtension(String fileName) {
        // The last dot decides, so "a.tar.gz" gives "gz" and ".nomedia" gives "nomedia".
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * MIME type from the extension, or "" when the extension is unknown.
     */
    public static String getMimeType(String path) {
        // Only the final name is examined, so a dot in a folder name, as in "/a.b/readme", yields
        // "". Lowercasing makes "PHOTO.JPG" look up "jpg".
        String extension = getExtension(new File(path).getName()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "" : type;
    }

    /**
     * "512 B", "12.3 KB", "4.0 MB", "1.5 GB".
     */
    public static String formatSize(long bytes) {
        // Below 1024 the raw count is printed with no decimal.
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB"};
        // Starts in KB and divides at most twice more. Trace: 1,572,864 bytes is 1536.0 KB, one
        // division gives 1.5, printed as "1.5 MB". Anything from 1024 GB up stays in GB.
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size = size / 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    public static String getFileSize(String path) {
        // File.length() is 0 for a missing path, so that prints "0 B".
        return formatSize(new File(path).length());
    }

    /**
     * Bytes of a file, or of everything below a folder.
     */
    public static long getFolderSize(File dir) {
        // Recursion stops at any non-directory. A folder that cannot be listed adds nothing.
        if (!dir.isDirectory()) return dir.length();
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Number of entries directly inside the folder; 0 when it cannot be listed.
     */
    public static int countItems(String dirPath) {
        File[] children = new File(dirPath).listFiles();
        return children == null ? 0 : children.length;
    }

    /**
     * "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(Context context, long seconds) {
        // Trace for 3725 seconds: hours 1, minutes (3725 % 3600) / 60 = 2, secs 5, giving
        // "1:02:05". 125 seconds gives "2:05".
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /**
     * The file or folder name; the whole path for a root such as "/".
     */
    public static String getDisplayName(File file) {
        return file.getName().isEmpty() ? file.getPath() : file.getName();
    }

    /**
     * The icon inside the APK, or the ic_apk placeholder when the archive cannot be read.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks only for basic package data. The result is null for a file that cannot
            // be parsed as an APK.
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // Without these the resources of the archive are not found.
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
                return appInfo.loadIcon(pm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ContextCompat.getDrawable(context, R.drawable.ic_apk);
    }

    // ---- storage volumes ----

    /**
     * "InternalStorage": the primary external storage root; "ExternalStorage": the removable SD
     * card root (null when none is mounted).
     */
    public static String getStoragePath(Context context, String which) {
        // Any other value of which, including null, yields the primary storage root.
        if ("ExternalStorage".equals(which)) return getSdCardRoot(context);
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isExternalStorageAvailable(Context context) {
        return getSdCardRoot(context) != null;
    }

    /**
     * Internal storage. what: 1111 total bytes, 2222 used bytes, 3333 free bytes (plain digits),
     * 4444 "used / total" text, 5555 "used of total" text.
     */
    public static String getStorageInfo(Context context, int what) {
        return storageInfo(Environment.getExternalStorageDirectory(), what);
    }

    /**
     * Same as getStorageInfo, for the removable SD card ("" when none is mounted).
     */
    public static String getStorageSizeText(Context context, int what) {
        String root = getSdCardRoot(context);
        return root == null ? "" : storageInfo(new File(root), what);
    }

    /**
     * Used is total minus usable space. Trace: 64 GB total and 20 GB usable give used 44 GB, and
     * code 4444 prints "44.0 GB / 64.0 GB".
     */
    private static String storageInfo(File root, int what) {
        long total = root.getTotalSpace();
        long free = root.getUsableSpace();
        long used = total - free;
        switch (what) {
            case 1111:
                return String.valueOf(total);
            case 2222:
                return String.valueOf(used);
            case 3333:
                return String.valueOf(free);
            case 4444:
                return formatSize(used) + " / " + formatSize(total);
            case 5555:
                return formatSize(used) + " used of " + formatSize(total);
            default:
                // Unknown codes give an empty string, not an exception.
                return "";
        }
    }

    /**
     * Root of the first removable volume after the primary one, e.g. "/storage/1A2B-3C4D" from
     * "/storage/1A2B-3C4D/Android/media/<package>"; null when there is none.
     */
    private static String getSdCardRoot(Context context) {
        // Index 0 is the primary volume, so the loop starts at 1 and returns the first removable
        // one.
        File[] dirs = context.getExternalMediaDirs();
        for (int i = 1; i < dirs.length; i++) {
            // An unmounted volume is reported as null.
            if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])) {
                String path = dirs[i].getAbsolutePath();
                // Cutting at "/Android/media" turns the app's media folder into the volume root.
                // Without that marker the whole path is kept.
                int index = path.indexOf("/Android/media");
                return index < 0 ? path : path.substring(0, index);
            }
        }
        return null;
    }

    public static boolean isOnExtSdCard(File file, Context context) {
        return getSdCardFolder(file, context) != null;
    }

    /**
     * Canonical SD-card root when the file lies on the SD card, else null.
     */
    private static String getSdCardFolder(File file, Context context) {
        String sdCardRoot = getSdCardRoot(context);
        if (sdCardRoot == null) return null;
        try {
            // Both sides are made canonical so ".." and links compare alike. The trailing "/"
            // keeps "/storage/AB" from matching "/storage/ABC/x".
            String root = new File(sdCardRoot).getCanonicalPath();
            String path = file.getCanonicalPath();
            if (path.equals(root) || path.startsWith(root + "/")) return root;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks the granted SD-card tree down to the file, creating missing folders and, unless
     * isDirectory, the file itself. Null when the file is not on the SD card or no tree is granted.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        String root = getSdCardFolder(file, context);
        String treeUri = PrefsManager.getInstance().getString("URI");
        // Both a path on the card and a granted tree are required. Otherwise callers fall back to
        // java.io or fail.
        if (root == null || TextUtils.isEmpty(treeUri)) return null;
        DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        String relativePath;
        try {
            // The canonical root is cut off the canonical path, leaving for example "/DCIM/a.jpg".
            // Splitting that gives an empty first part, which the loop skips.
            relativePath = file.getCanonicalPath().substring(root.length());
        } catch (IOException e) {
            return null;
        }
        String[] parts = relativePath.split("/");
        for (int i = 0; i < parts.length && document != null; i++) {
            if (parts[i].isEmpty()) continue;
            DocumentFile next = document.findFile(parts[i]);
            if (next == null) {
                // Every part but the last becomes a folder, and the last becomes a folder only
                // when isDirectory is true. Trace for "/DCIM/new/a.jpg" with a missing "new": DCIM
                // is found, "new" is created, then an empty a.jpg is created. A failed create
                // returns null, which ends the loop and the method returns null.
                next = (i < parts.length - 1 || isDirectory) ? document.createDirectory(parts[i]) : document.createFile("application/octet-stream", parts[i]);
            }
            document = next;
        }
        return document;
    }

    /**
     * Makes sure the parent folders and the file exist before it is written.
     */
    public static void prepareFile(Context context, File file) {
        // An existing file is left untouched.
        if (file.exists()) return;
        if (isOnExtSdCard(file, context)) {
            // The tree walk with isDirectory false creates the missing parents and an empty file.
            getDocumentFile(file, false, context);
            return;
        }
        try {
            File parent = file.getParentFile();
            // The results of mkdirs and createNewFile are ignored. Only an IOException is
            // reported, by printing.
            if (parent != null) parent.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the folder exists afterwards.
     */
    public static boolean mkdir(Context context, File dir) {
        // A plain file already at the path counts as failure.
        if (dir.exists()) return dir.isDirectory();
        if (dir.mkdirs()) return true;
        if (isOnExtSdCard(dir, context)) {
            DocumentFile document = getDocumentFile(dir, true, context);
            return document != null && document.exists();
        }
        return false;
    }

    /**
     * Hands a newly written file to the media scanner.
     */
    public static void registerFile(Context context, File file) {
        // scanFile is asynchronous and has no callback here, so the MediaStore may not list the
        // file yet when this returns.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    // ---- delete / rename / move / copy ----

    public static boolean deleteFile(Context context, String path) {
        File file = new File(path);
        boolean deleted = file.delete();
        if (!deleted && isOnExtSdCard(file, context)) {
            DocumentFile document = getDocumentFile(file, false, context);
            deleted = document != null && document.delete();
        }
        // 444444 matches none of the media codes, so the generic Files table is used.
        if (deleted) removeFromMediaStore(context, 444444, path);
        return deleted;
    }

    /**
     * Deletes the folder with everything inside it.
     */
    public static boolean deleteFolder(Activity activity, File dir) {
        // Children go first because a folder must be empty to delete. Their results are not
        // checked, so a child that remains makes the final delete return false.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(activity, child);
                } else {
                    deleteFile(activity, child.getPath());
                }
            }
        }
        boolean deleted = dir.delete();
        if (!deleted && isOnExtSdCard(dir, activity)) {
            DocumentFile document = getDocumentFile(dir, true, activity);
            deleted = document != null && document.delete();
        }
        if (deleted) removeFromMediaStore(activity, 444444, dir.getAbsolutePath());
        return deleted;
    }

    /**
     * Renames in place (from and to share a folder) and moves the MediaStore rows to the new path.
     */
    public static boolean renameFile(Activity activity, int fileTypeCode, File from, File to) {
        boolean renamed = from.renameTo(to);
        if (!renamed && isOnExtSdCard(from, activity)) {
            DocumentFile document = getDocumentFile(from, from.isDirectory(), activity);
            // DocumentFile.renameTo takes only a name, so the file stays in its current folder.
            renamed = document != null && document.renameTo(to.getName());
        }
        if (renamed) {
            // Old rows, including those below a renamed folder, are removed before the new
            // location is rescanned.
            removeFromMediaStore(activity, fileTypeCode, from.getAbsolutePath());
            scanFiles(activity, to);
        }
        return renamed;
    }

    /**
     * A rename when source and target are on one volume, otherwise a copy followed by a delete.
     */
    public static boolean moveFile(Activity activity, int fileTypeCode, File src, File dest) {
        // renameTo works only within one volume. A move across volumes copies and then deletes.
        if (src.renameTo(dest)) {
            removeFromMediaStore(activity, fileTypeCode, src.getAbsolutePath());
            scanFiles(activity, dest);
            return true;
        }
        // The source is deleted only after the whole copy succeeds.
        if (!copyFile(activity, fileTypeCode, src, dest)) return false;
        return src.isDirectory() ? deleteFolder(activity, src) : deleteFile(activity, src.getPath());
    }

    /**
     * Copies a file, or a folder with everything inside it. Refuses to copy a folder into itself
     * or a file onto itself.
     */
    public static boolean copyFile(Activity activity, int fileTypeCode, File src, File dest) {
        // Appending "/" to both paths catches a destination equal to or below the source, while
        // "/a/bc" is not taken as lying below "/a/b".
        if ((dest.getAbsolutePath() + "/").startsWith(src.getAbsolutePath() + "/")) return false;
        if (src.isDirectory()) {
            if (!mkdir(activity, dest)) return false;
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!copyFile(activity, fileTypeCode, child, new File(dest, child.getName()))) return false;
                }
            }
            return true;
        }
        // Both streams close in reverse order when the block ends. Data moves through a 16 KB
        // buffer until read returns -1.
        try (InputStream in = new FileInputStream(src); OutputStream out = openOutputStream(activity, dest)) {
            byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        registerFile(activity, dest);
        return true;
    }

    private static OutputStream openOutputStream(Context context, File file) throws IOException {
        // On the card, the stream comes from the granted tree through the content resolver. Off
        // the card, or when no document is found, a plain FileOutputStream is used.
        if (isOnExtSdCard(file, context)) {
            DocumentFile document = getDocumentFile(file, false, context);
            if (document != null) return context.getContentResolver().openOutputStream(document.getUri());
        }
        return new FileOutputStream(file);
    }

    /**
     * Removes the rows of the path and, for a folder, of everything below it.
     */
    private static void removeFromMediaStore(Context context, int fileTypeCode, String path) {
        Uri uri;
        if (fileTypeCode == 111111) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (fileTypeCode == 222222) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (fileTypeCode == 333333) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Files.getContentUri("external");
        }
        // Backslash, % and _ are escaped so LIKE matches them literally, then "/%" matches
        // everything below. Trace: "/sd/my_dir" becomes "/sd/my\_dir/%", which does not match
        // "/sd/myXdir/a".
        String pattern = path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/%";
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=? OR " + MediaStore.MediaColumns.DATA + " LIKE ? ESCAPE '\\'",
                new String[]{path, pattern});
    }

    /**
     * Scans the file, or every file below the folder.
     */
    private static void scanFiles(Context context, File file) {
        ArrayList<String> paths = new ArrayList<>();
        collectFiles(file, paths);
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
    }

    private static void collectFiles(File file, ArrayList<String> paths) {
        File[] children = file.listFiles();
        // A plain file, or a folder that cannot be listed, gives null and adds its own path. An
        // empty folder adds nothing.
        if (children == null) {
            paths.add(file.getAbsolutePath());
            return;
        }
        for (File child : children) {
            collectFiles(child, paths);
        }
    }

    // ---- open / share / install ----

    public static void openFile(Activity activity, File file) {
        String type = getMimeType(file.getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type.isEmpty() ? "*/*" : type);
        startFileIntent(activity, intent);
    }

    public static void installApk(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        startFileIntent(activity, intent);
    }

    /**
     * ACTION_SEND for one file, ACTION_SEND_MULTIPLE for several, through the system chooser.
     */
    public static void shareFiles(Activity activity, ArrayList<String> paths) {
        Intent intent;
        // Exactly one path uses the single-send form with its own MIME type. Any other count,
        // including zero, builds a multiple send.
        if (paths.size() == 1) {
            String type = getMimeType(paths.get(0));
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type.isEmpty() ? "*/*" : type);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(0))));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : paths) {
                uris.add(Uri.fromFile(new File(path)));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        startFileIntent(activity, Intent.createChooser(intent, "Share via"));
    }

    /**
     * The intents carry file:// URIs. From target SDK 24 on, the default VM policy kills the app
     * for that, so the policy is reset to one without penalties first.
     */
    private static void startFileIntent(Activity activity, Intent intent) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler is caught. Other exceptions from startActivity propagate.
            AppUtils.showToast(activity, "No app found to open this file");
        }
    }
}
