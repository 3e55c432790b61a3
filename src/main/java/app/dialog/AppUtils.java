/*
 * Static helpers shared by the screens: toasts, keyboard and network checks, window styling, a
 * single-value content query, SD-card write access and zip creation. SD-card access works in two
 * steps. checkStoragePermission opens the tree picker with request code 102 when no tree is
 * stored. saveStorageTree, called from the activity's result, then stores the picked tree under
 * "URI" in PrefsManager. zipFiles writes through that tree for SD-card targets and uses a plain
 * FileOutputStream elsewhere, walking folders with addToZip.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.utils.FileUtils;
import app.utils.PrefsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AppUtils {

    /**
     * Never instantiated; every member is static.
     */
    private AppUtils() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the same short toast as showToast.
     */
    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both give false; otherwise
        // the result is whether the active network reports itself connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still identifies the window, so the
        // keyboard can still be hidden.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, EditText editText) {
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Whether files in dir may be changed: 0 ordinary storage, 1 removable SD card with a granted
     * tree URI (PrefsManager "URI"), 2 SD card without a grant. For 2 the user is asked to pick the
     * SD card's tree; the activity gets the answer with request code 102.
     */
    public static int checkStoragePermission(File dir, Activity activity) {
        // Off the SD card the stored tree is never consulted, and 0 is returned.
        if (!FileUtils.isOnExtSdCard(dir, activity)) return 0;
        // TextUtils.isEmpty treats a missing (null) preference the same as an empty one.
        if (!TextUtils.isEmpty(PrefsManager.getInstance().getString("URI"))) return 1;
        // Returns 2 at once; the picker's result arrives later through the activity's result
        // callback.
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 102);
        return 2;
    }

    /**
     * The answer to request 102 on a screen that called checkStoragePermission: the tree picked
     * with RESULT_OK is kept as "URI" with its read and write grants persisted; Cancel changes
     * nothing.
     */
    public static void saveStorageTree(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data.getData() == null) return;
        PrefsManager.getInstance().putString("URI", data.getData().toString());
        // Only the read and write bits of the returned grant are kept, since those are the flags
        // takePersistableUriPermission accepts.
        int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Persisting the grant keeps the tree usable after the app restarts.
        activity.getContentResolver().takePersistableUriPermission(data.getData(), flags);
    }

    /**
     * Window setup at the start of onCreate: a white status bar with dark icons, matching the
     * white tool bars.
     */
    public static void setupDecorView(View decorView, Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        // The dark-icon flag exists from API 23; older versions get only the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * One column of the first row of a content URI, or defaultValue.
     */
    public static String queryForString(Context context, Uri uri, String column, String defaultValue) {
        // try-with-resources closes the cursor. A null cursor from query is allowed and is simply
        // not closed.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // The default value is returned for a null cursor, no rows, a SQL NULL in the column,
            // or any exception.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Writes the sources (folders with everything inside them) into the zip at zipPath, through
     * the granted tree when it is on the SD card. False on any failure.
     */
    public static boolean zipFiles(Context context, ArrayList<File> sources, String zipPath) {
        File zipFile = new File(zipPath);
        try {
            // SD-card targets are written through the DocumentFile URI from the granted tree;
            // other paths use a plain file stream.
            OutputStream out = FileUtils.isOnExtSdCard(zipFile, context)
                    ? context.getContentResolver().openOutputStream(FileUtils.getDocumentFile(zipFile, false, context).getUri())
                    : new FileOutputStream(zipFile);
            // Closing the ZipOutputStream finishes the archive and closes out, and true is
            // returned only after that close succeeds.
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (File source : sources) {
                    // Each source is stored under its own name. For example, the sources "Photos"
                    // (holding a.jpg) and "b.txt" give the entries "Photos/", "Photos/a.jpg" and
                    // "b.txt".
                    addToZip(zip, source, source.getName());
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds one file, or one folder with everything below it; entryName is the path inside the zip.
     */
    private static void addToZip(ZipOutputStream zip, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            // A name ending in "/" marks a folder entry, so empty folders are kept in the archive.
            zip.putNextEntry(new ZipEntry(entryName + "/"));
            zip.closeEntry();
            File[] children = file.listFiles();
            // listFiles returns null for a folder that cannot be read, and that folder is then
            // kept as an empty entry.
            if (children != null) {
                for (File child : children) {
                    addToZip(zip, child, entryName + "/" + child.getName());
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(file)) {
            // Copies the file in 16 KiB chunks, and closes the input before closeEntry ends the
            // entry.
            byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                zip.write(buffer, 0, count);
            }
        }
        zip.closeEntry();
    }
}
