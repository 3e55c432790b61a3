/*
 * Lists the document files that MediaStore knows about, first as one entry per folder bucket (the
 * album level) and then as the documents inside a chosen bucket, with a breadcrumb bar for
 * climbing back. The album level is built on a worker thread by DocumentLoadTask and
 * queryDocuments, which post each entry to the UI thread. Folder contents are loaded synchronously
 * by loadFolderContents. items is what the adapter shows and allItems the full set for the current
 * level, and selection lives in each DocumentAlbum's isSelected and isCheckboxVisible flags, which
 * updateSelectionUi summarizes. The last breadcrumb is always the current level, and an empty
 * filePath on it means the album level, so back, header taps and refresh all branch on that check.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.DocumentAlbum;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.models.StorageHeader;

import app.adapters.DocumentAlbumAdapter;
import app.adapters.StorageHeaderAdapter;
import app.ads.AdManager;
import app.callback.HeaderClickListener;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.database.RecentFilesDatabase;
import app.dialog.AppUtils;
import app.listeners.DocumentSearchWatcher;
import app.listeners.DocumentFastScrollListener;
import app.listeners.DocumentStateListener;
import app.ui.binding.AbstractDocumentsBinding;
import app.utils.DateUtils;
import app.utils.FileUtils;
import app.utils.JsonUtil;
import app.utils.MainTab;
import app.utils.PrefsManager;
import helpers.ViewHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The list adapter's click and long-click listeners and the breadcrumb adapter's item listener all
 * point back to this activity. A long press goes through onPositionChanged and starts selection, a
 * tap goes through onIndexChanged, and a header tap goes through onHeaderClick.
 */
public class DocumentActivity extends AppCompatActivity implements IndexListener, PositionListener, HeaderClickListener {
    public AbstractDocumentsBinding binding;
    /**
     * The list the adapter shows. Every navigation path clears it before refilling, because both
     * loaders only append to it.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Holds every entry loaded for the current level, so restoreAllItems can rebuild items from it
     * when search closes. Loaders append to it alongside items.
     */
    public ArrayList<Object> allItems = new ArrayList<>();
    public DocumentAlbumAdapter listAdapter;
    /**
     * Read by updateListLayout to choose a three-column grid or a vertical list; the toolbar
     * toggle flips it and rebuilds the adapter.
     */
    public boolean isGridView = false;
    /**
     * While true, taps toggle selection instead of opening an entry, and swipe-to-refresh does not
     * reload.
     */
    public boolean isEditMode = false;
    /**
     * Set by updateSelectionUi when the selected count equals items.size(), and used by
     * onSelectAllClick to decide between selecting all and clearing.
     */
    public boolean allSelected = false;
    /**
     * True while album entries are shown. It picks folderSize over fileSize in the details dialogs
     * and hides copy and move in the operation bar.
     */
    public boolean atRootLevel = true;
    /**
     * When set from the popup's Share entry, updateSelectionUi shows only the share action for any
     * selection.
     */
    public boolean isShareMode = false;
    /**
     * The first entry, added in onCreate, has an empty filePath and marks the album level. Each
     * opened folder pushes one entry, and back or header taps pop them.
     */
    public ArrayList<StorageHeader> breadcrumbs = new ArrayList<>();
    public StorageHeaderAdapter breadcrumbAdapter;
    /**
     * Its ordinal is used directly as the toolbar ViewFlipper's child index, so the enum order
     * must match the flipper's children.
     */
    public MainTab mode = MainTab.Main;
    public int selectedCount = 0;
    /**
     * -1 means not measured yet. The app bar listener caches the total scroll range on its first
     * callback and divides by it afterwards.
     */
    public int appBarScrollRange = -1;
    public RecentFilesDatabase recentFilesStore;
    /**
     * Index of the last selected row found by updateSelectionUi, or the row last tapped outside
     * selection mode. Single-item actions such as delete, copy, move, details and file options
     * read it.
     */
    public int selectedIndex = -1;
    /**
     * Restored to the toolbar when selection mode ends, because updateSelectionUi overwrites the
     * title with the selected count.
     */
    public String currentTitle;
    /**
     * Re-read from the "is_show_hidden" preference in onCreate and refreshList. When true,
     * dot-named buckets and files are included.
     */
    public boolean showHiddenFiles;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    /**
     * Kept as a field so the OK button of the extension warning in showRenameValidation can
     * dismiss it as well.
     */
    public Dialog renameDialog;
    /**
     * Created once in onCreate and reused by every DocumentDeleteTask run.
     */
    public ProgressDialog progressDialog;
    /**
     * Sum of the lengths of every document counted by queryDocuments across all albums. It is
     * reset at the start of each album scan and shown by updateListLayout.
     */
    public long totalSize = 0L;
    // Selection matching the document file extensions shown on this screen, bracketed so an AND
    // before it applies to every extension
    public String documentSelection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' OR "
            + " " + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.xld' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptx' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppsx' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptm' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.txt' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.text' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.html' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.java' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.htm' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.xml' OR "
            + MediaStore.Files.FileColumns.DATA + " LIKE '%.php')";

    /**
     * Builds the album level off the UI thread. The album additions are posted to the main thread
     * before doInBackground returns, so they are queued ahead of onPostExecute, which then builds
     * the breadcrumb bar and the list.
     */
    @SuppressLint("StaticFieldLeak")
    public class DocumentLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voidArr) {
            // Runs on the thread pool. It touches the views and lists only through runOnUiThread.
            queryDocuments(DocumentActivity.this);
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            int size = items.size();
            // The breadcrumb adapter is recreated on every load; its itemClickListener sends header
            // taps to onHeaderClick.
            if (breadcrumbs != null && breadcrumbs.size() != 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DocumentActivity.this, LinearLayoutManager.HORIZONTAL, false);
                binding.headerList.setLayoutManager(linearLayoutManager);
                breadcrumbAdapter = new StorageHeaderAdapter(DocumentActivity.this, breadcrumbs);
                breadcrumbAdapter.itemClickListener = DocumentActivity.this;
                binding.headerList.setAdapter(breadcrumbAdapter);
            }
            // Hides the progress bar and creates a fresh adapter over the filled items, or shows
            // the empty layout when no album was found.
            updateListLayout();
        }
    }

    /**
     * Runs on the DocumentLoadTask worker thread; the size label is changed, and each album is
     * appended to items and allItems, through runOnUiThread, so callers clear both first. It sets
     * atRootLevel because the result is the album level.
     */
    public static void queryDocuments(DocumentActivity documentActivity) {
        // Holds the same extension list as documentSelection but without brackets. That works here
        // only because no other clause is joined to it.
        String DOCUMENT_SELECTION;

        // Shows the size label again, because loadFolderContents hides it at folder level.
        documentActivity.runOnUiThread(() -> documentActivity.binding.totalSize.setVisibility(View.VISIBLE));

        // Both fields are written from the worker thread before any album is posted.
        documentActivity.atRootLevel = true;
        // Cleared so a reload sums sizes from zero. Each counted child file adds its length below.
        documentActivity.totalSize = 0;
        Uri baseUri = MediaStore.Files.getContentUri("external");
        // Bucket IDs that already produced an album. An ID is recorded only when an album is
        // created, so a row that fails the checks lets a later row from the same bucket try again.
        // Each bucket yields at most one entry.
        ArrayList<String> arrayList = new ArrayList<>();
        // Column order matters: projection[0] to projection[3] are read by index below, and
        // projection[3] also names the sort column.
        String[] projection = {
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_MODIFIED};

        DOCUMENT_SELECTION = MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' OR "
                + " " + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.xld' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptx' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppsx' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptm' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.txt' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.text' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.html' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.java' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.htm' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.xml' OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.php'";

        // Rows come back ordered descending on the modified-date column wrapped in LOWER. The
        // first accepted row of a bucket decides that album's path.
        Cursor cursor = documentActivity.getContentResolver().query(baseUri, projection,
                DOCUMENT_SELECTION, null,
                "LOWER(" + projection[3] + ") DESC");

        // A null cursor leaves items empty, so onPostExecute shows the empty layout.
        if (cursor != null) {
            try {
                // Keeps the last resolved folder when a parent path can't be read
                File dir = null;
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(cursor.getColumnIndex(projection[0]));
                    // Skips rows from buckets that already became albums, so each folder appears
                    // once however many documents it holds.
                    if (!arrayList.contains(bucketId)) {
                        DocumentAlbum documentAlbum;
                        long j;
                        String bucketName = cursor.getString(cursor.getColumnIndex(projection[1]));
                        // In hidden mode an album with no bucket name is still listed, with an
                        // empty title. In normal mode TextUtils.isEmpty rejects it below.
                        if (bucketName == null) {
                            bucketName = "";
                        }
                        String filePath = cursor.getString(cursor.getColumnIndex(projection[2]));
                        cursor.getString(cursor.getColumnIndex(projection[3]));

                        try {
                            dir = new File(Objects.requireNonNull(new File(filePath).getParent()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Hidden mode applies no dot-name checks, neither to the bucket nor to the
                        // file nor to the counted children.
                        if (documentActivity.showHiddenFiles) {
                            if (new File(filePath).exists()) {
                                // A row whose path equals the external storage "Android"
                                // directory, compared ignoring case, does not become an album.
                                File file2 = new File(Environment.getExternalStorageDirectory().toString(), "Android");

                                if (!new File(filePath).getPath().equalsIgnoreCase(file2.getPath())) {
                                    documentAlbum = new DocumentAlbum();
                                    documentAlbum.bucketId = bucketId;
                                    documentAlbum.title = bucketName;

                                    // A second query counts only this bucket's documents, with the
                                    // bucket ID passed as a bound argument. If it returns null,
                                    // requireNonNull throws, and the outer catch ends the whole
                                    // scan, keeping the albums already posted.
                                    Cursor query3 = Objects.requireNonNull(documentActivity.getContentResolver().query(baseUri, new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED},
                                            MediaStore.Files.FileColumns.BUCKET_ID + "=? AND " + documentActivity.documentSelection,
                                            new String[]{documentAlbum.bucketId},
                                            MediaStore.Files.FileColumns.DATE_MODIFIED + " ASC"));

                                    // Per-album accumulators: j2 is the byte total and totalFolder
                                    // the count of existing documents.
                                    File childFile = null;
                                    long j2 = 0;
                                    int totalFolder = 0;
                                    try {
                                        while (query3.moveToNext()) {
                                            String string4 = query3.getString(query3.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                                            try {
                                                childFile = new File(string4);
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                            // Each document still on disk adds its length to both
                                            // the album and the screen total; rows whose file is
                                            // gone add nothing. Example: documents of 1,000 and
                                            // 2,500 bytes plus one deleted row give folderSize
                                            // 3,500 and childCount 2, and raise totalSize by
                                            // 3,500.
                                            if (childFile != null && childFile.exists()) {
                                                documentActivity.totalSize += childFile.length();
                                                totalFolder++;
                                                j2 += childFile.length();
                                            }
                                        }
                                        documentAlbum.folderSize = j2;
                                        documentAlbum.childCount = totalFolder;
                                    } catch (Exception e22) {
                                        e22.printStackTrace();
                                    }
                                    query3.close();

                                    // The album path is the parent folder of its first accepted
                                    // row, or the last folder resolved earlier when that parent
                                    // could not be read. If no folder was ever resolved,
                                    // requireNonNull throws and the scan stops.
                                    documentAlbum.path = Objects.requireNonNull(dir).getPath();
                                    documentAlbum.isCheckboxVisible = false;
                                    documentAlbum.isSelected = false;
                                    // isAlbum marks a folder-level entry. The details sizes, share
                                    // visibility and the expansion done by the delete task all
                                    // depend on it.
                                    documentAlbum.isAlbum = true;

                                    arrayList.add(bucketId);
                                    // The lists back the adapter, so they are changed only on the
                                    // main thread; each posted lambda captures that iteration's
                                    // own DocumentAlbum.
                                    documentActivity.runOnUiThread(() -> {
                                        documentActivity.items.add(documentAlbum);
                                        documentActivity.allItems.add(documentAlbum);
                                    });
                                }
                            }
                        } else if (!TextUtils.isEmpty(bucketName) && !bucketName.startsWith(".")) {
                            if (new File(filePath).exists()) {
                                File file4 = new File(Environment.getExternalStorageDirectory().toString(), "Android");
                                if (!new File(filePath).getPath().equalsIgnoreCase(file4.getPath())) {
                                    // A dot-named document cannot be the row that creates an
                                    // album, though a later visible row from the same bucket still
                                    // can.
                                    if (!new File(filePath).getName().startsWith(".")) {
                                        documentAlbum = new DocumentAlbum();
                                        documentAlbum.bucketId = bucketId;
                                        documentAlbum.title = bucketName;

                                        Cursor query4 = Objects.requireNonNull(documentActivity.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED},
                                                MediaStore.Files.FileColumns.BUCKET_ID + "=? AND " + documentActivity.documentSelection,
                                                new String[]{documentAlbum.bucketId},
                                                MediaStore.Files.FileColumns.DATE_MODIFIED + " ASC"));

                                        File childFile = null;
                                        j = 0;
                                        int totalFolder = 0;
                                        try {
                                            while (query4.moveToNext()) {
                                                String string5 = query4.getString(query4.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                                                try {
                                                    childFile = new File(string5);
                                                } catch (Exception e3) {
                                                    e3.printStackTrace();
                                                }
                                                // Unlike hidden mode, dot-named children are left
                                                // out of both the count and the size here.
                                                if (childFile != null && childFile.exists() && !childFile.getName().startsWith(".")) {
                                                    documentActivity.totalSize += childFile.length();
                                                    totalFolder++;
                                                    j += childFile.length();
                                                }
                                            }
                                            documentAlbum.folderSize = j;
                                            documentAlbum.childCount = totalFolder;
                                        } catch (Exception e4) {
                                            e4.printStackTrace();
                                        }
                                        query4.close();

                                        documentAlbum.path = Objects.requireNonNull(dir).getPath();
                                        documentAlbum.isCheckboxVisible = false;
                                        documentAlbum.isSelected = false;
                                        documentAlbum.isAlbum = true;

                                        arrayList.add(bucketId);
                                        documentActivity.runOnUiThread(() -> {
                                            documentActivity.items.add(documentAlbum);
                                            documentActivity.allItems.add(documentAlbum);
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e222) {
                e222.printStackTrace();
            }
            cursor.close();
        }
    }

    /**
     * Shares the paths of all selected entries, then leaves selection mode.
     */
    public void onShareClick(View view) {
        // Album entries add their folder path, and file entries add the document path.
        ArrayList<String> arraylis = new ArrayList<>();
        binding.fileOperation.getRoot().setVisibility(View.GONE);
        for (int j = 0; j < items.size(); j++) {
            if ((items.get(j) instanceof DocumentAlbum) && ((DocumentAlbum) items.get(j)).isSelected) {
                arraylis.add(((DocumentAlbum) items.get(j)).path);
            }
        }
        FileUtils.shareFiles(this, arraylis);
        binding.fileOperation.getRoot().setVisibility(View.GONE);
        // Passing false leaves selection mode and restores the title.
        clearSelection(false);
    }

    public void onDeleteClick(View view) {
        // Permission is checked only against the parent folder of the row at selectedIndex, even
        // when several rows are selected.
        final DocumentAlbum albumItem = (DocumentAlbum) items.get(selectedIndex);
        int checkOperation = AppUtils.checkStoragePermission(new File(albumItem.path).getParentFile(), this);
        // Code 2 shows the toast, codes 0 and 1 go on to the confirmation, and any other code does
        // nothing.
        if (checkOperation == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (checkOperation == 1 || checkOperation == 0) {

            // Only "Yes" starts the delete task; the task reads the selection from items when it
            // runs.
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to delete?")
                    .setPositiveButton("Yes", (dialog, which) -> new DocumentDeleteTask(this).execute())
                    .setNegativeButton("No", (dialog, which) ->
                            dialog.dismiss())
                    .show();
        }
    }

    public void onMoreOptionsClick(View view) {
        View view1 = binding.toolBar.ivMore;
        // A new popup is built on every tap and anchored under the more button.
        PopupWindow destroyPopup = new PopupWindow(view1.getContext());
        View inflate = ((LayoutInflater) view1.getContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_option_detail, null);
        ViewHelper.setupPopupWindow(destroyPopup, true, 0, true, -2);
        destroyPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        destroyPopup.setContentView(inflate);
        int[] iArr = new int[2];
        binding.toolBar.ivMore.getLocationInWindow(iArr);
        // The negative y offset pulls the popup 50 pixels up over its anchor.
        destroyPopup.showAsDropDown(binding.toolBar.ivMore, 0, -50);
        TextView tvEdit = inflate.findViewById(R.id.tvEdit);
        TextView tvShare = inflate.findViewById(R.id.tvShare);
        TextView tvStorageAnalysis = inflate.findViewById(R.id.tvStorageAnalysis);
        TextView tvSetting = inflate.findViewById(R.id.tvSetting);
        boolean hasAlbum = false;
        // With nothing listed, the popup offers neither Edit nor Share.
        if (items == null || items.size() == 0) {
            tvEdit.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
        } else {
            tvEdit.setVisibility(View.VISIBLE);
            // Share appears only when no listed entry is an album, that is at folder level. At the
            // album level every entry has isAlbum set, so Share stays hidden.
            for (int i = 0; i < items.size(); i++) {
                if ((items.get(i) instanceof DocumentAlbum) && ((DocumentAlbum) items.get(i)).isAlbum) {
                    hasAlbum = true;
                    break;
                }
            }
            tvShare.setVisibility(hasAlbum ? View.GONE : View.VISIBLE);
        }
        // enterSelectionMode runs updateSelectionUi before the flag is set, but with nothing
        // selected the bar is hidden anyway, so the flag first takes effect on the next selection.
        tvEdit.setOnClickListener(v -> {
            enterSelectionMode();
            isShareMode = false;
            destroyPopup.dismiss();
        });
        tvShare.setOnClickListener(v -> {
            enterSelectionMode();
            isShareMode = true;
            destroyPopup.dismiss();
        });
        tvStorageAnalysis.setOnClickListener(view26 -> {
            openStorageAnalysis();
            destroyPopup.dismiss();
        });
        // Settings are started for result 103, so returning with RESULT_OK reloads the list under
        // the new hidden-files preference.
        tvSetting.setOnClickListener(view27 -> {
            destroyPopup.dismiss();
            openSettings();
        });
    }

    public void onFileOptionsClick(View view) {
        // Reachable only while one non-album row is selected, since updateSelectionUi hides this
        // button otherwise.
        View view1 = binding.toolBar.fileOptionsButton;
        PopupWindow destroyPopup = new PopupWindow(view1.getContext());
        View inflate = ((LayoutInflater) view1.getContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_option_file, null);
        ViewHelper.setupPopupWindow(destroyPopup, true, 0, true, -2);
        destroyPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        destroyPopup.setContentView(inflate);
        int[] iArr = new int[2];
        binding.toolBar.fileOptionsButton.getLocationInWindow(iArr);
        destroyPopup.showAsDropDown(binding.toolBar.fileOptionsButton, 0, -50);
        TextView tvOpenWith = inflate.findViewById(R.id.tvOpenWith);
        TextView tvRename = inflate.findViewById(R.id.tvRename);
        // The row and file are captured when the popup opens, so both actions act on that entry
        // even if selectedIndex changes later.
        final DocumentAlbum albumItem = (DocumentAlbum) items.get(selectedIndex);
        final File file = new File(albumItem.path);
        // Rename is offered only for plain files.
        tvRename.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
        tvOpenWith.setOnClickListener(view2 -> {
            destroyPopup.dismiss();
            if (items.get(selectedIndex) instanceof DocumentAlbum) {
                // For a file this records it in recent files and opens it; then selection mode
                // ends.
                openItem(file, albumItem);
                clearSelection(false);
            }
        });
        tvRename.setOnClickListener(v -> {
            destroyPopup.dismiss();
            // Permission is checked on the folder holding the file, with the same code handling as
            // delete.
            int checkOperation = AppUtils.checkStoragePermission(file.getParentFile(), this);
            if (checkOperation == 2) {
                AppUtils.showToast(this, "Please give a permission for manage operation");
            } else if (checkOperation == 1 || checkOperation == 0) {
                showRenameDialog(file);
            }
        });
    }

    public void onSelectAllClick(View view) {
        // A second press clears every flag but keeps the checkboxes, so the user stays in
        // selection mode.
        if (allSelected) {
            clearSelection(true);
            return;
        }
        // The count is reset, then updateSelectionUi recounts it from the flags.
        selectedCount = 0;
        // On an empty list nothing changes, not even the toolbar.
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof DocumentAlbum) {
                    ((DocumentAlbum) items.get(i)).isSelected = true;
                    selectedCount++;
                }
            }
            listAdapter.notifyDataSetChanged();
            updateSelectionUi();
        }
    }

    public void onDetailsClick(View view) {
        String selectedSize = "";
        // More than one selection shows a summary dialog; otherwise the row at selectedIndex gets
        // a single-entry dialog.
        if (selectedCount > 1) {
            try {
                Dialog detailDialog = new Dialog(this, R.style.screenSizeDialog);
                detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                detailDialog.setCancelable(true);
                detailDialog.setContentView(R.layout.dialog_multiple_file_detail);
                detailDialog.setCanceledOnTouchOutside(true);
                detailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                detailDialog.getWindow().setGravity(Gravity.BOTTOM);
                long totalSize = 0;
                int totalFolder = 0;
                TextView tvTotalSize = detailDialog.findViewById(R.id.tvTotalSize);
                TextView tvTotalFolder = detailDialog.findViewById(R.id.tvTotalFolder);
                LinearLayout llOk = detailDialog.findViewById(R.id.llOk);
                for (int i = 0; i < items.size(); i++) {
                    if ((items.get(i) instanceof DocumentAlbum) && ((DocumentAlbum) items.get(i)).isSelected) {
                        // The album level sums folder sizes and the folder level sums file sizes.
                        // Example: albums of 1,000, 2,000 and 500 bytes give a total of 3,500
                        // bytes formatted by FileUtils, and "3 folders".
                        totalSize += atRootLevel ? ((DocumentAlbum) items.get(i)).folderSize : ((DocumentAlbum) items.get(i)).fileSize;
                        totalFolder++;
                    }
                }
                tvTotalSize.setText(FileUtils.formatSize(totalSize));
                if (atRootLevel) {
                    selectedSize = String.valueOf(" folders");
                } else {
                    selectedSize = String.valueOf(" files");
                }

                tvTotalFolder.setText(totalFolder + selectedSize);
                llOk.setOnClickListener(view1 -> detailDialog.dismiss());
                detailDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is already shown, so leaving selection mode right away does not close it.
            binding.fileOperation.getRoot().setVisibility(View.GONE);
            clearSelection(false);
            return;
        }
        try {
            Dialog detailDialog2 = new Dialog(this, R.style.screenSizeDialog);
            detailDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            detailDialog2.setCancelable(true);
            detailDialog2.setContentView(R.layout.dialog_file_detail);
            detailDialog2.setCanceledOnTouchOutside(true);
            detailDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            detailDialog2.getWindow().setGravity(Gravity.BOTTOM);

            // Day, month, two-digit year and a 12-hour time with an AM or PM marker.
            SimpleDateFormat fileDateFormat = new SimpleDateFormat("dd/MM/yy hh:mm a");
            TextView tvFileName = detailDialog2.findViewById(R.id.tvFileName);
            TextView tvFileSize = detailDialog2.findViewById(R.id.tvFileSize);
            TextView tvFileDate = detailDialog2.findViewById(R.id.tvFileDate);
            TextView tvFileLocation = detailDialog2.findViewById(R.id.tvFileLocation);
            LinearLayout llOk2 = detailDialog2.findViewById(R.id.llOk);
            DocumentAlbum documentAlbum = (DocumentAlbum) items.get(selectedIndex);
            tvFileName.setText(documentAlbum.title);
            // An album takes its date from the folder's last-modified time. A file uses the date
            // string already formatted by loadFolderContents.
            if (atRootLevel) {
                tvFileDate.setText(fileDateFormat.format(Long.valueOf(new File(documentAlbum.path).lastModified())));
                tvFileSize.setText(FileUtils.formatSize(documentAlbum.folderSize));
            } else {
                tvFileSize.setText(FileUtils.formatSize(documentAlbum.fileSize));
                tvFileDate.setText(documentAlbum.date);
            }
            tvFileLocation.setText(documentAlbum.path);
            llOk2.setOnClickListener(view12 -> detailDialog2.dismiss());
            detailDialog2.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        binding.fileOperation.getRoot().setVisibility(View.GONE);
        clearSelection(false);
    }

    public void onCopyClick(View view) {
        // Checked against the folder of the row at selectedIndex. On codes 0 or 1 the operation
        // code is handed to StorageListActivity.
        DocumentAlbum albumItem = (DocumentAlbum) items.get(selectedIndex);
        int checkOperation = AppUtils.checkStoragePermission(new File(albumItem.path).getParentFile(), this);
        if (checkOperation == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (checkOperation == 1 || checkOperation == 0) {
            startFileOperation(11111);
        }
    }

    public void onMoveClick(View view) {
        // Same checks as copy, with a different operation code for StorageListActivity.
        DocumentAlbum albumItem = (DocumentAlbum) items.get(selectedIndex);
        int checkOperation = AppUtils.checkStoragePermission(new File(albumItem.path).getParentFile(), this);
        if (checkOperation == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (checkOperation == 1 || checkOperation == 0) {
            startFileOperation(22222);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Called before setContentView so the window decor is set up before the layout is
        // inflated.
        AppUtils.setupDecorView(getWindow().getDecorView(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_document);

        progressDialog = new ProgressDialog(this);
        binding.toolBar.backButton.setVisibility(View.VISIBLE);
        binding.toolBar.llViewType.setVisibility(View.VISIBLE);
        binding.toolBar.backButton.setOnClickListener(view -> onBackPressed());

        // The banner result is handled by DocumentStateListener.
        new AdManager(this).loadBannerAd(this, binding.bannerAdContainer, getResources().getString(R.string.banner_id), new DocumentStateListener(this));
        showHiddenFiles = PrefsManager.getInstance().getBoolean("is_show_hidden");
        recentFilesStore = new RecentFilesDatabase(this);
        binding.progressBar.setVisibility(View.VISIBLE);
        // The root crumb has an empty path and bucket ID; that empty filePath is what every branch
        // tests to pick the album level.
        breadcrumbs.add(new StorageHeader(getResources().getString(R.string.header_documents), "", "", true));
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // queueing on the serial executor.
        new DocumentLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        currentTitle = String.valueOf(getResources().getString(R.string.header_documents));
        binding.toolBar.tvTitle.setText(currentTitle);

        // Fades the title out while the app bar collapses
        binding.toolBar.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (appBarScrollRange == -1) {
                appBarScrollRange = appBarLayout.getTotalScrollRange();
            }
            if (verticalOffset != 0) {
                // Alpha is the fraction of scroll left times 255, put into the top byte of a black
                // color. Example: range 200 and offset -50 give (1 - 0.25) * 255 = 191.25, so 191,
                // which becomes byte -65. Shifting left by 24 yields 0xBF000000, black at alpha
                // 191.
                byte colorValue = (byte) ((int) ((1.0f - ((float) Math.abs(verticalOffset) / (float) appBarScrollRange)) * 255.0f));
                int colorValue2 = 0;
                colorValue2 = colorValue << 24 | colorValue2;
                binding.toolBar.tvTitle.setTextColor(colorValue2);
            }
            // When fully collapsed, the offset equals minus the range and the title becomes fully
            // transparent.
            if (appBarScrollRange + verticalOffset == 0) {
                binding.toolBar.tvTitle.setTextColor(Color.TRANSPARENT);
            }
        });

        // Toggles grid or list, swaps the icon, and rebuilds the adapter and layout manager from
        // the current items.
        binding.toolBar.llViewType.setOnClickListener(view -> {
            if (isGridView) {
                isGridView = false;
                binding.toolBar.ivViewType.setImageResource(R.drawable.ic_list);
            } else {
                isGridView = true;
                binding.toolBar.ivViewType.setImageResource(R.drawable.ic_grid);
            }
            updateListLayout();
        });
        binding.ivHome.setOnClickListener(view -> finish());
        // The spinner is stopped at once in every case; while selecting, nothing is reloaded.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            if (!isEditMode) {
                refreshList();
            }
            binding.swipeRefresh.setRefreshing(false);
        });

        binding.toolBar.ivSelectAll.setOnClickListener(this::onSelectAllClick);
        binding.documentsList.setFastScrollListener(new DocumentFastScrollListener(this));

        // Jumps to the top and hides the button until DocumentFastScrollListener shows it again.
        binding.ivScrollUp.setOnClickListener(view -> {
            binding.documentsList.scrollToPosition(0);
            binding.ivScrollUp.setVisibility(View.GONE);
        });
        binding.fileOperation.llDetails.setOnClickListener(this::onDetailsClick);
        binding.fileOperation.llCopy.setOnClickListener(this::onCopyClick);
        binding.fileOperation.llMove.setOnClickListener(this::onMoveClick);
        binding.fileOperation.llShare.setOnClickListener(this::onShareClick);
        binding.fileOperation.llDelete.setOnClickListener(this::onDeleteClick);
        binding.toolBar.searchButton.setOnClickListener(view -> toggleSearch(true));
        binding.toolBar.ivEditBack.setOnClickListener(view -> onBackPressed());
        binding.toolBar.ivCloseSearch.setOnClickListener(view -> toggleSearch(false));
        binding.toolBar.searchInput.addTextChangedListener(new DocumentSearchWatcher(this));
        binding.toolBar.ivMore.setOnClickListener(this::onMoreOptionsClick);
        binding.toolBar.fileOptionsButton.setOnClickListener(this::onFileOptionsClick);
    }

    /**
     * Reloads the current level. It returns early when items is empty, so an empty level is not
     * reloaded by this path.
     */
    public final void refreshList() {
        if (items == null || items.size() == 0 || breadcrumbs == null || breadcrumbs.size() == 0) {
            return;
        }
        // Re-read so a change in settings takes effect on this reload.
        showHiddenFiles = PrefsManager.getInstance().getBoolean("is_show_hidden");
        items.clear();
        allItems.clear();
        // Only the last crumb is marked selected.
        for (int i = 0; i < breadcrumbs.size(); i++) {
            breadcrumbs.get(i).isSelected = false;
        }
        ((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1)).isSelected = true;
        // The album level reloads on the worker thread, and the adapter calls below see an empty
        // list until onPostExecute rebuilds it. A folder level is filled synchronously first.
        if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1)).filePath)) {
            atRootLevel = true;
            items.clear();
            allItems.clear();
            binding.progressBar.setVisibility(View.VISIBLE);
            new DocumentLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            loadFolderContents((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1));
        }
        currentTitle = ((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1)).title;
        binding.toolBar.tvTitle.setText(currentTitle);
        listAdapter.setItems(items);
        listAdapter.notifyDataSetChanged();
        breadcrumbAdapter.notifyDataSetChanged();
    }

    public final void enterSelectionMode() {
        isEditMode = true;
        selectedCount = 0;
        // On an empty list only isEditMode is set; the toolbar and checkboxes stay as they were.
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof DocumentAlbum) {
                    ((DocumentAlbum) items.get(i)).isCheckboxVisible = true;
                    // This counts rows, not selections; updateSelectionUi overwrites it with the
                    // number actually selected.
                    selectedCount++;
                }
            }
            listAdapter.notifyDataSetChanged();
            mode = MainTab.Edit;
            binding.toolBar.viewFlipper.setDisplayedChild(mode.ordinal());
            updateSelectionUi();
        }
    }

    /**
     * Rebuilds the list view from scratch each call. It is called after the album load and on
     * every view-type toggle.
     */
    public final void updateListLayout() {
        binding.progressBar.setVisibility(View.GONE);
        if (items == null || items.size() == 0) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.documentsList.setVisibility(View.INVISIBLE);
            return;
        }
        // Shows the album-scan total; the label is hidden at folder level.
        binding.totalSize.setText(FileUtils.formatSize(totalSize));
        binding.documentsList.setVisibility(View.VISIBLE);
        binding.emptyLayout.setVisibility(View.GONE);

        if (isGridView) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen._6sdp), 0, getResources().getDimensionPixelSize(R.dimen._6sdp), 0);
            binding.documentsList.setLayoutParams(layoutParams);
            // Three columns with a _6sdp margin on each side.
            gridLayoutManager = new GridLayoutManager(this, 3);
            binding.documentsList.setLayoutManager(gridLayoutManager);
            // A new adapter is made for each layout, with the grid flag passed so it can pick its
            // row style.
            listAdapter = new DocumentAlbumAdapter(this, isGridView);
        } else {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams2.setMargins(0, 0, 0, 0);
            binding.documentsList.setLayoutParams(layoutParams2);
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            binding.documentsList.setLayoutManager(linearLayoutManager);
            listAdapter = new DocumentAlbumAdapter(this, isGridView);
        }
        listAdapter.setItems(items);
        binding.documentsList.setAdapter(listAdapter);
        // Both click paths come back to this activity through the listener interfaces it
        // implements.
        listAdapter.clickListener = this;
        listAdapter.longClickListener = this;
        // The cache matches the item count, so every row's view stays cached instead of being
        // rebound.
        binding.documentsList.setItemViewCacheSize(items.size());
    }

    public final void restoreAllItems() {
        // Clears and copies, so items and allItems stay two separate lists holding the same
        // entries.
        items.clear();
        items.addAll(allItems);
        // An empty first load leaves no adapter to refill.
        if (listAdapter == null) return;
        listAdapter.setItems(items);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes the count, selectedIndex, the select-all icon and which operation buttons show,
     * all from the isSelected flags on items.
     */
    public final void updateSelectionUi() {
        int selectedItems = 0;
        AppUtils.hideKeyboard(this);
        boolean isAlbumSelected = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof DocumentAlbum && ((DocumentAlbum) items.get(i)).isSelected) {
                selectedItems++;
                // Ends on the last selected row. Example: rows 2 and 5 selected gives
                // selectedIndex 5.
                selectedIndex = i;
                if (((DocumentAlbum) items.get(i)).isAlbum) {
                    isAlbumSelected = true;
                }
            }
        }
        selectedCount = selectedItems;
        binding.toolBar.tvTitle.setText(selectedItems + " Selected");
        binding.toolBar.tvSelectedCount.setText(selectedItems + " Selected");
        // The count is compared with the whole list size, so on an empty list zero selections also
        // mark all as selected.
        if (selectedItems == items.size()) {
            binding.toolBar.ivSelectAll.setImageResource(R.drawable.ic_check);
            allSelected = true;
        } else {
            binding.toolBar.ivSelectAll.setImageResource(R.drawable.ic_un_check);
            allSelected = false;
        }

        if (selectedItems == 0) {
            binding.fileOperation.getRoot().setVisibility(View.GONE);
            binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
        } else if (selectedItems == 1) {
            // The per-file options button and share are shown only for a single selected file, not
            // for an album.
            if (((DocumentAlbum) items.get(selectedIndex)).isAlbum) {
                binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
                binding.fileOperation.llShare.setVisibility(View.GONE);
            } else {
                binding.toolBar.fileOptionsButton.setVisibility(View.VISIBLE);
                binding.fileOperation.llShare.setVisibility(View.VISIBLE);
            }

            binding.fileOperation.getRoot().setVisibility(View.VISIBLE);
            if (!isShareMode) {
                // Copy and move are offered only for files at folder level.
                if (atRootLevel) {
                    binding.fileOperation.llCopy.setVisibility(View.GONE);
                    binding.fileOperation.llMove.setVisibility(View.GONE);
                } else {
                    binding.fileOperation.llCopy.setVisibility(View.VISIBLE);
                    binding.fileOperation.llMove.setVisibility(View.VISIBLE);
                }
                binding.fileOperation.llDetails.setVisibility(View.VISIBLE);
                binding.fileOperation.llDelete.setVisibility(View.VISIBLE);
            } else {
                binding.fileOperation.llCopy.setVisibility(View.GONE);
                binding.fileOperation.llMove.setVisibility(View.GONE);
                binding.fileOperation.llDetails.setVisibility(View.GONE);
                binding.fileOperation.llDelete.setVisibility(View.GONE);
                binding.fileOperation.llShare.setVisibility(View.VISIBLE);
            }
        } else if (selectedItems > 1) {
            // Share stays hidden if any album is part of a multi-selection.
            binding.fileOperation.llShare.setVisibility(isAlbumSelected ? View.GONE : View.VISIBLE);
            binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
            binding.fileOperation.getRoot().setVisibility(View.VISIBLE);
            if (!isShareMode) {
                if (atRootLevel) {
                    binding.fileOperation.llCopy.setVisibility(View.GONE);
                    binding.fileOperation.llMove.setVisibility(View.GONE);
                } else {
                    binding.fileOperation.llCopy.setVisibility(View.VISIBLE);
                    binding.fileOperation.llMove.setVisibility(View.VISIBLE);
                }
                binding.fileOperation.llDetails.setVisibility(View.VISIBLE);
                binding.fileOperation.llDelete.setVisibility(View.VISIBLE);
                // Returns so the share-mode settings below do not override the normal ones.
                return;
            }
            binding.fileOperation.llCopy.setVisibility(View.GONE);
            binding.fileOperation.llMove.setVisibility(View.GONE);
            binding.fileOperation.llDetails.setVisibility(View.GONE);
            binding.fileOperation.llDelete.setVisibility(View.GONE);
            binding.fileOperation.llShare.setVisibility(View.VISIBLE);
        }
    }

    public final void showRenameDialog(final File file) {
        binding.fileOperation.getRoot().setVisibility(View.GONE);
        renameDialog = new Dialog(this, R.style.screenSizeDialog);
        renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameDialog.setCancelable(true);
        renameDialog.setContentView(R.layout.dialog_rename);
        renameDialog.setCanceledOnTouchOutside(true);

        renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        renameDialog.getWindow().setGravity(Gravity.BOTTOM);
        EditText edtRename = renameDialog.findViewById(R.id.edtRename);
        LinearLayout llCancel = renameDialog.findViewById(R.id.llCancel);
        LinearLayout llOk = renameDialog.findViewById(R.id.llOk);
        edtRename.setText(file.getName());
        // Focus and keyboard are delayed 200 ms so the dialog window is showing when they are
        // requested.
        new Handler().postDelayed(() -> {
            edtRename.requestFocus();
            AppUtils.showKeyboard(this, edtRename);
        }, 200);
        llCancel.setOnClickListener(view -> renameDialog.dismiss());
        llOk.setOnClickListener(view -> {
            // The extension of the current name, compared with the one typed.
            String ext = FileUtils.getExtension(file.getName());
            Editable editText = edtRename.getText();
            // A blank name shows a toast and keeps the dialog open.
            if (!editText.toString().trim().isEmpty()) {
                Editable editable = edtRename.getText();
                String trim = editable.toString().trim();
                // A file keeps its extension unless the user confirms the change
                if (file.isDirectory()) {
                    renameDialog.dismiss();
                    Editable editable2 = edtRename.getText();
                    renameFile(file, editable2.toString().trim());
                } else if (!trim.contains(".")) {
                    showRenameValidation(edtRename, file);
                } else if (FileUtils.getExtension(trim).equalsIgnoreCase(ext)) {
                    renameDialog.dismiss();
                    Editable editable2 = edtRename.getText();
                    renameFile(file, editable2.toString().trim());
                } else {
                    showRenameValidation(edtRename, file);
                }
            } else {
                Toast.makeText(this, "Please enter a name.", Toast.LENGTH_SHORT).show();
            }
        });
        renameDialog.show();
        // Selection ends while the dialog stays open; the handlers keep their own reference to the
        // file.
        clearSelection(false);
    }

    /**
     * true keeps the checkboxes and stays in selection mode (the select-all toggle); false also
     * leaves selection mode.
     */
    public final void clearSelection(boolean isCheckBoxVisible) {
        selectedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof DocumentAlbum) {
                DocumentAlbum AlbumItem = (DocumentAlbum) items.get(i);
                AlbumItem.isSelected = false;
                AlbumItem.isCheckboxVisible = isCheckBoxVisible;
            }
        }
        listAdapter.notifyDataSetChanged();
        // Runs before the mode reset, so the title briefly reads "0 Selected" and is restored
        // below only when leaving selection mode.
        updateSelectionUi();
        if (!isCheckBoxVisible) {
            allSelected = false;
            isEditMode = false;
            mode = MainTab.Main;
            binding.toolBar.viewFlipper.setDisplayedChild(mode.ordinal());
            binding.toolBar.tvTitle.setText(currentTitle);
        }
    }

    /**
     * Runs on the calling thread and only appends, so every caller clears items and allItems
     * first. It needs breadcrumbAdapter to exist already.
     */
    public final void loadFolderContents(StorageHeader header) {
        binding.totalSize.setVisibility(View.GONE);
        atRootLevel = false;
        breadcrumbAdapter.notifyDataSetChanged();
        // Keeps the newest crumb in view.
        binding.headerList.scrollToPosition(breadcrumbs.size() - 1);
        // Abbreviated month, day, four-digit year and a 24-hour time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        Uri baseUri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.BUCKET_ID};
        // The documents are found by the crumb's bucket ID, not by its path.
        String DOCUMENT_SELECTION = MediaStore.Files.FileColumns.BUCKET_ID + "=? AND " + documentSelection;
        String[] selectionArgs = new String[]{header.bucketId};

        // Oldest documents come first. A null cursor throws out of this method, since
        // requireNonNull sits outside the try.
        Cursor cursor = Objects.requireNonNull(getContentResolver().query(baseUri, projection, DOCUMENT_SELECTION, selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED + " ASC"));
        try {
            File file = null;
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                cursor.getString(cursor.getColumnIndex(projection[1]));
                String bucketId = cursor.getString(cursor.getColumnIndex(projection[2]));
                try {
                    file = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DocumentAlbum documentAlbum;
                // Hidden mode lists dot-named files too; both branches build the same entry.
                if (showHiddenFiles) {
                    if (file != null && file.exists()) {
                        String reportFileDate = dateFormat.format(Long.valueOf(file.lastModified()));
                        documentAlbum = new DocumentAlbum();
                        documentAlbum.title = file.getName();
                        documentAlbum.path = file.getPath();
                        documentAlbum.bucketId = bucketId;
                        documentAlbum.isSelected = false;
                        documentAlbum.isAlbum = false;
                        documentAlbum.isCheckboxVisible = false;
                        // The date string is formatted here so the details dialog can show it
                        // without reading the file again.
                        documentAlbum.date = reportFileDate;
                        documentAlbum.fileSize = file.length();
                        items.add(documentAlbum);
                        allItems.add(documentAlbum);
                    }
                } else if (file != null && file.exists() && !file.getName().startsWith(".")) {
                    String fileDate = dateFormat.format(Long.valueOf(file.lastModified()));
                    documentAlbum = new DocumentAlbum();
                    documentAlbum.title = file.getName();
                    documentAlbum.path = file.getPath();
                    documentAlbum.bucketId = bucketId;
                    documentAlbum.isSelected = false;
                    documentAlbum.isAlbum = false;
                    documentAlbum.isCheckboxVisible = false;
                    documentAlbum.date = fileDate;
                    documentAlbum.fileSize = file.length();
                    items.add(documentAlbum);
                    allItems.add(documentAlbum);
                }
            }
        } catch (Exception e2) {
            // An exception ends the loop but keeps the rows already added; the cursor is closed
            // either way.
            e2.printStackTrace();
        }
        cursor.close();
    }

    public static void restoreItems(DocumentActivity activity) {
        // Static entry point for callers that hold only the activity.
        activity.restoreAllItems();
    }

    public final void openSettings() {
        // Request 103 is handled in onActivityResult.
        startActivityForResult(new Intent(this, SettingActivity.class), 103);
    }

    public final void openStorageAnalysis() {
        startActivity(new Intent(this, StorageAnalysisActivity.class));
    }

    @Override
    public void onPositionChanged(int position) {
        // Ignores a press when nothing is listed.
        if (items == null || items.size() == 0) {
            return;
        }
        ((DocumentAlbum) items.get(position)).isSelected = true;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof DocumentAlbum) {
                ((DocumentAlbum) items.get(i)).isCheckboxVisible = true;
            }
        }
        // Every row's checkbox changes, so the whole list is refreshed.
        listAdapter.notifyDataSetChanged();
        // A long press starts selection with every operation shown, even after a share.
        if (!isEditMode) isShareMode = false;
        // The edit toolbar shows here even when entered from a long press.
        isEditMode = true;
        mode = MainTab.Edit;
        binding.toolBar.viewFlipper.setDisplayedChild(mode.ordinal());
        updateSelectionUi();
    }

    @Override
    public void onIndexChanged(int position) {
        if (items == null || items.size() == 0) {
            return;
        }
        // In selection mode a tap flips one flag and redraws only that row.
        if (isEditMode) {
            if (((DocumentAlbum) items.get(position)).isSelected) {
                ((DocumentAlbum) items.get(position)).isSelected = false;
            } else {
                ((DocumentAlbum) items.get(position)).isSelected = true;
            }
            listAdapter.notifyItemChanged(position);
            updateSelectionUi();
        } else {
            // Stored so the actions that read selectedIndex refer to the tapped row.
            selectedIndex = position;
            if (items.get(position) instanceof DocumentAlbum) {
                DocumentAlbum albumItem = (DocumentAlbum) items.get(position);
                openItem(new File(albumItem.path), albumItem);
            }
        }
    }

    public final void openItem(File item, DocumentAlbum documentAlbum) {
        // Closes search first, which refills items from allItems before navigating.
        toggleSearch(false);
        if (item.isDirectory()) {
            if (item.canRead()) {
                // Flags are cleared before the lists are emptied, so no entry carries a selection
                // into the next level.
                for (int i = 0; i < items.size(); i++) {
                    if (!(items.get(i) == null || !(items.get(i) instanceof DocumentAlbum))) {
                        ((DocumentAlbum) items.get(i)).isSelected = false;
                    }
                }
                listAdapter.notifyDataSetChanged();
                items.clear();
                allItems.clear();
                for (int i2 = 0; i2 < breadcrumbs.size(); i2++) {
                    breadcrumbs.get(i2).isSelected = false;
                }
                // The new crumb keeps the absolute path, so its non-empty filePath marks a folder
                // level, and it keeps the album's bucket ID for the query.
                breadcrumbs.add(new StorageHeader(item.getName(), item.getAbsolutePath(), documentAlbum.bucketId, true));
                currentTitle = ((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1)).title;
                binding.toolBar.tvTitle.setText(currentTitle);
                loadFolderContents((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1));
                listAdapter.setItems(items);
                listAdapter.notifyDataSetChanged();
                return;
            }
            // An unreadable folder leaves the current level as it is.
            Toast.makeText(this, "Folder can't open.", Toast.LENGTH_SHORT).show();
            return;
        }
        // An already-recorded path only gets its date refreshed; a new one is inserted with the
        // current date.
        RecentFilesDatabase db = new RecentFilesDatabase(this);

        if (db.hasRecentFile(item.getAbsolutePath())) {
            db.updateRecentFileDate(item.getAbsolutePath());
        } else {
            db.saveRecentFile(new RecentFiles(item.getAbsolutePath(), DateUtils.getCurrentDate()));
        }
        FileUtils.openFile(this, item);
    }

    @Override
    public void onHeaderClick(int position) {
        // Does nothing without breadcrumbs; tapping the current, last crumb does nothing either.
        if (breadcrumbs == null || breadcrumbs.size() == 0) {
            return;
        }
        toggleSearch(false);
        if (position != breadcrumbs.size() - 1) {
            clearSelection(false);
            // Removes crumbs from the end down to just after the tapped one. Example: crumbs
            // [Documents, A] and a tap on 0 removes index 1, leaving the album level.
            for (int i = breadcrumbs.size() - 1; i > position; i--) {
                breadcrumbs.remove(i);
            }
            items.clear();
            allItems.clear();
            currentTitle = ((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1)).title;
            binding.toolBar.tvTitle.setText(currentTitle);
            for (int i2 = 0; i2 < breadcrumbs.size(); i2++) {
                breadcrumbs.get(i2).isSelected = false;
            }
            ((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1)).isSelected = true;
            // Same branch as refreshList: an empty filePath reloads albums on the worker thread,
            // otherwise the folder is loaded in place.
            if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1)).filePath)) {
                atRootLevel = true;
                items.clear();
                allItems.clear();
                binding.progressBar.setVisibility(View.VISIBLE);
                new DocumentLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                listAdapter.notifyDataSetChanged();
            } else {
                loadFolderContents((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1));
            }
            listAdapter.setItems(items);
            listAdapter.notifyDataSetChanged();
            breadcrumbAdapter.notifyDataSetChanged();
        }
    }

    public final void startFileOperation(int operationType) {
        // Only the paths are passed on, as a JSON array in the "file_paths" extra.
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if ((items.get(i) instanceof DocumentAlbum) && ((DocumentAlbum) items.get(i)).isSelected) {
                selectedPaths.add(((DocumentAlbum) items.get(i)).path);
            }
        }
        // The operation code from copy or move travels in "operation_type"; request 101 brings the
        // result back here.
        startActivityForResult(new Intent(this, StorageListActivity.class).putExtra("operation_type", operationType).putExtra("operation_file_type", 444444).putExtra("file_paths", JsonUtil.toJson(selectedPaths)), 101);
        binding.fileOperation.getRoot().setVisibility(View.GONE);
        clearSelection(false);
    }

    /**
     * Deletes the selected entries on a worker thread behind a non-cancelable progress dialog,
     * then reloads on success.
     */
    @SuppressLint("StaticFieldLeak")
    public class DocumentDeleteTask extends AsyncTask<Void, String, Boolean> {
        /**
         * Every path to delete; an album contributes each document in its bucket.
         */
        public List<String> selectedPaths = new ArrayList<>();
        public List<DocumentAlbum> selectedDocuments = new ArrayList<>();
        public Context context;

        public DocumentDeleteTask(Context context) {
            this.context = context;
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            Boolean success = false;
            for (int i = 0; i < items.size(); i++) {
                if ((items.get(i) instanceof DocumentAlbum) && ((DocumentAlbum) items.get(i)).isSelected) {
                    // An album is its folder's documents, not the folder with every other file in it.
                    if (((DocumentAlbum) items.get(i)).isAlbum) {
                        // Expands the album into its document paths with the same bucket and
                        // extension filter used for listing.
                        Cursor documents = Objects.requireNonNull(getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns.DATA}, MediaStore.Files.FileColumns.BUCKET_ID + "=? AND " + documentSelection, new String[]{((DocumentAlbum) items.get(i)).bucketId}, null));
                        while (documents.moveToNext()) selectedPaths.add(documents.getString(0));
                        documents.close();
                    } else {
                        selectedPaths.add(((DocumentAlbum) items.get(i)).path);
                    }
                    selectedDocuments.add((DocumentAlbum) items.get(i));
                }
            }
            try {
                for (int i2 = 0; i2 < selectedPaths.size(); i2++) {
                    // Directories go to deleteFolder and files to deleteFile.
                    if (new File(selectedPaths.get(i2)).isDirectory()) {
                        // The flag is overwritten on every path, so the result is whatever the
                        // final delete reported. With nothing to delete it stays false and the
                        // failure toast shows.
                        success = FileUtils.deleteFolder(DocumentActivity.this, new File(selectedPaths.get(i2)));
                    } else {
                        success = FileUtils.deleteFile(context, selectedPaths.get(i2));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            return success;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Back and outside touches cannot dismiss it while files are being removed.
            progressDialog.setMessage("Deleting...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            progressDialog.dismiss();
            // Only success reloads the level; failure keeps the list as it was.
            if (bool) {
                AppUtils.showToast(DocumentActivity.this, getString(R.string.msg_delete_success));
                refreshList();
            } else {
                AppUtils.showToast(DocumentActivity.this, getString(R.string.msg_failed_to_delete));
            }
            // The selection is cleared whatever the result.
            binding.fileOperation.getRoot().setVisibility(View.GONE);
            clearSelection(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Order of precedence: close search, then leave selection mode, then finish at the root,
        // and otherwise pop one crumb.
        if (binding.toolBar.searchLayout.getVisibility() == View.VISIBLE) {
            toggleSearch(false);
        } else if (isEditMode) {
            isShareMode = false;
            toggleSearch(false);
            clearSelection(false);
        } else if (breadcrumbs.size() == 1 || breadcrumbs.size() == 0) {
            finish();
        } else {
            // Pops the current folder and reloads whatever level the new last crumb names.
            breadcrumbs.remove(breadcrumbs.size() - 1);
            items.clear();
            allItems.clear();
            for (int i = 0; i < breadcrumbs.size(); i++) {
                breadcrumbs.get(i).isSelected = false;
            }
            ((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1)).isSelected = true;
            if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1)).filePath)) {
                atRootLevel = true;
                items.clear();
                allItems.clear();
                binding.progressBar.setVisibility(View.VISIBLE);
                new DocumentLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                listAdapter.notifyDataSetChanged();
            } else {
                loadFolderContents((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1));
            }
            currentTitle = ((StorageHeader) ViewHelper.getFromEnd(breadcrumbs, 1)).title;
            binding.toolBar.tvTitle.setText(currentTitle);
            listAdapter.setItems(items);
            listAdapter.notifyDataSetChanged();
            breadcrumbAdapter.notifyDataSetChanged();
            clearSelection(false);
        }
    }

    public final void renameFile(File file1, String str) {
        // The new name is placed in the same parent folder.
        File file2 = new File(file1.getParent() + "/" + str);
        // An existing target is not replaced; a notice is shown and nothing is renamed.
        if (file2.exists()) {
            Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_already_exist);
            dialog.setCanceledOnTouchOutside(true);
            ((TextView) ViewHelper.setupBottomDialog(0, dialog.getWindow(), dialog, Gravity.BOTTOM, R.id.tvOk)).setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } else if (FileUtils.renameFile(this, 444444, file1, file2)) {
            AppUtils.showToast(this, getString(R.string.msg_rename_success));
            recentFilesStore.updateRecentFilePath(file1.getAbsolutePath(), file2.getAbsolutePath());
            refreshList();
        } else {
            AppUtils.showToast(this, getString(R.string.msg_rename_failed));
        }
    }

    /**
     * Warns that the extension changes. Cancel puts the original name back into the field and
     * refocuses it; OK closes both dialogs and renames with the typed name.
     */
    public final void showRenameValidation(final EditText ediText, final File file) {
        Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rename_validation);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout llCancel = (LinearLayout) ViewHelper.setupBottomDialog(0, dialog.getWindow(), dialog, Gravity.BOTTOM, R.id.llCancel);
        LinearLayout llOk = dialog.findViewById(R.id.llOk);
        llCancel.setOnClickListener(view -> {
            dialog.dismiss();
            // The original name goes back into the field, and focus returns after the same 200 ms
            // delay.
            ediText.setText(file.getName());
            new Handler().postDelayed(() -> {
                ediText.requestFocus();
                AppUtils.showKeyboard(this, ediText);
            }, 200);
        });

        llOk.setOnClickListener(view -> {
            dialog.dismiss();
            // The rename dialog field is a separate field, so it must be closed here too.
            renameDialog.dismiss();
            renameFile(file, ediText.getText().toString());
        });
        dialog.show();
    }

    public final void toggleSearch(boolean visible) {
        if (visible) {
            // Opening only switches the toolbar and focuses the input after 200 ms.
            this.mode = MainTab.Search;
            this.binding.toolBar.viewFlipper.setDisplayedChild(this.mode.ordinal());
            new Handler().postDelayed(() -> {
                this.binding.toolBar.searchInput.requestFocus();
                AppUtils.showKeyboard(this, this.binding.toolBar.searchInput);
            }, 200);
            return;
        }
        // Closing clears the query and refills items from allItems, so every entry of the current
        // level shows again.
        this.mode = MainTab.Main;
        this.binding.toolBar.viewFlipper.setDisplayedChild(this.mode.ordinal());
        AppUtils.hideKeyboard(this);
        this.binding.toolBar.searchInput.setText("");
        restoreAllItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 is passed to saveStorageTree whatever its result code.
        if (requestCode == 102) AppUtils.saveStorageTree(this, resultCode, data);
        // 101 returns from copy or move and 103 from settings.
        if ((requestCode == 101 && resultCode == RESULT_OK) || (requestCode == 103 && resultCode == RESULT_OK)) {
            refreshList();
        }
    }
}
