/*
 * Robolectric tests of the Documents screen, reached as a user reaches it. Home's Documents tile
 * yields the intent that starts DocumentActivity. The tests then tap, long-press and pick popup
 * items, checking the list adapter, toolbar, dialogs, toasts, started intents and files on disk.
 * setUp lays down PDFs in two folders, hidden ones and a picture, and the expected titles, counts
 * and totals follow from that tree. Unlike the Audio tests, the expected strings list the folder
 * holding the newest file first.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brilemex.fileshare.myfiles.ui.ScreenActions.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.DocumentAlbum;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.stubs.MediaStoreHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import app.database.RecentFilesDatabase;
import app.utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {
    /**
     * The two Docs files the tests inspect: a is 100 bytes dated 1000 s, and b is 200 bytes dated
     * 2000 s.
     */
    private File a;
    private File b;

    @Before
    public void setUp() throws Exception {
        MediaStoreHost.register();
        // Runs AsyncTask work inline, so loads finish within the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        a = MediaStoreHost.file("Docs/a.pdf", 100, 1000);
        b = MediaStoreHost.file("Docs/b.pdf", 200, 2000);
        MediaStoreHost.file("Work/c.pdf", 300, 3000);
        // Hidden: .d.pdf is a dot file in Docs, and .secret is a dot folder. Both are left out
        // until is_show_hidden is set.
        MediaStoreHost.file("Docs/.d.pdf", 400, 4000);
        MediaStoreHost.file(".secret/e.pdf", 500, 5000);
        // Not a document, so Pictures never shows and its 600 bytes stay out of every total.
        MediaStoreHost.file("Pictures/p.jpg", 600, 6000);
    }

    /** Opens Documents as the app does: Home's Documents tile. */
    private static DocumentActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.documentsLayout.performClick();
        // The intent the tile click asked to start. It must name DocumentActivity, and the screen
        // is built from that same intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), intent.getComponent().getClassName());
        DocumentActivity docs = Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();
        idle();
        return docs;
    }

    /** Opens Documents and taps its second album, Docs. */
    private static DocumentActivity openDocs() {
        DocumentActivity docs = open();
        // Row 1, not 0: Work (c.pdf, 3000 s) ranks above Docs (newest is b.pdf, 2000 s).
        tap(row(docs, 1));
        return docs;
    }



    /**
     * The laid-out view at that position, or null when the item is off screen.
     */
    private static View row(DocumentActivity docs, int position) {
        return docs.binding.documentsList.getLayoutManager().findViewByPosition(position);
    }




    /**
     * Albums show as title(childCount), files as a plain title, joined by spaces, with "" for an
     * empty list. Work holding c.pdf and Docs holding a.pdf and b.pdf gives "Work(1) Docs(2)".
     */
    private static String titles(DocumentActivity docs) {
        StringBuilder text = new StringBuilder();
        for (Object item : docs.listAdapter.items) {
            DocumentAlbum album = (DocumentAlbum) item;
            text.append(album.title).append(album.isAlbum ? "(" + album.childCount + ")" : "").append(' ');
        }
        return text.toString().trim();
    }

    private static String selected(DocumentActivity docs) {
        return docs.binding.toolBar.tvSelectedCount.getText().toString();
    }

    /**
     * Each call removes and returns the next started intent.
     */
    private static Intent started(DocumentActivity docs) {
        return shadowOf(docs).getNextStartedActivity();
    }

    @Test
    public void homeTileOpensFoldersWithoutHiddenOnesAndAFolderListsItsDocuments() {
        DocumentActivity docs = open();
        // Work comes first because its c.pdf is newer than anything in Docs. The hidden .d.pdf and
        // the picture are left out.
        assertEquals("Work(1) Docs(2)", titles(docs));
        // 100 + 200 + 300 bytes of the visible PDFs.
        assertEquals("600 B", docs.binding.totalSize.getText().toString());
        // The banner slot: the ads stand-in never fills, so it is hidden.
        assertEquals(View.GONE, docs.binding.bannerAdContainer.getVisibility());

        tap(row(docs, 1));
        assertEquals("a.pdf b.pdf", titles(docs));
        assertEquals("Docs", docs.binding.toolBar.tvTitle.getText().toString());
    }

    @Test
    public void aFolderCountsAndListsOnlyItsOwnDocumentsOfEveryKind() throws Exception {
        // A .txt counts as a document too. Work becomes 2 items and the total 600 + 50 = 650 B,
        // while Docs still lists only its own two PDFs.
        MediaStoreHost.file("Work/w.txt", 50, 3500);
        DocumentActivity docs = open();
        assertEquals("Work(2) Docs(2)", titles(docs));
        assertEquals("650 B", docs.binding.totalSize.getText().toString());
        tap(row(docs, 1));
        assertEquals("a.pdf b.pdf", titles(docs));
    }

    @Test
    public void hiddenFilesShowAfterTheSettingAndTheTotalIsNotCountedTwice() throws Exception {
        DocumentActivity docs = open();
        // Set before the refresh so the reload shows dot files.
        PrefsManager.getInstance().putBoolean("is_show_hidden", true);
        // The refresh listener sits in SwipeRefreshLayout's private field mListener. Calling it
        // directly stands in for the pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(docs.binding.swipeRefresh)).onRefresh();
        idle();
        // .secret's e.pdf (5000 s) is now the newest. Docs gains .d.pdf (4000 s), so it outranks
        // Work (3000 s).
        assertEquals(".secret(1) Docs(3) Work(1)", titles(docs));
        // 1500 bytes from the five PDFs. The grid-and-back switch below must leave this unchanged
        // rather than add the load again.
        assertEquals("1.5 KB", docs.binding.totalSize.getText().toString());

        tap(docs.binding.toolBar.llViewType);
        assertEquals(3, ((GridLayoutManager) docs.binding.documentsList.getLayoutManager()).getSpanCount());
        tap(docs.binding.toolBar.llViewType);
        assertFalse(docs.binding.documentsList.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("1.5 KB", docs.binding.totalSize.getText().toString());
    }

    @Test
    public void returnFromSettingWithOkReloads() throws Exception {
        DocumentActivity docs = open();
        // Written after the first load and dated 7000 s, so New(1) heads the list only if the OK
        // result reloads.
        MediaStoreHost.file("New/n.pdf", 10, 7000);
        tap(docs.binding.toolBar.ivMore);
        tap(popupView(R.id.tvSetting));
        ShadowActivity.IntentForResult setting = shadowOf(docs).getNextStartedActivityForResult();
        // The test pins the settings request code at 103.
        assertEquals(103, setting.requestCode);
        shadowOf(docs).receiveResult(setting.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("New(1) Work(1) Docs(2)", titles(docs));
    }

    @Test
    public void breadcrumbsAndBackPopOneLevel() {
        DocumentActivity docs = openDocs();
        // Breadcrumb 0 is the root level, titled Documents.
        tap(docs.binding.headerList.getLayoutManager().findViewByPosition(0));
        assertEquals("Work(1) Docs(2)", titles(docs));
        assertEquals("Documents", docs.binding.toolBar.tvTitle.getText().toString());

        // Row 0 at the root is Work, whose only file is c.pdf.
        tap(row(docs, 0));
        assertEquals("c.pdf", titles(docs));
        // Back closes search first, then edit mode, then pops the level.
        tap(docs.binding.toolBar.searchButton);
        docs.onBackPressed();
        // Back first closes search, returning the flipper to its title bar, child 0.
        assertEquals(0, docs.binding.toolBar.viewFlipper.getDisplayedChild());
        longPress(row(docs, 0));
        // This back ends the selection only; the list still shows Work's file.
        docs.onBackPressed();
        assertFalse(docs.isEditMode);
        assertEquals("c.pdf", titles(docs));
        // The third back pops to the root. The fourth, with no level left, finishes the activity.
        docs.onBackPressed();
        idle();
        assertEquals("Work(1) Docs(2)", titles(docs));
        assertFalse(docs.isFinishing());
        docs.onBackPressed();
        assertTrue(docs.isFinishing());
    }

    @Test
    public void tapOrOpenWithOpensTheFileAndRecordsItOnce() {
        DocumentActivity docs = openDocs();
        // Opens a.pdf with ACTION_VIEW and type application/pdf, and records it in the
        // recent-files database.
        tap(row(docs, 0));
        Intent view = started(docs);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(a), view.getData());
        assertEquals("application/pdf", view.getType());
        long first = new RecentFilesDatabase(docs).getRecentFiles().get(0).openFileDateLong;

        // Advances the main looper's clock five seconds, so the second open can carry a later
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        longPress(row(docs, 0));
        tap(docs.binding.toolBar.fileOptionsButton);
        tap(popupView(R.id.tvOpenWith));
        assertEquals(Uri.fromFile(a), started(docs).getData());
        ArrayList<RecentFiles> recent = new RecentFilesDatabase(docs).getRecentFiles();
        // Still one row: reopening a.pdf updates its record with a later time.
        assertEquals(1, recent.size());
        assertEquals(a.getPath(), recent.get(0).filePath);
        assertTrue(recent.get(0).openFileDateLong > first);
    }

    @Test
    public void selectionFollowsLongPressTapsAndSelectAll() {
        DocumentActivity docs = open();
        longPress(row(docs, 0));
        assertTrue(docs.isEditMode);
        assertEquals("1 Selected", selected(docs));
        assertEquals("1 Selected", docs.binding.toolBar.tvTitle.getText().toString());
        // An album is selected: no Share; album level: no Move or Copy.
        assertEquals(View.GONE, docs.binding.fileOperation.llShare.getVisibility());
        assertEquals(View.GONE, docs.binding.fileOperation.llMove.getVisibility());
        assertEquals(View.GONE, docs.binding.fileOperation.llCopy.getVisibility());
        // Taps in edit mode toggle: Docs is added (2), then Work is removed (1).
        tap(row(docs, 1));
        assertEquals("2 Selected", selected(docs));
        tap(row(docs, 0));
        assertEquals("1 Selected", selected(docs));
        // Select-all selects both, and a second tap clears both.
        tap(docs.binding.toolBar.ivSelectAll);
        assertEquals("2 Selected", selected(docs));
        tap(docs.binding.toolBar.ivSelectAll);
        assertEquals("0 Selected", selected(docs));
    }

    @Test
    public void moreEditAndMoreShareInAFolder() {
        DocumentActivity docs = openDocs();
        tap(docs.binding.toolBar.ivMore);
        // More → Edit enters edit mode with nothing selected.
        tap(popupView(R.id.tvEdit));
        assertTrue(docs.isEditMode);
        // Inside a folder, selecting b.pdf shows Move and Share.
        tap(row(docs, 1));
        assertEquals(View.VISIBLE, docs.binding.fileOperation.llMove.getVisibility());
        assertEquals(View.VISIBLE, docs.binding.fileOperation.llShare.getVisibility());
        docs.onBackPressed();

        tap(docs.binding.toolBar.ivMore);
        assertEquals(View.VISIBLE, popupView(R.id.tvShare).getVisibility());
        // Share mode: the next tap selects b.pdf, and only Share is shown.
        tap(popupView(R.id.tvShare));
        tap(row(docs, 1));
        assertEquals(View.VISIBLE, docs.binding.fileOperation.llShare.getVisibility());
        assertEquals(View.GONE, docs.binding.fileOperation.llDelete.getVisibility());
        assertEquals(View.GONE, docs.binding.fileOperation.llDetails.getVisibility());
        assertEquals(View.GONE, docs.binding.fileOperation.llMove.getVisibility());
        // Once shared, a long press starts a selection with every operation again.
        tap(docs.binding.fileOperation.llShare);
        longPress(row(docs, 0));
        assertEquals(View.VISIBLE, docs.binding.fileOperation.llDelete.getVisibility());
    }

    @Test
    public void detailsOfOneAndOfSeveralItems() {
        DocumentActivity docs = open();
        // Select-all is tapped with no long press first. The details then cover both folders, Work
        // 300 B plus Docs 300 B.
        tap(docs.binding.toolBar.ivSelectAll);
        tap(docs.binding.fileOperation.llDetails);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("600 B", text(dialog, R.id.tvTotalSize));
        assertEquals("2 folders", text(dialog, R.id.tvTotalFolder));

        // This tap opens Docs, which requires the selection to have ended once Details was shown.
        // Row 1 inside is b.pdf.
        tap(row(docs, 1));
        longPress(row(docs, 1));
        tap(docs.binding.fileOperation.llDetails);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("b.pdf", text(dialog, R.id.tvFileName));
        assertEquals("200 B", text(dialog, R.id.tvFileSize));
        assertEquals(b.getPath(), text(dialog, R.id.tvFileLocation));

        // a.pdf and b.pdf: 100 + 200 = 300 B, counted as 2 files.
        longPress(row(docs, 0));
        tap(row(docs, 1));
        tap(docs.binding.fileOperation.llDetails);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("300 B", text(dialog, R.id.tvTotalSize));
        assertEquals("2 files", text(dialog, R.id.tvTotalFolder));
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        DocumentActivity docs = openDocs();
        longPress(row(docs, 0));
        tap(row(docs, 1));
        tap(docs.binding.fileOperation.llShare);
        // The chooser carries the send intent in EXTRA_INTENT. Its streams follow selection order:
        // a, then b.
        Intent send = started(docs).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(a), files.get(0));
        assertEquals(Uri.fromFile(b), files.get(1));
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheFile() {
        DocumentActivity docs = openDocs();
        longPress(row(docs, 0));
        tap(docs.binding.fileOperation.llDelete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
        // No keeps a.pdf and the selection, so Delete can be tapped again without a new long
        // press.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(a.exists());

        tap(docs.binding.fileOperation.llDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        // Only b.pdf remains in Docs.
        assertEquals("b.pdf", titles(docs));
    }

    @Test
    public void deletingAnAlbumDeletesItsFilesAndKeepsOtherFilesOfTheFolder() throws Exception {
        // A non-document file in Docs, made before opening, to show that deleting the folder
        // removes only its documents.
        File notes = new File(a.getParentFile(), "notes.bin");
        assertTrue(notes.createNewFile());
        DocumentActivity docs = open();
        // Row 1 at the root is Docs.
        longPress(row(docs, 1));
        tap(docs.binding.fileOperation.llDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(notes.exists());
        // Docs is gone, leaving Work.
        assertEquals("Work(1)", titles(docs));
    }

    /** Long-presses the row, then file menu → Rename; the rename dialog. */
    private static Dialog renameDialog(DocumentActivity docs, int position) {
        longPress(row(docs, position));
        tap(docs.binding.toolBar.fileOptionsButton);
        tap(popupView(R.id.tvRename));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types name into edtRename, taps OK and returns the latest dialog; that is a follow-up dialog
     * when one opens.
     */
    private static Dialog enter(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.edtRename)).setText(name);
        tap(dialog.findViewById(R.id.llOk));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void renameChecksTheNameThenRenamesAndMovesTheRecentRow() {
        DocumentActivity docs = openDocs();
        // Opening a.pdf first creates the recent row whose path the rename must move.
        tap(row(docs, 0));
        Dialog rename = renameDialog(docs, 0);
        // A blank name is refused with a toast.
        enter(rename, " ");
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        // A changed extension asks first; Cancel there resets the field to a.pdf.
        tap(enter(rename, "a.txt").findViewById(R.id.llCancel));
        assertEquals("a.pdf", ((EditText) rename.findViewById(R.id.edtRename)).getText().toString());
        // The name of an existing file opens a further dialog, which is left showing; neither file
        // changes.
        enter(rename, "b.pdf");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).isShown());
        assertTrue(a.exists());
        assertEquals(200, b.length());

        // Only the extension's case differs, so the rename goes through on the rename dialog's OK
        // alone.
        enter(renameDialog(docs, 0), "x.PDF");
        File renamed = new File(a.getParent(), "x.PDF");
        assertTrue(renamed.exists());
        assertFalse(a.exists());
        assertEquals("Renamed successfully", ShadowToast.getTextOfLatestToast());
        // The recent row follows the file to x.PDF, which keeps a.pdf's place ahead of b.pdf.
        assertEquals(renamed.getPath(), new RecentFilesDatabase(docs).getRecentFiles().get(0).filePath);
        assertEquals("x.PDF b.pdf", titles(docs));

        // A changed extension renames once the validation dialog's OK is tapped.
        tap(enter(renameDialog(docs, 0), "y.txt").findViewById(R.id.llOk));
        assertTrue(new File(a.getParent(), "y.txt").exists());
    }

    @Test
    public void searchFiltersByNameIgnoringCase() {
        DocumentActivity docs = open();
        tap(docs.binding.toolBar.searchButton);
        // Child 2 of the toolbar flipper is the search bar.
        assertEquals(2, docs.binding.toolBar.viewFlipper.getDisplayedChild());
        // Case is ignored: "dOC" matches Docs but not Work.
        docs.binding.toolBar.searchInput.setText("dOC");
        assertEquals("Docs(2)", titles(docs));
        docs.binding.toolBar.searchInput.setText("zzz");
        assertEquals("", titles(docs));
        docs.binding.toolBar.searchInput.setText("");
        assertEquals("Work(1) Docs(2)", titles(docs));
    }

    @Test
    public void searchOpensAndClosesWithNoDocumentsOnTheDevice() {
        // Replaces register()'s folder with an empty one, so no documents load.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("empty"));
        DocumentActivity docs = open();
        assertEquals(View.VISIBLE, docs.binding.emptyLayout.getVisibility());
        tap(docs.binding.toolBar.searchButton);
        tap(docs.binding.toolBar.ivCloseSearch);
        assertEquals(0, docs.binding.toolBar.viewFlipper.getDisplayedChild());
    }

    @Test
    public void scrollToTopShowsOnceScrolledAndJumpsBack() throws Exception {
        for (int i = 10; i < 40; i++) {
            // Thirty one-byte PDFs, Folder10 to Folder39, dated 10 to 39 s. They are older than
            // every setUp file, so they rank after Work and Docs.
            MediaStoreHost.file("Folder" + i + "/f.pdf", 1, i);
        }
        DocumentActivity docs = open();
        // Jumps straight to row 20; the touch drag that follows is what the assertions check.
        docs.binding.documentsList.scrollToPosition(20);
        idle();
        long t = SystemClock.uptimeMillis();
        // A synthetic drag sent straight to the list: press at y 200, then move 60 px to y 260.
        docs.binding.documentsList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        docs.binding.documentsList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 260, 0));
        assertEquals(View.VISIBLE, docs.binding.ivScrollUp.getVisibility());
        assertFalse(docs.binding.swipeRefresh.isEnabled());
        // Lifts the pointer so the gesture is closed before the button is tapped.
        docs.binding.documentsList.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 260, 0));

        tap(docs.binding.ivScrollUp);
        assertEquals(View.GONE, docs.binding.ivScrollUp.getVisibility());
        assertEquals(0, docs.linearLayoutManager.findFirstVisibleItemPosition());
    }

    @Test
    public void moveSendsTheMoveCodeAndCopyTheCopyCode() {
        DocumentActivity docs = openDocs();
        longPress(row(docs, 0));
        tap(docs.binding.fileOperation.llMove);
        // Move starts a screen for result with request code 101. Its extras hold fixed operation
        // values plus file_paths, a JSON array of the one selected path.
        ShadowActivity.IntentForResult move = shadowOf(docs).getNextStartedActivityForResult();
        assertEquals(101, move.requestCode);
        assertEquals(22222, move.intent.getIntExtra("operation_type", 0));
        assertEquals(444444, move.intent.getIntExtra("operation_file_type", 0));
        assertEquals("[\"" + a.getPath() + "\"]", move.intent.getStringExtra("file_paths"));

        // A new long press reselects a.pdf before Copy, whose operation_type differs from Move's.
        longPress(row(docs, 0));
        tap(docs.binding.fileOperation.llCopy);
        assertEquals(11111, shadowOf(docs).getNextStartedActivityForResult().intent.getIntExtra("operation_type", 0));
    }
}
