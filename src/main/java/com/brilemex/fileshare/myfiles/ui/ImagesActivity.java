/*
 * Shows the device's images as albums, one per media-store bucket, and lets the user open an album
 * to list its images, then open, share, rename, move, copy, delete or inspect them. Navigation is
 * a stack of StorageHeader breadcrumbs. The root header has an empty filePath, so reloading it
 * runs loadAlbums, while a deeper header carries a bucket id that loadFolder queries. items is
 * what the adapter shows, and allItems keeps the full load that resetItems restores after a
 * search. Selection lives in each ImageAlbum's isSelected and isCheckboxVisible flags, and
 * updateSelectionUi turns them into the toolbar title, the select-all icon and the bottom-bar
 * buttons. The first load runs in LoadHeadersTask, whose onPostExecute builds the header and list
 * adapters that later methods rely on.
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
import android.os.Handler;
import android.provider.MediaStore;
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.ImageAlbum;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.models.StorageHeader;

import app.adapters.ImageAlbumAdapter;
import app.adapters.StorageHeaderAdapter;
import app.ads.AdManager;
import app.callback.HeaderClickListener;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.database.RecentFilesDatabase;
import app.dialog.AppUtils;
import app.listeners.ImagesAlbumListener;
import app.listeners.ImagesLoadingListener;
import app.listeners.ImagesScrollListener;
import app.listeners.ImagesSearchWatcher;
import app.ui.binding.ImagesBinding;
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
 * Registers itself as both list-adapter listeners and as the breadcrumb adapter's click listener,
 * so row taps, long presses and header taps all land in this class and share its fields.
 */
public class ImagesActivity extends AppCompatActivity implements IndexListener, PositionListener, HeaderClickListener {

    /**
     * Picks the three-column grid or the vertical list in setupRecycler, and tells
     * updateScrollButton which layout manager to read.
     */
    public boolean gridMode = false;
    public ImagesBinding binding;
    /**
     * True while rows show checkboxes. Taps then toggle selection instead of opening, and back
     * ends the selection before it leaves the current level.
     */
    public boolean editMode = false;
    /**
     * Set by updateSelectionUi when the selected count equals the row count. selectAll then clears
     * the selection instead of selecting.
     */
    public boolean allSelected = false;
    public ProgressDialog progressDialog;
    public StorageHeaderAdapter headerAdapter;
    /**
     * True while the list shows albums, false inside a bucket. It chooses folderSize or fileSize
     * in the details dialog and hides move and copy.
     */
    public boolean albumMode = true;
    /**
     * Set by the Share menu entry. While it is true, the bottom bar offers only Share; the Edit
     * entry and a fresh long press reset it.
     */
    public boolean shareMode = false;
    public Dialog renameDialog;
    /**
     * Breadcrumb stack with the root first. The last entry is the level on screen, and each reload
     * marks only that entry isSelected.
     */
    public ArrayList<StorageHeader> headers = new ArrayList<>();
    /**
     * Rows handed to the adapter. Every load appends to it, so it must be cleared before a reload.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Full copy of the last load, so that clearing a search can refill items through resetItems.
     */
    public ArrayList<Object> allItems = new ArrayList<>();
    public GridLayoutManager gridLayoutManager;
    public LinearLayoutManager linearLayoutManager;
    public ImageAlbumAdapter adapter;
    /**
     * Sum in bytes of every image counted across all albums. loadAlbums resets and fills it,
     * setupRecycler displays it, and loadFolder leaves it untouched.
     */
    public long totalSize = 0;
    public boolean showHidden;
    public RecentFilesDatabase dbHelper;
    public MainTab mode = MainTab.Main;
    public int selectedCount = 0;
    /**
     * Holds -1 until the first app-bar offset callback stores the real collapse range, which the
     * title fade divides by.
     */
    public int totalScrollRange = -1;
    /**
     * Row that the single-item actions (details, file menu, permission checks) act on.
     * updateSelectionUi sets it to the highest selected position, and a tap outside edit mode sets
     * it to the tapped row.
     */
    public int selectedIndex = 0;
    /**
     * Title of the current level, put back on the toolbar when clearSelection leaves edit mode.
     */
    public String currentTitle = "";

    /**
     * Shows the scroll-to-top button once the first visible row is past position 0. At the same
     * time it turns off pull-to-refresh, so a pull can only refresh when the list sits at the top.
     * It reads gridLayoutManager or linearLayoutManager depending on gridMode, so setupRecycler
     * must already have built the manager for the current mode.
     */
    public static void updateScrollButton(ImagesActivity imagesActivity) {
        int firstVisiblePosition = (imagesActivity.gridMode ? imagesActivity.gridLayoutManager : imagesActivity.linearLayoutManager).findFirstVisibleItemPosition();
        if (firstVisiblePosition > 0) {
            imagesActivity.binding.btnScrollTop.setVisibility(View.VISIBLE);
            imagesActivity.binding.swipeRefresh.setEnabled(false);
            return;
        }
        imagesActivity.binding.swipeRefresh.setEnabled(true);
        imagesActivity.binding.btnScrollTop.setVisibility(View.GONE);
    }

    /**
     * Appends one ImageAlbum per existing image file in the header's bucket, oldest first, to both
     * items and allItems. It does not clear either list, so callers clear them first. It touches
     * headerAdapter and the views directly, so it must run on the main thread after
     * LoadHeadersTask has created the header adapter.
     */
    public final void loadFolder(StorageHeader header) {
        binding.tvStorageSize.setVisibility(View.GONE);
        albumMode = false;
        headerAdapter.notifyDataSetChanged();
        // Scrolls the breadcrumb row to its last entry so the level just opened is visible.
        binding.rvHeaders.scrollToPosition(headers.size() - 1);
        ImageAlbum album;
        SimpleDateFormat sdfFileTime = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        String[] selectionArgs = new String[]{header.bucketId};
        // Selects DATA and DATE_MODIFIED for the bucket, sorted by DATE_MODIFIED ascending.
        // requireNonNull makes a null cursor throw here, outside the try block below.
        Cursor cursor = Objects.requireNonNull(getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_ID + "=?", selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " ASC"));
        try {
            File file = null;
            // The file existence check drops rows whose file is gone. The row's own DATE_MODIFIED
            // is read but not used, and the shown date comes from File.lastModified instead.
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                cursor.getString(cursor.getColumnIndex(projection[1]));
                try {
                    file = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With hidden files off, names starting with a dot are skipped. For example
                // ".thumb.jpg" is dropped while "IMG_1.jpg" is kept. With hidden files on, only
                // existence is checked.
                if (!showHidden) {
                    if (file != null && file.exists() && !file.getName().startsWith(".")) {
                        String date = sdfFileTime.format(file.lastModified());
                        album = new ImageAlbum();
                        album.title = file.getName();
                        album.path = file.getPath();
                        album.isSelected = false;
                        album.isAlbum = false;
                        album.isCheckboxVisible = false;
                        album.date = date;
                        album.fileSize = file.length();
                        items.add(album);
                    } else {
                        continue;
                    }
                } else {
                    if (file != null && file.exists()) {
                        String date = sdfFileTime.format(file.lastModified());
                        album = new ImageAlbum();
                        album.title = file.getName();
                        album.path = file.getPath();
                        album.isSelected = false;
                        album.isAlbum = false;
                        album.isCheckboxVisible = false;
                        album.date = date;
                        album.fileSize = file.length();
                        items.add(album);
                    } else {
                        continue;
                    }
                }
                // Only reached after an add to items, since both rejecting branches continue. So
                // allItems receives the same albums in the same order as items.
                allItems.add(album);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch as well, so a failing row still closes the cursor, though the rows
        // after it are not read.
        cursor.close();
    }

    /**
     * Lists one album per image bucket and appends each to both items and allItems on the UI
     * thread, so callers clear those lists first. It runs on a background thread from
     * LoadHeadersTask, and on the main thread from back, header taps and refresh.
     */
    public final void loadAlbums() {
        ImageAlbum imagesFolder;
        runOnUiThread(() -> binding.tvStorageSize.setVisibility(View.VISIBLE));
        albumMode = true;
        // Reset before the scan because every album's inner loop adds its image sizes here. A
        // reload therefore starts from zero instead of growing.
        totalSize = 0;
        String path;
        String bucketId;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ArrayList<String> albumIds = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        // Sorted by bucket display name, so albums appear in that order. Rows of one bucket may be
        // spread through the cursor, which is why albumIds is checked on every row.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC");
        if (cursor != null) {
            File imageFile = null;
            while (true) {
                try {
                    // The normal exit: the cursor is closed and the method returns once every row
                    // has been read.
                    if (!cursor.moveToNext()) {
                        cursor.close();
                        return;
                    }
                    bucketId = cursor.getString(cursor.getColumnIndex(projection[0]));
                    // albumIds holds the bucket ids already turned into an album, so each bucket yields
                    // one album. That album comes from the first of its rows the cursor returns,
                    // and that row's file becomes the cover.
                    if (albumIds.contains(bucketId)) {
                        continue;
                    } else {
                        String folderName = cursor.getString(cursor.getColumnIndex(projection[1]));
                        path = folderName != null ? folderName : "";
                        String filePath = cursor.getString(cursor.getColumnIndex(projection[2]));
                        cursor.getString(cursor.getColumnIndex(projection[3]));
                        try {
                            File file = new File(filePath);
                            // The album's path is the parent directory of this row's file.
                            // openItem later sees that path as a directory and opens the bucket.
                            imageFile = new File(Objects.requireNonNull(file.getParent()));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        if (!showHidden) {
                            // A bucket rejected here is not recorded in albumIds. A later row of the
                            // same bucket whose file exists can still form the album.
                            if (TextUtils.isEmpty(path) || path.startsWith(".") || !new File(filePath).exists()) {
                                continue;
                            } else {
                                imagesFolder = new ImageAlbum();
                                imagesFolder.bucketId = bucketId;
                                imagesFolder.title = path;
                                String[] projectionInnerFile = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
                                String[] selectionArgsInnerFile = new String[]{imagesFolder.bucketId};
                                // A second query over the same bucket counts its images and sums
                                // their sizes, so each new album costs one extra query.
                                Cursor cursorInnerFile = Objects.requireNonNull(getContentResolver().query(uri, projectionInnerFile, MediaStore.Images.Media.BUCKET_ID + "=?", selectionArgsInnerFile, MediaStore.Images.Media.DATE_MODIFIED + " ASC"));
                                File innerFile = null;
                                long folderSize = 0;
                                int totalItems = 0;
                                while (true) {
                                    try {
                                        if (cursorInnerFile.moveToNext()) {
                                            String innerPath = cursorInnerFile.getString(cursorInnerFile.getColumnIndex(projectionInnerFile[0]));
                                            try {
                                                innerFile = new File(innerPath);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (innerFile != null) {
                                                // The inner count skips missing files and dot-named
                                                // files, so childCount and folderSize describe only
                                                // visible images. For example, three existing files
                                                // of 1,000, 2,000 and 500 bytes, one of them named
                                                // ".a.jpg", give childCount 2 and a folderSize of
                                                // 3,000 or 1,500 depending on which is hidden.
                                                if (innerFile.exists() && !innerFile.getName().startsWith(".")) {
                                                    // Grows the activity-wide total as well as the
                                                    // album's own size, so totalSize ends as the sum
                                                    // over all albums.
                                                    totalSize += innerFile.length();
                                                    totalItems++;
                                                    folderSize += innerFile.length();
                                                }
                                            }
                                        } else {
                                            imagesFolder.folderSize = folderSize;
                                            imagesFolder.childCount = totalItems;
                                            break;
                                        }
                                    } catch (Exception e) {
                                        // a failing row ends the scan of this album
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                                cursorInnerFile.close();
                                // If the parent could not be read earlier, requireNonNull throws
                                // here. The outer catch then closes the cursor and ends the whole
                                // load, keeping the albums added so far.
                                imagesFolder.path = Objects.requireNonNull(imageFile).getPath();
                                imagesFolder.coverImagePath = filePath;
                                imagesFolder.isCheckboxVisible = false;
                                imagesFolder.isSelected = false;
                                imagesFolder.isAlbum = true;
                                // Recorded only after the album is fully built, so a rejected or
                                // failed row leaves its bucket open for a later row.
                                albumIds.add(bucketId);
                                ImageAlbum album = imagesFolder;
                                // The add is posted to the main thread because this method can run
                                // on a background thread. The album is copied into a final local
                                // because the lambda cannot capture the reassigned imagesFolder.
                                runOnUiThread(() -> {
                                    items.add(album);
                                    allItems.add(album);
                                });
                            }
                        } else if (new File(filePath).exists()) {
                            imagesFolder = new ImageAlbum();
                            imagesFolder.bucketId = bucketId;
                            imagesFolder.title = path;
                            String[] projectionInnerFile2 = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
                            String[] selectionArgsInnerFile2 = new String[]{imagesFolder.bucketId};
                            Cursor cursorInnerFile2 = Objects.requireNonNull(getContentResolver().query(uri, projectionInnerFile2, MediaStore.Images.Media.BUCKET_ID + "=?", selectionArgsInnerFile2, MediaStore.Images.Media.DATE_MODIFIED + " ASC"));
                            File innerFile2 = null;
                            long folderSize2 = 0;
                            int totalItems2 = 0;
                            while (true) {
                                try {
                                    if (cursorInnerFile2.moveToNext()) {
                                        String innerPath2 = cursorInnerFile2.getString(cursorInnerFile2.getColumnIndex(projectionInnerFile2[0]));
                                        try {
                                            innerFile2 = new File(innerPath2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Unlike the hidden-off branch, dot-named files are
                                        // counted here, so the same bucket can report a larger
                                        // childCount and folderSize when hidden files are shown.
                                        if (innerFile2 != null && innerFile2.exists()) {
                                            totalSize += innerFile2.length();
                                            totalItems2++;
                                            folderSize2 += innerFile2.length();
                                        }
                                    } else {
                                        imagesFolder.folderSize = folderSize2;
                                        imagesFolder.childCount = totalItems2;
                                        break;
                                    }
                                } catch (Exception e) {
                                    // a failing row ends the scan of this album
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            cursorInnerFile2.close();
                            imagesFolder.path = Objects.requireNonNull(imageFile).getPath();
                            imagesFolder.coverImagePath = filePath;
                            imagesFolder.isCheckboxVisible = false;
                            imagesFolder.isSelected = false;
                            imagesFolder.isAlbum = true;
                            albumIds.add(bucketId);
                            ImageAlbum album = imagesFolder;
                            runOnUiThread(() -> {
                                items.add(album);
                                allItems.add(album);
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any failure reading the outer cursor ends the scan. Albums already posted to
                    // the main thread stay in the lists.
                    e.printStackTrace();
                    cursor.close();
                    return;
                }
            }
        }
    }

    /**
     * Collects the path of every selected row and hands the list to the system share flow.
     * updateSelectionUi and showMoreMenu hide Share whenever an album is among the rows, so these
     * paths are image files.
     */
    public void shareSelected(View view) {
        binding.bottomBar.getRoot().setVisibility(View.GONE);
        ArrayList<String> arrayList = new ArrayList<>();
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index) instanceof ImageAlbum && ((ImageAlbum)items.get(index)).isSelected) {
                arrayList.add(((ImageAlbum)items.get(index)).path);
            }
        }
        FileUtils.shareFiles(this, arrayList);
        binding.bottomBar.getRoot().setVisibility(View.GONE);
        // Passing false also leaves edit mode and resets shareMode's screen, so the toolbar
        // returns to the title.
        clearSelection(false);
    }

    /**
     * Checks permission against the parent folder of the row at selectedIndex only, which is the
     * highest selected row. A result of 2 shows a toast, 1 or 0 asks for confirmation, and any
     * other value does nothing.
     */
    public void deleteSelected(View view) {
        ImageAlbum album = (ImageAlbum)items.get(selectedIndex);
        int checkPermissionResult = AppUtils.checkStoragePermission(new File(album.path).getParentFile(), this);
        if (checkPermissionResult == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (checkPermissionResult == 1 || checkPermissionResult == 0) {
            // Deletion runs in DeleteTask, which reads the selection from items, so the selection
            // must stay intact until the task's background step has run.
            new AlertDialog.Builder(this).setMessage("Are you sure you want to delete?")
                    .setPositiveButton("Yes", (dialog, which) -> new DeleteTask(this).execute(new Void[0]))
                    .setNegativeButton("No", (dialog, which) -> dialog.dismiss()).show();
        }
    }

    /**
     * Builds the overflow menu anchored 50 pixels above the more button. Edit and Share appear
     * only when the list has rows, and Share is hidden when any row is an album, so sharing is
     * offered only inside a bucket.
     */
    public void showMoreMenu(View view) {
        PopupWindow popupWindow = new PopupWindow(binding.toolbar.ivMore.getContext());
        final View deleteViewPopUp =
                ((LayoutInflater) binding.toolbar.ivMore.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.more_option_detail, null);
        ViewHelper.setupPopupWindow(popupWindow, true, 0, true, -2);
        popupWindow.setHeight(-2);
        popupWindow.setContentView(deleteViewPopUp);
        int[] location = new int[2];
        binding.toolbar.ivMore.getLocationInWindow(location);
        popupWindow.showAsDropDown(binding.toolbar.ivMore, 0, -50);
        AppCompatTextView tvEdit = (AppCompatTextView)(deleteViewPopUp.findViewById(R.id.tvEdit));
        AppCompatTextView tvShare = (AppCompatTextView)(deleteViewPopUp.findViewById(R.id.tvShare));
        AppCompatTextView tvStorageAnalysis = (AppCompatTextView)(deleteViewPopUp.findViewById(R.id.tvStorageAnalysis));
        AppCompatTextView tvSetting = (AppCompatTextView)(deleteViewPopUp.findViewById(R.id.tvSetting));
        if (items != null && items.size() != 0) {
            tvEdit.setVisibility(View.VISIBLE);
            boolean hasFolder = false;
            for (int c = 0; c < items.size(); c++) {
                if (items.get(c) instanceof ImageAlbum && ((ImageAlbum)items.get(c)).isAlbum) {
                    hasFolder = true;
                    break;
                }
            }
            tvShare.setVisibility(hasFolder ? View.GONE : View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
        }
        // enterEditMode runs first and shareMode is set afterwards. With nothing selected yet,
        // updateSelectionUi returns early, so the flag only matters once the first row is ticked.
        tvEdit.setOnClickListener(v -> {
            enterEditMode();
            shareMode = false;
            popupWindow.dismiss();
        });
        tvShare.setOnClickListener(v -> {
            enterEditMode();
            shareMode = true;
            popupWindow.dismiss();
        });
        tvStorageAnalysis.setOnClickListener(v -> {
            openStorageAnalysis();
            popupWindow.dismiss();
        });
        tvSetting.setOnClickListener(v -> {
            popupWindow.dismiss();
            openSettings();
        });
    }

    /**
     * Per-file menu. updateSelectionUi shows its button only when exactly one non-album row is
     * selected, so selectedIndex points at that file here.
     */
    public void showFileMenu(View view) {
        PopupWindow popupWindow = new PopupWindow(binding.toolbar.fileOptionsButton.getContext());
        final View deleteViewPopUp = ((LayoutInflater) binding.toolbar.fileOptionsButton.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_option_file, null);
        ViewHelper.setupPopupWindow(popupWindow, true, 0, true, -2);
        popupWindow.setHeight(-2);
        popupWindow.setContentView(deleteViewPopUp);
        int[] location = new int[2];
        binding.toolbar.fileOptionsButton.getLocationInWindow(location);
        popupWindow.showAsDropDown(binding.toolbar.fileOptionsButton, 0, -50);
        AppCompatTextView tvOpenWith = (AppCompatTextView)(deleteViewPopUp.findViewById(R.id.tvOpenWith));
        AppCompatTextView tvRename = (AppCompatTextView)(deleteViewPopUp.findViewById(R.id.tvRename));
        ImageAlbum item = (ImageAlbum)items.get(selectedIndex);
        File file = new File(item.path);
        // Directories cannot be renamed from this menu. For an album row the path is a folder and
        // Rename is hidden.
        tvRename.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
        tvOpenWith.setOnClickListener(v -> {
            popupWindow.dismiss();
            Object selectedObj = items.get(selectedIndex);
            if (selectedObj instanceof ImageAlbum) {
                openItem(file, item);
                clearSelection(false);
            }
        });
        tvRename.setOnClickListener(v -> {
            popupWindow.dismiss();
            // Same permission rule as the bottom-bar actions: 2 shows a toast, 1 or 0 opens the
            // rename dialog.
            int perm = AppUtils.checkStoragePermission(file.getParentFile(), this);
            if (perm == 2) {
                AppUtils.showToast(this, "Please give a permission for manage operation");
            } else if (perm == 1 || perm == 0) {
                showRenameDialog(file);
            }
        });
    }

    /**
     * Toggles between selecting every row and clearing. Clearing passes true, so the checkboxes
     * stay visible and edit mode continues with nothing selected.
     */
    public void selectAll(View view) {
        if (allSelected) {
            clearSelection(true);
            return;
        }
        // The count built in the loop is replaced by updateSelectionUi, which recounts from the
        // flags.
        selectedCount = 0;
        if (items == null || items.size() == 0) return;
        for (int c = 0; c < items.size(); c++) {
            if (items.get(c) instanceof ImageAlbum) {
                ((ImageAlbum)items.get(c)).isSelected = true;
                selectedCount++;
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectionUi();
    }

    /**
     * With more than one row selected, shows a summary: the total of folderSize in album mode or
     * fileSize in a bucket, plus the count. For example, two selected files of 1,000 and 2,500
     * bytes show 3,500 bytes formatted and "2 files".
     */
    public void showDetails(View view) {
        if (selectedCount > 1) {
            try {
                final Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_multiple_file_detail);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                AppCompatTextView tvTotalSize = (AppCompatTextView) dialog.findViewById(R.id.tvTotalSize);
                AppCompatTextView tvTotalFolder = (AppCompatTextView) dialog.findViewById(R.id.tvTotalFolder);
                LinearLayout llOk = (LinearLayout) dialog.findViewById(R.id.llOk);
                long totalSize = 0;
                int itemCount = 0;
                for (int c = 0; c < items.size(); c++) {
                    if (items.get(c) instanceof ImageAlbum && ((ImageAlbum)items.get(c)).isSelected) {
                        // The local totalSize shadows the field, so the summary does not change
                        // the storage total shown above the list.
                        totalSize += albumMode ? ((ImageAlbum)items.get(c)).folderSize : ((ImageAlbum)items.get(c)).fileSize;
                        itemCount++;
                    }
                }
                tvTotalSize.setText(FileUtils.formatSize(totalSize));
                tvTotalFolder.setText(albumMode ? (itemCount + " folders") : (itemCount + " files"));
                llOk.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Whether or not the dialog opened, the bottom bar is hidden and selection ends before
            // returning.
            binding.bottomBar.getRoot().setVisibility(View.GONE);
            clearSelection(false);
            return;
        }

        // Single selection: details of the row at selectedIndex. An album shows its folder's
        // modification time and summed size, and a file shows the date string built by loadFolder
        // and its own length.
        try {
            final Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_file_detail);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            SimpleDateFormat sdfFileTime = new SimpleDateFormat("dd/MM/yy hh:mm a");
            AppCompatTextView tvFileName = (AppCompatTextView) dialog.findViewById(R.id.tvFileName);
            AppCompatTextView tvFileSize = (AppCompatTextView) dialog.findViewById(R.id.tvFileSize);
            AppCompatTextView tvFileDate = (AppCompatTextView) dialog.findViewById(R.id.tvFileDate);
            AppCompatTextView tvFileLocation = (AppCompatTextView) dialog.findViewById(R.id.tvFileLocation);
            LinearLayout llOk = (LinearLayout) dialog.findViewById(R.id.llOk);

            ImageAlbum item = (ImageAlbum)items.get(selectedIndex);

            tvFileName.setText(item.title);
            if (albumMode) {
                tvFileDate.setText(sdfFileTime.format(new File(item.path).lastModified()));
                tvFileSize.setText(FileUtils.formatSize(item.folderSize));
            } else {
                tvFileSize.setText(FileUtils.formatSize(item.fileSize));
                tvFileDate.setText(item.date);
            }
            tvFileLocation.setText(item.path);

            llOk.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.bottomBar.getRoot().setVisibility(View.GONE);
        clearSelection(false);
    }

    /**
     * Move and copy use the same permission check on the selected row's parent folder, then differ
     * only in the type code given to startOperation.
     */
    public void moveSelected(View view) {
        ImageAlbum album = (ImageAlbum)items.get(selectedIndex);
        int permResult = AppUtils.checkStoragePermission(new File(album.path).getParentFile(), this);
        if (permResult == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (permResult == 1 || permResult == 0) startOperation(22222);
    }

    public void copySelected(View view) {
        ImageAlbum album = (ImageAlbum)items.get(selectedIndex);
        int permResult = AppUtils.checkStoragePermission(new File(album.path).getParentFile(), this);
        if (permResult == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (permResult == 1 || permResult == 0) startOperation(11111);
    }

    /**
     * Long-press entry into selection. It marks the pressed row, shows every checkbox and switches
     * the toolbar to the edit child. The cast assumes the row at position is an ImageAlbum.
     */
    @Override
    public void onPositionChanged(int position) {
        if (items == null || items.size() == 0) return;

        ((ImageAlbum)items.get(position)).isSelected = true;

        for (int c = 0; c < items.size(); c++) {
            if (items.get(c) instanceof ImageAlbum) {
                ((ImageAlbum)items.get(c)).isCheckboxVisible = true;
            }
        }

        adapter.notifyDataSetChanged();
        // A long press starts selection with every operation shown, even after a share.
        if (!editMode) shareMode = false;
        editMode = true;
        mode = MainTab.Edit;
        // The toolbar's flipper children follow MainTab order, so the enum ordinal picks the child
        // to show.
        binding.toolbar.viewFlipper.setDisplayedChild(mode.ordinal());
        updateSelectionUi();
    }

    /**
     * Row tap. In edit mode it flips that row's isSelected and redraws just that row. Otherwise it
     * records the row as selectedIndex and opens it.
     */
    @Override
    public void onIndexChanged(int index) {
        if (items == null || items.size() == 0) return;

        if (editMode) {
            if (((ImageAlbum)items.get(index)).isSelected) {
                ((ImageAlbum)items.get(index)).isSelected = false;
            } else {
                ((ImageAlbum)items.get(index)).isSelected = true;
            }
            adapter.notifyItemRangeChanged(index, 1);
            updateSelectionUi();
            return;
        }

        selectedIndex = index;
        Object obj = items.get(index);
        if (obj instanceof ImageAlbum) {
            ImageAlbum album = (ImageAlbum)obj;
            File file = new File(album.path);
            openItem(file, album);
        }
    }

    /**
     * Opens a row. A readable directory (an album) becomes a new breadcrumb and its bucket is
     * loaded into the emptied lists. A file is stamped in the recent-files database and handed to
     * FileUtils.openFile.
     */
    public final void openItem(File file, ImageAlbum album) {
        editMode = false;
        setSearchVisible(false);
        if (file.isDirectory()) {
            if (file.canRead()) {
                for (int e = 0; e < items.size(); e++) {
                    if (items.get(e) != null && items.get(e) instanceof ImageAlbum) {
                        ((ImageAlbum)items.get(e)).isSelected = false;
                    }
                }
                adapter.notifyDataSetChanged();
                // Flags are reset and the adapter notified before clearing, then both lists are
                // emptied because loadFolder only appends.
                items.clear();
                allItems.clear();
                for (int c = 0; c < headers.size(); c++) {
                    headers.get(c).isSelected = false;
                }

                // The new header carries the album's bucketId, which loadFolder uses as its query
                // argument. It is marked selected while the older headers were just cleared.
                headers.add(new StorageHeader(file.getName(), file.getAbsolutePath(), album.bucketId, true));
                currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
                binding.toolbar.tvTitle.setText(currentTitle);
                loadFolder((StorageHeader) ViewHelper.getFromEnd(headers, 1));

                adapter.setItems(items);
                adapter.notifyDataSetChanged();

            } else {
                Toast.makeText(this, "Folder can't open.", Toast.LENGTH_SHORT).show();
            }
            // Set even when the folder cannot be read, in which case the old album rows stay on
            // screen.
            albumMode = false;

        } else {
            RecentFilesDatabase database = new RecentFilesDatabase(this);

            // An existing entry only gets a new date, so opening a file twice never adds a second
            // recent entry.
            if (database.hasRecentFile(file.getAbsolutePath())) {
                database.updateRecentFileDate(file.getAbsolutePath());
            } else {
                RecentFiles recentFile = new RecentFiles(file.getAbsolutePath(), DateUtils.getCurrentDate());
                database.saveRecentFile(recentFile);
            }

            FileUtils.openFile(this, file);
        }
    }

    /**
     * Breadcrumb tap, where count is the tapped header's index. Tapping the last header does
     * nothing. Otherwise every later header is popped and that level reloads. For example, with
     * [Images, Camera], tapping index 0 drops Camera, and the root's empty filePath sends the
     * reload to loadAlbums.
     */
    @Override
    public void onHeaderClick(int count) {
        if (headers == null || headers.size() == 0) return;
        setSearchVisible(false);
        if (count == headers.size() - 1) return;
        clearSelection(false);

        // Removes from the end down to count + 1 so the indexes still to be removed do not shift.
        for (int c = headers.size() - 1; c > count; c--) {
            headers.remove(c);
        }

        items.clear();
        allItems.clear();

        currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
        binding.toolbar.tvTitle.setText(currentTitle);
        for (int c = 0; c < headers.size(); c++) {
            headers.get(c).isSelected = false;
        }

        ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).isSelected = true;

        if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(headers, 1)).filePath)) {
            // Here loadAlbums runs on the main thread. Its posted adds land after the adapter
            // refresh below, and each later adapter update picks them up.
            loadAlbums();
        } else {
            loadFolder((StorageHeader) ViewHelper.getFromEnd(headers, 1));
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the selected paths to StorageListActivity under request code 101, and a RESULT_OK
     * reply reloads the list. type is 22222 from move or 11111 from copy. Paths are gathered
     * before clearSelection because that resets every isSelected flag.
     */
    public final void startOperation(int type) {
        // Hides the bottom bar before the selected paths are read from items.
        binding.bottomBar.getRoot().setVisibility(View.GONE);
        ArrayList<String> arr = new ArrayList<>();
        for (int c = 0; c < items.size(); c++) {
            if (items.get(c) instanceof ImageAlbum && ((ImageAlbum)items.get(c)).isSelected) {
                arr.add(((ImageAlbum)items.get(c)).path);
            }
        }
        clearSelection(false);
        startActivityForResult(new Intent(this, StorageListActivity.class).putExtra("operation_type", type).putExtra("operation_file_type", 111111).putExtra("file_paths", JsonUtil.toJson(arr)), 101);
    }

    /**
     * Back steps out in order: close search, then end selection, then finish at the root, else pop
     * one breadcrumb and reload the level beneath. For example, [Images, Camera] becomes [Images]
     * and albums load again.
     */
    @Override
    public void onBackPressed() {
        if (binding.toolbar.searchLayout.getVisibility() == View.VISIBLE) {
            setSearchVisible(false);
            return;
        }
        if (editMode) {
            shareMode = false;
            setSearchVisible(false);
            clearSelection(false);
            return;
        }
        // With one header, the root album view is on screen, so back leaves the activity.
        if (headers.size() == 1 || headers.size() == 0) {
            finish();
            return;
        }
        headers.remove(headers.size() - 1);
        items.clear();
        allItems.clear();
        for (int c = 0; c < headers.size(); c++) {
            headers.get(c).isSelected = false;
        }

        ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).isSelected = true;

        if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(headers, 1)).filePath)) {
            loadAlbums();
        } else {
            loadFolder((StorageHeader) ViewHelper.getFromEnd(headers, 1));
        }

        currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
        binding.toolbar.tvTitle.setText(currentTitle);

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the screen, pushes the root breadcrumb with empty filePath and bucketId, and starts
     * LoadHeadersTask on the thread pool. The adapters do not exist until that task finishes, so
     * early taps reach methods that expect them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupDecorView(getWindow().getDecorView(), this);
        this.binding = (ImagesBinding) DataBindingUtil.setContentView(this, R.layout.activity_images);
        this.progressDialog = new ProgressDialog(this);
        this.binding.toolbar.backButton.setVisibility(View.VISIBLE);
        this.binding.toolbar.llViewType.setVisibility(View.VISIBLE);
        this.binding.toolbar.backButton.setOnClickListener(v -> onBackPressed());
        AdManager ad = new AdManager(this);
        ad.loadBannerAd(this, binding.bannerAdContainer, this.getResources().getString(R.string.banner_id), new ImagesLoadingListener(this));
        // Read once here and again in refreshList, so a changed setting takes effect on the next
        // refresh.
        this.showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");
        this.dbHelper = new RecentFilesDatabase(this);
        this.binding.progressBar.setVisibility(View.VISIBLE);
        headers.add(new StorageHeader(getResources().getString(R.string.header_images), "", "", true));
        new LoadHeadersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        currentTitle = getResources().getString(R.string.header_images);
        binding.toolbar.tvTitle.setText(currentTitle);
        binding.toolbar.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (totalScrollRange == -1) {
                totalScrollRange = appBarLayout.getTotalScrollRange();
            }
            // fade the title out while the app bar collapses
            if (verticalOffset != 0) {
                // Alpha falls as the bar collapses. With offset -100 and range 200, (1 - 0.5) *
                // 255 gives 127.5, cast to 127, so the color is 0x7F000000, black at half opacity.
                // At offset 0 this branch is skipped. Values above 127 turn negative in the byte
                // cast, but shifting left by 24 keeps only the low eight bits, so 200 still gives
                // 0xC8000000.
                int alpha = (byte)(((1.0f - (float)Math.abs(verticalOffset) / (float)totalScrollRange) * 255.0f));
                int currentColor = 0 | (alpha << 24);
                binding.toolbar.tvTitle.setTextColor(currentColor);
            }
            // At full collapse the offset equals minus the range, and the title becomes fully
            // transparent.
            if (((float)totalScrollRange + (float)verticalOffset) == 0.0f) binding.toolbar.tvTitle.setTextColor(0);
        });
        binding.toolbar.llViewType.setOnClickListener(v -> {
            if (gridMode) {
                gridMode = false;
                binding.toolbar.ivViewType.setImageResource(R.drawable.ic_list);
            } else {
                gridMode = true;
                binding.toolbar.ivViewType.setImageResource(R.drawable.ic_grid);
            }
            // setupRecycler rebuilds the layout manager and adapter for the new mode over the same
            // items.
            setupRecycler();
        });
        binding.homeIcon.setOnClickListener(v -> finish());
        binding.swipeRefresh.setOnRefreshListener(() -> {
            // A pull is ignored during selection so the selection flags are not lost. The spinner
            // is always stopped.
            if (!editMode) refreshList();
            binding.swipeRefresh.setRefreshing(false);
        });
        binding.toolbar.ivSelectAll.setOnClickListener(this::selectAll);
        binding.rvImages.addOnScrollListener(new ImagesScrollListener(this));
        binding.rvImages.setFastScrollListener(new ImagesAlbumListener(this));
        binding.btnScrollTop.setOnClickListener(v -> {
            binding.rvImages.scrollToPosition(0);
            binding.btnScrollTop.setVisibility(View.GONE);
        });
        binding.bottomBar.llDetails.setOnClickListener(this::showDetails);
        binding.bottomBar.llMove.setOnClickListener(this::moveSelected);
        binding.bottomBar.llCopy.setOnClickListener(this::copySelected);
        binding.bottomBar.llShare.setOnClickListener(this::shareSelected);
        binding.bottomBar.llDelete.setOnClickListener(this::deleteSelected);
        binding.toolbar.searchButton.setOnClickListener(v -> setSearchVisible(true));
        binding.toolbar.ivEditBack.setOnClickListener(v -> onBackPressed());
        binding.toolbar.ivCloseSearch.setOnClickListener(v -> setSearchVisible(false));
        binding.toolbar.searchInput.addTextChangedListener(new ImagesSearchWatcher(this));
        binding.toolbar.ivMore.setOnClickListener(this::showMoreMenu);
        binding.toolbar.fileOptionsButton.setOnClickListener(this::showFileMenu);
    }

    /**
     * Renames within the same parent folder. An existing target only shows an "already exists"
     * dialog. On success the recent-files entry follows the new path and the list reloads.
     */
    public final void renameFile(File file, String name) {
        File renamedFile = new File(file.getParent() + "/" + name);
        if (renamedFile.exists()) {
            Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_already_exist);
            dialog.setCanceledOnTouchOutside(true);
            TextView tvOk = (TextView) ViewHelper.setupBottomDialog(0,
                    dialog.getWindow(), dialog, Gravity.BOTTOM, R.id.tvOk);
            tvOk.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
            return;
        }
        if (FileUtils.renameFile(this, 111111, file, renamedFile)) {
            AppUtils.showToast(this, getString(R.string.msg_rename_success));
            dbHelper.updateRecentFilePath(file.getAbsolutePath(), renamedFile.getAbsolutePath());
            refreshList();
        } else {
            AppUtils.showToast(this, getString(R.string.msg_rename_failed));
        }
    }

    /**
     * Reloads the level of the last breadcrumb. It does nothing while items is empty, so an empty
     * level is not reloaded from here.
     */
    public final void refreshList() {
        if (items == null || items.size() == 0) return;
        if (headers == null || headers.size() == 0) return;

        showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");
        items.clear();
        allItems.clear();
        for (int c = 0; c < headers.size(); c++) {
            headers.get(c).isSelected = false;
        }

        ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).isSelected = true;

        // An empty filePath marks the root header, so albums are reloaded. Any other header
        // reloads its bucket.
        if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(headers, 1)).filePath)) {
            loadAlbums();
        } else {
            loadFolder((StorageHeader) ViewHelper.getFromEnd(headers, 1));
        }

        currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
        binding.toolbar.tvTitle.setText(currentTitle);

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows checkboxes without selecting anything. The count from the loop is replaced when
     * updateSelectionUi recounts the selected flags.
     */
    public final void enterEditMode() {
        editMode = true;
        selectedCount = 0;
        if (items == null || items.size() == 0) return;
        for (int c = 0; c < items.size(); c++) {
            if (items.get(c) instanceof ImageAlbum) {
                ((ImageAlbum)items.get(c)).isCheckboxVisible = true;
                selectedCount++;
            }
        }
        adapter.notifyDataSetChanged();
        mode = MainTab.Edit;
        binding.toolbar.viewFlipper.setDisplayedChild(mode.ordinal());
        updateSelectionUi();
    }

    /**
     * Hides the spinner and either shows the empty layout or builds a fresh layout manager and
     * adapter. It runs once after the first load and again on each view-type toggle. An empty
     * first load leaves adapter null.
     */
    public final void setupRecycler() {
        binding.progressBar.setVisibility(View.GONE);
        if (items == null || items.size() == 0) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.rvImages.setVisibility(View.INVISIBLE);
            return;
        }
        binding.tvStorageSize.setText(FileUtils.formatSize(totalSize));
        binding.rvImages.setVisibility(View.VISIBLE);
        binding.emptyLayout.setVisibility(View.GONE);
        if (gridMode) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(getResources().getDimensionPixelSize(R.dimen._6sdp), 0, getResources().getDimensionPixelSize(R.dimen._6sdp), 0);
            binding.rvImages.setLayoutParams(params);
            // Three columns in grid mode, with side margins. List mode removes the margins.
            gridLayoutManager = new GridLayoutManager(this, 3);
            binding.rvImages.setLayoutManager(gridLayoutManager);
            adapter = new ImageAlbumAdapter(this, gridMode);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            binding.rvImages.setLayoutParams(params);
            linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            binding.rvImages.setLayoutManager(linearLayoutManager);
            adapter = new ImageAlbumAdapter(this, gridMode);
        }
        adapter.setItems(items);
        binding.rvImages.setAdapter(adapter);
        // Both adapter listeners point back at this activity, giving onIndexChanged and
        // onPositionChanged.
        adapter.clickListener = this;
        adapter.longClickListener = this;
        // Caches as many row views as there are rows, so scrolling back reuses built views instead
        // of binding them again.
        binding.rvImages.setItemViewCacheSize(items.size());
    }

    /**
     * Puts the full last load back into items, undoing any search filter.
     */
    public final void resetItems() {
        items.clear();
        items.addAll(allItems);
        // An empty first load leaves no adapter to refill.
        if (adapter == null) return;
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Derives the selection UI from the isSelected flags. It counts the selected rows, remembers
     * the highest one in selectedIndex, and notes whether any is an album. Zero selected hides the
     * bottom bar and file menu. One selected shows the file menu only for a non-album. More than
     * one hides Share when an album is among them.
     */
    public final void updateSelectionUi() {
        AppUtils.hideKeyboard(this);

        int selectedItems = 0;
        boolean containsAlbum = false;
        for (int j = 0; j < items.size(); j++) {
            if (items.get(j) instanceof ImageAlbum && ((ImageAlbum)items.get(j)).isSelected) {
                selectedItems++;
                selectedIndex = j;
                if (((ImageAlbum)items.get(j)).isAlbum) {
                    containsAlbum = true;
                }
            }
        }
        selectedCount = selectedItems;
        binding.toolbar.tvTitle.setText(selectedItems + " Selected");
        binding.toolbar.tvSelectedCount.setText(selectedItems + " Selected");
        // The select-all icon turns checked when the selected count matches the row count, and
        // allSelected follows it.
        if (selectedItems == items.size()) {
            binding.toolbar.ivSelectAll.setImageResource(R.drawable.ic_check);
            allSelected = true;
        } else {
            binding.toolbar.ivSelectAll.setImageResource(R.drawable.ic_un_check);
            allSelected = false;
        }

        if (selectedItems == 0) {
            binding.bottomBar.getRoot().setVisibility(View.GONE);
            binding.toolbar.fileOptionsButton.setVisibility(View.GONE);
            return;
        }

        if (selectedItems == 1) {
            ImageAlbum only = (ImageAlbum)items.get(selectedIndex);
            if (only.isAlbum) {
                binding.bottomBar.llShare.setVisibility(View.GONE);
                binding.toolbar.fileOptionsButton.setVisibility(View.GONE);
            } else {
                binding.toolbar.fileOptionsButton.setVisibility(View.VISIBLE);
                binding.bottomBar.llShare.setVisibility(View.VISIBLE);
            }
            binding.bottomBar.getRoot().setVisibility(View.VISIBLE);
            if (!shareMode) {
                // Move and copy are hidden in album view and shown inside a bucket.
                if (albumMode) {
                    binding.bottomBar.llMove.setVisibility(View.GONE);
                    binding.bottomBar.llCopy.setVisibility(View.GONE);
                } else {
                    binding.bottomBar.llMove.setVisibility(View.VISIBLE);
                    binding.bottomBar.llCopy.setVisibility(View.VISIBLE);
                }
                binding.bottomBar.llDetails.setVisibility(View.VISIBLE);
                binding.bottomBar.llDelete.setVisibility(View.VISIBLE);
            } else {
                binding.bottomBar.llMove.setVisibility(View.GONE);
                binding.bottomBar.llCopy.setVisibility(View.GONE);
                binding.bottomBar.llDetails.setVisibility(View.GONE);
                binding.bottomBar.llDelete.setVisibility(View.GONE);
                binding.bottomBar.llShare.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (selectedItems > 1) {
            binding.bottomBar.llShare.setVisibility(containsAlbum ? View.GONE : View.VISIBLE);
            binding.toolbar.fileOptionsButton.setVisibility(View.GONE);
            binding.bottomBar.getRoot().setVisibility(View.VISIBLE);
            if (!shareMode) {
                if (albumMode) {
                    binding.bottomBar.llMove.setVisibility(View.GONE);
                    binding.bottomBar.llCopy.setVisibility(View.GONE);
                } else {
                    binding.bottomBar.llMove.setVisibility(View.VISIBLE);
                    binding.bottomBar.llCopy.setVisibility(View.VISIBLE);
                }
                binding.bottomBar.llDetails.setVisibility(View.VISIBLE);
                binding.bottomBar.llDelete.setVisibility(View.VISIBLE);
            } else {
                binding.bottomBar.llMove.setVisibility(View.GONE);
                binding.bottomBar.llCopy.setVisibility(View.GONE);
                binding.bottomBar.llDetails.setVisibility(View.GONE);
                binding.bottomBar.llDelete.setVisibility(View.GONE);
                binding.bottomBar.llShare.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the rename dialog prefilled with the current name. The focus and keyboard request is
     * posted 200 ms later, so it runs after show() below has put the dialog on screen. Selection
     * is cleared right away.
     */
    public final void showRenameDialog(final File file) {
        binding.bottomBar.getRoot().setVisibility(View.GONE);
        renameDialog = new Dialog(this, R.style.screenSizeDialog);
        renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameDialog.setCancelable(true);
        renameDialog.setContentView(R.layout.dialog_rename);
        renameDialog.setCanceledOnTouchOutside(true);
        renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        renameDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText edtRename = (EditText) renameDialog.findViewById(R.id.edtRename);
        LinearLayout llCancel = (LinearLayout) renameDialog.findViewById(R.id.llCancel);
        LinearLayout llOk = (LinearLayout) renameDialog.findViewById(R.id.llOk);
        edtRename.setText(file.getName());
        new Handler().postDelayed(() -> {
            edtRename.requestFocus();
            AppUtils.showKeyboard(ImagesActivity.this, edtRename);
        }, 200);
        llCancel.setOnClickListener(view -> renameDialog.dismiss());
        llOk.setOnClickListener(view -> {
            String extension = FileUtils.getExtension(file.getName());
            if (edtRename.getText().toString().trim().isEmpty()) {
                Toast.makeText(ImagesActivity.this, "Please enter a name.", Toast.LENGTH_SHORT).show();
            } else if (file.isDirectory() || ((edtRename.getText().toString().trim().contains(".")) && (FileUtils.getExtension(edtRename.getText().toString().trim()).equalsIgnoreCase(extension)))) {
                renameDialog.dismiss();
                renameFile(file, edtRename.getText().toString().trim());
            } else {
                // a changed or missing extension needs confirmation first
                showRenameValidation(edtRename, file);
            }
        });
        renameDialog.show();
        clearSelection(false);
    }

    /**
     * Clears every selection flag and sets checkbox visibility to the argument. With false it also
     * leaves edit mode and restores the toolbar title over the "0 Selected" text that
     * updateSelectionUi just wrote. It needs the adapter to exist.
     */
    public final void clearSelection(boolean isCheckboxVisible) {
        selectedCount = 0;
        int c = 0;
        while (c < items.size()) {
            if (items.get(c) instanceof ImageAlbum) {
                ((ImageAlbum)items.get(c)).isSelected = false;
                ((ImageAlbum)items.get(c)).isCheckboxVisible = isCheckboxVisible;
            }
            c++;
        }
        adapter.notifyDataSetChanged();
        updateSelectionUi();
        if (!isCheckboxVisible) {
            allSelected = false;
            editMode = false;
            mode = MainTab.Main;
            binding.toolbar.viewFlipper.setDisplayedChild(mode.ordinal());
            binding.toolbar.tvTitle.setText(currentTitle);
        }
    }

    /**
     * Static forwarder used by the search watcher path to restore items.
     */
    public static void resetItemsOf(ImagesActivity imagesActivity) {
        imagesActivity.resetItems();
    }

    /**
     * Static forwarder that LoadHeadersTask calls from its background thread.
     */
    public static void loadAlbumsOf(ImagesActivity imagesActivity) {
        imagesActivity.loadAlbums();
    }

    public final void openSettings() {
        startActivityForResult(new Intent(this, SettingActivity.class), 103);
    }

    public final void openStorageAnalysis() {
        startActivity(new Intent(this, StorageAnalysisActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK from the move/copy screen (101) or the settings screen (103) reloads the
        // current level. Settings can change the hidden-files preference that refreshList rereads.
        if ((requestCode == 101 && resultCode == RESULT_OK) || (requestCode == 103 && resultCode == RESULT_OK)) {
            refreshList();
        }

        // For request 102 with RESULT_OK, the returned tree URI is saved under "URI", and its read
        // and write grant bits are made persistent.
        if (requestCode == 102) {
            String uriString = PrefsManager.getInstance().getString("URI");
            if (uriString != null && !TextUtils.isEmpty(uriString)) {
                Uri.parse(uriString);
            }
            Uri data2 = null;
            if (resultCode == RESULT_OK) {
                data2 = data.getData();
                if (data2 != null) {
                    PrefsManager.getInstance().putString("URI", data2.toString());
                }
            }
            if (resultCode != RESULT_OK) {
                if (data2 != null) {
                    PrefsManager.getInstance().putString("URI", data2.toString());
                }
            } else {
                int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(data2, flags);
            }
        }
    }

    /**
     * Confirmation shown when a new name changes or drops the extension. Cancel restores the old
     * name and refocuses the field after 200 ms. OK closes both dialogs and renames using the
     * field's text as typed, without trimming.
     */
    public final void showRenameValidation(final EditText editText, final File file) {
        final Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rename_validation);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout llCancel = (LinearLayout) ViewHelper.setupBottomDialog(0,
                dialog.getWindow(), dialog, Gravity.BOTTOM, R.id.llCancel);
        LinearLayout llOk = (LinearLayout) dialog.findViewById(R.id.llOk);
        llCancel.setOnClickListener(view -> {
            dialog.dismiss();
            editText.setText(file.getName());
            new Handler().postDelayed(() -> {
                editText.requestFocus();
                AppUtils.showKeyboard(ImagesActivity.this, editText);
            }, 200);
        });
        llOk.setOnClickListener(view -> {
            dialog.dismiss();
            renameDialog.dismiss();
            renameFile(file, editText.getText().toString());
        });
        dialog.show();
    }

    /**
     * Switches the toolbar between its search child and main child. Hiding search also clears the
     * query and restores items from allItems, so a filter never outlives the search bar.
     */
    public final void setSearchVisible(boolean value) {
        if (value) {
            mode = MainTab.Search;
            binding.toolbar.viewFlipper.setDisplayedChild(mode.ordinal());
            new Handler().postDelayed(() -> {
                binding.toolbar.searchInput.requestFocus();
                AppUtils.showKeyboard(ImagesActivity.this, binding.toolbar.searchInput);
            }, 200);
        } else {
            mode = MainTab.Main;
            binding.toolbar.viewFlipper.setDisplayedChild(mode.ordinal());
            AppUtils.hideKeyboard(ImagesActivity.this);
            binding.toolbar.searchInput.setText("");
            resetItems();
        }
    }

    /**
     * Deletes the selected rows off the main thread while a non-cancelable progress dialog is
     * showing. On success the level reloads, and selection always ends afterwards.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Paths to delete. An album row adds each image path of its bucket instead of its folder
         * path.
         */
        public List<String> paths = new ArrayList<>();
        public List<ImageAlbum> albums = new ArrayList<>();
        public Context context;

        public DeleteTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Deleting...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            boolean success;
            for (int c = 0; c < items.size(); c++) {
                if (items.get(c) instanceof ImageAlbum && ((ImageAlbum)items.get(c)).isSelected) {
                    // An album is its bucket's images, not the folder with every other file in it.
                    if (((ImageAlbum)items.get(c)).isAlbum) {
                        // Queries DATA for the album's bucket, so only the images the media store
                        // lists for that bucket are removed.
                        Cursor images = Objects.requireNonNull(getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{((ImageAlbum)items.get(c)).bucketId}, null));
                        while (images.moveToNext()) paths.add(images.getString(0));
                        images.close();
                    } else {
                        paths.add(((ImageAlbum)items.get(c)).path);
                    }
                    albums.add(((ImageAlbum)items.get(c)));
                }
            }
            try {
                success = false;
                // success is reassigned on each path, so the result is that of the last deletion
                // tried. With no paths it stays false. An exception stops the loop and reports
                // failure.
                for (int c = 0; c < paths.size(); c++) {
                    if (new File(paths.get(c)).isDirectory()) {
                        success = FileUtils.deleteFolder(ImagesActivity.this, new File(paths.get(c)));
                    } else {
                        success = FileUtils.deleteFile(context, paths.get(c));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The list reloads only on success. The bottom bar is hidden and selection cleared
            // either way.
            if (result) {
                AppUtils.showToast(ImagesActivity.this, getString(R.string.msg_delete_success));
                refreshList();
            } else {
                AppUtils.showToast(ImagesActivity.this, getString(R.string.msg_failed_to_delete));
            }
            binding.bottomBar.getRoot().setVisibility(View.GONE);
            clearSelection(false);
        }
    }

    /**
     * Runs the first album scan off the main thread, then builds the header adapter and the list.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadHeadersTask extends AsyncTask<Void, Integer, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * loadAlbums posts its adds to the main thread while this runs, ahead of the result
         * delivery, so items is filled by the time onPostExecute builds the list.
         */
        @Override
        public Void doInBackground(Void... voids) {
            loadAlbumsOf(ImagesActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            items.size();
            if (headers != null && headers.size() != 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(ImagesActivity.this, RecyclerView.HORIZONTAL, false);
                binding.rvHeaders.setLayoutManager(layoutManager);
                // The header adapter is created only here. loadFolder, onHeaderClick,
                // onBackPressed and refreshList all notify it, so they depend on this having run.
                headerAdapter = new StorageHeaderAdapter(ImagesActivity.this, headers);
                headerAdapter.itemClickListener = ImagesActivity.this;
                binding.rvHeaders.setAdapter(headerAdapter);
            }
            // Builds the list from the loaded items, or shows the empty layout if no album was
            // found.
            setupRecycler();
        }
    }
}
