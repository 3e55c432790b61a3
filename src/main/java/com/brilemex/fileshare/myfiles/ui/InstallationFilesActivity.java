/*
 * Lists the apk files that the MediaStore files table reports. It first shows one row per
 * containing bucket, with that bucket's apk count and size, and when a row is opened it shows the
 * apks of that bucket. storageHeaders is a breadcrumb stack whose last entry is the current level:
 * an entry with an empty filePath means the folder level and is reloaded by loadApkFolders, and
 * any other entry is reloaded by loadApkFilesInBucket, whether the reload comes from back, a
 * header tap or a refresh. The loaders append to displayList, which the adapter shows and
 * selection works on, and to allItems, the full copy that closing search copies back. The first
 * load runs in FoldersLoadTask and creates both adapters, and refreshFileList and restoreFileList
 * return early until it has; later reloads run on the main thread. Selected rows feed details,
 * share, rename, delete through DeleteFilesTask, and move or copy through StorageListActivity,
 * whose OK result triggers a refresh.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.InstallationAlbum;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.models.StorageHeader;

import app.adapters.AlbumAdapter;
import app.adapters.StorageHeaderAdapter;
import app.ads.AdManager;
import app.callback.HeaderClickListener;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.database.RecentFilesDatabase;
import app.listeners.InstallationAlbumListener;
import app.listeners.InstallationLoadingListener;
import app.listeners.InstallationSearchWatcher;
import app.ui.binding.FileBrowserBinding;
import app.utils.DateUtils;
import app.utils.FileUtils;
import app.utils.JsonUtil;
import app.utils.MainTab;
import app.utils.PrefsManager;

import app.dialog.AppUtils;
import helpers.ViewHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the click target for both adapters: onIndexChanged and onPositionChanged receive row
 * positions from AlbumAdapter, and onHeaderClick receives breadcrumb positions from
 * StorageHeaderAdapter. Every row the loaders add is an InstallationAlbum, and several handlers
 * cast rows without checking their type.
 */
public class InstallationFilesActivity extends AppCompatActivity implements IndexListener, PositionListener, HeaderClickListener {

    /**
     * Rows on screen, and the rows that selection, details, share and delete read; every reload
     * clears it, refills it and passes it to the adapter again with setItems.
     */
    public ArrayList<Object> displayList = new ArrayList<>();
    /**
     * Every row loaded at the current level, filled alongside displayList; restoreFileList copies
     * it back into displayList when search closes.
     */
    public ArrayList<Object> allItems = new ArrayList<>();
    /**
     * isFolderView is true while the folder level is loaded and false inside a bucket, as the two
     * loaders set it; isShareMode makes the operation bar offer only Share and is reset whenever
     * edit mode ends.
     */
    public boolean isGridView = false, isEditMode = false, allSelected = false, isFolderView = true, isShareMode = false;
    /**
     * Used by renameFile to move a renamed apk's recent-files entry to its new path.
     */
    public RecentFilesDatabase recentFilesDb;
    public AlbumAdapter fileAdapter;
    /**
     * Kept in a field so that the extension warning in showRenameValidation can close it as well.
     */
    public Dialog renameDialog;
    public GridLayoutManager gridLayoutManager;
    public FileBrowserBinding binding;
    public LinearLayoutManager linearLayoutManager;
    public StorageHeaderAdapter storageAdapter;
    /**
     * Breadcrumb stack shown in the header strip. The first entry, added in onCreate, has an empty
     * filePath and stands for the folder level; openFile pushes one entry per opened folder, and
     * only the last entry is marked selected.
     */
    public ArrayList<StorageHeader> storageHeaders = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * Its ordinal picks the toolbar ViewFlipper child, so the enum order must match the order of
     * the flipper's children.
     */
    public MainTab viewMode = MainTab.Main;
    /**
     * scrollRange stays -1 until the first toolbar offset callback caches the collapse distance.
     * selectedPosition is the last selected row found by updateSelectionUi, or the row last opened
     * by a tap, and the single-item actions read it.
     */
    public int selectedCount = 0, scrollRange = -1, selectedPosition = -1;
    public String currentTitle = "";
    public boolean showHidden;
    /**
     * Bytes of every counted apk across all folders, reset and summed by loadApkFolders and shown
     * by setupFileList.
     */
    public long totalSize = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupDecorView(getWindow().getDecorView(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_installation_files);
        // Created once and reused by DeleteFilesTask for its non-cancelable Deleting message.
        progressDialog = new ProgressDialog(this);

        binding.toolBar.backButton.setVisibility(View.VISIBLE);
        binding.toolBar.llViewType.setVisibility(View.VISIBLE);
        binding.toolBar.backButton.setOnClickListener(v -> onBackPressed());

        AdManager adManager = new AdManager(InstallationFilesActivity.this);
        adManager.loadBannerAd(InstallationFilesActivity.this, binding.bannerContainer, getResources().getString(R.string.banner_id), new InstallationLoadingListener(this));
        // Read before the first load so the loaders know whether names starting with a dot are
        // listed.
        showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");
        recentFilesDb = new RecentFilesDatabase(this);
        binding.progressBar.setVisibility(View.VISIBLE);
        // Root breadcrumb: its empty path and bucket id mark the folder level, which every reload
        // recognises by the empty filePath.
        storageHeaders.add(new StorageHeader(getResources().getString(R.string.title_installation_files), "", "", true));
        // Loads the folders off the main thread; its onPostExecute creates the header and file
        // adapters, so refreshes and restores that come before then return early.
        new FoldersLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        currentTitle = getResources().getString(R.string.title_installation_files);
        binding.toolBar.tvTitle.setText(currentTitle);
        // Fade the title out as the toolbar collapses
        binding.toolBar.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The total scroll range is read once, on the first callback, and reused for every
            // later offset.
            if (scrollRange == -1) {
                scrollRange = appBarLayout.getTotalScrollRange();
            }
            // At offset 0, when the bar is fully expanded, the colour is left as it was last set.
            if (verticalOffset != 0) {
                // Alpha falls from 255 to 0 as the bar collapses. With scrollRange 200 and offset
                // -50 the value is (1 - 0.25) * 255 = 191.25, truncated to 191. The byte cast
                // turns that into -65, but shifting left by 24 keeps only the low eight bits, so
                // the colour is still 0xBF000000, black at alpha 191.
                int opacity = (byte) (int) ((1 - ((float) (Math.abs(verticalOffset)) / scrollRange)) * 255);
                binding.toolBar.tvTitle.setTextColor((opacity << 24) | (0x00 << 16) | (0x00 << 8) | 0x00);
            }
            // When fully collapsed the offset equals minus the range, and the title becomes fully
            // transparent black.
            if (scrollRange + verticalOffset == 0) {
                binding.toolBar.tvTitle.setTextColor((0x00 << 24) | (0x00 << 16) | (0x00 << 8) | 0x00);
            }
        });
        // Switching between list and grid rebuilds the layout manager and creates a new adapter
        // through setupFileList.
        binding.toolBar.llViewType.setOnClickListener(v -> {
            if (isGridView) {
                isGridView = false;
                binding.toolBar.ivViewType.setImageResource(R.drawable.ic_list);
            } else {
                isGridView = true;
                binding.toolBar.ivViewType.setImageResource(R.drawable.ic_grid);
            }
            setupFileList();
        });

        // The home icon finishes the activity at once, whatever level or mode is showing.
        binding.homeIcon.setOnClickListener(v -> finish());
        // Ignored in edit mode so that a reload cannot drop the current selection. The spinner is
        // stopped at once because refreshFileList loads synchronously.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            if (!isEditMode)
                 refreshFileList();
            binding.swipeRefresh.setRefreshing(false);
        });

        binding.toolBar.ivSelectAll.setOnClickListener(this::onSelectAllClick);

        binding.fileList.setFastScrollListener(new InstallationAlbumListener(this));

        // Jumps to the first row and hides the button itself.
        binding.scrollUpIcon.setOnClickListener(v -> {
            binding.fileList.scrollToPosition(0);
            binding.scrollUpIcon.setVisibility(View.GONE);
        });
        // Operation bar buttons; updateSelectionUi decides which of them are visible.
        binding.fileOperation.llDetails.setOnClickListener(this::onDetailsClick);
        binding.fileOperation.llMove.setOnClickListener(this::onMoveClick);
        binding.fileOperation.llCopy.setOnClickListener(this::onCopyClick);
        binding.fileOperation.llShare.setOnClickListener(this::onShareClick);
        binding.fileOperation.llDelete.setOnClickListener(this::onDeleteClick);
        // Opening and closing search switch toolbar children through toggleSearch; typing goes to
        // InstallationSearchWatcher.
        binding.toolBar.searchButton.setOnClickListener(v -> toggleSearch(true));
        // The edit toolbar's back arrow behaves like the system back button, which leaves edit
        // mode.
        binding.toolBar.ivEditBack.setOnClickListener(v -> onBackPressed());
        binding.toolBar.ivCloseSearch.setOnClickListener(v -> toggleSearch(false));
        binding.toolBar.searchInput.addTextChangedListener(new InstallationSearchWatcher(this));
        binding.toolBar.ivMore.setOnClickListener(this::onMoreOptionsClick);
        binding.toolBar.fileOptionsButton.setOnClickListener(this::onFileOptionsClick);
    }

    public void refreshFileList() {
        // A refresh does nothing while the list is empty, so an empty screen is not reloaded from
        // here, nor before FoldersLoadTask has shown its list. The show-hidden preference is read
        // again in case settings changed it.
        if (displayList == null || displayList.size() == 0 || fileAdapter == null) return;
        // Guards the reads of the stack's end below.
        if (storageHeaders == null || storageHeaders.size() == 0) return;
        showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");
        // Cleared first because both loaders only append to these lists.
        displayList.clear();
        allItems.clear();
        // Only the current breadcrumb stays highlighted.
        for (int i = 0; i < storageHeaders.size(); i++) {
            storageHeaders.get(i).isSelected = false;
        }
        ((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)).isSelected = true;
        // An empty filePath marks the folder level; any other entry was pushed by openFile and is
        // reloaded by its bucket id.
        if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)).filePath))
            loadApkFolders();
        else
            loadApkFilesInBucket((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1));
        currentTitle = ((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)).title;
        binding.toolBar.tvTitle.setText(currentTitle);
        fileAdapter.setItems(displayList);
        fileAdapter.notifyDataSetChanged();
        // The header adapter is notified too because the selection flags in storageHeaders
        // changed.
        storageAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a checkbox on every row without selecting any. The count taken in the loop is only
     * provisional, because updateSelectionUi recounts from isSelected and leaves it at the number
     * already selected.
     */
    public void enterEditMode() {
        isEditMode = true;
        selectedCount = 0;
        // On an empty list only isEditMode changes, and the toolbar keeps its current child.
        if (displayList == null || displayList.size() == 0) return;
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i) instanceof InstallationAlbum) {
                ((InstallationAlbum) displayList.get(i)).isCheckboxVisible = true;
                selectedCount++;
            }
        }
        fileAdapter.notifyDataSetChanged();
        viewMode = MainTab.Edit;
        binding.toolBar.viewFlipper.setDisplayedChild(viewMode.ordinal());
        updateSelectionUi();
    }

    /**
     * Builds a fresh adapter and layout manager for the current mode on each call. It runs after
     * the first load and on every list or grid toggle; later reloads reuse the adapter instead.
     */
    public void setupFileList() {
        binding.progressBar.setVisibility(View.GONE);
        // An empty list shows the empty layout and no adapter is created, so the early returns in
        // refreshFileList and restoreFileList stay in force.
        if (displayList == null || displayList.size() == 0) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.fileList.setVisibility(View.INVISIBLE);
        } else {
            // The total is filled in at either level, but loadApkFilesInBucket hides the text
            // inside a bucket.
            binding.totalSizeText.setText(FileUtils.formatSize(totalSize));
            binding.fileList.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
            if (isGridView) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // Grid mode uses three columns with a side margin of the _6sdp dimension.
                layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen._6sdp), 0, getResources().getDimensionPixelSize(R.dimen._6sdp), 0);
                binding.fileList.setLayoutParams(layoutParams);
                gridLayoutManager = new GridLayoutManager(this, 3);
                binding.fileList.setLayoutManager(gridLayoutManager);
                fileAdapter = new AlbumAdapter(this, isGridView);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 0, 0);
                binding.fileList.setLayoutParams(layoutParams);
                linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                binding.fileList.setLayoutManager(linearLayoutManager);
                fileAdapter = new AlbumAdapter(this, isGridView);
            }
            fileAdapter.setItems(displayList);
            binding.fileList.setAdapter(fileAdapter);
            fileAdapter.itemClickListener = this;
            fileAdapter.itemLongClickListener = this;
            // Lets the RecyclerView keep up to one off-screen view per row.
            binding.fileList.setItemViewCacheSize(displayList.size());
        }
    }

    public void restoreFileList() {
        // The adapter exists once setupFileList has shown a list; before that (still loading, or
        // no apks at all) there is nothing to restore.
        if (fileAdapter == null) return;
        // Cleared before copying so rows are not doubled; the two lists are separate objects, so
        // clearing displayList leaves allItems intact.
        displayList.clear();
        displayList.addAll(allItems);
        fileAdapter.setItems(displayList);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes selectedCount from the isSelected flags instead of trusting the callers' counts.
     * It then chooses the toolbar text and the operation buttons from how many rows, and which
     * kinds of rows, are selected.
     */
    public void updateSelectionUi() {
        AppUtils.hideKeyboard(this);
        selectedCount = 0;
        boolean isAlbum = false;
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i) instanceof InstallationAlbum && ((InstallationAlbum) displayList.get(i)).isSelected) {
                selectedCount++;
                // Ends at the last selected index, which is the row the single-item actions use.
                selectedPosition = i;
                if (((InstallationAlbum) displayList.get(i)).isAlbum) {
                    isAlbum = true;
                }
            }
        }
        binding.toolBar.tvTitle.setText(selectedCount + " Selected");
        binding.toolBar.tvSelectedCount.setText(selectedCount + " Selected");
        // Compared with all rows because every row is an InstallationAlbum. On an empty list 0
        // equals 0, so allSelected becomes true and the check icon shows.
        if (selectedCount == displayList.size()) {
            binding.toolBar.ivSelectAll.setImageResource(R.drawable.ic_check);
            allSelected = true;
        } else {
            binding.toolBar.ivSelectAll.setImageResource(R.drawable.ic_un_check);
            allSelected = false;
        }
        // Nothing selected: the operation bar and the per-file options button are hidden.
        if (selectedCount == 0) {
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
        } else {
            // One row: a folder row hides the per-file options and Share, and an apk row shows
            // them. Move and Copy appear only inside a bucket, where isFolderView is false.
            if (selectedCount == 1) {
                if (((InstallationAlbum) displayList.get(selectedPosition)).isAlbum) {
                    binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
                    binding.fileOperation.llShare.setVisibility(View.GONE);
                } else {
                    binding.toolBar.fileOptionsButton.setVisibility(View.VISIBLE);
                    binding.fileOperation.llShare.setVisibility(View.VISIBLE);
                }
                binding.fileOperation.rootLayout.setVisibility(View.VISIBLE);
                if (!isShareMode) {
                    if (isFolderView) {
                        binding.fileOperation.llMove.setVisibility(View.GONE);
                        binding.fileOperation.llCopy.setVisibility(View.GONE);
                    } else {
                        binding.fileOperation.llMove.setVisibility(View.VISIBLE);
                        binding.fileOperation.llCopy.setVisibility(View.VISIBLE);
                    }
                    binding.fileOperation.llDetails.setVisibility(View.VISIBLE);
                    binding.fileOperation.llDelete.setVisibility(View.VISIBLE);
                } else {
                    binding.fileOperation.llMove.setVisibility(View.GONE);
                    binding.fileOperation.llCopy.setVisibility(View.GONE);
                    binding.fileOperation.llDelete.setVisibility(View.GONE);
                    binding.fileOperation.llDetails.setVisibility(View.GONE);
                    binding.fileOperation.llShare.setVisibility(View.VISIBLE);
                }
            } else if (selectedCount > 1) {
                binding.fileOperation.llShare.setVisibility(isAlbum ? View.GONE : View.VISIBLE);
                binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
                binding.fileOperation.rootLayout.setVisibility(View.VISIBLE);
                if (!isShareMode) {
                    if (isFolderView) {
                        binding.fileOperation.llMove.setVisibility(View.GONE);
                        binding.fileOperation.llCopy.setVisibility(View.GONE);
                    } else {
                        binding.fileOperation.llMove.setVisibility(View.VISIBLE);
                        binding.fileOperation.llCopy.setVisibility(View.VISIBLE);
                    }
                    binding.fileOperation.llDetails.setVisibility(View.VISIBLE);
                    binding.fileOperation.llDelete.setVisibility(View.VISIBLE);
                } else {
                    binding.fileOperation.llMove.setVisibility(View.GONE);
                    binding.fileOperation.llCopy.setVisibility(View.GONE);
                    binding.fileOperation.llDelete.setVisibility(View.GONE);
                    binding.fileOperation.llDetails.setVisibility(View.GONE);
                    binding.fileOperation.llShare.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Opens a bottom-anchored rename sheet filled with the current name, then clears the selection
     * at once. The File is captured by the listeners, so the rename no longer depends on the
     * selection.
     */
    public void showRenameDialog(File item) {
        binding.fileOperation.rootLayout.setVisibility(View.GONE);
        renameDialog = new Dialog(this, R.style.screenSizeDialog);
        renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameDialog.setCancelable(true);
        renameDialog.setContentView(R.layout.dialog_rename);
        renameDialog.setCanceledOnTouchOutside(true);
        renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        renameDialog.getWindow().setGravity(Gravity.BOTTOM);
        EditText etNewName = (EditText) renameDialog.findViewById(R.id.edtRename);
        LinearLayout tvCancel = (LinearLayout) renameDialog.findViewById(R.id.llCancel);
        LinearLayout tvOk = (LinearLayout) renameDialog.findViewById(R.id.llOk);
        etNewName.setText(item.getName());

        // Posted 200 ms ahead, so it runs after renameDialog.show() below has put the field on
        // screen.
        new Handler().postDelayed(() -> {
            etNewName.requestFocus();
            AppUtils.showKeyboard(this, etNewName);
        }, 200);

        tvCancel.setOnClickListener(v -> renameDialog.dismiss());
        tvOk.setOnClickListener(v -> {
            String fileExt = FileUtils.getExtension(item.getName());
            if (!etNewName.getText().toString().trim().isEmpty()) {
                // The rename goes ahead without a warning when the item is a directory, or when
                // the trimmed name contains a dot and FileUtils.getExtension gives the same
                // extension as before, case ignored. A name with no dot, such as game, for a file
                // always opens the extension warning.
                if (item.isDirectory() || (etNewName.getText().toString().trim().contains(".") && FileUtils.getExtension(etNewName.getText().toString().trim()).equalsIgnoreCase(fileExt))) {
                    renameDialog.dismiss();
                    renameFile(item, etNewName.getText().toString().trim());
                } else {
                    showRenameValidation(etNewName, item);
                }
            } else {
                // A blank name keeps the dialog open and only shows a toast.
                Toast.makeText(InstallationFilesActivity.this, "Please enter a name.", Toast.LENGTH_SHORT).show();
            }
        });
        renameDialog.show();
        clearSelection(false);
    }

    /**
     * Renames within the same parent folder. An existing target only opens an information sheet
     * and nothing is renamed; otherwise the result of FileUtils.renameFile decides between the
     * success path and a failure toast.
     */
    public void renameFile(File item, String newName) {
        File newFile = new File(item.getParent() + "/" + newName);
        if (newFile.exists()) {
            Dialog dialog = new Dialog(InstallationFilesActivity.this, R.style.screenSizeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_already_exist);
            dialog.setCanceledOnTouchOutside(true);
            AppCompatTextView tvOk = (AppCompatTextView) ViewHelper.setupBottomDialog(0, dialog.getWindow(), dialog, Gravity.BOTTOM, R.id.tvOk);
            tvOk.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } else {
            if (FileUtils.renameFile(this, 444444, item, newFile)) {
                AppUtils.showToast(this, getString(R.string.msg_rename_success));
                // Keeps the recent-files history pointing at the new path before the list reloads,
                // so the new name appears.
                recentFilesDb.updateRecentFilePath(item.getAbsolutePath(), newFile.getAbsolutePath());
                refreshFileList();
            } else {
                AppUtils.showToast(this, getString(R.string.msg_rename_failed));
            }
        }
    }

    /**
     * Warns that the new name changes or drops the extension. Cancel restores the original name
     * and refocuses the field; OK closes both dialogs and renames with the typed text.
     */
    public void showRenameValidation(EditText etNewName, File item) {
        Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rename_validation);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout tvCancel = (LinearLayout) ViewHelper.setupBottomDialog(0, dialog.getWindow(), dialog, Gravity.BOTTOM, R.id.llCancel);
        LinearLayout tvOk = (LinearLayout) dialog.findViewById(R.id.llOk);
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            etNewName.setText(item.getName());

            // Delayed so that focus and the keyboard are requested after this warning has been
            // dismissed.
            new Handler().postDelayed(() -> {
                etNewName.requestFocus();
                AppUtils.showKeyboard(this, etNewName);
            }, 200);
        });
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            renameDialog.dismiss();
            renameFile(item, etNewName.getText().toString());
        });
        dialog.show();
    }

    /**
     * Toggles between selecting every row and clearing the selection; clearSelection(true) keeps
     * edit mode and the checkboxes.
     */
    public void onSelectAllClick(View view) {
        if (allSelected)
            clearSelection(true);
        else {
            selectedCount = 0;
            // With nothing to select, the method returns before notifying the adapter.
            if (displayList == null || displayList.size() == 0) return;
            for (int i = 0; i < displayList.size(); i++) {
                if (displayList.get(i) instanceof InstallationAlbum) {
                    ((InstallationAlbum) displayList.get(i)).isSelected = true;
                    selectedCount++;
                }
            }
            fileAdapter.notifyDataSetChanged();
            updateSelectionUi();
        }
    }

    /**
     * With isEdit true, everything is deselected but the checkboxes and edit mode stay. With
     * false, the checkboxes are also hidden and the toolbar returns to its main child.
     */
    public void clearSelection(boolean isEdit) {
        selectedCount = 0;
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i) instanceof InstallationAlbum) {
                ((InstallationAlbum) displayList.get(i)).isSelected = false;
                ((InstallationAlbum) displayList.get(i)).isCheckboxVisible = isEdit;
            }
        }
        fileAdapter.notifyDataSetChanged();
        // updateSelectionUi writes 0 Selected into the title, which is why the title is restored
        // below when edit mode ends.
        updateSelectionUi();
        if (!isEdit) {
            allSelected = false;
            isEditMode = false;
            // Share-only mode lasts for one selection, so the next one offers every action.
            isShareMode = false;
            viewMode = MainTab.Main;
            binding.toolBar.viewFlipper.setDisplayedChild(viewMode.ordinal());
            binding.toolBar.tvTitle.setText(currentTitle);
        }
    }

    /**
     * Drops a menu from the more icon, shifted 50 px upward. Edit and Share need a non-empty list.
     * Share is also hidden if any row is a folder, which at the folder level means always.
     */
    public void onMoreOptionsClick(View view) {
        final PopupWindow mWindow = new PopupWindow(binding.toolBar.ivMore.getContext());
        LayoutInflater inflater = (LayoutInflater) binding.toolBar.ivMore.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUp = inflater.inflate(R.layout.more_option_detail, null);
        ViewHelper.setupPopupWindow(mWindow, true, 0, true, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setContentView(popUp);
        int[] location = new int[2];
        binding.toolBar.ivMore.getLocationInWindow(location);
        mWindow.showAsDropDown(binding.toolBar.ivMore, 0, -50);
        AppCompatTextView tvEdit = popUp.findViewById(R.id.tvEdit);
        AppCompatTextView tvShare = popUp.findViewById(R.id.tvShare);
        AppCompatTextView tvStorageAnalysis = popUp.findViewById(R.id.tvStorageAnalysis);
        AppCompatTextView tvSetting = popUp.findViewById(R.id.tvSetting);
        if (displayList != null && displayList.size() != 0) {
            tvEdit.setVisibility(View.VISIBLE);
            boolean hasAlbum = false;
            for (int i = 0; i < displayList.size(); i++) {
                if (displayList.get(i) instanceof InstallationAlbum && ((InstallationAlbum) displayList.get(i)).isAlbum) {
                    hasAlbum = true;
                    break;
                }

            }
            tvShare.setVisibility(hasAlbum ? View.GONE : View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
        }
        // enterEditMode runs updateSelectionUi with nothing selected, so setting isShareMode
        // afterwards still takes effect from the first selection.
        tvEdit.setOnClickListener(v -> {
            enterEditMode();
            isShareMode = false;
            mWindow.dismiss();
        });

        tvShare.setOnClickListener(v -> {
            enterEditMode();
            isShareMode = true;
            mWindow.dismiss();
        });

        tvStorageAnalysis.setOnClickListener(v -> {
            openStorageAnalysis();
            mWindow.dismiss();
        });

        // Settings is opened with request 103; an OK result reloads the list, so a changed
        // show-hidden setting applies.
        tvSetting.setOnClickListener(v -> {
            mWindow.dismiss();
            openSettings();
        });

    }

    /**
     * Menu for the one selected apk. It is reached through the options button, which
     * updateSelectionUi shows only for a single non-folder selection, and the row is read from
     * selectedPosition.
     */
    public void onFileOptionsClick(View view) {
        final PopupWindow mWindow = new PopupWindow(binding.toolBar.fileOptionsButton.getContext());
        LayoutInflater inflater = (LayoutInflater) binding.toolBar.fileOptionsButton.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUp = inflater.inflate(R.layout.more_option_file, null);
        ViewHelper.setupPopupWindow(mWindow, true, 0, true, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setContentView(popUp);
        int[] location = new int[2];
        binding.toolBar.fileOptionsButton.getLocationInWindow(location);
        mWindow.showAsDropDown(binding.toolBar.fileOptionsButton, 0, -50);
        AppCompatTextView tvOpenWith = popUp.findViewById(R.id.tvOpenWith);
        AppCompatTextView tvRename = popUp.findViewById(R.id.tvRename);
        InstallationAlbum item = (InstallationAlbum) displayList.get(selectedPosition);
        File fileItem = new File(item.path);
        tvRename.setVisibility(fileItem.isDirectory() ? View.GONE : View.VISIBLE);
        // Open With opens the file, records it in recent files, then leaves edit mode.
        tvOpenWith.setOnClickListener(v -> {
            mWindow.dismiss();
            if (displayList.get(selectedPosition) instanceof InstallationAlbum) {
                openFile(fileItem, item);
                clearSelection(false);
            }
        });

        tvRename.setOnClickListener(v -> {
            mWindow.dismiss();
            // The check is made against the file's parent folder. A result of 2 only shows a
            // toast, 0 or 1 continues, and any other value does nothing; Move, Copy and Delete
            // handle the same results in the same way.
            int permissionCheck = AppUtils.checkStoragePermission(fileItem.getParentFile(), this);
            if (permissionCheck == 2) {
                AppUtils.showToast(InstallationFilesActivity.this, "Please give a permission for manage operation");
            } else if (permissionCheck == 1 || permissionCheck == 0) {
                showRenameDialog(fileItem);
            }
        });
    }

    /**
     * Several selected rows get a summary sheet, and one row gets a detail sheet. Any exception
     * while building either sheet is logged and skipped, and the selection is cleared either way.
     */
    public void onDetailsClick(View view) {
        if (selectedCount > 1) {
            try {
                Dialog dialog = new Dialog(InstallationFilesActivity.this, R.style.screenSizeDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_multiple_file_detail);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                AppCompatTextView tvFileSize = (AppCompatTextView) dialog.findViewById(R.id.tvTotalSize);
                AppCompatTextView tvTotalFile = (AppCompatTextView) dialog.findViewById(R.id.tvTotalFolder);
                LinearLayout tvOk = (LinearLayout) dialog.findViewById(R.id.llOk);
                long totalBytes = 0;
                int totalCount = 0;
                for (int i = 0; i < displayList.size(); i++) {
                    if (displayList.get(i) instanceof InstallationAlbum && ((InstallationAlbum) displayList.get(i)).isSelected) {
                        // Folder rows add their summed apk size and apk rows their own length, so
                        // two apks of 3 MB and 5 MB give 8 MB in total and the label 2 files.
                        totalBytes += isFolderView ? ((InstallationAlbum) displayList.get(i)).folderSize : ((InstallationAlbum) displayList.get(i)).fileSize;
                        totalCount++;
                    }
                }
                tvFileSize.setText(FileUtils.formatSize(totalBytes));
                tvTotalFile.setText(isFolderView ? totalCount + " folders" : totalCount + " files");
                tvOk.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            clearSelection(false);
        } else {
            try {
                Dialog dialog = new Dialog(InstallationFilesActivity.this, R.style.screenSizeDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_file_detail);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                // Only used for folders, whose date is read from the directory itself; apk rows
                // already carry the date string made by loadApkFilesInBucket.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy hh:mm a");
                AppCompatTextView tvFileName = (AppCompatTextView) dialog.findViewById(R.id.tvFileName);
                AppCompatTextView tvFileSize = (AppCompatTextView) dialog.findViewById(R.id.tvFileSize);
                AppCompatTextView tvFileModifyDate = (AppCompatTextView) dialog.findViewById(R.id.tvFileDate);
                AppCompatTextView tvFileLocation = (AppCompatTextView) dialog.findViewById(R.id.tvFileLocation);
                LinearLayout tvOk = (LinearLayout) dialog.findViewById(R.id.llOk);
                // The single row is the one at selectedPosition.
                InstallationAlbum selectedItem = ((InstallationAlbum) displayList.get(selectedPosition));
                tvFileName.setText(selectedItem.title);
                if (isFolderView) {
                    // A folder row's path is its directory, so this is the directory's own last
                    // change, not that of its newest apk.
                    tvFileModifyDate.setText(sdf.format(new Date((new File(selectedItem.path)).lastModified())));
                    tvFileSize.setText(FileUtils.formatSize(selectedItem.folderSize));
                } else {
                    tvFileSize.setText(FileUtils.formatSize(selectedItem.fileSize));
                    tvFileModifyDate.setText(selectedItem.date);
                }
                tvFileLocation.setText(selectedItem.path);
                tvOk.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            clearSelection(false);
        }
    }

    /**
     * Checks permission only on the parent of the row at selectedPosition, then hands every
     * selected path to startFileOperation with its own operation code.
     */
    public void onMoveClick(View view) {
        InstallationAlbum item = (InstallationAlbum) displayList.get(selectedPosition);
        int permissionCheck = AppUtils.checkStoragePermission(new File(item.path).getParentFile(), this);
        if (permissionCheck == 2) {
            AppUtils.showToast(InstallationFilesActivity.this, "Please give a permission for manage operation");
        } else if (permissionCheck == 1 || permissionCheck == 0) {
            startFileOperation(22222);
        }
    }

    /**
     * Works like onMoveClick, with the copy operation code.
     */
    public void onCopyClick(View view) {
        InstallationAlbum item = (InstallationAlbum) displayList.get(selectedPosition);
        int permissionCheck = AppUtils.checkStoragePermission(new File(item.path).getParentFile(), this);
        if (permissionCheck == 2) {
            AppUtils.showToast(InstallationFilesActivity.this, "Please give a permission for manage operation");
        } else if (permissionCheck == 1 || permissionCheck == 0) {
            startFileOperation(11111);
        }
    }

    /**
     * Shares the paths of all selected rows through FileUtils.shareFiles; Share is hidden whenever
     * a folder row is selected, so these are apk paths.
     */
    public void onShareClick(View view) {
        binding.fileOperation.rootLayout.setVisibility(View.GONE);
        ArrayList<String> pathList = new ArrayList<>();
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i) instanceof InstallationAlbum && ((InstallationAlbum) displayList.get(i)).isSelected) {
                pathList.add(((InstallationAlbum) displayList.get(i)).path);
            }
        }
        FileUtils.shareFiles(this, pathList);
        binding.fileOperation.rootLayout.setVisibility(View.GONE);
        clearSelection(false);
    }

    /**
     * Asks for confirmation, then deletes in DeleteFilesTask; the permission check covers only the
     * parent of the row at selectedPosition.
     */
    public void onDeleteClick(View view) {
        InstallationAlbum item = (InstallationAlbum) displayList.get(selectedPosition);
        int permissionCheck = AppUtils.checkStoragePermission(new File(item.path).getParentFile(), this);
        if (permissionCheck == 2) {
            AppUtils.showToast(InstallationFilesActivity.this, "Please give a permission for manage operation");
        } else if (permissionCheck == 1 || permissionCheck == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to delete?")
                    .setPositiveButton("Yes", (dialog, which) -> new DeleteFilesTask(this).execute())
                    .setNegativeButton("No", (dialog, which) -> dialog.dismiss());
            builder.show();
        }
    }


    /**
     * Sends the selected paths as one JSON string to StorageListActivity with request code 101.
     * The selection is cleared straight away, and an OK result from that screen reloads the list
     * in onActivityResult.
     */
    public void startFileOperation(int operationType) {
        ArrayList<String> listItem = new ArrayList<>();
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i) instanceof InstallationAlbum && ((InstallationAlbum) displayList.get(i)).isSelected) {
                listItem.add(((InstallationAlbum) displayList.get(i)).path);
            }
        }
        Intent intent = new Intent(InstallationFilesActivity.this, StorageListActivity.class)
                .putExtra("operation_type", operationType)
                .putExtra("operation_file_type", 444444)
                .putExtra("file_paths", JsonUtil.toJson(listItem));
        startActivityForResult(intent, 101);
        binding.fileOperation.rootLayout.setVisibility(View.GONE);
        clearSelection(false);
    }

    @Override
    public void onPositionChanged(int position) {
        // Adds the row at position to the selection and enters edit mode with checkboxes on every
        // row, keeping earlier selections. The cast relies on every loaded row being an
        // InstallationAlbum.
        if (displayList == null || displayList.size() == 0) return;
        ((InstallationAlbum) displayList.get(position)).isSelected = true;
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i) instanceof InstallationAlbum) {
                ((InstallationAlbum) displayList.get(i)).isCheckboxVisible = true;
            }
        }
        fileAdapter.notifyDataSetChanged();
        isEditMode = true;
        viewMode = MainTab.Edit;
        binding.toolBar.viewFlipper.setDisplayedChild(viewMode.ordinal());
        updateSelectionUi();
    }

    @Override
    public void onIndexChanged(int index) {
        if (displayList == null || displayList.size() == 0) return;
        // In edit mode a tap toggles the row; otherwise the position is remembered and the row is
        // opened, which descends into a folder or launches an apk.
        if (isEditMode) {
            if (((InstallationAlbum) displayList.get(index)).isSelected)
                ((InstallationAlbum) displayList.get(index)).isSelected = false;
            else
                ((InstallationAlbum) displayList.get(index)).isSelected = true;
            // Only the toggled row is rebound, unlike the full notify used when entering edit
            // mode.
            fileAdapter.notifyItemChanged(index);
            updateSelectionUi();
        } else {
            selectedPosition = index;
            if (displayList.get(index) instanceof InstallationAlbum) {
                openFile(new File(((InstallationAlbum) displayList.get(index)).path), ((InstallationAlbum) displayList.get(index)));
            }
        }
    }

    /**
     * Closes search first so that displayList is the full list again. A readable directory becomes
     * a new breadcrumb carrying its absolute path and bucket id, and its apks are loaded by that
     * bucket id. A file is recorded in recent files, as a new entry or with a refreshed date, and
     * then opened.
     */
    public void openFile(File file, InstallationAlbum item) {
        toggleSearch(false);
        if (file.isDirectory()) {
            if (file.canRead()) {
                for (int i = 0; i < displayList.size(); i++) {
                    if (displayList.get(i) != null && displayList.get(i) instanceof InstallationAlbum) {
                        ((InstallationAlbum) displayList.get(i)).isSelected = false;
                    }
                }
                // The adapter learns of the deselection before the lists are cleared and refilled.
                fileAdapter.notifyDataSetChanged();
                displayList.clear();
                allItems.clear();
                for (int i = 0; i < storageHeaders.size(); i++) {
                    storageHeaders.get(i).isSelected = false;
                }
                // The folder's file name, not the MediaStore bucket name shown on its row, becomes
                // the breadcrumb title.
                storageHeaders.add(new StorageHeader(file.getName(), file.getAbsolutePath(), item.bucketId, true));
                currentTitle = ((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)).title;
                binding.toolBar.tvTitle.setText(currentTitle);
                loadApkFilesInBucket(((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)));
                fileAdapter.setItems(displayList);
                fileAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "Folder can't open.", Toast.LENGTH_SHORT).show();
            }
        } else {
            RecentFilesDatabase db = new RecentFilesDatabase(this);
            if (db.hasRecentFile(file.getAbsolutePath())) {
                // An apk already in recent files only gets its date updated, so it is not stored
                // twice.
                db.updateRecentFileDate(file.getAbsolutePath());
            } else {
                db.saveRecentFile(new RecentFiles(file.getAbsolutePath(), DateUtils.getCurrentDate()));
            }
            FileUtils.openFile(this, file);
        }

    }

    @Override
    public void onHeaderClick(int position) {
        // Tapping the current breadcrumb only closes search. Tapping another entry pops every
        // entry above it and reloads that level. For example, with entries root, A and B and a tap
        // on position 0, B and then A are removed and the folders reload.
        if (storageHeaders == null || storageHeaders.size() == 0) return;
        toggleSearch(false);
        if (position == storageHeaders.size() - 1)
            return;
        // Runs while the old rows are still in displayList, so their flags are the ones cleared.
        clearSelection(false);
        // Removed from the end so that the indices still to be removed stay valid.
        for (int i = storageHeaders.size() - 1; i > position; i--) {
            storageHeaders.remove(i);
        }
        displayList.clear();
        allItems.clear();
        currentTitle = ((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)).title;
        binding.toolBar.tvTitle.setText(currentTitle);
        for (int i = 0; i < storageHeaders.size(); i++) {
            storageHeaders.get(i).isSelected = false;
        }
        ((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)).isSelected = true;
        if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)).filePath))
            loadApkFolders();
        else
            loadApkFilesInBucket((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1));
        fileAdapter.setItems(displayList);
        fileAdapter.notifyDataSetChanged();
        storageAdapter.notifyDataSetChanged();
    }


    /**
     * Opening switches the toolbar to the search child and focuses the field after 200 ms. Closing
     * returns to the main child, empties the query and refills displayList from allItems through
     * restoreFileList.
     */
    public void toggleSearch(boolean show) {
        if (show) {
            viewMode = MainTab.Search;
            binding.toolBar.viewFlipper.setDisplayedChild(viewMode.ordinal());

            new Handler().postDelayed(() -> {
                binding.toolBar.searchInput.requestFocus();
                AppUtils.showKeyboard(this, binding.toolBar.searchInput);
            }, 200);

        } else {
            viewMode = MainTab.Main;
            binding.toolBar.viewFlipper.setDisplayedChild(viewMode.ordinal());
            AppUtils.hideKeyboard(this);
            // The text is emptied before the restore, so the full list replaces whatever the
            // watcher does with an empty query.
            binding.toolBar.searchInput.setText("");
            restoreFileList();
        }
    }


    public void openSettings() {
        startActivityForResult(new Intent(this, SettingActivity.class), 103);
    }

    public void openStorageAnalysis() {
        startActivity(new Intent(this, StorageAnalysisActivity.class));
    }

    /**
     * Backs out one step at a time: an open search closes first, then edit mode ends, then the
     * breadcrumb stack is popped; with only the root left the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (binding.toolBar.searchLayout.getVisibility() == View.VISIBLE)
            toggleSearch(false);
        else if (isEditMode) {
            isShareMode = false;
            toggleSearch(false);
            clearSelection(false);
        } else {
            // The root entry is never popped, so the folder level is the last level before
            // finishing.
            if (storageHeaders.size() == 1 || storageHeaders.size() == 0) {
                finish();
            } else {
                // Pops the current level and reloads the one below it, choosing the loader by its
                // filePath as refreshFileList does.
                storageHeaders.remove(storageHeaders.size() - 1);
                displayList.clear();
                allItems.clear();
                for (int i = 0; i < storageHeaders.size(); i++) {
                    storageHeaders.get(i).isSelected = false;
                }
                ((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)).isSelected = true;
                if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)).filePath))
                    loadApkFolders();
                else
                    loadApkFilesInBucket((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1));
                currentTitle = ((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)).title;
                binding.toolBar.tvTitle.setText(currentTitle);
                fileAdapter.setItems(displayList);
                fileAdapter.notifyDataSetChanged();
                storageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 saves a storage tree grant through AppUtils. An OK result from the
        // file-operation screen (101) or settings (103) reloads the current level, which
        // refreshFileList skips if the current list is empty.
        if (requestCode == 102) AppUtils.saveStorageTree(this, resultCode, data);
        if ((requestCode == 101 && resultCode == Activity.RESULT_OK) || (requestCode == 103 && resultCode == Activity.RESULT_OK)) {
            refreshFileList();
        }
    }

    /**
     * Initial load: loadApkFolders fills the lists on a pool thread, then onPostExecute builds the
     * header strip and the file list on the main thread. As an inner class it works on the
     * activity's fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class FoldersLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Only lists and counters change on this thread; the one view change inside is posted
            // with runOnUiThread.
            loadApkFolders();
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The header adapter is created only here, once; later reloads only notify it.
            if (storageHeaders != null && storageHeaders.size() != 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(InstallationFilesActivity.this, LinearLayoutManager.HORIZONTAL, false);
                binding.headerList.setLayoutManager(linearLayoutManager);
                storageAdapter = new StorageHeaderAdapter(InstallationFilesActivity.this, storageHeaders);
                storageAdapter.itemClickListener = InstallationFilesActivity.this;
                binding.headerList.setAdapter(storageAdapter);
            }
            // Runs even when nothing is found, so the progress bar hides and the empty layout
            // shows.
            setupFileList();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Deletes the selected rows in the background behind the shared progressDialog. It then
     * reports once with a toast, reloads on success, and leaves edit mode either way.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteFilesTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The activity passed in by onDeleteClick, used for single-file deletes.
         */
        public Context context;
        /**
         * Files to delete, gathered at the start of doInBackground.
         */
        public List<String> pathList = new ArrayList<>();
        public List<InstallationAlbum> albumList = new ArrayList<>();

        public DeleteFilesTask(Context context) {
            this.context = context;
        }

        /**
         * The selected rows are gathered on the background thread. With nothing selected the loop
         * never runs, the result stays false, and the failure toast is shown. A folder row
         * deletes the apks of its bucket.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            for (int i = 0; i < displayList.size(); i++) {
                if (displayList.get(i) instanceof InstallationAlbum && ((InstallationAlbum) displayList.get(i)).isSelected) {
                    if (((InstallationAlbum) displayList.get(i)).isAlbum) {
                        // A folder row stands for the apks that opening it lists (and that its
                        // count and size cover), not for its folder with everything else in it.
                        String[] bucketArgs = new String[]{((InstallationAlbum) displayList.get(i)).bucketId};
                        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'", bucketArgs, null);
                        while (cursor != null && cursor.moveToNext()) {
                            File apk = new File(cursor.getString(0));
                            // Only existing files are taken, and dot-named ones only when hidden
                            // files are shown, matching how the bucket listing filters them.
                            if (apk.exists() && (showHidden || !apk.getName().startsWith("."))) pathList.add(apk.getPath());
                        }
                        // Closed after each folder so that no cursor is held across rows.
                        if (cursor != null) cursor.close();
                    } else
                        pathList.add(((InstallationAlbum) displayList.get(i)).path);
                    albumList.add(((InstallationAlbum) displayList.get(i)));
                }
            }
            // Success only when every apk is deleted.
            boolean success = pathList.size() > 0;
            try {
                int totalFiles = pathList.size();
                // Every path is attempted even after a failure, and the results are ANDed. If the
                // second of three apks fails, the other two are still deleted and the result is
                // false.
                for (int i = 0; i < totalFiles; i++) {
                    File file = new File(pathList.get(i));
                    if (file.isDirectory())
                        success &= FileUtils.deleteFolder(InstallationFilesActivity.this, new File(pathList.get(i)));
                    else
                        success &= FileUtils.deleteFile(context, pathList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception stops the remaining deletions and reports failure.
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The progress dialog shown in onPreExecute is closed before reporting.
            progressDialog.dismiss();
            if (success) {
                AppUtils.showToast(InstallationFilesActivity.this, getString(R.string.msg_delete_success));
                // Only a full success reloads the list; after a partial failure the deleted rows
                // stay listed until the next reload.
                InstallationFilesActivity.this.refreshFileList();
            } else {
                AppUtils.showToast(InstallationFilesActivity.this, getString(R.string.msg_failed_to_delete));
            }
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            clearSelection(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the list cannot be used while files are being removed.
            progressDialog.setMessage("Deleting...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Appends one row per existing apk in the given bucket to displayList and allItems, oldest
     * modification first, and callers clear both lists beforehand. It runs on the main thread and
     * reads each file's size, date and icon.
     */
    public void loadApkFilesInBucket(StorageHeader selectedItem) {
        binding.totalSizeText.setVisibility(View.GONE);
        isFolderView = false;
        // Needs storageAdapter, so it may only run after FoldersLoadTask has created it.
        storageAdapter.notifyDataSetChanged();
        // Scrolls the header strip to its last entry so the current folder stays visible.
        binding.headerList.scrollToPosition(storageHeaders.size() - 1);
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_ID};
        // Rows of the bucket whose data path ends in .apk; the bucket id is bound as an argument.
        String selection = MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'";
        String[] selectionArgs = new String[]{selectedItem.bucketId};
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        Uri fileUri = MediaStore.Files.getContentUri("external");
        Cursor cursor = Objects.requireNonNull(getContentResolver().query(fileUri, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " ASC"));
        try {
            File file = null;
            while (cursor.moveToNext()) {
                final String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                final String modifiedDate = cursor.getString(cursor.getColumnIndex(projection[1]));
                final String bucketId = cursor.getString(cursor.getColumnIndex(projection[2]));
                try {
                    file = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When hidden files are off, names starting with a dot are skipped; missing files
                // are skipped in both cases.
                if (showHidden) {
                    if (file != null && file.exists()) {
                        // The shown date comes from the file itself, formatted as month, day, year
                        // and 24-hour time, not from the MediaStore column read above.
                        final String fileModify = format.format(file.lastModified());
                        InstallationAlbum item = new InstallationAlbum();
                        item.title = file.getName();
                        item.path = file.getPath();
                        item.bucketId = bucketId;
                        item.isSelected = false;
                        item.isAlbum = false;
                        item.isCheckboxVisible = false;
                        item.date = fileModify;
                        item.fileSize = file.length();
                        // The apk icon is extracted here while loading, once per row.
                        item.apkIcon = FileUtils.getApkIcon(this, path);
                        displayList.add(item);
                        allItems.add(item);
                    }
                } else {
                    if (file != null &&
                            file.exists() &&
                            !file.getName().startsWith(".")) {
                        final String fileModify = format.format(file.lastModified());
                        InstallationAlbum item = new InstallationAlbum();
                        item.title = file.getName();
                        item.path = file.getPath();
                        item.bucketId = bucketId;
                        item.isSelected = false;
                        item.isAlbum = false;
                        item.isCheckboxVisible = false;
                        item.date = fileModify;
                        item.fileSize = file.length();
                        item.apkIcon = FileUtils.getApkIcon(this, path);
                        displayList.add(item);
                        allItems.add(item);
                    }
                }
            }
        } catch (Exception e2) {
            // Any exception ends the scan and keeps the rows added so far.
            e2.printStackTrace();
        }
    }

    /**
     * Appends one folder row per MediaStore bucket that holds an apk, with that bucket's apk count
     * and byte total, and sums all buckets into totalSize. Buckets are visited newest apk first,
     * so folders are ordered by their most recently modified apk.
     */
    public void loadApkFolders() {
        // FoldersLoadTask runs this off the main thread, where views must not be touched.
        runOnUiThread(() -> binding.totalSizeText.setVisibility(View.VISIBLE));
        isFolderView = true;
        // Reset because every counted apk adds to it below.
        totalSize = 0;
        File file = null;
        String modifiedDate;
        final Uri fileUri = MediaStore.Files.getContentUri("external"); // Gets all external volumes
        // Buckets already turned into rows; a bucket id is added only when its row is created.
        final ArrayList<String> selectedBucketIds = new ArrayList<>();
        final String[] projection = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        final String selection = MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'";
        // All apk rows newest first; the same bucket can appear many times.
        final Cursor cursor = getContentResolver().query(fileUri, projection, selection, null, "LOWER(" + MediaStore.Images.Media.DATE_MODIFIED + ") DESC");
        if (cursor != null) {
            while (true) {
                try {
                    // The next row is read inside the try, so a cursor error also ends the scan.
                    if (!cursor.moveToNext()) break;
                    final String bucketId = cursor.getString(cursor.getColumnIndex(projection[0]));
                    // Only the first accepted row of a bucket makes its folder row. Because an id
                    // is recorded only on acceptance, a bucket whose newest apk is missing or
                    // dot-named is tried again with its next row.
                    if (!selectedBucketIds.contains(bucketId)) {
                        String title = cursor.getString(cursor.getColumnIndex(projection[1]));
                        // A null bucket name becomes empty; with hidden files off, such a bucket
                        // is then skipped.
                        title = title == null ? "" : title;
                        final String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                        modifiedDate = cursor.getString(cursor.getColumnIndex(projection[3]));
                        try {
                            // The folder row's path is the parent directory of this apk, which
                            // openFile later treats as a directory.
                            file = new File(Objects.requireNonNull(new File(path).getParent()));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // With hidden files shown, bucket names are not checked, but the
                        // representative apk must exist, must not be the Android folder path and
                        // must not have a name starting with a dot.
                        if (showHidden) {
                            if (new File(path).exists()) {
                                // Built for each row from the primary external storage path.
                                File androidFolderPath = new File(Environment.getExternalStorageDirectory().toString(), "Android");
                                if (!new File(path).getPath().equalsIgnoreCase(androidFolderPath.getPath()) &&
                                        !new File(path).getName().startsWith(".")) {
                                    InstallationAlbum item = new InstallationAlbum();
                                    item.bucketId = bucketId;
                                    item.title = title;
                                    final String[] fileProjection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
                                    final String fileSelection = MediaStore.Images.Media.BUCKET_ID + "=?" + " AND " + MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'";
                                    final String[] fileSelectionArgs = new String[]{bucketId};
                                    // A second query for this bucket's apks alone, used to count
                                    // them and add up their sizes; this branch counts dot-named
                                    // apks too.
                                    final Cursor folderCursor = Objects.requireNonNull(getContentResolver().query(fileUri, fileProjection, fileSelection, fileSelectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " ASC"));
                                    File apkFile = null;
                                    long totalFileSize = 0;
                                    int count = 0;
                                    // A failed read stops the count and leaves the folder size unset
                                    try {
                                        while (folderCursor.moveToNext()) {
                                            final String apkPath = folderCursor.getString(folderCursor.getColumnIndex(fileProjection[0]));
                                            try {
                                                apkFile = new File(apkPath);
                                            } catch (Exception e3) {
                                                e3.printStackTrace();
                                            }
                                            if (apkFile != null) {
                                                if (apkFile.exists()) {
                                                    count += 1;
                                                    // totalSize is a running sum over every counted apk
                                                    // in every folder, and setupFileList shows it.
                                                    totalSize += apkFile.length();
                                                    totalFileSize += apkFile.length();
                                                }
                                            }
                                        }
                                        // For example, a bucket with apks of 10 MB and 5 MB gets
                                        // folderSize 15 MB and childCount 2; a second bucket with
                                        // one 20 MB apk brings totalSize to 35 MB.
                                        item.folderSize = totalFileSize;
                                        item.childCount = count;
                                    } catch (Exception e4) {
                                        e4.printStackTrace();
                                    }
                                    item.path = Objects.requireNonNull(file).getPath();
                                    item.isCheckboxVisible = false;
                                    item.isSelected = false;
                                    item.isAlbum = true;
                                    // Marks the bucket as done so that its older apks do not add a
                                    // second row.
                                    selectedBucketIds.add(bucketId);
                                    displayList.add(item);
                                    allItems.add(item);
                                }
                            }
                        } else {
                            // With hidden files off, the bucket name must be non-empty and must
                            // not start with a dot, and the representative apk must pass the same
                            // checks as above.
                            if (!TextUtils.isEmpty(title)) {
                                if (!title.startsWith(".")) {
                                    if (new File(path).exists()) {
                                        File androidFolderPath = new File(Environment.getExternalStorageDirectory().toString(), "Android");
                                        if (!new File(path).getPath().equalsIgnoreCase(androidFolderPath.getPath())) {
                                            if (!new File(path).getName().startsWith(".")) {
                                                InstallationAlbum item = new InstallationAlbum();
                                                item.bucketId = bucketId;
                                                // Get the folder's name
                                                item.title = title;
                                                final String[] fileProjection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
                                                final String fileSelection = MediaStore.Images.Media.BUCKET_ID + "=?" + " AND " + MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'";
                                                final String[] fileSelectionArgs = new String[]{bucketId};
                                                final Cursor folderCursor = Objects.requireNonNull(getContentResolver().query(fileUri, fileProjection, fileSelection, fileSelectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " ASC"));
                                                File apkFile = null;
                                                long totalFileSize = 0;
                                                int count = 0;
                                                try {
                                                    while (folderCursor.moveToNext()) {
                                                        final String apkPath = folderCursor.getString(folderCursor.getColumnIndex(fileProjection[0]));
                                                        try {
                                                            apkFile = new File(apkPath);
                                                        } catch (Exception e3) {
                                                            e3.printStackTrace();
                                                        }
                                                        if (apkFile == null)
                                                            continue;
                                                        // Missing and dot-named apks are left out of the
                                                        // count and the sizes here.
                                                        if (!apkFile.exists() || apkFile.getName().startsWith(".")) {
                                                            continue;
                                                        }
                                                        count += 1;
                                                        totalSize += apkFile.length();
                                                        totalFileSize += apkFile.length();
                                                    }
                                                    item.folderSize = totalFileSize;
                                                    item.childCount = count;
                                                } catch (Exception e6) {
                                                    e6.printStackTrace();
                                                }
                                                item.path = Objects.requireNonNull(file).getPath();
                                                item.isCheckboxVisible = false;
                                                item.isSelected = false;
                                                item.isAlbum = true;
                                                selectedBucketIds.add(bucketId);
                                                displayList.add(item);
                                                allItems.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e7) {
                    // An exception anywhere ends the whole scan and keeps the folders added so
                    // far.
                    e7.printStackTrace();
                    return;
                }
            }
        }
    }
}
