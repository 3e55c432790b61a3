/*
 * Robolectric tests follow a selection from Recent files through the storage chooser and the
 * destination picker. openRecent opens Recent from Home's tile. chooseInternalStorage builds the
 * chooser from the intent the caller started and the picker from the intent the chooser starts.
 * returnResult hands the picker's result back to the chooser and returns the code the chooser
 * finishes with. Files are written under the emulated external storage root and saved in the
 * recent-files database with an opened-at time, which decides their order in Recent. The last test
 * adds a documents provider over a folder so writes to an SD-card tree land on disk.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brilemex.fileshare.myfiles.ui.ScreenActions.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.stubs.MediaStoreHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.database.RecentFilesDatabase;
import app.utils.FileUtils;
import app.utils.PrefsManager;

/** Copy, move and extract from Recent files: StorageListActivity, then FileOperationActivity. */
@RunWith(RobolectricTestRunner.class)
public class FileOperationActivityTest {
    /**
     * Emulated external storage root, set in setUp; every test file goes under it.
     */
    private File root;
    /**
     * Kept so tests can pause and resume Recent to make it reload.
     */
    private ActivityController<RecentFilesActivity> recentController;
    private RecentFilesActivity recent;
    /**
     * These three are set by chooseInternalStorage and read by returnResult, so that order is
     * required.
     */
    private StorageListActivity storages;
    private FileOperationActivity picker;
    private Intent pickerIntent;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        // Runs AsyncTask bodies inline so copies, extracts and scans finish before the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreHost.register();
    }

    private File file(String name, long openedAt) throws IOException {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        // The opened-at time orders Recent; a larger value is newer.
        new RecentFilesDatabase(RuntimeEnvironment.getApplication()).saveRecentFile(new RecentFiles(file.getPath(), openedAt));
        return file;
    }


    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080×1500 creates view holders without a window; a
        // position that doesn't fit stays null and the lookup throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Row of the named item in the destination picker's list. */
    private View pickerRow(String name) {
        // Finds the named item's position in the picker's list; a missing name fails the test.
        for (int i = 0; i < picker.itemList.size(); i++) {
            if (picker.itemList.get(i).fileName.equals(name)) return row(picker.binding.storageList, i);
        }
        throw new AssertionError(name + " not listed");
    }

    private void openRecent() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.moreFilesLayout.performClick();
        // Built from the intent Home's tile started, so Recent gets that intent's extras.
        recentController = Robolectric.buildActivity(RecentFilesActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        recent = recentController.get();
        idle();
    }

    /** Follows the caller's request 101 to StorageListActivity, then taps internal storage. */
    private void chooseInternalStorage(Activity caller) {
        // Consumes the caller's started intent and checks it targets the chooser.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(StorageListActivity.class.getName(), intent.getComponent().getClassName());
        storages = Robolectric.buildActivity(StorageListActivity.class, intent).setup().get();
        storages.binding.internalStorageLayout.performClick();
        // The internal-storage tap starts the picker; its intent is kept so the result can be
        // delivered against it.
        pickerIntent = shadowOf(storages).getNextStartedActivity();
        picker = Robolectric.buildActivity(FileOperationActivity.class, pickerIntent).setup().get();
        idle();
    }

    /** Passes the picker's result back through StorageListActivity; the result it returns. */
    private int returnResult() {
        // The picker must already have finished after the action.
        assertTrue(picker.isFinishing());
        // Delivers the picker's code and data to the chooser, which must then finish too.
        shadowOf(storages).receiveResult(pickerIntent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(storages.isFinishing());
        return shadowOf(storages).getResultCode();
    }

    private void selectBothAndTap(int buttonId) {
        // Long-pressing position 1 starts a selection and select all adds the rest.
        row(recent.binding.fileList, 1).performLongClick();
        recent.binding.toolbar.ivSelectAll.performClick();
        recent.findViewById(buttonId).performClick();
    }

    @Test
    public void copyThenMoveTwoFilesFromRecentIntoAFolder() throws IOException {
        long now = System.currentTimeMillis();
        File a = file("a.txt", now - 1);
        // b is opened later, so it is newer.
        File b = file("b.txt", now);
        File dest = new File(root, "Dest");
        dest.mkdirs();
        openRecent();

        selectBothAndTap(R.id.llCopy);
        chooseInternalStorage(recent);
        // Internal storage shows a "used / total" text; with no card the external row is disabled
        // and shows the not-inserted message.
        assertTrue(storages.binding.internalStorageSizeText.getText().toString().contains(" / "));
        assertEquals(storages.getString(R.string.msg_not_inserted), storages.binding.externalStorageSizeText.getText().toString());
        assertFalse(storages.binding.externalStorageLayout.isEnabled());
        assertEquals("Copy here", picker.binding.operationTypeText.getText().toString());
        assertEquals("2 items", picker.binding.totalItemText.getText().toString());
        // Tapping a folder row opens it and moves currentPath there.
        pickerRow("Dest").performClick();
        assertEquals(dest.getAbsolutePath(), picker.currentPath);
        // The label showing the operation also starts it.
        picker.binding.operationTypeText.performClick();
        idle();
        assertEquals("File copied successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists() && b.exists());
        // Content equals the name, so reading it back proves the bytes were copied.
        assertEquals("a.txt", new String(java.nio.file.Files.readAllBytes(new File(dest, "a.txt").toPath())));
        assertTrue(new File(dest, "b.txt").exists());
        assertEquals(Activity.RESULT_OK, returnResult());

        // Recent reloads when resumed, as noted below.
        recentController.pause().resume();
        idle();
        File moved = new File(root, "Moved");
        moved.mkdirs();
        selectBothAndTap(R.id.llMove);
        chooseInternalStorage(recent);
        assertEquals("Move here", picker.binding.operationTypeText.getText().toString());
        pickerRow("Moved").performClick();
        picker.binding.operationTypeText.performClick();
        idle();
        assertEquals("File moved successfully.", ShadowToast.getTextOfLatestToast());
        // Moving removes both originals.
        assertFalse(a.exists() || b.exists());
        assertTrue(new File(moved, "a.txt").exists() && new File(moved, "b.txt").exists());
        assertEquals(Activity.RESULT_OK, returnResult());
        // The caller reloads when it comes back: its rows now point at files that moved away.
        recentController.pause().resume();
        idle();
        assertTrue(recent.displayedItems.isEmpty());
    }

    private File zip(String name, String... entries) throws IOException {
        // Saved as opened now, so the newest zip sits at position 1 in Recent.
        File zip = file(name, System.currentTimeMillis());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Directory entries end in "/" and get no data; each file entry's content is its
                // own name.
                if (!entry.endsWith("/")) out.write(entry.getBytes());
                out.closeEntry();
            }
        }
        return zip;
    }

    /** Recent → tap the newest file (a zip) → Extract → internal storage → folder → "Extract here". */
    private int extractNewestInto(File folder) {
        // Reloads Recent so the zip just written is listed.
        recentController.pause().resume();
        idle();
        row(recent.binding.fileList, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llExtract).performClick();
        chooseInternalStorage(recent);
        assertEquals("Extract here", picker.binding.operationTypeText.getText().toString());
        // Extract works on one file, so "1 item".
        assertEquals("1 item", picker.binding.totalItemText.getText().toString());
        pickerRow(folder.getName()).performClick();
        picker.binding.operationTypeText.performClick();
        idle();
        return returnResult();
    }

    @Test
    public void extractWritesTheEntriesAndRefusesOnesThatLeaveTheFolderOrAreNoZip() throws IOException {
        File out = new File(root, "Out");
        out.mkdirs();
        openRecent();
        // A directory entry comes before its file, plus a file at the top.
        zip("pack.zip", "docs/", "top.txt", "docs/readme.txt");
        assertEquals(Activity.RESULT_OK, extractNewestInto(out));
        assertEquals("File extract successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("docs/readme.txt", new String(java.nio.file.Files.readAllBytes(new File(out, "docs/readme.txt").toPath())));
        assertTrue(new File(out, "top.txt").exists());

        // "../evil.txt" would resolve to root, outside Out; it must be refused with
        // RESULT_CANCELED and nothing written there.
        zip("slip.zip", "../evil.txt");
        assertEquals(Activity.RESULT_CANCELED, extractNewestInto(out));
        assertEquals("Something went wrong while extract.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(root, "evil.txt").exists());

        // Not a zip (its content is its name), and opened 1 s in the future so it is newer than
        // slip.zip.
        file("broken.zip", System.currentTimeMillis() + 1000);
        assertEquals(Activity.RESULT_CANCELED, extractNewestInto(out));
        assertEquals("Something went wrong while extract.", ShadowToast.getTextOfLatestToast());
    }

    /** The picker's listed names, sorted. */
    private String names() {
        // Sorting drops duplicates and puts uppercase first, e.g. "B a.txt".
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < picker.itemList.size(); i++) names.add(picker.itemList.get(i).fileName);
        return String.join(" ", names);
    }

    @Test
    public void pickerBrowsesFoldersRefusesFilesAndCancelGoesBackToTheCaller() throws Exception {
        // Root holds only folder A, which holds a.txt and folder B.
        File a = file("A/a.txt", System.currentTimeMillis());
        new File(root, "A/B").mkdirs();
        openRecent();
        row(recent.binding.fileList, 1).performLongClick();
        recent.binding.bottomBar.llCopy.performClick();
        chooseInternalStorage(recent);
        assertEquals("A", names());
        assertEquals("Internal Storage", picker.binding.toolBar.tvTitle.getText().toString());

        picker.binding.toolBar.llViewType.performClick();
        assertTrue(picker.binding.storageList.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        // Opening A lists both its folder and its file; the title becomes the folder name.
        pickerRow("A").performClick();
        assertEquals("B a.txt", names());
        assertEquals("A", picker.binding.toolBar.tvTitle.getText().toString());
        // Tapping a file is refused with a toast and the path stays at A.
        pickerRow("a.txt").performClick();
        assertEquals("Can not perform operation here.", ShadowToast.getTextOfLatestToast());
        assertEquals(new File(root, "A").getPath(), picker.currentPath);

        picker.binding.toolBar.searchButton.performClick();
        // Search ignores case, so "TXT" matches a.txt.
        picker.binding.toolBar.searchInput.setText("TXT");
        assertEquals("a.txt", names());
        // Back closes search and restores A's two items.
        picker.onBackPressed();
        assertEquals(View.GONE, picker.binding.toolBar.searchLayout.getVisibility());
        assertEquals(2, picker.itemList.size());

        pickerRow("B").performClick();
        // At root/A/B there are three crumbs; crumb 0 jumps back to root.
        assertEquals(3, picker.headerList.size());
        row(picker.binding.headerList, 0).performClick();
        assertEquals(root.getPath(), picker.currentPath);
        pickerRow("A").performClick();
        // Back from A returns to root.
        picker.onBackPressed();
        assertEquals("A", names());
        new File(root, "C").mkdirs();
        // Calls the registered refresh listener through SwipeRefreshLayout's private field; the
        // rescan picks up the new folder C.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(picker.binding.swipeRefresh)).onRefresh();
        assertEquals("A C", names());

        // Cancel returns RESULT_CANCELED through the chooser and leaves the file in place.
        picker.binding.cancelText.performClick();
        assertEquals(Activity.RESULT_CANCELED, returnResult());
        assertTrue(a.exists());

        // Nothing to operate on: the storage list closes at once.
        Intent empty = new Intent(recent, StorageListActivity.class).putExtra("operation_type", 11111);
        assertTrue(Robolectric.buildActivity(StorageListActivity.class, empty).setup().get().isFinishing());
    }

    private int iconOf(String name) {
        ImageView icon = pickerRow(name).findViewById(R.id.fileIcon);
        // The resource id the drawable was created from; only a resource icon, not a thumbnail,
        // gives one.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPickerRowReusedForAFolderOrPdfKeepsItsIconWhenTheEarlierThumbnailArrives() throws Exception {
        File png = new File(root, "A/a.png");
        png.getParentFile().mkdirs();
        // A real PNG from the app's resources, so the thumbnail load has an image to decode.
        java.nio.file.Files.copy(new File("src/main/res/drawable/ic_zip.png").toPath(), png.toPath());
        file("b.pdf", System.currentTimeMillis());
        openRecent();
        row(recent.binding.fileList, 1).performLongClick();
        recent.binding.bottomBar.llCopy.performClick();
        chooseInternalStorage(recent);
        // Opening A and binding a.png's row starts its thumbnail load.
        pickerRow("A").performClick();
        pickerRow("a.png");
        // Back to the root while a.png's thumbnail still loads: its row now shows A or b.pdf.
        row(picker.binding.headerList, 0).performClick();
        assertEquals("A b.pdf", names());
        // Waits up to 60 × 50 ms = 3 s, stopping early if a late thumbnail replaced either icon;
        // sleeping gives background work time to post and idle() delivers it.
        for (int i = 0; i < 60 && iconOf("A") == R.drawable.ic_folder && iconOf("b.pdf") == R.drawable.ic_pdf; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(R.drawable.ic_folder, iconOf("A"));
        assertEquals(R.drawable.ic_pdf, iconOf("b.pdf"));
    }

    @Test
    public void anEmptyFirstFolderKeepsSearchAndItsCrumbShowsAFolderMadeLater() throws IOException {
        // Root holds only a dot-folder, which the picker doesn't list, so its first folder is
        // empty.
        file(".notes/a.txt", System.currentTimeMillis());
        openRecent();
        row(recent.binding.fileList, 1).performLongClick();
        recent.binding.bottomBar.llCopy.performClick();
        chooseInternalStorage(recent);
        assertEquals(View.VISIBLE, picker.binding.emptyLayout.getVisibility());
        // Opening and closing search on the empty folder, then tapping the crumb, must leave the
        // screen working.
        picker.binding.toolBar.searchButton.performClick();
        picker.binding.toolBar.ivCloseSearch.performClick();
        row(picker.binding.headerList, 0).performClick();
        new File(root, "C").mkdirs();
        // Tapping the crumb again rescans, so C now shows and the list replaces the empty view.
        row(picker.binding.headerList, 0).performClick();
        assertEquals("C", names());
        assertEquals(View.VISIBLE, picker.binding.storageList.getVisibility());
    }

    /** The SD card's documents provider over a folder (a document id is the path below base); writes are registered streams. */
    public static class SdDocuments extends ContentProvider {
        /**
         * Set by the test before the provider is used; document ids are paths relative to it, e.g.
         * the card's own name for its root.
         */
        static File base;

        private static File of(Uri uri) {
            // The document id from a tree document URI is resolved against base.
            return new File(base, DocumentsContract.getDocumentId(uri));
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            File file = of(uri);
            // Child-listing URIs end in "children"; any other URI describes just its own document.
            boolean children = "children".equals(uri.getLastPathSegment());
            File[] files = children ? file.listFiles() : new File[]{file};
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    String column = projection[i];
                    // Only id, display name and MIME type are filled; other requested columns are
                    // null. Ids are turned back into paths relative to base.
                    row[i] = column.equals(Document.COLUMN_DOCUMENT_ID) ? base.toPath().relativize(f.toPath()).toString()
                            : column.equals(Document.COLUMN_DISPLAY_NAME) ? f.getName()
                            : column.equals(Document.COLUMN_MIME_TYPE) ? (f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                            : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
            File file = new File(of(parent), name);
            try {
                boolean made = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? file.mkdir() : file.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            Bundle out = new Bundle();
            // The new URI keeps the parent's tree and appends the name, e.g. id "sd1/docs" with
            // "readme.txt" gives "sd1/docs/readme.txt".
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, DocumentsContract.getDocumentId(parent) + "/" + name));
            return out;
        }
    }

    @Test
    public void sdCardAsksForTreeAccessThenExtractsOntoTheCard() throws IOException {
        // Two external dirs, the second marked removable, so the app sees a card.
        ShadowEnvironment.addExternalDir("primary");
        ShadowEnvironment.addExternalDir("sd1");
        ShadowEnvironment.setExternalStorageRemovable(RuntimeEnvironment.getApplication().getExternalMediaDirs()[1], true);
        File sd = new File(FileUtils.getStoragePath(RuntimeEnvironment.getApplication(), "ExternalStorage"));
        // Base is the card folder's parent, so the card root's document id is its folder name.
        SdDocuments.base = sd.getParentFile();
        Robolectric.setupContentProvider(SdDocuments.class, "com.android.externalstorage.documents");
        // Tree rooted at the card folder, the one the grant below covers.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", sd.getName());
        for (String name : new String[]{"top.txt", "docs/readme.txt"}) {
            // Writes to each extracted file's document URI go to the matching file under the card
            // folder, so results can be read from disk.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    DocumentsContract.buildDocumentUriUsingTree(tree, sd.getName() + "/" + name), () -> {
                        try {
                            return new FileOutputStream(new File(sd, name));
                        } catch (FileNotFoundException e) {
                            throw new RuntimeException(e);
                        }
                    });
        }
        openRecent();
        zip("pack.zip", "docs/", "top.txt", "docs/readme.txt");
        recentController.pause().resume();
        idle();
        row(recent.binding.fileList, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llExtract).performClick();
        Intent intent = shadowOf(recent).getNextStartedActivity();
        storages = Robolectric.buildActivity(StorageListActivity.class, intent).setup().get();
        // With a card present its row is enabled and shows a size text.
        assertTrue(storages.binding.externalStorageLayout.isEnabled());
        assertTrue(storages.binding.externalStorageSizeText.getText().toString().contains(" / "));

        // No tree granted yet: the card's tree is asked for (request 102).
        storages.binding.externalStorageLayout.performClick();
        // Without a granted tree, a toast asks for permission and a tree request is started.
        assertEquals("Please give a permission for manage operation", ShadowToast.getTextOfLatestToast());
        Intent ask = shadowOf(storages).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.getAction());
        shadowOf(storages).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // The granted tree is stored under "URI" and its permission persisted.
        assertEquals(tree.toString(), PrefsManager.getInstance().getString("URI"));
        assertEquals(tree, storages.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        pickerIntent = shadowOf(storages).getNextStartedActivity();
        // After the grant the chooser opens the picker with storage_type 22, the value also
        // checked at the end.
        assertEquals(22, pickerIntent.getIntExtra("storage_type", 0));
        picker = Robolectric.buildActivity(FileOperationActivity.class, pickerIntent).setup().get();
        idle();
        // Compared canonically, so two spellings of the same folder still match.
        assertEquals(sd.getCanonicalPath(), new File(picker.currentPath).getCanonicalPath());
        // Extracts straight into the card root, through the documents provider above.
        picker.binding.operationTypeText.performClick();
        idle();
        assertEquals("File extract successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("docs/readme.txt", new String(java.nio.file.Files.readAllBytes(new File(sd, "docs/readme.txt").toPath())));
        assertEquals("top.txt", new String(java.nio.file.Files.readAllBytes(new File(sd, "top.txt").toPath())));
        assertEquals(Activity.RESULT_OK, returnResult());

        // With the tree granted, the card opens at once.
        storages = Robolectric.buildActivity(StorageListActivity.class, intent).setup().get();
        // The new chooser finds the saved grant, so its first started intent is already the
        // picker.
        storages.binding.externalStorageLayout.performClick();
        assertEquals(22, shadowOf(storages).getNextStartedActivity().getIntExtra("storage_type", 0));
    }
}
