/*
 * Shows the files listed in the recent-files database, grouped under Today, This Week and This
 * Month headers, and lets the user search, select, open, share, copy, move, rename, delete and
 * inspect them. Each resume calls loadRecentFiles, which resets the item lists and starts
 * LoadRecentFilesTask; its onPostExecute fills allItems and displayedItems and calls
 * setupRecyclerView to build the adapter. Search rebuilds displayedItems from allItems, and
 * selection lives in each AllTypeFileModel's isSelected and isCheckboxVisible flags, which
 * updateSelectionUi recounts to drive the toolbar and bottom bar. Copy, move and extract send
 * JSON-encoded path lists to StorageListActivity, while delete runs DeleteSelectedFilesTask and
 * reloads on full success.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.AllTypeFileModel;
import com.brilemex.fileshare.myfiles.models.HeaderItem;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.models.StorageHeader;

import app.dialog.AppUtils;
import helpers.ViewHelper;
import androidx.appcompat.app.AppCompatActivity;

import app.adapters.FileAdapter;
import app.adapters.StorageHeaderAdapter;
import app.callback.HeaderClickListener;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.database.RecentFilesDatabase;
import app.ui.binding.RecentFilesBinding;
import app.utils.DateUtils;
import app.utils.FileUtils;
import app.utils.JsonUtil;
import app.utils.MainTab;
import app.utils.PrefsManager;
import com.brilemex.fileshare.myfiles.view.FastScroller;
import com.google.android.material.appbar.AppBarLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the item listener of its FileAdapter and as the click listener of the
 * breadcrumb StorageHeaderAdapter, so taps on rows and headers come back to the callbacks below.
 */
public class RecentFilesActivity extends AppCompatActivity implements IndexListener, PositionListener, HeaderClickListener {
    /**
     * Breadcrumb entries for the horizontal header strip; loadRecentFiles seeds it with one Recent
     * files entry and openFile appends one per opened folder, marking only the newest as selected.
     */
    public ArrayList<StorageHeader> storageHeaders = new ArrayList<>();
    /**
     * Rows the adapter currently shows, in order: HeaderItem section titles mixed with
     * AllTypeFileModel files. Search narrows it, and selectedPosition and every selection loop
     * index into this list, not allItems.
     */
    public ArrayList<Object> displayedItems = new ArrayList<>();
    /**
     * Every row from the last load, kept unfiltered so search can rebuild displayedItems from it
     * and showAllItems can restore it.
     */
    public ArrayList<Object> allItems = new ArrayList<>();

    /**
     * Recreated by setupRecyclerView on each non-empty load and on each list/grid toggle; null
     * until the first non-empty load.
     */
    public FileAdapter fileAdapter;
    public RecentFilesBinding binding;
    /**
     * Opened anew by each loadRecentFiles call and read by LoadRecentFilesTask on its background
     * thread; renameFile also writes the new path through it.
     */
    public RecentFilesDatabase recentFilesDb;
    /**
     * Only the manager matching gridMode is current; updateScrollTopButton picks one by gridMode,
     * so the two must stay in step with what setupRecyclerView installed.
     */
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public StorageHeaderAdapter headerAdapter;
    /**
     * The listeners that loadRecentFiles adds, kept so that each reload replaces its own.
     */
    public AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    public RecyclerView.OnScrollListener scrollListener;
    public TextWatcher searchWatcher;

    /**
     * Created once in onCreate and reused by every DeleteSelectedFilesTask for its Deleting
     * message.
     */
    public ProgressDialog progressDialog;
    /**
     * Kept as a field so the rename validation sheet's OK can close this sheet too.
     */
    public Dialog renameDialog;

    /**
     * Not reset by loadRecentFiles, so the chosen list or grid layout survives reloads.
     */
    public boolean gridMode = false;
    /**
     * While true, a tap toggles a row's selection instead of opening it, and Back leaves selection
     * mode before finishing.
     */
    public boolean selectionMode = false;
    /**
     * Set by updateSelectionUi; decides whether the select-all icon selects every file or clears
     * the selection.
     */
    public boolean allSelected = false;
    /**
     * When true the bottom bar offers only Share; set from the More menu and cleared whenever
     * selection mode ends.
     */
    public boolean shareMode = false;
    /**
     * Read from preferences at the start of each load; when false, file names starting with a dot
     * are skipped.
     */
    public boolean showHiddenFiles;

    /**
     * -1 until the first app-bar offset callback measures the total scroll range; measured once
     * and not reset by reloads.
     */
    public int scrollRange = -1;
    /**
     * Overwritten by updateSelectionUi with the true count; the details button uses it to choose
     * the single or multiple dialog.
     */
    public int selectedCount;
    /**
     * Index in displayedItems of the last selected file as left by updateSelectionUi; with one
     * selection it is that file, and the single-file actions read it.
     */
    public int selectedPosition = -1;
    /**
     * Its ordinal is the ViewFlipper child shown, so MainTab's constant order must match the order
     * of the flipper's children.
     */
    public MainTab currentMode = MainTab.Main;


    @Override
    public void onHeaderClick(int count) {

    }

    /**
     * Only the binding, the reusable progress dialog and the back button are set up here; every
     * other listener is wired in loadRecentFiles, which onResume runs after this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupDecorView(getWindow().getDecorView(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recent_files);
        progressDialog = new ProgressDialog(this);

        binding.toolbar.backButton.setVisibility(View.VISIBLE);

        binding.toolbar.llViewType.setVisibility(View.VISIBLE);
        binding.toolbar.backButton.setOnClickListener(v -> {
            onBackPressed();
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume is what refreshes the list after returning from
        // StorageListActivity, since onActivityResult reloads nothing.
        loadRecentFiles();
    }

    /**
     * Resets the lists and breadcrumbs, starts the background load, then rewires every toolbar,
     * list and bottom-bar listener. The lists are replaced with new objects before the task
     * starts, so its onPostExecute fills empty lists and a reload never duplicates rows.
     */
    public final void loadRecentFiles() {
        // Read here on the main thread into a field, because the background task reads the field
        // rather than the preference.
        showHiddenFiles = PrefsManager.getInstance().getBoolean("is_show_hidden");
        recentFilesDb = new RecentFilesDatabase(RecentFilesActivity.this);
        storageHeaders = new ArrayList<>();
        displayedItems = new ArrayList<>();
        allItems = new ArrayList<>();

        binding.progressBar.setVisibility(View.VISIBLE);

        // The breadcrumb strip starts with one selected Recent files entry; its adapter is built
        // once the task finishes.
        storageHeaders.add(new StorageHeader(getResources().getString(R.string.header_recent_files), "", "", true));

        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        new LoadRecentFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        binding.toolbar.tvTitle.setText(getResources().getString(R.string.header_recent_files));

        binding.toolbar.appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        binding.toolbar.appBarLayout.addOnOffsetChangedListener(offsetChangedListener = (appBarLayout, verticalOffset) -> {

            // Cached from the first callback and reused for every later offset.
            if (scrollRange == -1) {
                scrollRange = appBarLayout.getTotalScrollRange();
            }

            // Calculate alpha (transparency) based on scroll offset
            if (verticalOffset != 0) {
                // Example: with a range of 200 and an offset of -50, percentage is 0.25 and alpha
                // is (int)(255 × 0.75) = 191, so the title fades as the bar collapses.
                float percentage = (float) Math.abs(verticalOffset) / scrollRange;
                int alpha = (int) (255 * (1 - percentage)); // Reverse alpha effect

                // Alpha goes into the top byte with the RGB bits left zero, giving black at that
                // opacity; 191 becomes 0xBF000000.
                int color = (alpha << 24) | 0x000000;
                binding.toolbar.tvTitle.setTextColor(color);
            }
            //check if toolbar is fully scrolled
            if (scrollRange + verticalOffset == 0) {
                // At full collapse the offset equals minus the range, e.g. 200 + -200 = 0.
                binding.toolbar.tvTitle.setTextColor(Color.TRANSPARENT);
            }
        });

        // Flips gridMode and its icon, then rebuilds the adapter and layout manager for the new
        // mode from displayedItems.
        binding.toolbar.llViewType.setOnClickListener(v -> {
            if (gridMode) {
                gridMode = false;
                binding.toolbar.ivViewType.setImageResource(R.drawable.ic_list);
            } else {
                gridMode = true;
                binding.toolbar.ivViewType.setImageResource(R.drawable.ic_grid);
            }
            setupRecyclerView();
        });

        binding.homeIcon.setOnClickListener(v -> {
            finish();
        });


        // When everything is already selected, setCheckboxVisibility(true) clears all selections
        // but keeps the checkboxes, so the icon toggles between select-all and select-none without
        // leaving selection mode.
        binding.toolbar.ivSelectAll.setOnClickListener(view1 -> {
            if (allSelected) {
                setCheckboxVisibility(true);
            } else {
                selectAll();
            }
        });

        binding.fileList.removeOnScrollListener(scrollListener);
        binding.fileList.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Rechecks the scroll-to-top button on every scroll-state change: start, settle
                // and stop.
                updateScrollTopButton(RecentFilesActivity.this);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // Dragging the fast scroller also rechecks the scroll-to-top button, once when the drag
        // starts.
        binding.fileList.setFastScrollListener(new FastScroller.FastScrollListener() {
            @Override
            public void onFastScrollStart(FastScroller fastScroller) {
                updateScrollTopButton(RecentFilesActivity.this);
            }

            @Override
            public void onFastScrollStop(FastScroller fastScroller) {

            }
        });

        // Jumps straight to the first row and hides the button at once rather than waiting for a
        // scroll callback.
        binding.scrollUpIcon.setOnClickListener(v -> {
            binding.fileList.scrollToPosition(0);
            binding.scrollUpIcon.setVisibility(View.GONE);
        });

        // selectedCount was set by the last updateSelectionUi, so the dialog follows the current
        // selection.
        binding.bottomBar.llDetails.setOnClickListener(v -> {

            if (selectedCount > 1) {
                showMultipleFileDetails();
            } else {
                showFileDetails();
            }
        });

        // Copy, move and delete check storage permission before acting; share does no such check.
        binding.bottomBar.llCopy.setOnClickListener(this::onCopyClick);

        binding.bottomBar.llMove.setOnClickListener(this::onMoveClick);

        binding.bottomBar.llShare.setOnClickListener(v -> shareFiles());

        binding.bottomBar.llDelete.setOnClickListener(this::onDeleteClick);

        binding.toolbar.searchButton.setOnClickListener(v -> {
            setSearchMode(true);
        });

        binding.toolbar.ivEditBack.setOnClickListener(v -> {
            onBackPressed();
        });

        binding.toolbar.ivCloseSearch.setOnClickListener(v -> {
            setSearchMode(false);
        });

        binding.toolbar.searchInput.removeTextChangedListener(searchWatcher);
        binding.toolbar.searchInput.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box restores the full list through showAllItems.
                if (s.length() == 0) {
                    showAllItems();
                } else {
                    // Matching is case-insensitive by substring: both sides are lower-cased, so
                    // the query "PDF" matches "Report.pdf".
                    String query = s.toString().toLowerCase();
                    displayedItems.clear();

                    if (allItems.size() > 0) {
                        for (int x = 0; x < allItems.size(); x++) {
                            if (allItems.get(x) instanceof AllTypeFileModel) {
                                if (((AllTypeFileModel) allItems.get(x)).fileName.toLowerCase().contains(query)) {
                                    displayedItems.add(allItems.get(x));
                                }
                            } else {
                                // Non-file rows, the section headers, are always kept, so a title
                                // stays even when none of its files match; query "pdf" over Today,
                                // a.pdf, b.jpg leaves Today, a.pdf.
                                displayedItems.add(allItems.get(x));
                            }
                        }
                        fileAdapter.setItems(displayedItems);
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        binding.toolbar.ivMore.setOnClickListener(this::onMoreOptionsClick);

        binding.toolbar.fileOptionsButton.setOnClickListener(this::onFileOptionsClick);
    }

    /**
     * Switches the toolbar between its search and main children. Entering only focuses the box;
     * leaving also hides the keyboard, clears the text and shows every loaded row again.
     */
    public final void setSearchMode(boolean isSearch) {
        if (isSearch) {
            currentMode = MainTab.Search;
            binding.toolbar.viewFlipper.setDisplayedChild(currentMode.ordinal());

            // Focus and keyboard are requested 200 ms later, after the flipper has switched to the
            // search child, not in the same call.
            new Handler().postDelayed(() -> {
                binding.toolbar.searchInput.requestFocus();
                AppUtils.showKeyboard(RecentFilesActivity.this, binding.toolbar.searchInput);
            }, 200);

        } else {
            currentMode = MainTab.Main;
            binding.toolbar.viewFlipper.setDisplayedChild(currentMode.ordinal());

            AppUtils.hideKeyboard(this);
            // Clearing the text also reaches the search watcher, which restores the full list for
            // an empty query.
            binding.toolbar.searchInput.setText("");
            showAllItems();
        }
    }

    /**
     * Refills the list the adapter already holds, so search results are replaced in place. With no
     * recent files setupRecyclerView made no adapter, and there is nothing to refill.
     */
    public final void showAllItems() {
        if (fileAdapter == null) return;
        displayedItems.clear();
        displayedItems.addAll(allItems);
        fileAdapter.setItems(displayedItems);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the More menu as a drop-down under the toolbar button. Edit and Share both enter
     * selection mode and differ only in shareMode, which updateSelectionUi reads to offer every
     * action or Share alone.
     */
    public void onMoreOptionsClick(View view) {
        View topView = binding.toolbar.ivMore;
        PopupWindow popupWindow = new PopupWindow(topView.getContext());
        LayoutInflater inflater = (LayoutInflater) topView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.more_option_detail, null);
        ViewHelper.setupPopupWindow(popupWindow, true, 0, true, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        int[] location = new int[2];
        binding.toolbar.ivMore.getLocationInWindow(location);
        // The -50 y offset lifts the popup 50 pixels so it overlaps the button.
        popupWindow.showAsDropDown(binding.toolbar.ivMore, 0, -50);

        TextView tvEdit = popupView.findViewById(R.id.tvEdit);
        TextView tvShare = popupView.findViewById(R.id.tvShare);
        TextView tvAnalysis = popupView.findViewById(R.id.tvStorageAnalysis);
        TextView tvSettings = popupView.findViewById(R.id.tvSetting);

        tvEdit.setOnClickListener(v -> {
            enterEditMode();
            // shareMode is set after enterEditMode has drawn the bar with nothing selected; it
            // takes effect on the next selection change, when updateSelectionUi reads it.
            shareMode = false;
            popupWindow.dismiss();

        });

        tvShare.setOnClickListener(v -> {
            enterEditMode();
            shareMode = true;
            popupWindow.dismiss();
        });

        tvAnalysis.setOnClickListener(v -> {
            openStorageAnalysis();
            popupWindow.dismiss();
        });

        tvSettings.setOnClickListener(v -> {
            popupWindow.dismiss();
            openSettings();
        });
    }

    /**
     * Checks permission on the parent folder of the file at selectedPosition, the last selected
     * one. A code of 2 from checkStoragePermission shows a toast, 0 or 1 goes on to the
     * confirmation, and any other code does nothing.
     */
    public void onDeleteClick(View view) {
        AllTypeFileModel fileModel = (AllTypeFileModel) displayedItems.get(selectedPosition);
        File file = new File(fileModel.filePath);
        int combinedPermission = AppUtils.checkStoragePermission(file.getParentFile(), this);
        if (combinedPermission == 2) {
            AppUtils.showToast(RecentFilesActivity.this, "Please give a permission for manage operation");
        } else if (combinedPermission == 1 || combinedPermission == 0) {
            showDeleteConfirmation();
        }
    }

    /**
     * Same permission gate as delete; on success passes 11111 to startFileOperation, which
     * forwards it as operation_type.
     */
    public void onCopyClick(View view) {
        AllTypeFileModel fileModel = (AllTypeFileModel) displayedItems.get(selectedPosition);
        File file = new File(fileModel.filePath);
        int combinedPermission = AppUtils.checkStoragePermission(file.getParentFile(), this);
        if (combinedPermission == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (combinedPermission == 1 || combinedPermission == 0) {
            startFileOperation(11111);
        }
    }

    /**
     * Same permission gate as delete; on success passes 22222 to startFileOperation as
     * operation_type.
     */
    public void onMoveClick(View view) {
        AllTypeFileModel fileModel = (AllTypeFileModel) displayedItems.get(selectedPosition);
        File file = new File(fileModel.filePath);
        int combinedPermission = AppUtils.checkStoragePermission(file.getParentFile(), this);
        if (combinedPermission == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (combinedPermission == 1 || combinedPermission == 0) {
            startFileOperation(22222);
        }
    }

    /**
     * Per-file menu, reachable only with exactly one file selected since updateSelectionUi hides
     * its button otherwise. The file is resolved once from selectedPosition when the menu opens,
     * so both entries act on that file.
     */
    public void onFileOptionsClick(View view) {

        View topView = binding.toolbar.fileOptionsButton;
        PopupWindow popupWindow = new PopupWindow(topView.getContext());
        LayoutInflater inflater = (LayoutInflater) topView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.more_option_file, null);
        ViewHelper.setupPopupWindow(popupWindow, true, 0, true, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        int[] location = new int[2];
        binding.toolbar.fileOptionsButton.getLocationInWindow(location);
        popupWindow.showAsDropDown(binding.toolbar.fileOptionsButton, 0, -50);

        TextView tvOpenWith = popupView.findViewById(R.id.tvOpenWith);
        TextView tvRename = popupView.findViewById(R.id.tvRename);

        AllTypeFileModel fileModel = (AllTypeFileModel) displayedItems.get(selectedPosition);
        File file = new File(fileModel.filePath);
        tvRename.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);

        tvOpenWith.setOnClickListener(v -> {

            popupWindow.dismiss();

            if (displayedItems.get(selectedPosition) instanceof AllTypeFileModel) {

                openFile(file, fileModel);
                // Opening from this menu ends selection mode, resetting checkboxes, the bar and
                // the title.
                setCheckboxVisibility(false);

            }
        });

        tvRename.setOnClickListener(v -> {

            popupWindow.dismiss();
            // Permission is checked at tap time against the file's parent folder, with the same
            // codes as the bottom-bar actions.
            int combinedPermission = AppUtils.checkStoragePermission(file.getParentFile(), this);
            if (combinedPermission == 2) {
                AppUtils.showToast(RecentFilesActivity.this, "Please give a permission for manage operation");
            } else if (combinedPermission == 1 || combinedPermission == 0) {
                showRenameDialog(file);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 is handled; its result code and data go to
        // AppUtils.saveStorageTree.
        if (requestCode == 102) AppUtils.saveStorageTree(this, resultCode, data);

    }

    /**
     * Starts selection mode with the row at position already selected and checkboxes on every file
     * row, then shows the toolbar's edit child and lets updateSelectionUi set counts, icon and
     * bottom bar.
     */
    @Override
    public void onPositionChanged(int position) {

        if (displayedItems == null || displayedItems.size() == 0) {
            return;
        }

        ((AllTypeFileModel) displayedItems.get(position)).isSelected = true;

        for (int x = 0; x < displayedItems.size(); x++) {
            if (displayedItems.get(x) instanceof AllTypeFileModel) {
                ((AllTypeFileModel) displayedItems.get(x)).isCheckboxVisible = true;
            }
        }
        fileAdapter.notifyDataSetChanged();

        selectionMode = true;
        currentMode = MainTab.Edit;
        binding.toolbar.viewFlipper.setDisplayedChild(currentMode.ordinal());

        updateSelectionUi();
    }

    /**
     * In selection mode a tap toggles that row's selection; otherwise it records the row in
     * selectedPosition and opens the file.
     */
    @Override
    public void onIndexChanged(int position) {

        if (displayedItems == null || displayedItems.size() == 0) {
            return;
        }

        if (selectionMode) {

            if (((AllTypeFileModel) displayedItems.get(position)).isSelected) {
                ((AllTypeFileModel) displayedItems.get(position)).isSelected = false;
            } else {
                ((AllTypeFileModel) displayedItems.get(position)).isSelected = true;
            }
            // Only the tapped row changes, so a single-item refresh is enough; counts come from
            // updateSelectionUi's full recount.
            fileAdapter.notifyItemChanged(position);
            updateSelectionUi();

        } else {
            selectedPosition = position;

            if (displayedItems.get(position) instanceof AllTypeFileModel) {

                AllTypeFileModel fileModel = (AllTypeFileModel) displayedItems.get(position);
                openFile(new File(fileModel.filePath), fileModel);
            }

        }
    }

    /**
     * Closes search first, restoring the full list; callers took fileModel from the list before
     * this, so the restore does not change which file opens. Folders push a breadcrumb; files are
     * stamped in the recent-files table, then installed, offered for extraction or passed to a
     * viewer by MIME type.
     */
    public final void openFile(File file, AllTypeFileModel fileModel) {

        setSearchMode(false);

        if (file.isDirectory()) {
            if (file.canRead()) {
                // Selections are cleared before displayedItems is emptied, so no model is left
                // with isSelected set.
                for (int x = 0; x < displayedItems.size(); x++) {
                    if (displayedItems.get(x) != null && displayedItems.get(x) instanceof AllTypeFileModel) {
                        ((AllTypeFileModel) displayedItems.get(x)).isSelected = false;
                    }
                }
                fileAdapter.notifyDataSetChanged();

                displayedItems.clear();

                // Clear previous selections
                for (int i = 0; i < storageHeaders.size(); i++) {
                    storageHeaders.get(i).isSelected = false;
                }

                // The new breadcrumb carries the folder path and the model's bucketId and is the
                // only selected entry; the title then reads it back from the end of the list.
                storageHeaders.add(new StorageHeader(file.getName(), file.getAbsolutePath(), fileModel.bucketId, true));

                binding.toolbar.tvTitle.setText(((StorageHeader) ViewHelper.getFromEnd(storageHeaders, 1)).title);

                fileAdapter.setItems(displayedItems);
                fileAdapter.notifyDataSetChanged();

            } else {
                Toast
                        .makeText(this, "Folder can't open.", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {

            // An existing path gets the current date and a new path is inserted with it, so the
            // file sorts into Today on the next load.
            RecentFilesDatabase db = new RecentFilesDatabase(RecentFilesActivity.this);

            if (db.hasRecentFile(file.getAbsolutePath())) {
                db.updateRecentFileDate(file.getAbsolutePath());
            } else {
                db.saveRecentFile(new RecentFiles(file.getAbsolutePath(), DateUtils.getCurrentDate()));
            }

            String mimeType = FileUtils.getMimeType(file.getPath());
            // An empty MIME type skips every special case and opens through FileUtils.openFile.
            if (!mimeType.equalsIgnoreCase("")) {
                String fileType = mimeType.split("/")[0];
                // APKs go to the installer helper, ZIP and RAR archives get a bottom sheet, and
                // any other type opens through FileUtils.openFile.
                if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    FileUtils.installApk(RecentFilesActivity.this, file);
                } else if (mimeType.equalsIgnoreCase("application/zip") || mimeType.equalsIgnoreCase("application/rar")) {
                    String sourceFile = file.getAbsolutePath();
                    // The bottom action bar is hidden while the archive sheet is up.
                    binding.bottomBar.rootLayout.setVisibility(View.GONE);
                    try {
                        final Dialog dialog;
                        dialog = new Dialog(this, R.style.screenSizeDialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_open_zip);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setGravity(Gravity.BOTTOM);

                        LinearLayout llOpen = dialog.findViewById(R.id.llOpen);
                        LinearLayout llExtract = dialog.findViewById(R.id.llExtract);

                        llOpen.setOnClickListener(v -> {
                            dialog.dismiss();
                        });

                        // Extract sends the archive's path as a one-item JSON list to
                        // StorageListActivity with 44444 as operation_type and 444444 as
                        // operation_file_type, the same extras startFileOperation builds.
                        llExtract.setOnClickListener(v -> {
                            dialog.dismiss();

                            ArrayList<String> filePaths = new ArrayList<>();
                            filePaths.add(sourceFile);

                            Intent intent = new Intent(RecentFilesActivity.this, StorageListActivity.class)
                                    .putExtra("operation_type", 44444)
                                    .putExtra("operation_file_type", 444444)
                                    .putExtra("file_paths", JsonUtil.toJson(filePaths));

                            startActivityForResult(intent, 101);
                        });

                        dialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Selection mode ends as soon as the sheet is shown, not when it closes.
                    setCheckboxVisibility(false);
                } else {
                    FileUtils.openFile(RecentFilesActivity.this, file);
                }
            } else {
                FileUtils.openFile(RecentFilesActivity.this, file);
            }
        }
    }

    /**
     * Collects the paths of selected files in display order, JSON-encodes them and starts
     * StorageListActivity with operationType, file type 444444 and request code 101; with b.txt
     * then d.jpg selected the extra holds that two-item list. The bar is hidden and selection
     * cleared right after the launch.
     */
    public final void startFileOperation(int operationType) {
        ArrayList<String> filePaths = new ArrayList<>();
        for (int x = 0; x < displayedItems.size(); x++) {
            if (displayedItems.get(x) instanceof AllTypeFileModel) {
                if (((AllTypeFileModel) displayedItems.get(x)).isSelected) {
                    filePaths.add(((AllTypeFileModel) displayedItems.get(x)).filePath);
                }
            }
        }

        Intent intent = new Intent(RecentFilesActivity.this, StorageListActivity.class)
                .putExtra("operation_type", operationType)
                .putExtra("operation_file_type", 444444)
                .putExtra("file_paths", JsonUtil.toJson(filePaths));

        startActivityForResult(intent, 101);
        binding.bottomBar.rootLayout.setVisibility(View.GONE);
        setCheckboxVisibility(false);
    }

    /**
     * Builds the target beside the original, so /x/a.txt renamed to "b.txt" becomes /x/b.txt. An
     * existing target shows the already-exists sheet and nothing is renamed; a failed rename only
     * shows a toast.
     */
    public final void renameFile(File oldFile, String newName) {

        File newFile = new File(oldFile.getParent() + "/" + newName);
        if (newFile.exists()) {

            final Dialog dialog;
            dialog = new Dialog(this, R.style.screenSizeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_already_exist);
            dialog.setCanceledOnTouchOutside(true);
            TextView tvOk = (TextView) ViewHelper.setupBottomDialog(0, dialog.getWindow(), dialog, Gravity.BOTTOM, R.id.tvOk);

            tvOk.setOnClickListener(v -> dialog.dismiss());

            dialog.show();

        } else {
            if (FileUtils.renameFile(this, 444444, oldFile, newFile)) {
                AppUtils.showToast(RecentFilesActivity.this, getString(R.string.msg_rename_success));

                // Without this the table would keep the old path, which the loader drops because
                // that file no longer exists.
                recentFilesDb.updateRecentFilePath(oldFile.getAbsolutePath(), newFile.getAbsolutePath());

                loadRecentFiles();
            } else {
                AppUtils.showToast(RecentFilesActivity.this, getString(R.string.msg_rename_failed));
            }
        }

    }

    /**
     * Marks every file row selected, skipping headers; the count built here is recomputed by
     * updateSelectionUi straight after.
     */
    public final void selectAll() {
        selectedCount = 0;
        if (displayedItems == null || displayedItems.size() == 0) {
            return;
        } else {
            for (int x = 0; x < displayedItems.size(); x++) {
                if (displayedItems.get(x) instanceof AllTypeFileModel) {
                    ((AllTypeFileModel) displayedItems.get(x)).isSelected = true;
                    selectedCount++;
                }
            }
            fileAdapter.notifyDataSetChanged();
            updateSelectionUi();
        }
    }

    /**
     * Shows checkboxes on every file row without selecting any, so updateSelectionUi finds zero
     * selected and hides the bar until a row is picked. An empty list returns early with
     * selectionMode already set.
     */
    public final void enterEditMode() {
        selectionMode = true;
        selectedCount = 0;

        if (displayedItems == null || displayedItems.size() == 0) {
            return;
        } else {
            for (int x = 0; x < displayedItems.size(); x++) {
                if (displayedItems.get(x) instanceof AllTypeFileModel) {
                    ((AllTypeFileModel) displayedItems.get(x)).isCheckboxVisible = true;
                    // This counts rows given a checkbox, not selections; updateSelectionUi
                    // overwrites it with the real selected count.
                    selectedCount++;
                }
            }

            fileAdapter.notifyDataSetChanged();

            currentMode = MainTab.Edit;
            binding.toolbar.viewFlipper.setDisplayedChild(currentMode.ordinal());

            updateSelectionUi();
        }
    }

    /**
     * Recounts the selection from displayedItems on every call instead of trusting selectedCount,
     * then sets the title, select-all icon, per-file menu and bottom bar from that count and
     * shareMode.
     */
    public final void updateSelectionUi() {

        AppUtils.hideKeyboard(this);

        int selectedCount = 0;
        int fileCount = 0;
        for (int i = 0; i < displayedItems.size(); i++) {
            if (displayedItems.get(i) instanceof AllTypeFileModel) {
                fileCount++;
                if (((AllTypeFileModel) displayedItems.get(i)).isSelected) {
                    selectedCount++;
                    // Later selections overwrite earlier ones, so this ends on the highest
                    // selected index. Rows [Today, a, This Week, b, c] with a and c selected give
                    // selectedCount 2, fileCount 3 and selectedPosition 4.
                    selectedPosition = i;
                }
            }
        }

        this.selectedCount = selectedCount;
        binding.toolbar.tvTitle.setText(selectedCount + " Selected");

        binding.toolbar.tvSelectedCount.setText(selectedCount + " Selected");

        // Section headers can't be selected, so only file items count towards "all selected"
        if (selectedCount == fileCount) {
            binding.toolbar.ivSelectAll.setImageResource(R.drawable.ic_check);
            allSelected = true;
        } else {
            binding.toolbar.ivSelectAll.setImageResource(R.drawable.ic_un_check);
            allSelected = false;
        }

        // Zero selected hides the bar and per-file menu; one selected shows the menu only for a
        // file, not a folder; more than one hides the menu and shows the bar.
        if (selectedCount == 0) {
            binding.bottomBar.rootLayout.setVisibility(View.GONE);
            binding.toolbar.fileOptionsButton.setVisibility(View.GONE);
        } else if (selectedCount == 1) {
            AllTypeFileModel fileModel = (AllTypeFileModel) displayedItems.get(selectedPosition);
            if (new File(fileModel.filePath).isDirectory()) {
                binding.toolbar.fileOptionsButton.setVisibility(View.GONE);
            } else {
                binding.toolbar.fileOptionsButton.setVisibility(View.VISIBLE);
            }

            binding.bottomBar.rootLayout.setVisibility(View.VISIBLE);

            // In share mode every bar action but Share is hidden.
            if (shareMode) {
                binding.bottomBar.llCopy.setVisibility(View.GONE);
                binding.bottomBar.llMove.setVisibility(View.GONE);
                binding.bottomBar.llDetails.setVisibility(View.GONE);
                binding.bottomBar.llDelete.setVisibility(View.GONE);
                binding.bottomBar.llShare.setVisibility(View.VISIBLE);
            } else {
                binding.bottomBar.llCopy.setVisibility(View.VISIBLE);
                binding.bottomBar.llMove.setVisibility(View.VISIBLE);
                binding.bottomBar.llDetails.setVisibility(View.VISIBLE);
                binding.bottomBar.llDelete.setVisibility(View.VISIBLE);
            }

        } else if (selectedCount > 1) {
            binding.toolbar.fileOptionsButton.setVisibility(View.GONE);
            binding.bottomBar.rootLayout.setVisibility(View.VISIBLE);
            if (shareMode) {
                binding.bottomBar.llCopy.setVisibility(View.GONE);
                binding.bottomBar.llMove.setVisibility(View.GONE);
                binding.bottomBar.llDetails.setVisibility(View.GONE);
                binding.bottomBar.llDelete.setVisibility(View.GONE);
                binding.bottomBar.llShare.setVisibility(View.VISIBLE);
            } else {
                binding.bottomBar.llCopy.setVisibility(View.VISIBLE);
                binding.bottomBar.llMove.setVisibility(View.VISIBLE);
                binding.bottomBar.llDetails.setVisibility(View.VISIBLE);
                binding.bottomBar.llDelete.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Clears every selection and sets checkbox visibility on all file rows. With true it stays in
     * selection mode with nothing selected; with false it also leaves selection and share mode and
     * returns the toolbar to its main child and the Recent files title.
     */
    public final void setCheckboxVisibility(boolean checkBoxVisibility) {
        selectedCount = 0;
        for (int x = 0; x < displayedItems.size(); x++) {
            if (displayedItems.get(x) instanceof AllTypeFileModel) {
                ((AllTypeFileModel) displayedItems.get(x)).isSelected = false;
                ((AllTypeFileModel) displayedItems.get(x)).isCheckboxVisible = checkBoxVisibility;
            }
        }
        fileAdapter.notifyDataSetChanged();
        // updateSelectionUi runs before the mode flags are reset, so with false it still writes "0
        // Selected" to the title, which the last line then replaces.
        updateSelectionUi();

        if (!checkBoxVisibility) {
            allSelected = false;
            selectionMode = false;
            // Share-only mode lasts for one selection, so the next one offers every action.
            shareMode = false;

            currentMode = MainTab.Main;
            binding.toolbar.viewFlipper.setDisplayedChild(currentMode.ordinal());

            binding.toolbar.tvTitle.setText(getResources().getString(R.string.header_recent_files));
        }
    }

    /**
     * Hides the progress bar, then shows the empty layout when there are no rows or builds a new
     * FileAdapter and layout manager for the current mode. An empty load creates no adapter,
     * leaving fileAdapter as it was.
     */
    public final void setupRecyclerView() {
        binding.progressBar.setVisibility(View.GONE);
        if (displayedItems == null || displayedItems.size() == 0) {
            binding.fileList.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
        } else {

            binding.fileList.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);

            if (gridMode) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                gridLayoutManager = new GridLayoutManager(RecentFilesActivity.this, 3);

                // Header rows (view type 444) span the full width of the grid
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Rows [Today, a, b, c, d] give Today a full row, then a, b, c on one row
                        // and d alone on the next.
                        return (fileAdapter.getItemViewType(position) != 444) ? 1 : 3;
                    }
                });

                binding.fileList.setLayoutManager(gridLayoutManager);
                fileAdapter = new FileAdapter(RecentFilesActivity.this, gridMode);

            } else {
                linearLayoutManager = new LinearLayoutManager(RecentFilesActivity.this, LinearLayoutManager.VERTICAL, false);
                binding.fileList.setLayoutManager(linearLayoutManager);
                fileAdapter = new FileAdapter(RecentFilesActivity.this, gridMode);
            }
            fileAdapter.setItems(displayedItems);
            binding.fileList.setAdapter(fileAdapter);
            // Both listener fields point at this activity, whose IndexListener and
            // PositionListener callbacks handle row taps and selection.
            fileAdapter.itemClickListener = this;
            fileAdapter.itemLongClickListener = this;

            // The view cache is sized to the whole list, so rows scrolled off screen keep their
            // bound views instead of being rebound.
            binding.fileList.setItemViewCacheSize(displayedItems.size());

        }
    }

    /**
     * Static helper given the activity; shows the scroll-to-top button once the first visible row
     * is past position 0, using the layout manager that matches gridMode.
     */
    public static void updateScrollTopButton(RecentFilesActivity activity) {
        int firstVisibleItemPosition;
        if (activity.gridMode) {
            firstVisibleItemPosition = activity.gridLayoutManager.findFirstVisibleItemPosition();
        } else {
            firstVisibleItemPosition = activity.linearLayoutManager.findFirstVisibleItemPosition();
        }

        activity.binding.scrollUpIcon.setVisibility(firstVisibleItemPosition > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Collects selected file paths in display order, passes them to FileUtils.shareFiles, then
     * leaves selection mode.
     */
    public final void shareFiles() {
        binding.bottomBar.rootLayout.setVisibility(View.GONE);

        ArrayList<String> filesToShare = new ArrayList<>();
        for (int x = 0; x < displayedItems.size(); x++) {
            if (displayedItems.get(x) instanceof AllTypeFileModel) {
                if (((AllTypeFileModel) displayedItems.get(x)).isSelected) {
                    filesToShare.add(((AllTypeFileModel) displayedItems.get(x)).filePath);
                }
            }
        }
        FileUtils.shareFiles(RecentFilesActivity.this, filesToShare);
        binding.bottomBar.rootLayout.setVisibility(View.GONE);
        setCheckboxVisibility(false);
    }

    public final void showDeleteConfirmation() {
        // Yes starts DeleteSelectedFilesTask on AsyncTask's default executor; No only dismisses,
        // leaving the selection as it was.
        new AlertDialog.Builder(this).setMessage("Are you sure you want to delete?").setPositiveButton("Yes", (dialog, which) -> new DeleteSelectedFilesTask(this).execute()).setNegativeButton("No", (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Shows name, size, modified time and path for the file at selectedPosition; folder sizes come
     * from FileUtils.getFolderSize and file sizes from File.length, both formatted by
     * FileUtils.formatSize.
     */
    public final void showFileDetails() {

        try {
            final Dialog dialog;
            dialog = new Dialog(this, R.style.screenSizeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_file_detail);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Two-digit day, month and year with 12-hour time and an AM/PM marker.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy hh:mm a");

            AppCompatTextView tvFileName = dialog.findViewById(R.id.tvFileName);
            AppCompatTextView tvFileSize = dialog.findViewById(R.id.tvFileSize);
            AppCompatTextView tvFileDate = dialog.findViewById(R.id.tvFileDate);
            AppCompatTextView tvFileLocation = dialog.findViewById(R.id.tvFileLocation);

            LinearLayout llOk = dialog.findViewById(R.id.llOk);

            File file = new File(((AllTypeFileModel) displayedItems.get(selectedPosition)).filePath);

            tvFileName.setText(file.getName());
            if (file.isDirectory()) {
                tvFileSize.setText(FileUtils.formatSize(FileUtils.getFolderSize(file)));
            } else {
                tvFileSize.setText(FileUtils.formatSize(file.length()));
            }
            tvFileDate.setText(sdf.format(file.lastModified()));
            tvFileLocation.setText(file.getAbsolutePath());

            llOk.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }
        // These run after the try block, so selection is cleared even if building the dialog
        // throws.
        binding.bottomBar.rootLayout.setVisibility(View.GONE);

        setCheckboxVisibility(false);

    }

    /**
     * Sums the sizes of all selected rows, counting folders and files separately, then clears the
     * selection while the sheet stays open.
     */
    public final void showMultipleFileDetails() {
        try {

            final Dialog dialog;
            dialog = new Dialog(this, R.style.screenSizeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_multiple_file_detail);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            TextView tvTotalSize = dialog.findViewById(R.id.tvTotalSize);
            TextView tvTotalFolder = dialog.findViewById(R.id.tvTotalFolder);

            LinearLayout llOk = dialog.findViewById(R.id.llOk);

            long totalSize = 0;
            int selectedFileCount = 0;
            int selectedFolderCount = 0;
            // Shadows the field and counts selected rows only for the summary text.
            int selectedCount = 0;
            for (int x = 0; x < displayedItems.size(); x++) {
                if (displayedItems.get(x) instanceof AllTypeFileModel) {
                    if (((AllTypeFileModel) displayedItems.get(x)).isSelected) {
                        File file = new File(((AllTypeFileModel) displayedItems.get(x)).filePath);
                        if (file.isDirectory()) {
                            selectedFolderCount++;
                            totalSize += FileUtils.getFolderSize(file);
                        } else {
                            selectedFileCount++;
                            totalSize += file.length();
                        }
                        selectedCount++;
                    }
                }
            }
            tvTotalSize.setText(FileUtils.formatSize(totalSize));
            // No folders gives "N files", no files gives "N folders", and a mix lists both; 2
            // folders and 3 files read "2 folders , 3 files".
            tvTotalFolder.setText(selectedFolderCount == 0 ? selectedCount + " files" : selectedFileCount == 0 ? selectedCount + " folders" : selectedFolderCount + " folders , " + selectedFileCount + " files");
            llOk.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }

        binding.bottomBar.rootLayout.setVisibility(View.GONE);
        setCheckboxVisibility(false);
    }

    /**
     * Opens the rename sheet pre-filled with the current name. Selection is cleared as the sheet
     * appears, but the File was passed in, so the rename still targets it.
     */
    public final void showRenameDialog(File file) {
        binding.bottomBar.rootLayout.setVisibility(View.GONE);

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

        new Handler().postDelayed(() -> {
            edtRename.requestFocus();
            AppUtils.showKeyboard(this, edtRename);
        }, 200);

        llCancel.setOnClickListener(v -> renameDialog.dismiss());

        llOk.setOnClickListener(v -> {

            String fileExtension = FileUtils.getExtension(file.getName());

            // Blank or whitespace-only names show a toast and keep the sheet open.
            if (!edtRename.getText().toString().trim().isEmpty()) {

                // Files must keep their extension: a name with no dot, or with another extension
                // compared case-insensitively, goes to the validation sheet. a.txt to b.txt or
                // b.TXT renames at once; to b or b.pdf asks first. Folders skip this check.
                if (!file.isDirectory() && (!edtRename.getText().toString().trim().contains(".") || !FileUtils.getExtension(edtRename.getText().toString().trim()).equalsIgnoreCase(fileExtension))) {
                    showRenameValidationDialog(edtRename, file);
                } else {
                    renameDialog.dismiss();
                    renameFile(file, edtRename.getText().toString().trim());
                }
            } else {
                Toast.makeText(RecentFilesActivity.this, "Please enter a name.", Toast.LENGTH_SHORT).show();
            }

        });

        renameDialog.show();

        setCheckboxVisibility(false);
    }

    /**
     * Asks whether to keep a name that drops or changes the extension. Cancel restores the
     * original name and refocuses the box; OK closes both sheets and renames with the text as
     * typed, without the trim the rename sheet applies.
     */
    public final void showRenameValidationDialog(EditText edtRename, File file) {

        final Dialog dialog;
        dialog = new Dialog(RecentFilesActivity.this, R.style.screenSizeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rename_validation);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout llCancel = (LinearLayout) ViewHelper.setupBottomDialog(0, dialog.getWindow(), dialog, Gravity.BOTTOM, R.id.llCancel);
        LinearLayout llOk = dialog.findViewById(R.id.llOk);

        llCancel.setOnClickListener(v -> {
            dialog.dismiss();
            edtRename.setText(file.getName());
            new Handler().postDelayed(() -> {
                edtRename.requestFocus();
                AppUtils.showKeyboard(RecentFilesActivity.this, edtRename);
            }, 200);
        });

        llOk.setOnClickListener(v -> {
            dialog.dismiss();
            // renameDialog is the field set by showRenameDialog, so this sheet is only meaningful
            // when opened from there.
            renameDialog.dismiss();
            renameFile(file, edtRename.getText().toString());
        });

        dialog.show();
    }

    /**
     * Deletes the selected files and folders off the main thread behind a modal progress dialog,
     * then reloads the list only when every deletion succeeded.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteSelectedFilesTask extends AsyncTask<Void, Integer, Boolean> {

        public Context context;
        public List<String> filePaths = new ArrayList<>();
        public List<AllTypeFileModel> selectedModels = new ArrayList<>();

        public DeleteSelectedFilesTask(Context activity) {
            this.context = activity;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The dialog blocks Back and outside touches until onPostExecute dismisses it.
            progressDialog.setMessage("Deleting...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... unused) {

            // Selections are read from displayedItems here, on the background thread, into this
            // task's own lists.
            for (int x = 0; x < displayedItems.size(); x++) {
                if (displayedItems.get(x) instanceof AllTypeFileModel) {
                    if (((AllTypeFileModel) displayedItems.get(x)).isSelected) {
                        filePaths.add(((AllTypeFileModel) displayedItems.get(x)).filePath);
                        selectedModels.add((AllTypeFileModel) displayedItems.get(x));
                    }
                }
            }

            // Success only when every selected file is deleted.
            boolean result = filePaths.size() > 0;
            try {
                // The &= does not short-circuit, so one failed deletion does not stop later ones;
                // result just stays false. Three files with the second failing end false with the
                // first and third removed.
                for (int x = 0; x < filePaths.size(); x++) {

                    if (new File(filePaths.get(x)).isDirectory()) {
                        result &= FileUtils.deleteFolder(RecentFilesActivity.this, new File(filePaths.get(x)));
                    } else {
                        result &= FileUtils.deleteFile(context, filePaths.get(x));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // An exception ends the loop, leaving later paths untouched, and the whole run
                // counts as failed.
                result = false;
            }

            return result;
        }

        @Override
        public void onPostExecute(Boolean isDeleted) {
            super.onPostExecute(isDeleted);

            progressDialog.dismiss();

            // Only full success reloads; in either case the bar is hidden and selection mode ends
            // below.
            if (isDeleted) {
                AppUtils.showToast(RecentFilesActivity.this, getString(R.string.msg_delete_success));
                loadRecentFiles();
            } else {
                AppUtils.showToast(RecentFilesActivity.this, getString(R.string.msg_failed_to_delete));
            }
            binding.bottomBar.rootLayout.setVisibility(View.GONE);

            setCheckboxVisibility(false);
        }
    }

    /**
     * Back unwinds one layer per press: an open search closes first, then selection mode, and only
     * then does the activity finish.
     */
    @Override
    public void onBackPressed() {

        if (binding.toolbar.searchLayout.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
        } else if (selectionMode) {
            // shareMode is cleared before setSearchMode restores the full list and
            // setCheckboxVisibility ends selection.
            shareMode = false;
            setSearchMode(false);
            setCheckboxVisibility(false);
        } else {
            finish();
        }

    }

    /**
     * Reads the recent-files table on a background thread, builds a model for each existing file
     * with a known MIME type, sorts it into Today, This Week or This Month, and returns one flat
     * list of section headers and files.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadRecentFilesTask extends AsyncTask<Void, Void, Object> {

        @Override
        public Object doInBackground(Void... voids) {

            // Pattern for each row's createdDate text: abbreviated month, day, year and 24-hour
            // time.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");

            ArrayList<AllTypeFileModel> filteredTodayFiles = new ArrayList<>();
            ArrayList<AllTypeFileModel> filteredWeekFiles = new ArrayList<>();
            ArrayList<AllTypeFileModel> filteredMonthFiles = new ArrayList<>();
            // Shadows the activity field; results reach the fields only in onPostExecute, on the
            // main thread.
            ArrayList<Object> allItems = new ArrayList<>();

            ArrayList<RecentFiles> recentFiles = recentFilesDb.getRecentFiles();

            if (recentFiles.size() != 0) {

                for (RecentFiles rf : recentFiles) {

                    File fileToProcess = new File(rf.filePath);
                    // Entries whose file no longer exists are skipped but left in the table.
                    if (fileToProcess.exists()) {
                        AllTypeFileModel fileModel;
                        String lastModifiedTime;
                        String mimeType;
                        String fileType;
                        // Both branches build the model the same way; with hidden files off, the
                        // second branch first skips names starting with a dot.
                        if (showHiddenFiles) {
                            lastModifiedTime = sdf.format(fileToProcess.lastModified());
                            mimeType = FileUtils.getMimeType(fileToProcess.getPath());
                            // Files with no known MIME type are left out of the list.
                            if (mimeType.equalsIgnoreCase(""))
                                continue;
                            fileType = mimeType.split("/")[0];
                            fileModel = new AllTypeFileModel();
                            fileModel.fileName = fileToProcess.getName();
                            fileModel.filePath = rf.filePath;
                            // openFileDateLong, the time stored in the table, decides the section;
                            // createdDate is the file's own modification time.
                            fileModel.openFileDateLong = rf.openFileDateLong;
                            fileModel.createdDate = lastModifiedTime;
                            fileModel.fileType = mimeType;
                            fileModel.isDirectory = false;
                            fileModel.isSelected = false;
                            fileModel.isCheckboxVisible = false;

                            // APKs carry their app icon, audio files their embedded cover art when
                            // present, and videos a micro-size thumbnail.
                            if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                                fileModel.apkIcon = FileUtils.getApkIcon(RecentFilesActivity.this, fileToProcess.getPath());
                            }

                            if (fileType.equalsIgnoreCase("audio")) {
                                Bitmap bm = null;
                                try {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(fileToProcess.getPath());
                                    ByteArrayInputStream in = null;
                                    if (retriever.getEmbeddedPicture() != null) {
                                        in = new ByteArrayInputStream(retriever.getEmbeddedPicture());
                                    }
                                    // The picture bytes are already in the stream's array, so
                                    // releasing the retriever first does not affect the decode.
                                    retriever.release();
                                    bm = BitmapFactory.decodeStream(in);
                                } catch (Exception e) {
                                    // A file the retriever cannot read gets no artwork; the row is
                                    // still added.
                                    e.printStackTrace();
                                }
                                fileModel.bitmap = bm;
                            }

                            if (fileType.equalsIgnoreCase("video")) {
                                fileModel.bitmap = ThumbnailUtils.createVideoThumbnail(fileToProcess.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                            }

                            // Today is the 24 hours (86400000 ms) from DateUtils.getTodayStart;
                            // This Week runs from getWeekStart to now; anything else must fall
                            // within the last two calendar months up to now or it is dropped.
                            // Sections are tried in that order, so each entry lands in the first
                            // that fits.
                            if (rf.openFileDateLong >= DateUtils.getTodayStart() && rf.openFileDateLong <= DateUtils.getTodayStart() + 86400000) {
                                // These contains checks use AllTypeFileModel.equals and keep one
                                // model from appearing in two sections.
                                if (!filteredTodayFiles.contains(fileModel) && !filteredWeekFiles.contains(fileModel) && !filteredMonthFiles.contains(fileModel)) {
                                    filteredTodayFiles.add(fileModel);
                                }
                            } else if (rf.openFileDateLong >= DateUtils.getWeekStart() && rf.openFileDateLong <= DateUtils.getCurrentDate()) {
                                if (!filteredTodayFiles.contains(fileModel) && !filteredWeekFiles.contains(fileModel) && !filteredMonthFiles.contains(fileModel)) {
                                    filteredWeekFiles.add(fileModel);
                                }
                            } else {
                                // Older entries are kept if opened within the last two months
                                Calendar monthStart = Calendar.getInstance();
                                // Calendar.add steps back two calendar months from now, not a
                                // fixed number of days.
                                monthStart.add(Calendar.MONTH, -2);
                                if (rf.openFileDateLong >= monthStart.getTimeInMillis() && rf.openFileDateLong <= DateUtils.getCurrentDate()) {
                                    if (!filteredTodayFiles.contains(fileModel) && !filteredWeekFiles.contains(fileModel) && !filteredMonthFiles.contains(fileModel)) {
                                        filteredMonthFiles.add(fileModel);
                                    }
                                }
                            }
                        } else {
                            // Only the file's own name is checked for a leading dot; files inside
                            // dot-named folders still appear.
                            if (!fileToProcess.getName().startsWith(".")) {
                                lastModifiedTime = sdf.format(fileToProcess.lastModified());
                                mimeType = FileUtils.getMimeType(fileToProcess.getPath());
                                if (mimeType.equalsIgnoreCase(""))
                                    continue;
                                fileType = mimeType.split("/")[0];
                                fileModel = new AllTypeFileModel();
                                fileModel.fileName = fileToProcess.getName();
                                fileModel.filePath = rf.filePath;
                                fileModel.openFileDateLong = rf.openFileDateLong;
                                fileModel.createdDate = lastModifiedTime;
                                fileModel.fileType = mimeType;
                                fileModel.isDirectory = false;
                                fileModel.isSelected = false;
                                fileModel.isCheckboxVisible = false;

                                if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                                    fileModel.apkIcon = FileUtils.getApkIcon(RecentFilesActivity.this, fileToProcess.getPath());
                                }

                                if (fileType.equalsIgnoreCase("audio")) {
                                    Bitmap bm = null;
                                    try {
                                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                        retriever.setDataSource(fileToProcess.getPath());
                                        ByteArrayInputStream in = null;
                                        if (retriever.getEmbeddedPicture() != null) {
                                            in = new ByteArrayInputStream(retriever.getEmbeddedPicture());
                                        }
                                        retriever.release();
                                        bm = BitmapFactory.decodeStream(in);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    fileModel.bitmap = bm;
                                }

                                if (fileType.equalsIgnoreCase("video")) {
                                    fileModel.bitmap = ThumbnailUtils.createVideoThumbnail(fileToProcess.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                                }

                                if (rf.openFileDateLong >= DateUtils.getTodayStart() && rf.openFileDateLong <= DateUtils.getTodayStart() + 86400000) {
                                    if (!filteredTodayFiles.contains(fileModel)) {
                                        if (!filteredWeekFiles.contains(fileModel) && !filteredMonthFiles.contains(fileModel)) {
                                            filteredTodayFiles.add(fileModel);
                                        }
                                    }
                                } else if (rf.openFileDateLong >= DateUtils.getWeekStart() && rf.openFileDateLong <= DateUtils.getCurrentDate()) {
                                    if (!filteredTodayFiles.contains(fileModel) && !filteredWeekFiles.contains(fileModel) && !filteredMonthFiles.contains(fileModel)) {
                                        filteredWeekFiles.add(fileModel);
                                    }
                                } else {
                                    // Older entries are kept if opened within the last two months
                                    Calendar monthStart = Calendar.getInstance();
                                    monthStart.add(Calendar.MONTH, -2);
                                    if (rf.openFileDateLong >= monthStart.getTimeInMillis() && rf.openFileDateLong <= DateUtils.getCurrentDate()) {
                                        if (!filteredTodayFiles.contains(fileModel) && !filteredWeekFiles.contains(fileModel) && !filteredMonthFiles.contains(fileModel)) {
                                            filteredMonthFiles.add(fileModel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Today
            if (filteredTodayFiles.size() != 0) {
                // Each header is added only when its section has files, and sections come in
                // Today, This Week, This Month order; within a section, files keep the order the
                // table returned.
                allItems.add(new HeaderItem("Today"));
                allItems.addAll(filteredTodayFiles);
            }

            // Week
            if (filteredWeekFiles.size() != 0) {
                allItems.add(new HeaderItem("This Week"));
                allItems.addAll(filteredWeekFiles);
            }

            // Month
            if (filteredMonthFiles.size() != 0) {
                allItems.add(new HeaderItem("This Month"));
                allItems.addAll(filteredMonthFiles);
            }

            // An empty or fully skipped table gives an empty list, which onPostExecute turns into
            // the empty layout.
            return allItems;
        }

        /**
         * Runs on the main thread: copies the rows into displayedItems and allItems, rebuilds the
         * breadcrumb strip, then builds the file list.
         */
        @Override
        public void onPostExecute(Object o) {
            ArrayList<Object> allItems = (ArrayList<Object>) o;
            super.onPostExecute(allItems);
            if (allItems != null && allItems.size() != 0) {
                // Both lists were replaced with empty ones by loadRecentFiles, so this fills them
                // rather than adding to old rows.
                displayedItems.addAll(allItems);
                RecentFilesActivity.this.allItems.addAll(allItems);
            }

            // The breadcrumb strip gets a fresh horizontal adapter on each load, with its clicks
            // wired back to onHeaderClick.
            if (storageHeaders != null && storageHeaders.size() != 0) {
                LinearLayoutManager headerLayoutManager = new LinearLayoutManager(RecentFilesActivity.this, LinearLayoutManager.HORIZONTAL, false);
                binding.headerList.setLayoutManager(headerLayoutManager);
                headerAdapter = new StorageHeaderAdapter(RecentFilesActivity.this, storageHeaders);
                headerAdapter.itemClickListener = RecentFilesActivity.this;
                binding.headerList.setAdapter(headerAdapter);
            }

            // Must follow the copy above, since setupRecyclerView decides between the list and the
            // empty layout from displayedItems.
            setupRecyclerView();
        }
    }

    public final void openSettings() {
        startActivity(new Intent(RecentFilesActivity.this, SettingActivity.class));
    }

    public final void openStorageAnalysis() {
        startActivity(new Intent(RecentFilesActivity.this, StorageAnalysisActivity.class));
    }
}
