/*
 * Browses a directory tree on device storage as a flat, selectable file list with a breadcrumb row
 * of folder headers above it. onCreate picks the root folder from the intent and starts
 * LoadFilesTask, which reads the folder off the main thread and then builds both adapters. After
 * that, openFile pushes a header for each folder entered, and onHeaderClick and onBackPressed pop
 * headers. loadHeader refills the shared items and allItems lists from the top header's path. Item
 * taps either open an entry or, in selection mode, toggle its isSelected flag. Every bulk action
 * (share, details, rename, compress, move, copy, delete) rebuilds its target set from those flags,
 * and finished operations call reloadList to re-read the current folder.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.models.StorageHeader;
import com.brilemex.fileshare.myfiles.models.StorageListItem;

import app.adapters.FileListAdapter;
import app.adapters.StorageHeaderAdapter;
import app.database.RecentFilesDatabase;
import app.dialog.AppUtils;
import app.callback.HeaderClickListener;
import app.callback.IndexListener;
import app.callback.PositionListener;
import helpers.ViewHelper;
import app.listeners.StorageCompressListener;
import app.listeners.StorageScrollListener;
import app.listeners.StorageSearchWatcher;
import app.listeners.StorageFastScrollListener;
import app.ui.binding.StorageDetailBinding;
import app.utils.DateUtils;
import app.utils.FileUtils;
import app.utils.JsonUtil;
import app.utils.MainTab;
import app.utils.PrefsManager;
import app.utils.ZipTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StorageDetailActivity extends AppCompatActivity implements HeaderClickListener, IndexListener, PositionListener {

    /**
     * Toolbar title outside selection and search; exitSelection puts it back after the "N
     * Selected" text replaced it.
     */
    public String currentTitle = "";
    /**
     * Held as a field because onZipConfirm, which runs from the OK click, must dismiss this same
     * dialog.
     */
    public Dialog zipDialog;
    /**
     * Held as a field so showRenameValidation can close the rename dialog along with its own
     * dialog.
     */
    public Dialog renameDialog;
    /**
     * Set from the "is_for_folder" extra; when true the root comes from the "folder_path" extra
     * instead of a storage root.
     */
    public boolean isForFolder = false;
    /**
     * Its ordinal is passed straight to the toolbar's viewFlipper, so the enum order has to match
     * the order of the flipper's children.
     */
    public MainTab viewMode = MainTab.Main;
    /**
     * Created only in LoadFilesTask.onPostExecute, and only when headers is non-empty.
     */
    public StorageHeaderAdapter headerAdapter;
    /**
     * 11 selects internal storage in onCreate and any other value selects external storage;
     * onZipConfirm also tests 22 for the external root.
     */
    public int storageType = 11;
    /**
     * Shared with DeleteFilesTask, which shows it as a non-cancellable "Deleting..." dialog.
     */
    public ProgressDialog progressDialog;
    /**
     * Breadcrumb stack. The last entry is the folder being shown, and after each navigation step
     * it is the only one with isSelected set.
     */
    public ArrayList<StorageHeader> headers = new ArrayList<>();
    /**
     * Folder currently listed; loadHeader overwrites it with the top header's path on every
     * navigation.
     */
    public String currentPath;
    /**
     * Stays null until setupListView runs with a non-empty list. Each run replaces it with a new
     * adapter built for the current gridMode.
     */
    public FileListAdapter itemAdapter;
    /**
     * List the adapter shows. A search narrows it, while allItems keeps the full listing of the
     * folder.
     */
    public ArrayList<StorageListItem> items = new ArrayList<>();
    /**
     * -1 means the app bar's total scroll range has not been read yet; the offset listener caches
     * it on its first call.
     */
    public int scrollRange = -1;
    /**
     * Position that single-item actions act on. updateSelectionUi sets it to the last selected
     * position, and onIndexChanged sets it to a tapped item.
     */
    public int selectedIndex = -1;
    /**
     * Rewritten by updateSelectionUi from the isSelected flags, so it matches the flags after
     * every selection change.
     */
    public int selectedCount = 0;
    /**
     * When false, loadFiles and loadHeader skip entries whose name starts with a dot.
     */
    public boolean showHidden;
    /**
     * While true, item taps toggle selection instead of opening the entry, and pull-to-refresh
     * does not reload.
     */
    public boolean selectionMode = false;
    /**
     * Chooses what the select-all button does: check everything, or uncheck everything while
     * keeping selection mode.
     */
    public boolean allSelected = false;
    /**
     * Set by the Share entry in the more menu so that updateSelectionUi offers only the share
     * action. exitSelection and onBackPressed clear it.
     */
    public boolean shareMode = false;
    /**
     * setupListView builds only the manager for the current mode, and updateTopButton reads only
     * the one matching gridMode.
     */
    public GridLayoutManager gridLayoutManager;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Used to move a renamed file's recent-files entry to its new path.
     */
    public RecentFilesDatabase recentFilesDb;
    public ProgressDialog loadingDialog;
    public StorageDetailBinding binding;
    /**
     * Full listing of the current folder. It holds the same item objects as items, so selection
     * flags set in one list show in the other.
     */
    public ArrayList<StorageListItem> allItems = new ArrayList<>();

    /**
     * Chosen by the view-type toggle in onCreate. Each toggle rebuilds the list through
     * setupListView with a 3-column grid or a vertical list.
     */
    public boolean gridMode = false;

    /**
     * Takes the first visible position from the layout manager that matches gridMode. The
     * scroll-to-top button shows only once the first row has scrolled out of view.
     */
    public static void updateTopButton(StorageDetailActivity activity) {
        int index;
        if (activity.gridMode)
            index = activity.gridLayoutManager.findFirstVisibleItemPosition();
        else
            index = activity.linearLayoutManager.findFirstVisibleItemPosition();
        // Swipe refresh stays disabled while the list is scrolled down, so only a pull at the very
        // top triggers reloadList.
        if (index > 0) {
            activity.binding.btnScrollTop.setVisibility(View.VISIBLE);
            activity.binding.swipeRefresh.setEnabled(false);
        } else {
            activity.binding.swipeRefresh.setEnabled(true);
            activity.binding.btnScrollTop.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on LoadFilesTask's worker thread before any adapter exists. It only appends to items
     * and allItems, so a caller that re-lists a folder must clear both lists first, as reloadList
     * does.
     */
    public final void loadFiles(String path) {
        // Recorded before listing, so currentPath is set even when the folder can't be read.
        currentPath = path;
        File root = new File(path);
        // File.listFiles returns null when the path is not a readable directory, and then both
        // lists are left unchanged.
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        // Entries keep the order listFiles returns them in. No sorting is applied here.
        for (File f : files) {
            if (showHidden) {
                StorageListItem item = new StorageListItem();
                item.fileName = f.getName();
                item.filePath = f.getPath();
                if (f.isDirectory()) {
                    item.isDir = true;
                } else {
                    item.isDir = false;
                }
                item.isCheckboxVisible = false;
                item.isSelected = false;
                item.mineType = FileUtils.getMimeType(f.getPath());
                // The same object is added to both lists, so a flag changed through items is also
                // seen through allItems.
                items.add(item);
                allItems.add(item);
            } else {
                // Hidden-file rule: with showHidden false, ".nomedia" is skipped but "a.txt" is
                // listed.
                if (!f.getName().startsWith(".")) {
                    StorageListItem item = new StorageListItem();
                    item.fileName = f.getName();
                    item.filePath = f.getPath();
                    if (f.isDirectory()) {
                        item.isDir = true;
                    } else {
                        item.isDir = false;
                    }
                    item.isCheckboxVisible = false;
                    item.isSelected = false;
                    item.mineType = FileUtils.getMimeType(f.getPath());
                    items.add(item);
                    allItems.add(item);
                }
            }
        }
    }

    /**
     * Rebuilds the listing after a rename, delete, settings change, move/copy result or
     * pull-to-refresh. It re-reads the show-hidden preference so a change in settings takes effect
     * here. It does nothing when the current list or the header list is empty, or while
     * LoadFilesTask has not yet shown its list.
     */
    public final void reloadList() {
        if (items == null || items.size() == 0 || headers == null || headers.size() == 0 || itemAdapter == null)
            return;
        // Read again on every reload, so a change made in SettingActivity takes effect once
        // request 103 returns RESULT_OK.
        showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");
        items.clear();
        allItems.clear();
        for (int i = 0; i < headers.size(); i++) {
            headers.get(i).isSelected = false;
        }
        ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).isSelected = true;
        // When the top header has no filePath, the folder is listed from currentPath through
        // loadFiles; otherwise loadHeader lists the header's own path.
        if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(headers, 1)).filePath))
            loadFiles(currentPath);
        else
            loadHeader(((StorageHeader) ViewHelper.getFromEnd(headers, 1)));

        currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
        binding.toolbar.tvTitle.setText(currentTitle);
        // The adapter is given the refilled list again before the redraw, because loadHeader skips
        // setItems when the folder turns out empty.
        itemAdapter.setItems(items);
        itemAdapter.notifyDataSetChanged();
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Marks every item and redraws. updateSelectionUi then recounts the flags and sets
     * allSelected, which turns the select-all button into "uncheck all".
     */
    public final void selectAll() {
        selectedCount = 0;
        if (items == null || items.size() == 0)
            return;

        // The instanceof test is false only for a null entry, so null slots are skipped.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof StorageListItem) {
                items.get(i).isSelected = true;
                selectedCount++;
            }
        }
        // A full redraw is needed because every row's checkbox state changed.
        itemAdapter.notifyDataSetChanged();
        updateSelectionUi();
    }


    /**
     * Enters selection mode with checkboxes shown and nothing checked. The count kept in the loop
     * is replaced by updateSelectionUi's recount of isSelected, which gives 0 here.
     */
    public final void startSelection() {
        selectionMode = true;
        selectedCount = 0;
        // selectionMode is already true at this point, so an empty list still leaves taps in
        // selection mode, but the toolbar is not switched.
        if (items == null || items.size() == 0)
            return;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof StorageListItem) {
                // Only checkbox visibility changes here; each item's isSelected flag is left as it
                // was.
                items.get(i).isCheckboxVisible = true;
                selectedCount++;
            }
        }
        itemAdapter.notifyDataSetChanged();
        viewMode = MainTab.Edit;
        // Switching the flipper to the Edit child replaces the normal toolbar with the selection
        // toolbar.
        binding.toolbar.viewFlipper.setDisplayedChild(viewMode.ordinal());
        updateSelectionUi();
    }

    /**
     * Undoes a search filter by copying the full allItems listing back into items. Before
     * setupListView has shown a non-empty listing there is no adapter and nothing to restore.
     */
    public void restoreAllItems() {
        if (itemAdapter == null) return;
        items.clear();
        // allItems holds the same objects, so selection flags set while filtering survive the
        // restore.
        items.addAll(allItems);
        itemAdapter.setItems(items);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Recounts the selected items and redraws the toolbar and bottom bar from that count.
     * selectedIndex ends at the last selected position, and details, rename, open and the
     * permission checks all read that index. With 0 selected, the bottom bar and the item menu
     * hide. Share is offered only when no folder is selected. While shareMode is set,
     * share is the only action left visible.
     */
    public final void updateSelectionUi() {
        // Hides any search keyboard, because every selection change comes through here.
        AppUtils.hideKeyboard(this);
        int selected = 0;
        boolean hasFolder = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof StorageListItem) {
                if (items.get(i).isSelected) {
                    selected++;
                    // Overwritten on every hit, so it ends on the last selected position. With
                    // rows 2 and 5 checked, it becomes 5.
                    selectedIndex = i;
                    File file = new File(items.get(i).filePath);
                    if (file.isDirectory())
                        hasFolder = true;
                }
            }
        }
        // Single source of truth for the count; callers' own tallies are replaced here.
        selectedCount = selected;

        binding.toolbar.tvTitle.setText(selected + " Selected");
        binding.toolbar.tvSelectedCount.setText(selected + " Selected");
        // The count is compared with the size of the possibly filtered items list. Under a search,
        // checking every visible match counts as all selected, and an empty list with 0 selected
        // also counts as all selected.
        if (selected == items.size()) {
            binding.toolbar.ivSelectAll.setImageResource(R.drawable.ic_check);
            allSelected = true;
        } else {
            binding.toolbar.ivSelectAll.setImageResource(R.drawable.ic_un_check);
            allSelected = false;
        }
        // With nothing selected, both the bottom bar and the item menu button hide, so no action
        // can run on an empty selection.
        if (selected == 0) {
            binding.bottomOptions.rootLayout.setVisibility(View.GONE);
            binding.toolbar.fileOptionsButton.setVisibility(View.GONE);
        } else {
            // For a single selection the folder test is made directly on the item at
            // selectedIndex.
            if (selected == 1) {
                StorageListItem selectedItem = items.get(selectedIndex);
                File f = new File(selectedItem.filePath);
                if (f.isDirectory())
                    binding.bottomOptions.llShare.setVisibility(View.GONE);
                else
                    binding.bottomOptions.llShare.setVisibility(View.VISIBLE);
                // The item menu button is made visible only in this one-item branch. The
                // multi-item branch leaves it in whatever state it already had.
                binding.toolbar.fileOptionsButton.setVisibility(View.VISIBLE);
                binding.bottomOptions.rootLayout.setVisibility(View.VISIBLE);
                // In shareMode, the share button stays visible even for a folder, overriding the
                // folder check above.
                if (shareMode) {
                    binding.bottomOptions.llMove.setVisibility(View.GONE);
                    binding.bottomOptions.llCopy.setVisibility(View.GONE);
                    binding.bottomOptions.llDetails.setVisibility(View.GONE);
                    binding.bottomOptions.llDelete.setVisibility(View.GONE);
                    binding.bottomOptions.llShare.setVisibility(View.VISIBLE);
                } else {
                    binding.bottomOptions.llMove.setVisibility(View.VISIBLE);
                    binding.bottomOptions.llCopy.setVisibility(View.VISIBLE);
                    binding.bottomOptions.llDetails.setVisibility(View.VISIBLE);
                    binding.bottomOptions.llDelete.setVisibility(View.VISIBLE);
                }
            } else if (selected > 1) {
                // hasFolder comes from the counting loop. Any selected directory hides share,
                // because only files are passed to FileUtils.shareFiles.
                if (hasFolder)
                    binding.bottomOptions.llShare.setVisibility(View.GONE);
                else
                    binding.bottomOptions.llShare.setVisibility(View.VISIBLE);
                binding.bottomOptions.rootLayout.setVisibility(View.VISIBLE);
                if (shareMode) {
                    binding.bottomOptions.llMove.setVisibility(View.GONE);
                    binding.bottomOptions.llCopy.setVisibility(View.GONE);
                    binding.bottomOptions.llDetails.setVisibility(View.GONE);
                    binding.bottomOptions.llDelete.setVisibility(View.GONE);
                    binding.bottomOptions.llShare.setVisibility(View.VISIBLE);
                } else {
                    binding.bottomOptions.llMove.setVisibility(View.VISIBLE);
                    binding.bottomOptions.llCopy.setVisibility(View.VISIBLE);
                    binding.bottomOptions.llDetails.setVisibility(View.VISIBLE);
                    binding.bottomOptions.llDelete.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Runs the permission check against the parent folder of the item at selectedIndex only, and
     * the result applies to the whole selection.
     */
    public void onDeleteClick(View view) {
        StorageListItem selectedItem = items.get(selectedIndex);
        File f = new File(selectedItem.filePath);
        File parent = f.getParentFile();

        // A result of 2 shows the permission toast, 0 or 1 go on to the confirmation, and any
        // other value does nothing.
        int result = AppUtils.checkStoragePermission(parent, this);
        if (result == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (result == 1 || result == 0) {
            confirmDelete();
        }
    }

    /**
     * Builds a new adapter and layout manager for the current gridMode and hides the loading
     * progress bar. An empty list shows the empty view instead and leaves itemAdapter as it was.
     */
    public final void setupListView() {
        binding.progressBar.setVisibility(View.GONE);
        if (items == null || items.size() == 0) {
            binding.rvFiles.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            return;
        }

        binding.rvFiles.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);
        // Grid mode gets horizontal margins of the _6sdp dimension, and list mode resets the
        // margins to zero, so toggling modes doesn't keep stale margins.
        if (gridMode) {
            RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl_lp.setMargins(getResources().getDimensionPixelSize(R.dimen._6sdp), 0, getResources().getDimensionPixelSize(R.dimen._6sdp), 0);
            binding.rvFiles.setLayoutParams(rl_lp);
            // The grid always has 3 columns.
            gridLayoutManager = new GridLayoutManager(this, 3);
            binding.rvFiles.setLayoutManager(gridLayoutManager);
            itemAdapter = new FileListAdapter(this, gridMode);
        } else {
            RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl_lp.setMargins(0, 0, 0, 0);
            binding.rvFiles.setLayoutParams(rl_lp);
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            binding.rvFiles.setLayoutManager(linearLayoutManager);
            itemAdapter = new FileListAdapter(this, gridMode);
        }
        // The adapter is handed the live items list that search, navigation and reloads refill in
        // place.
        itemAdapter.setItems(items);
        binding.rvFiles.setAdapter(itemAdapter);
        // This activity serves as both click listeners, so row events reach the IndexListener and
        // PositionListener methods it implements.
        itemAdapter.clickListener = StorageDetailActivity.this;
        itemAdapter.longClickListener = StorageDetailActivity.this;
        // RecyclerView keeps up to this many off-screen row views cached, using the item count at
        // the time the list was built.
        binding.rvFiles.setItemViewCacheSize(items.size());
    }

    public final void shareSelected() {
        binding.bottomOptions.rootLayout.setVisibility(View.GONE);
        final ArrayList<String> selectedPaths = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof StorageListItem) {
                if (items.get(i).isSelected) {
                    selectedPaths.add(items.get(i).filePath);
                }
            }
        }
        // Paths are taken from the isSelected flags at click time; FileUtils.shareFiles builds the
        // share request from them.
        FileUtils.shareFiles(this, selectedPaths);
        binding.bottomOptions.rootLayout.setVisibility(View.GONE);
        // Passing false leaves selection mode and clears shareMode, so the next selection offers
        // every action again.
        exitSelection(false);
    }

    /**
     * Describes only the item at selectedIndex. Because updateSelectionUi sets it to the last
     * selected row, this is that row when one item is checked.
     */
    public final void showFileDetailDialog() {
        try {
            Dialog dialog = new Dialog(StorageDetailActivity.this, R.style.screenSizeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_file_detail);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            // Pattern with two-digit day, month and year and a 12-hour clock with an AM/PM marker,
            // formatted in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy hh:mm a");
            AppCompatTextView tvFileName = dialog.findViewById(R.id.tvFileName);
            AppCompatTextView tvFileSize = dialog.findViewById(R.id.tvFileSize);
            AppCompatTextView tvFileDate = dialog.findViewById(R.id.tvFileDate);
            AppCompatTextView tvFileLocation = dialog.findViewById(R.id.tvFileLocation);
            LinearLayout llOk = dialog.findViewById(R.id.llOk);
            // The File is built from the path at show time. The values below are read once and do
            // not refresh while the dialog stays open.
            File f = new File(items.get(selectedIndex).filePath);

            tvFileName.setText(f.getName());
            // A folder's size comes from FileUtils.getFolderSize; a file's size is its length in
            // bytes, and both go through FileUtils.formatSize.
            if (f.isDirectory()) {
                tvFileSize.setText(FileUtils.formatSize(FileUtils.getFolderSize(f)));
            } else {
                tvFileSize.setText(FileUtils.formatSize(f.length()));
            }
            tvFileDate.setText(sdf.format((new Date(f.lastModified()))));
            tvFileLocation.setText(f.getAbsolutePath());
            llOk.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the dialog could be built, because any exception above is caught.
        // The selection always ends after a details request.
        binding.bottomOptions.rootLayout.setVisibility(View.GONE);
        exitSelection(false);
    }

    /**
     * Overflow menu for the folder itself. It is anchored to ivMore whatever view is passed, and
     * dropped 50 pixels upward to overlap the toolbar.
     */
    public void showMoreMenu(View anchorView) {
        View _view = binding.toolbar.ivMore;
        PopupWindow _popup = new PopupWindow(_view.getContext());
        View layout = ((LayoutInflater) _view.getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_option_detail, null);
        ViewHelper.setupPopupWindow(_popup, true, 0, true, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        _popup.setContentView(layout);
        int[] _location = new int[2];
        binding.toolbar.ivMore.getLocationInWindow(_location);
        _popup.showAsDropDown(binding.toolbar.ivMore, 0, -50);

        AppCompatTextView tvEdit = layout.findViewById(R.id.tvEdit);
        AppCompatTextView tvShare = layout.findViewById(R.id.tvShare);
        AppCompatTextView tvStorageAnalysis = layout.findViewById(R.id.tvStorageAnalysis);
        AppCompatTextView tvSettings = layout.findViewById(R.id.tvSetting);

        // With no items, Edit and Share are hidden, since selection mode would have nothing to act
        // on.
        if (items == null || items.size() == 0) {
            tvEdit.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
        } else {
            tvEdit.setVisibility(View.VISIBLE);
            // This scan covers every listed item, not just selected ones. A single folder anywhere
            // in the list hides Share.
            boolean hasFolder = false;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof StorageListItem) {
                    File file = new File(items.get(i).filePath);
                    if (file.isDirectory())
                        hasFolder = true;
                }
            }
            if (hasFolder) {
                tvShare.setVisibility(View.GONE);
            } else {
                tvShare.setVisibility(View.VISIBLE);
            }
        }

        // startSelection runs before shareMode is set. The flag only matters on the next
        // updateSelectionUi, which happens when the first item is tapped.
        tvEdit.setOnClickListener(_v -> {
            startSelection();
            shareMode = false;
            _popup.dismiss();
        });

        // Share mode starts selection like Edit does, but limits the bottom bar to the share
        // action.
        tvShare.setOnClickListener(_v -> {
            startSelection();
            shareMode = true;
            _popup.dismiss();
        });

        tvStorageAnalysis.setOnClickListener(_v -> {
            openStorageAnalysis();
            _popup.dismiss();
        });

        // SettingActivity is opened for request 103, and onActivityResult reloads the list when it
        // returns RESULT_OK.
        tvSettings.setOnClickListener(_v -> {
            _popup.dismiss();
            openSettings();
        });
    }

    /**
     * Totals every selected entry, adding folder sizes from FileUtils.getFolderSize and file
     * lengths for plain files.
     */
    public final void showMultipleDetailDialog() {
        try {
            Dialog dialog = new Dialog(StorageDetailActivity.this, R.style.screenSizeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_multiple_file_detail);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            AppCompatTextView tvTotalSize = dialog.findViewById(R.id.tvTotalSize);
            AppCompatTextView tvTotalFolder = dialog.findViewById(R.id.tvTotalFolder);
            LinearLayout llOk = dialog.findViewById(R.id.llOk);

            // Kept as a long, so sums past 2 GB stay exact.
            long totalSize = 0;
            int totalFiles = 0, totalFolders = 0, totalSelected = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof StorageListItem) {
                    if (items.get(i).isSelected) {
                        File file = new File(items.get(i).filePath);
                        if (file.isDirectory()) {
                            totalFolders++;
                            totalSize = totalSize + FileUtils.getFolderSize(file);
                        } else {
                            totalFiles++;
                            totalSize = totalSize + file.length();
                        }
                        totalSelected++;
                    }
                }
            }

            tvTotalSize.setText(FileUtils.formatSize(totalSize));
            String totalF = "";
            // Label rules: 4 files give "4 files", 2 folders give "2 folders", and a mix of 2
            // folders and 3 files gives "2 folders , 3 files".
            if (totalFolders == 0)
                totalF = totalSelected + " files";
            else if (totalFiles == 0)
                totalF = totalSelected + " folders";
            else
                totalF = totalFolders + " folders , " + totalFiles + " files";
            tvTotalFolder.setText(totalF);
            llOk.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.bottomOptions.rootLayout.setVisibility(View.GONE);
        exitSelection(false);
    }

    /**
     * The menu depends on selectedCount. More than one item offers only Compress; one item offers
     * Open with, Rename and Compress.
     */
    public void showItemMenu(View anchorView) {
        if (selectedCount > 1) {
            View _view = binding.toolbar.fileOptionsButton;
            PopupWindow _popup = new PopupWindow(_view.getContext());
            View layout = ((LayoutInflater) _view.getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_option_file_compress, null);
            ViewHelper.setupPopupWindow(_popup, true, 0, true, RelativeLayout.LayoutParams.WRAP_CONTENT);
            _popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            _popup.setContentView(layout);
            int[] _location = new int[2];
            binding.toolbar.fileOptionsButton.getLocationInWindow(_location);
            _popup.showAsDropDown(binding.toolbar.fileOptionsButton, 0, -50);

            // Compress for several items still checks permission through the parent of the item at
            // selectedIndex only.
            AppCompatTextView tvCompress = layout.findViewById(R.id.tvCompress);

            tvCompress.setOnClickListener(_v -> {
                _popup.dismiss();
                // selectedIndex is the last checked row, as set by updateSelectionUi.
                StorageListItem selectedItem = items.get(selectedIndex);
                File f = new File(selectedItem.getFilePath());
                File parent = f.getParentFile();

                // Same result codes as onDeleteClick: 2 shows the toast, and 0 or 1 open the zip
                // dialog.
                int result = AppUtils.checkStoragePermission(parent, this);
                if (result == 2) {
                    AppUtils.showToast(this, "Please give a permission for manage operation");
                } else if (result == 1 || result == 0) {
                    showZipDialog();
                }
            });

        } else {
            View _view = binding.toolbar.fileOptionsButton;
            PopupWindow _popup = new PopupWindow(_view.getContext());
            View layout = ((LayoutInflater) _view.getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_option_file, null);
            ViewHelper.setupPopupWindow(_popup, true, 0, true, RelativeLayout.LayoutParams.WRAP_CONTENT);
            _popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            _popup.setContentView(layout);
            int[] _location = new int[2];
            binding.toolbar.fileOptionsButton.getLocationInWindow(_location);

            _popup.showAsDropDown(binding.toolbar.fileOptionsButton, 0, -50);

            AppCompatTextView tvOpenWith = layout.findViewById(R.id.tvOpenWith);
            AppCompatTextView tvRename = layout.findViewById(R.id.tvRename);
            AppCompatTextView tvCompress = layout.findViewById(R.id.tvCompress);
            // Compress is forced visible in the single-item layout here, whatever the layout file
            // sets.
            tvCompress.setVisibility(View.VISIBLE);

            // For a folder, openFile navigates into it. For a file it opens or offers extraction,
            // and the selection is then cleared.
            tvOpenWith.setOnClickListener(_v -> {
                _popup.dismiss();
                if (items.get(selectedIndex) instanceof StorageListItem) {
                    StorageListItem selectedItem = items.get(selectedIndex);
                    openFile(new File(selectedItem.getFilePath()), selectedItem);
                    exitSelection(false);
                }
            });

            // Rename is checked against the item's parent folder, because renaming writes an entry
            // in that folder.
            tvRename.setOnClickListener(_v -> {
                _popup.dismiss();
                StorageListItem selectedItem = items.get(selectedIndex);
                File f = new File(selectedItem.getFilePath());
                File parent = f.getParentFile();

                int result = AppUtils.checkStoragePermission(parent, this);
                if (result == 2) {
                    AppUtils.showToast(this, "Please give a permission for manage operation");
                } else if (result == 1 || result == 0) {
                    showRenameDialog(f);
                }
            });

            tvCompress.setOnClickListener(_v -> {
                _popup.dismiss();
                StorageListItem selectedItem = items.get(selectedIndex);
                File f = new File(selectedItem.getFilePath());
                File parent = f.getParentFile();

                int result = AppUtils.checkStoragePermission(parent, this);
                if (result == 2) {
                    AppUtils.showToast(this, "Please give a permission for manage operation");
                } else if (result == 1 || result == 0) {
                    showZipDialog();
                }
            });
        }

    }

    /**
     * Builds a bottom-aligned rename dialog pre-filled with the current name. It also ends
     * selection at once; the File to rename is already captured in the click handlers.
     */
    public final void showRenameDialog(File file) {
        binding.bottomOptions.rootLayout.setVisibility(View.GONE);
        renameDialog = new Dialog(StorageDetailActivity.this, R.style.screenSizeDialog);
        renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameDialog.setCancelable(true);
        renameDialog.setContentView(R.layout.dialog_rename);
        renameDialog.setCanceledOnTouchOutside(true);
        renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        renameDialog.getWindow().setGravity(Gravity.BOTTOM);

        EditText edtRename = renameDialog.findViewById(R.id.edtRename);
        LinearLayout llCancel = renameDialog.findViewById(R.id.llCancel);
        LinearLayout llOk = renameDialog.findViewById(R.id.llOk);
        // Starts from the full current name, extension included, because the OK handler requires a
        // file's extension to stay the same.
        edtRename.setText(file.getName());

        // The 200 ms delay lets the dialog's window appear before focus and the keyboard are
        // requested.
        new Handler().postDelayed(() -> {
            edtRename.requestFocus();
            AppUtils.showKeyboard(StorageDetailActivity.this, edtRename);
        }, 200);

        llCancel.setOnClickListener(view -> renameDialog.dismiss());
        // Rules on OK: a blank name gives a toast. A folder accepts any non-blank name. A file's
        // new name must contain a dot and keep the old extension, compared ignoring case.
        llOk.setOnClickListener(view -> {
            String oldExt = FileUtils.getExtension(file.getName());
            // The name is trimmed before every check and before renaming, so surrounding spaces
            // never reach the file system.
            if (!edtRename.getText().toString().trim().isEmpty()) {
                if (file.isDirectory()) {
                    renameDialog.dismiss();
                    renameFile(file, edtRename.getText().toString().trim());
                } else {
                    // A file name without a dot, such as "notes", goes to showRenameValidation
                    // instead of being renamed.
                    if (!edtRename.getText().toString().trim().contains(".")) {
                        showRenameValidation(edtRename, file);
                    } else {
                        String ext = FileUtils.getExtension(edtRename.getText().toString().trim());
                        // Extensions come from FileUtils.getExtension for both names. A mismatch
                        // also goes to showRenameValidation, where the user can still confirm.
                        if (ext.equalsIgnoreCase(oldExt)) {
                            renameDialog.dismiss();
                            renameFile(file, edtRename.getText().toString().trim());
                        } else
                            showRenameValidation(edtRename, file);
                    }
                }
            } else {
                Toast.makeText(StorageDetailActivity.this, "Please enter a name.", Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog is shown before exitSelection, so its listeners hold the File and do not
        // depend on selectedIndex afterwards.
        renameDialog.show();
        // Clears selection right away. Cancelling the rename therefore also leaves selection mode.
        exitSelection(false);
    }

    /**
     * Unlike the other dialogs, this one does not exit selection. onZipConfirm still needs the
     * isSelected flags to know which entries to compress.
     */
    public final void showZipDialog() {
        binding.bottomOptions.rootLayout.setVisibility(View.GONE);
        zipDialog = new Dialog(StorageDetailActivity.this, R.style.screenSizeDialog);
        zipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zipDialog.setCancelable(true);
        zipDialog.setContentView(R.layout.dialog_zip);
        zipDialog.setCanceledOnTouchOutside(true);
        zipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        zipDialog.getWindow().setGravity(Gravity.BOTTOM);

        EditText edtZipName = zipDialog.findViewById(R.id.edtZipName);
        LinearLayout llCancel = zipDialog.findViewById(R.id.llCancel);
        LinearLayout llOk = zipDialog.findViewById(R.id.llOk);
        // Default archive name; onZipConfirm accepts only names that end in ".zip".
        edtZipName.setText("New Folder.zip");

        new Handler().postDelayed(() -> {
            edtZipName.requestFocus();
            AppUtils.showKeyboard(StorageDetailActivity.this, edtZipName);
        }, 200);

        llCancel.setOnClickListener(view -> zipDialog.dismiss());
        // All validation and the start of the zip task happen in onZipConfirm.
        llOk.setOnClickListener(view -> onZipConfirm(edtZipName, view));
        zipDialog.show();
    }

    /**
     * showCheckBox true is used by the select-all button to uncheck everything while staying in
     * selection mode with checkboxes shown. false also leaves selection mode.
     */
    public final void exitSelection(boolean showCheckBox) {
        selectedCount = 0;
        // Every item is unchecked and given the same checkbox visibility.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof StorageListItem) {
                items.get(i).isSelected = false;
                items.get(i).isCheckboxVisible = showCheckBox;
            }
        }
        // updateSelectionUi runs after the flags are cleared, so the count becomes 0 and the
        // bottom bar and item menu hide.
        itemAdapter.notifyDataSetChanged();
        updateSelectionUi();
        // Only a full exit restores the normal toolbar. With true, the title stays "0 Selected".
        if (!showCheckBox) {
            allSelected = false;
            selectionMode = false;
            // Share-only mode lasts for one selection, so the next one offers every action.
            shareMode = false;
            viewMode = MainTab.Main;
            binding.toolbar.viewFlipper.setDisplayedChild(viewMode.ordinal());
            binding.toolbar.tvTitle.setText(currentTitle);
        }
    }

    /**
     * Reads the intent to choose the root folder and seeds headers with that one entry. It then
     * starts LoadFilesTask and wires every toolbar, list and bottom-bar control. The header and
     * item adapters exist only after that task posts its result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupDecorView(getWindow().getDecorView(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_storage_detail);
        progressDialog = new ProgressDialog(StorageDetailActivity.this);
        // Missing extras fall back to a storage-root listing with storage type 11, which is
        // internal storage.
        isForFolder = getIntent().getBooleanExtra("is_for_folder", false);
        storageType = getIntent().getIntExtra("storage_type", 11);
        // Loaded before LoadFilesTask starts, because loadFiles reads showHidden on its worker
        // thread.
        showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");
        recentFilesDb = new RecentFilesDatabase(StorageDetailActivity.this);
        binding.ivHome.setOnClickListener(view -> finish());

        // A folder screen titles itself with FileUtils.getDisplayName; a storage screen uses the
        // string resource for internal or external storage.
        if (isForFolder) {
            currentPath = getIntent().getStringExtra("folder_path");
            currentTitle = FileUtils.getDisplayName(new File(currentPath));
            binding.toolbar.tvTitle.setText(currentTitle);
            // The root header is created already selected, because it is both the first and the
            // last entry.
            headers.add(new StorageHeader(FileUtils.getDisplayName(new File(currentPath)), new File(currentPath).getAbsolutePath(), true));
        } else {
            if (storageType == 11) {
                currentPath = FileUtils.getStoragePath(StorageDetailActivity.this, "InternalStorage");
                currentTitle = getResources().getString(R.string.header_internal_storage);
                binding.toolbar.tvTitle.setText(currentTitle);
                headers.add(new StorageHeader(getResources().getString(R.string.header_internal_storage), new File(currentPath).getAbsolutePath(), true));
            } else {
                currentPath = FileUtils.getStoragePath(StorageDetailActivity.this, "ExternalStorage");
                currentTitle = getResources().getString(R.string.header_external_storage);
                binding.toolbar.tvTitle.setText(currentTitle);
                headers.add(new StorageHeader(getResources().getString(R.string.header_external_storage), new File(currentPath).getAbsolutePath(), true));
            }
        }

        // The progress bar stays up until LoadFilesTask's setupListView hides it.
        binding.progressBar.setVisibility(View.VISIBLE);
        // Fades the toolbar title as the app bar collapses, and makes it fully transparent once
        // the bar is fully collapsed.
        binding.toolbar.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The range is read once and reused, so later layout changes to the app bar don't
            // change the fade scale.
            if (scrollRange == -1)
                scrollRange = appBarLayout.getTotalScrollRange();
            // Fade the title out as the app bar collapses
            if (verticalOffset != 0) {
                // Example: a scrollRange of 200 and an offset of -50 give a ratio of 0.25 and an
                // alpha of 191.
                float ratio = (float) Math.abs(verticalOffset) / (float) scrollRange;
                // The narrowing to byte turns 191 into -65. Shifted left by 24 in int arithmetic
                // it still gives the top byte 0xBF, so the alpha survives.
                byte alphaValue = (byte) (int) (255.0f * (1.0f - ratio));
                int base = 0;
                // base is 0, so the color is black with only the computed alpha; the title's own
                // text color is not kept.
                base = ((alphaValue << 24) | base);
                binding.toolbar.tvTitle.setTextColor(base);
            }
            // scrollRange plus offset reaches 0 only when fully collapsed; the title is then
            // forced transparent.
            if ((scrollRange + verticalOffset) == 0) {
                binding.toolbar.tvTitle.setTextColor(Color.TRANSPARENT);
            }
        });
        // Runs on the shared thread pool, so directory listing does not block the main thread.
        new LoadFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Selection mode ignores the pull so checked items are not lost, but the spinner is always
        // stopped.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            if (!selectionMode) reloadList();
            binding.swipeRefresh.setRefreshing(false);
        });

        // Flipping gridMode rebuilds the adapter and layout manager, because both depend on the
        // mode.
        binding.toolbar.llViewType.setOnClickListener(_view -> {
            if (gridMode) {
                gridMode = false;
                binding.toolbar.ivViewType.setImageResource(R.drawable.ic_list);
            } else {
                gridMode = true;
                binding.toolbar.ivViewType.setImageResource(R.drawable.ic_grid);
            }
            setupListView();
        });

        binding.rvFiles.addOnScrollListener(new StorageScrollListener(this));

        binding.btnScrollTop.setOnClickListener(view -> {
            binding.rvFiles.scrollToPosition(0);
            binding.btnScrollTop.setVisibility(View.GONE);
        });

        // allSelected comes from updateSelectionUi. When everything is checked, this unchecks
        // everything without leaving selection mode.
        binding.toolbar.ivSelectAll.setOnClickListener(_view -> {
            if (allSelected)
                exitSelection(true);
            else
                selectAll();
        });

        // Fast-scroll events from the list go to a StorageFastScrollListener that holds this
        // activity.
        binding.rvFiles.setFastScrollListener(new StorageFastScrollListener(this));
        // Several selected items get the totals dialog; zero or one get the single-item dialog for
        // selectedIndex.
        binding.bottomOptions.llDetails.setOnClickListener(view -> {
            if (selectedCount > 1)
                showMultipleDetailDialog();
            else
                showFileDetailDialog();
        });
        binding.bottomOptions.llMove.setOnClickListener(view -> onMoveClick(view));
        binding.bottomOptions.llCopy.setOnClickListener(view -> onCopyClick(view));
        binding.bottomOptions.llShare.setOnClickListener(view -> shareSelected());
        binding.bottomOptions.llDelete.setOnClickListener(view -> onDeleteClick(view));
        binding.toolbar.searchButton.setOnClickListener(view -> toggleSearch(true));
        // Back from the selection toolbar follows onBackPressed, which closes search and leaves
        // selection mode.
        binding.toolbar.ivEditBack.setOnClickListener(view -> {
            onBackPressed();
        });
        binding.toolbar.ivCloseSearch.setOnClickListener(view -> toggleSearch(false));
        binding.toolbar.searchInput.addTextChangedListener(new StorageSearchWatcher(this));
        binding.toolbar.ivMore.setOnClickListener(view -> showMoreMenu(view));
        binding.toolbar.fileOptionsButton.setOnClickListener(view -> showItemMenu(view));
        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.llViewType.setVisibility(View.VISIBLE);
        binding.toolbar.backButton.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    public final void openSettings() {
        // Request 103 makes onActivityResult call reloadList when settings return RESULT_OK.
        startActivityForResult(new Intent(StorageDetailActivity.this, SettingActivity.class), 103);
    }

    public final void openStorageAnalysis() {
        startActivity(new Intent(StorageDetailActivity.this, StorageAnalysisActivity.class));
    }

    /**
     * Only Yes starts DeleteFilesTask. The task gathers the selected paths itself on its worker
     * thread.
     */
    public final void confirmDelete() {
        new AlertDialog.Builder(StorageDetailActivity.this)
                .setMessage("Are you sure you want to delete?")
                .setPositiveButton("Yes", (dialog, i) -> new DeleteFilesTask(StorageDetailActivity.this).execute())
                .setNegativeButton("No", (dialog, i) -> dialog.dismiss())
                .show();
    }

    /**
     * Sends the selected paths to StorageListActivity as a JSON list, together with the operation
     * code and the fixed file-type code 444444, for request 101.
     */
    public final void startFileOperation(int operationType) {
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof StorageListItem) {
                if (items.get(i).isSelected) {
                    selectedPaths.add(items.get(i).filePath);
                }
            }
        }
        // Request 101 makes onActivityResult call reloadList when the operation returns RESULT_OK.
        startActivityForResult(new Intent(StorageDetailActivity.this, StorageListActivity.class).
                        putExtra("operation_type", operationType).putExtra("operation_file_type", 444444).
                        putExtra("file_paths", JsonUtil.toJson(selectedPaths)),
                101);
        // The paths are already serialized into the intent, so clearing the selection here does
        // not affect the operation.
        binding.bottomOptions.rootLayout.setVisibility(View.GONE);
        exitSelection(false);
    }

    /**
     * Same permission rule as onDeleteClick. 22222 is the operation type sent for move.
     */
    public void onMoveClick(View view) {
        StorageListItem selectedItem = items.get(selectedIndex);
        File f = new File(selectedItem.filePath);
        File parent = f.getParentFile();
        int result = AppUtils.checkStoragePermission(parent, this);
        if (result == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (result == 1 || result == 0) {
            startFileOperation(22222);
        }
    }

    /**
     * Same permission rule as onDeleteClick. 11111 is the operation type sent for copy.
     */
    public void onCopyClick(View view) {
        StorageListItem selectedItem = items.get(selectedIndex);
        File f = new File(selectedItem.filePath);
        File parent = f.getParentFile();
        int result = AppUtils.checkStoragePermission(parent, this);
        if (result == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (result == 1 || result == 0) {
            startFileOperation(11111);
        }
    }

    /**
     * Enters selection mode with the item at pos already checked and all checkboxes shown.
     * updateSelectionUi then counts 1 and shows the single-item bar.
     */
    @Override
    public void onPositionChanged(int pos) {
        if (items == null || items.size() == 0)
            return;
        // When the last row starts selection, the list scrolls to that last position.
        if (pos == items.size() - 1)
            binding.rvFiles.scrollToPosition(items.size() - 1);

        // The flag is set before the recount, so this item is what updateSelectionUi finds at
        // selectedIndex.
        items.get(pos).isSelected = true;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof StorageListItem) {
                items.get(i).isCheckboxVisible = true;
            }
        }
        // The whole list is redrawn because every row's checkbox visibility changed.
        itemAdapter.setItems(items);
        itemAdapter.notifyDataSetChanged();
        // Unlike startSelection, shareMode is not reset here; it keeps whatever value it had.
        selectionMode = true;
        viewMode = MainTab.Edit;
        binding.toolbar.viewFlipper.setDisplayedChild(viewMode.ordinal());
        updateSelectionUi();
    }

    /**
     * Tap handler. In selection mode it flips the item's check; otherwise it records selectedIndex
     * and opens the entry.
     */
    @Override
    public void onIndexChanged(int i) {
        if (items == null || items.size() == 0)
            return;

        // A tap only toggles the flag, and updateSelectionUi then recalculates the count, title
        // and bars from all flags.
        if (selectionMode) {
            if (items.get(i).isSelected)
                items.get(i).isSelected = false;
            else
                items.get(i).isSelected = true;
            // Redraws just the one row at i instead of the whole list.
            itemAdapter.notifyItemRangeChanged(i, 1);
            updateSelectionUi();
        } else {
            // Recorded before opening so that later single-item actions refer to the entry that
            // was tapped.
            selectedIndex = i;
            if (items.get(i) instanceof StorageListItem) {
                StorageListItem selectedItem = items.get(i);
                openFile(new File(selectedItem.filePath), selectedItem);
            }
        }
    }

    /**
     * Breadcrumb tap. Drops every header after pos, then lists the header at pos.
     */
    @Override
    public void onHeaderClick(int pos) {
        if (headers == null || headers.size() == 0)
            return;
        // Closing search first restores items from allItems, so both lists are in step before they
        // are cleared below.
        toggleSearch(false);
        // Removes from the end back to pos+1. Tapping pos 1 in [root, A, B, C] leaves [root, A].
        for (int i = headers.size() - 1; i > pos; i--) {
            headers.remove(i);
        }
        // loadHeader only appends, so both lists are emptied first.
        items.clear();
        allItems.clear();
        currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
        binding.toolbar.tvTitle.setText(currentTitle);
        for (int i = 0; i < headers.size(); i++) {
            headers.get(i).isSelected = false;
        }
        ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).isSelected = true;
        // Tapping the header already on top leaves the stack as it is and re-lists that folder.
        loadHeader(((StorageHeader) ViewHelper.getFromEnd(headers, 1)));
        // itemAdapter is null if the screen opened on an empty folder; loadHeader creates it once
        // a non-empty folder is listed.
        if (itemAdapter != null) itemAdapter.notifyDataSetChanged();
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Back closes things in order: an open search, then selection mode, then one folder level.
     * From the root header it finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // Search visibility is read from the layout itself, not from viewMode.
        if (binding.toolbar.searchLayout.getVisibility() == View.VISIBLE) {
            toggleSearch(false);
        } else if (selectionMode) {
            shareMode = false;
            toggleSearch(false);
            exitSelection(false);
        } else {
            // With one header left, this is the root folder, and back leaves the screen.
            if (headers.size() == 1 || headers.size() == 0) {
                finish();
            } else {
                // Pops the current folder, so the parent becomes the top header and is listed
                // again from disk.
                headers.remove(headers.size() - 1);
                items.clear();
                allItems.clear();
                for (int i = 0; i < headers.size(); i++) {
                    headers.get(i).isSelected = false;
                }
                ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).isSelected = true;
                // The parent is read again rather than restored from memory, so changes made
                // inside the child folder show up.
                loadHeader(((StorageHeader) ViewHelper.getFromEnd(headers, 1)));

                currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
                binding.toolbar.tvTitle.setText(currentTitle);
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Validates the archive name, collects the selected paths and starts ZipTask. The dialog is
     * dismissed only once the name passes.
     */
    public void onZipConfirm(EditText edtName, View view) {
        // A blank or all-space name gives a toast and keeps the dialog open for another try.
        if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
            AppUtils.showToast(this, "Please enter zip file name.");
        } else if(!edtName.getText().toString().trim().endsWith(".zip")) {
            showZipValidation(edtName);
        } else {
            zipDialog.dismiss();
            // Selection is read here, at OK time, which is why showZipDialog did not exit
            // selection.
            ArrayList<String> selectedPaths = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof StorageListItem) {
                    if (items.get(i).isSelected) {
                        selectedPaths.add(items.get(i).filePath);
                    }
                }
            }
            // With nothing checked, the dialog is already dismissed and no task starts.
            if (selectedPaths.size() == 0)
                return;
            // The archive goes to the storage root for type 11 (internal) or 22 (external), and to
            // currentPath for any other type.
            String destinationPath = this.currentPath;
            if (storageType == 11) {
                destinationPath = FileUtils.getStoragePath(this, "InternalStorage");
            } else if(storageType == 22){
                destinationPath = FileUtils.getStoragePath(this, "ExternalStorage");
            }
        // ZipTask receives the trimmed name, and progress and results go to a
        // StorageCompressListener holding this activity.
        new ZipTask(StorageDetailActivity.this, selectedPaths, destinationPath, edtName.getText().toString().trim(), true, new StorageCompressListener(StorageDetailActivity.this)).execute();
        }
    }

    /**
     * A readable folder is entered by pushing a new header. A file is recorded in recent files and
     * then routed by its MIME type to install, the zip dialog or an external viewer.
     */
    public final void openFile(File file, StorageListItem item) {
        // Search is closed first so the folder's full listing is back in place before navigating
        // or opening.
        toggleSearch(false);
        if (file.isDirectory()) {
            // Unreadable folders are refused with a toast and the stack stays unchanged.
            if (file.canRead()) {
                // Flags are cleared before the lists are emptied, so no old item objects stay
                // marked as selected.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && items.get(i) instanceof StorageListItem) {
                        items.get(i).isSelected = false;
                    }
                }
                itemAdapter.notifyDataSetChanged();
                // loadHeader only appends, so both lists are emptied before the new folder is
                // listed.
                items.clear();
                allItems.clear();

                for (int i = 0; i < headers.size(); i++) {
                    headers.get(i).isSelected = false;
                }
                // The new header takes the item's file name as its title and becomes the top
                // header, the only selected one.
                headers.add(new StorageHeader(item.fileName, file.getAbsolutePath(), "", true));

                currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
                binding.toolbar.tvTitle.setText(currentTitle);
                // loadHeader updates currentPath, scrolls the breadcrumb to the end and fills
                // items synchronously on the main thread.
                loadHeader(((StorageHeader) ViewHelper.getFromEnd(headers, 1)));
                itemAdapter.setItems(items);
                itemAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "Folder can't open.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A new RecentFilesDatabase instance is created here, separate from the recentFilesDb
            // field.
            RecentFilesDatabase db = new RecentFilesDatabase(StorageDetailActivity.this);
            // An already known path only has its date refreshed, so each path has one recent-files
            // entry.
            if (db.hasRecentFile(file.getAbsolutePath())) {
                db.updateRecentFileDate(file.getAbsolutePath());
            } else {
                db.saveRecentFile(new RecentFiles(file.getAbsolutePath(), DateUtils.getCurrentDate()));
            }
            // The recent-files record is written before the type check, so every opened file is
            // recorded whatever its type.
            String type = FileUtils.getMimeType(file.getPath());
            // An empty MIME type goes straight to FileUtils.openFile.
            if (!type.equalsIgnoreCase("")) {
                String[] typeArray = type.split("/");
                String prefix = typeArray[0];
                // Package archives go to FileUtils.installApk instead of a viewer.
                if (type.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    FileUtils.installApk(StorageDetailActivity.this, file);
                } else if (type.equalsIgnoreCase("application/zip") || type.equalsIgnoreCase("application/rar")) {
                    // The path is copied into a local so the Extract click can still use it after
                    // the dialog's setup returns.
                    String filePath = file.getAbsolutePath();
                    binding.bottomOptions.rootLayout.setVisibility(View.GONE);
                    try {
                        Dialog dialog = new Dialog(StorageDetailActivity.this, R.style.screenSizeDialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_open_zip);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setGravity(Gravity.BOTTOM);

                        LinearLayout llOpen = dialog.findViewById(R.id.llOpen);
                        LinearLayout llExtract = dialog.findViewById(R.id.llExtract);

                        // Open only closes the dialog; opening an archive is not done from here.
                        llOpen.setOnClickListener(view -> dialog.dismiss());
                        // Extract sends this single archive to StorageListActivity with operation
                        // 44444 for request 101, so a successful result reloads the list.
                        llExtract.setOnClickListener(view -> {
                            dialog.dismiss();
                            ArrayList<String> paths = new ArrayList<>();
                            paths.add(filePath);
                            startActivityForResult(new Intent(StorageDetailActivity.this, StorageListActivity.class).
                                            putExtra("operation_type", 44444).putExtra("operation_file_type", 444444).
                                            putExtra("file_paths", JsonUtil.toJson(paths)),
                                    101);
                        });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Selection is cleared as soon as the archive dialog is up, even before the
                    // user picks an option.
                    exitSelection(false);
                } else {
                    // Any other non-empty MIME type is handed to FileUtils.openFile.
                    FileUtils.openFile(StorageDetailActivity.this, file);
                }
            } else {
                FileUtils.openFile(StorageDetailActivity.this, file);
            }
        }
    }


    /**
     * Makes item's folder current and appends its entries to items and allItems. It then toggles
     * the list or the empty view, and creates the adapter if none exists yet.
     */
    public final void loadHeader(StorageHeader item) {
        // This is the only place navigation changes currentPath; reloadList's fallback reads it
        // back.
        currentPath = item.filePath;
        // headerAdapter is used without a null test, so this method depends on
        // LoadFilesTask.onPostExecute having created it.
        headerAdapter.notifyDataSetChanged();
        // Keeps the newest breadcrumb in view as the stack grows.
        binding.rvHeaders.scrollToPosition(headers.size() - 1);

        File root = new File(currentPath);
        // A null result, such as for an unreadable path, lists nothing, and the empty view is
        // shown.
        File[] files = root.listFiles();
        // The hidden-file rule is the same as in loadFiles: dot-names are listed only when
        // showHidden is true.
        if (files != null) {
            for (File f : files) {
                if (showHidden) {
                    StorageListItem i = new StorageListItem();
                    i.fileName = f.getName();
                    i.filePath = f.getPath();
                    if (f.isDirectory()) {
                        i.isDir = true;
                    } else {
                        i.isDir = false;
                    }
                    i.isCheckboxVisible = false;
                    i.isSelected = false;
                    i.mineType = FileUtils.getMimeType(f.getPath());
                    items.add(i);
                    allItems.add(i);
                } else {
                    if (!f.getName().startsWith(".")) {
                        StorageListItem i = new StorageListItem();
                        i.fileName = f.getName();
                        i.filePath = f.getPath();
                        if (f.isDirectory()) {
                            i.isDir = true;
                        } else {
                            i.isDir = false;
                        }
                        i.isCheckboxVisible = false;
                        i.isSelected = false;
                        i.mineType = FileUtils.getMimeType(f.getPath());
                        items.add(i);
                        allItems.add(i);
                    }
                }
            }
        }

        // For an empty folder the adapter is not updated, and the empty view covers the list.
        if (items == null || items.size() == 0) {
            binding.rvFiles.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // The list must be made visible again here, because a previously empty folder left it
        // hidden.
        binding.rvFiles.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);
        // A screen that opened on an empty folder has no adapter yet.
        if (itemAdapter == null) setupListView();
        else itemAdapter.setItems(items);
    }

    /**
     * Renames within the same parent folder. On success it repoints the recent-files entry and
     * reloads the current folder; if the target already exists it only shows the already-exists
     * dialog.
     */
    public final void renameFile(File file, String name) {
        // The target is the parent path plus "/" plus the new name, so /x/a.txt with "b.txt"
        // becomes /x/b.txt.
        final File newFile = new File(file.getParent() + "/" + name);
        // An existing target is never overwritten; the user only gets an information dialog.
        if (newFile.exists()) {
            Dialog dialog = new Dialog(StorageDetailActivity.this, R.style.screenSizeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_already_exist);
            dialog.setCanceledOnTouchOutside(true);

            TextView tvOk = (TextView) ViewHelper.setupBottomDialog(0, dialog.getWindow(), dialog, Gravity.BOTTOM, R.id.tvOk);
            tvOk.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } else {
            // The rename is done by FileUtils.renameFile with the fixed file-type code 444444.
            if (FileUtils.renameFile(StorageDetailActivity.this, 444444, file, newFile)) {
                AppUtils.showToast(this, getResources().getString(R.string.msg_rename_success));
                // Runs only after a successful rename, so the recent-files list follows the file
                // to its new path.
                recentFilesDb.updateRecentFilePath(file.getAbsolutePath(), newFile.getAbsolutePath());
                reloadList();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.msg_rename_failed));
            }
        }
    }

    /**
     * Shown when a file's new name has no dot or a different extension. Cancel goes back to the
     * original name; OK renames anyway.
     */
    public final void showRenameValidation(EditText edtRename, File file) {
        Dialog dialog = new Dialog(StorageDetailActivity.this, R.style.screenSizeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rename_validation);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout llCancel = (LinearLayout) ViewHelper.setupBottomDialog(0, dialog.getWindow(), dialog, Gravity.BOTTOM, R.id.llCancel);
        LinearLayout llOk = dialog.findViewById(R.id.llOk);

        // Cancel restores the original name and refocuses the field after the same 200 ms delay,
        // leaving the rename dialog open for another try.
        llCancel.setOnClickListener(view -> {
            dialog.dismiss();
            edtRename.setText(file.getName());
            new Handler().postDelayed(() -> {
                edtRename.requestFocus();
                AppUtils.showKeyboard(StorageDetailActivity.this, edtRename);
            }, 200);
        });
        // OK closes both dialogs. The rename then goes ahead without the extension rule.
        llOk.setOnClickListener(view -> {
            dialog.dismiss();
            renameDialog.dismiss();
            // The field's text is passed as typed, without the trim used in showRenameDialog.
            renameFile(file, edtRename.getText().toString());
        });
        dialog.show();
    }

    /**
     * Switches the toolbar between the search bar and the normal bar. Hiding search also empties
     * the query and puts the full listing back.
     */
    public final void toggleSearch(boolean visible) {
        if (visible) {
            viewMode = MainTab.Search;
            binding.toolbar.viewFlipper.setDisplayedChild(viewMode.ordinal());
            // The delay gives the flipper time to show the search field before it takes focus and
            // opens the keyboard.
            new Handler().postDelayed(() -> {
                binding.toolbar.searchInput.requestFocus();
                AppUtils.showKeyboard(StorageDetailActivity.this, binding.toolbar.searchInput);
            }, 200);

        } else {
            // Closing search always returns to Main, even when called during selection.
            viewMode = MainTab.Main;
            binding.toolbar.viewFlipper.setDisplayedChild(viewMode.ordinal());
            AppUtils.hideKeyboard(StorageDetailActivity.this);
            // The query is cleared before the restore, so the search input and the shown list end
            // up matching.
            binding.toolbar.searchInput.setText("");
            // restoreAllItems does nothing until an adapter exists, so closing search on an empty
            // screen is harmless.
            restoreAllItems();
        }
    }

    /**
     * Explains that the archive name must end in ".zip". Both buttons return focus and the
     * keyboard to the name field, and the zip dialog stays open.
     */
    public final void showZipValidation(EditText edtZipName) {
        Dialog dialog = new Dialog(StorageDetailActivity.this, R.style.screenSizeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Uses the rename-validation layout with its cancel option hidden and the confirm label
        // set to "OK".
        dialog.setContentView(R.layout.dialog_rename_validation);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout llCancel = (LinearLayout) ViewHelper.setupBottomDialog(0, dialog.getWindow(), dialog, Gravity.BOTTOM, R.id.llCancel);
        LinearLayout llOk = dialog.findViewById(R.id.llOk);
        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);
        // Cancel is hidden, so in practice only the OK handler below runs.
        llCancel.setVisibility(View.GONE);
        tvOk.setText("OK");
        llCancel.setOnClickListener(view -> {
            dialog.dismiss();
            new Handler().postDelayed(() -> {
                edtZipName.requestFocus();
                AppUtils.showKeyboard(StorageDetailActivity.this, edtZipName);
            }, 200);
        });
        // Closes only this notice; the zip dialog and its text stay as they were for correction.
        llOk.setOnClickListener(view -> {
            dialog.dismiss();
            new Handler().postDelayed(() -> {
                edtZipName.requestFocus();
                AppUtils.showKeyboard(StorageDetailActivity.this, edtZipName);
            }, 200);
        });
        dialog.show();
    }

    /**
     * 102 passes the result to AppUtils.saveStorageTree whatever the result code. 101 (move, copy,
     * extract) and 103 (settings) reload the list only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs on every return for request 102, cancelled ones included, so saveStorageTree
        // sees every result code.
        if (requestCode == 102) AppUtils.saveStorageTree(this, resultCode, data);
        // Reloading after settings picks up a changed show-hidden preference, and after a file
        // operation it shows the changed folder.
        if ((requestCode == 101 && resultCode == Activity.RESULT_OK) || (requestCode == 103 && resultCode == Activity.RESULT_OK))
            reloadList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Performs the first listing of the root folder. Files are read on a worker thread, then the
     * header row and file list are built on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadFilesTask extends AsyncTask<String, Void, Void> {
        /**
         * Only touches items and allItems, which no adapter has been given yet. The string
         * parameters are not used.
         */
        @Override
        public Void doInBackground(String... strings) {
            loadFiles(currentPath);
            return null;
        }

        /**
         * Runs on the main thread, so it is the first point where views and adapters are built
         * from the loaded data.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The horizontal header adapter is created only here, and later navigation methods
            // rely on it existing.
            if (headers != null && headers.size() != 0) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(StorageDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
                binding.rvHeaders.setLayoutManager(mLayoutManager);
                headerAdapter = new StorageHeaderAdapter(StorageDetailActivity.this, headers);
                headerAdapter.itemClickListener = StorageDetailActivity.this;
                binding.rvHeaders.setAdapter(headerAdapter);
            }
            // Also hides the progress bar, including when the root folder was empty.
            setupListView();
        }

        /**
         * Nothing is prepared before the background listing; onCreate has already shown the
         * progress bar.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Deletes every checked entry off the main thread behind a blocking progress dialog.
     * Afterwards it reports the outcome, reloads the folder on success and always exits selection.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteFilesTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The context passed to FileUtils.deleteFile for plain files; folders are deleted with the
         * activity itself.
         */
        public Context context;
        /**
         * Filled in doInBackground from the isSelected flags at the moment the task runs.
         */
        public List<String> selectedPaths = new ArrayList<>();
        /**
         * Collected alongside the paths, but the deletion itself works from the paths only.
         */
        public List<StorageListItem> selectedItems = new ArrayList<>();

        public DeleteFilesTask(Context ct) {
            this.context = ct;
        }

        /**
         * Cancelling is disabled both by touching outside and by back, so the user waits until
         * onPostExecute dismisses the dialog.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Deleting...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Folders go to FileUtils.deleteFolder and files to FileUtils.deleteFile. Each result is
         * ANDed into a single success flag.
         */
        @Override
        public Boolean doInBackground(Void... voids) {
            // Selection is read on the worker thread at run time, not when the user pressed Yes.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof StorageListItem) {
                    if (items.get(i).isSelected) {
                        selectedPaths.add(items.get(i).filePath);
                        selectedItems.add(items.get(i));
                    }
                }
            }
            // Success only when every selected item is deleted.
            boolean isDeleted = selectedPaths.size() > 0;
            // One exception stops the loop; items after that point are not attempted.
            try {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File f = new File(selectedPaths.get(i));
                    if (f.isDirectory()) {
                        // The &= keeps deleting the rest after a failure, but the task still
                        // reports failure. With 3 items and the second failing, all 3 are tried
                        // and the result is false.
                        isDeleted &= FileUtils.deleteFolder(StorageDetailActivity.this, new File(selectedPaths.get(i)));
                    } else {
                        isDeleted &= FileUtils.deleteFile(context, selectedPaths.get(i));
                    }
                }
            } catch (Exception e) {
                // The stack trace is printed, and the failure toast then appears in onPostExecute.
                e.printStackTrace();
                // Any exception is treated as failure, even when some files were already deleted.
                isDeleted = false;
            }
            // With nothing selected the flag starts false, so the failure toast is shown.
            return isDeleted;
        }

        /**
         * Runs on the main thread after deletion. The outcome is shown as a toast, and only a full
         * success reloads the folder.
         */
        @Override
        public void onPostExecute(Boolean isDeleted) {
            super.onPostExecute(isDeleted);
            // The shared progressDialog is dismissed before any further UI work, so it is not left
            // open whatever the outcome.
            progressDialog.dismiss();
            // After a partial failure the list is not reloaded, so entries already deleted stay
            // listed until the next refresh.
            if (isDeleted) {
                AppUtils.showToast(StorageDetailActivity.this, getString(R.string.msg_delete_success));
                // reloadList rebuilds items from disk, so deleted entries disappear before
                // exitSelection runs over the new list.
                reloadList();
            } else
                AppUtils.showToast(StorageDetailActivity.this, getString(R.string.msg_failed_to_delete));
            // The bottom bar is hidden for both outcomes.
            binding.bottomOptions.rootLayout.setVisibility(View.GONE);
            // Runs for both outcomes, so selection mode always ends after a delete attempt.
            exitSelection(false);
        }
    }
}
