/*
 * Shows the Downloads folder of external storage as a flat, newest-first list of files, with a
 * breadcrumb bar, search, list or grid layout, and a selection mode for share, delete, copy, move,
 * rename and details. A background task scans the folder once at start; after that, breadcrumb
 * clicks, Back, refresh and folder opens rescan on the main thread. Every load clears two shared
 * lists, allItems with every scanned file and displayedItems with what is shown, refills both
 * through scanFiles or loadFilesFromHeader, sorts with sortByDate and hands displayedItems to the
 * adapter. Selection lives in the isSelected flags of the item models, and updateSelectionUi
 * recounts them to derive selectedCount, selectedPosition and which toolbar and bottom actions are
 * visible. Copy, move and extract go to StorageListActivity for a result, and a RESULT_OK reply
 * triggers a reload.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.AllTypeFileModel;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.models.StorageHeader;

import app.adapters.FileItemAdapter;
import app.adapters.StorageHeaderAdapter;
import app.ads.AdManager;
import app.callback.HeaderClickListener;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.database.RecentFilesDatabase;
import app.dialog.AppUtils;
import app.listeners.DownloadSearchWatcher;
import app.listeners.DownloadFastScrollListener;
import app.listeners.DownloadStateListener;
import app.ui.binding.FileListBinding;
import app.utils.DateUtils;
import app.utils.FileUtils;
import app.utils.JsonUtil;
import app.utils.MainTab;
import app.utils.PrefsManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Serves as IndexListener, PositionListener and HeaderClickListener for its own adapters:
 * onIndexChanged toggles or opens an item, onPositionChanged starts selection with one item
 * already selected, and onHeaderClick jumps to a breadcrumb.
 */
public class DownloadsActivity extends AppCompatActivity
        implements IndexListener, PositionListener, HeaderClickListener {

    /**
     * Data-binding root for activity_downloads; it is set in onCreate before any other member uses
     * it.
     */
    public FileListBinding binding;

    /**
     * Crumb bar adapter and file list adapter; both stay null until LoadFilesTask.onPostExecute
     * builds them, and setupFileListView replaces the file adapter on every call.
     */
    public StorageHeaderAdapter headerAdapter;
    public FileItemAdapter fileListAdapter;

    /**
     * The list bound to the adapter, which may hold a subset during search; showAllItems copies
     * allItems back into it. Loads append each model to both lists, so the same objects and their
     * isSelected flags are shared between them.
     */
    public ArrayList<Object> displayedItems = new ArrayList<>();
    public ArrayList<Object> allItems = new ArrayList<>();
    /**
     * Breadcrumb stack: the last entry is the folder being shown, and the first, added in onCreate
     * with an empty filePath, stands for rootPath.
     */
    public ArrayList<StorageHeader> storageHeaders = new ArrayList<>();

    /**
     * Set in onCreate to the Downloads folder; every load of the root crumb scans from here.
     */
    public String rootPath = "";

    /**
     * Chooses the 3-column grid or the vertical list in setupFileListView; the toolbar view-type
     * button toggles it.
     */
    public boolean gridMode = false;

    /**
     * Folder title shown outside selection; updateSelectionUi overwrites the title text with a
     * count, and setCheckboxVisible(false) puts this value back.
     */
    public String currentTitle;

    /**
     * Created once in onCreate and reused by every DeleteFilesTask.
     */
    public ProgressDialog progressDialog;

    /**
     * Kept as a field so showRenameValidationDialog can close it together with its own sheet.
     */
    public Dialog renameDialog;

    /**
     * True while checkboxes are shown: item taps then toggle selection instead of opening, Back
     * leaves selection first, and pull-to-refresh does nothing.
     */
    public boolean editMode = false;

    /**
     * Written only by updateSelectionUi (and reset by setCheckboxVisible(false)); onSelectAllClick
     * reads it to decide between selecting everything and clearing.
     */
    public boolean allSelected = false;

    /**
     * When true, updateSelectionUi leaves only Share in the bottom bar.
     */
    public boolean shareMode = false;

    /**
     * Read from the "is_show_hidden" preference in onCreate and again in refreshFileList; when
     * false, scans skip names starting with a dot.
     */
    public boolean showHiddenFiles;

    /**
     * Its ordinal is used directly as the toolbar ViewFlipper child index, so the flipper's
     * children must be in MainTab order.
     */
    public MainTab viewMode = MainTab.Main;

    /**
     * Count of selected file items, recomputed from the flags by updateSelectionUi; onDetailClick
     * uses it to pick the single or multiple details sheet.
     */
    public int selectedCount = 0;

    /**
     * -1 until the first app-bar offset callback measures the collapsible range.
     */
    public int toolbarScrollRange = -1;

    /**
     * Used by renameFile to move a recent-files entry to the new path; openFile opens its own
     * instance instead.
     */
    public RecentFilesDatabase recentFilesDb;
    /**
     * Index into displayedItems: the last selected index after updateSelectionUi, or the tapped
     * index outside edit mode; -1 until either happens.
     */
    public int selectedPosition = -1;

    /**
     * Layout managers are created anew by setupFileListView for the current mode.
     */
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;

    /**
     * Comparator for sortByDate. Each file's lastModified time is read from disk, formatted to
     * minute precision and parsed back, so seconds and milliseconds are lost; two files changed at
     * 10:15:05 and 10:15:59 on the same day compare as equal. The model's createdDate string is
     * not used. Both arguments must be AllTypeFileModel or the casts throw.
     */
    public static int compareByModifiedDate(Object a, Object b) {
        File file1 = new File(((AllTypeFileModel) a).filePath);
        File file2 = new File(((AllTypeFileModel) b).filePath);

        Date date1 = null;
        Date date2 = null;

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        String s1 = sdf.format(file1.lastModified());
        String s2 = sdf.format(file2.lastModified());
        try {
            date1 = sdf.parse(s1);
            date2 = sdf.parse(s2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date1.compareTo(date2);
    }

    /**
     * Shows or hides checkboxes on every file item and clears every selection in both cases, so
     * passing true resets the selection while staying in edit mode.
     */
    public final void setCheckboxVisible(boolean isvisible) {
        selectedCount = 0;

        for (int i = 0; i < displayedItems.size(); i++) {
            if (displayedItems.get(i) instanceof AllTypeFileModel) {
                ((AllTypeFileModel) displayedItems.get(i)).isSelected = false;
                ((AllTypeFileModel) displayedItems.get(i)).isCheckboxVisible = isvisible;
            }
        }

        // Redraws every row at once because any file item's flags may have changed.
        fileListAdapter.notifyDataSetChanged();

        // With nothing selected, updateSelectionUi hides the bottom bar and the file-options
        // button and sets the title to "0 Selected"; the branch below restores the folder title
        // when leaving selection.
        updateSelectionUi();

        // Leaving selection also ends share mode and returns the toolbar flipper to the Main
        // child.
        if (!isvisible) {
            allSelected = false;
            editMode = false;
            // Share-only mode lasts for one selection, so the next one offers every action.
            shareMode = false;
            viewMode = MainTab.Main;
            binding.toolbar.viewFlipper.setDisplayedChild(viewMode.ordinal());
            binding.toolbar.tvTitle.setText(currentTitle);
        }
    }

    /**
     * Shares the paths of all selected file items, in list order, through FileUtils.shareFiles,
     * then leaves selection mode, which clears every isSelected flag.
     */
    public void onShareClick(View view) {
        binding.bottomActions.getRoot().setVisibility(View.GONE);

        ArrayList<String> selectPaths = new ArrayList<>();

        for (int i = 0; i < displayedItems.size(); i++) {
            if (displayedItems.get(i) instanceof AllTypeFileModel && ((AllTypeFileModel) displayedItems.get(i)).isSelected) {
                selectPaths.add(((AllTypeFileModel) displayedItems.get(i)).filePath);
            }
        }

        FileUtils.shareFiles(this, selectPaths);

        binding.bottomActions.getRoot().setVisibility(View.GONE);
        setCheckboxVisible(false);
    }

    /**
     * Checks write access for the parent folder of the item at selectedPosition. Code 2 only shows
     * a toast, 0 or 1 asks for confirmation, and any other value does nothing.
     */
    public void onDeleteClick(View view) {
        AllTypeFileModel selectModel = (AllTypeFileModel) displayedItems.get(selectedPosition);

        File checkPath = new File(selectModel.filePath).getParentFile();
        int permissionCode = AppUtils.checkStoragePermission(checkPath, this);
        if (permissionCode == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (permissionCode == 1 || permissionCode == 0) {
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to delete?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // DeleteFilesTask gathers the selection itself from the isSelected flags
                        // when it runs, not from selectedPosition.
                        new DeleteFilesTask(DownloadsActivity.this).execute();
                    })
                    .setNegativeButton("No", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    /**
     * Builds a new popup from more_option_detail on each tap, anchored under the overflow icon and
     * raised 50 pixels; being focusable and outside-touchable with a transparent background lets a
     * tap outside close it.
     */
    public void onMoreOptionsClick(View view) {
        View anchorView = binding.toolbar.ivMore;

        PopupWindow popupWindow = new PopupWindow(anchorView.getContext());
        LayoutInflater inflater = (LayoutInflater) anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.more_option_detail, null);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);

        int[] location = new int[2];
        binding.toolbar.ivMore.getLocationInWindow(location);

        popupWindow.showAsDropDown(binding.toolbar.ivMore, 0, -50);

        AppCompatTextView tvEdit = popupView.findViewById(R.id.tvEdit);
        AppCompatTextView tvShare = popupView.findViewById(R.id.tvShare);
        TextView tvStorageAnalysis = popupView.findViewById(R.id.tvStorageAnalysis);
        TextView tvSettings = popupView.findViewById(R.id.tvSetting);

        // Edit and Share need at least one item, so they are hidden on an empty list.
        if ((displayedItems == null || displayedItems.size() == 0)) {
            tvEdit.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
        } else {
            tvEdit.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
        }

        // Edit enters selection mode with every action available. Share sets shareMode, so
        // updateSelectionUi then offers only Share. The flag is set after enterEditMode has
        // already refreshed the bar, so it takes effect on the next selection change.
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

        // Settings is started for request 103, and onActivityResult reloads on RESULT_OK, which
        // also rereads the hidden-files preference.
        tvSettings.setOnClickListener(v -> {
            popupWindow.dismiss();
            openSettings();
        });
    }

    /**
     * Popup for the single selected item at selectedPosition; updateSelectionUi shows its button
     * only when exactly one item that is not a directory is selected.
     */
    public void onMoreFileClick(View view) {
        View anchorView = binding.toolbar.fileOptionsButton;

        PopupWindow popupWindow = new PopupWindow(anchorView.getContext());
        LayoutInflater inflater = (LayoutInflater) anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.more_option_file, null);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);

        int[] location = new int[2];
        binding.toolbar.fileOptionsButton.getLocationInWindow(location);
        popupWindow.showAsDropDown(binding.toolbar.fileOptionsButton, 0, -50);

        TextView tvOpenWith = popupView.findViewById(R.id.tvOpenWith);
        TextView tvRename = popupView.findViewById(R.id.tvRename);

        AllTypeFileModel selectModel = (AllTypeFileModel) displayedItems.get(selectedPosition);
        File checkFolder = new File(selectModel.filePath);

        // Whether the item is a folder is checked on disk when the popup opens, not from the
        // model's isDirectory flag.
        tvRename.setVisibility(checkFolder.isDirectory() ? View.GONE : View.VISIBLE);

        // Open With goes through openFile, so a file is recorded as recent and dispatched by MIME
        // type, and then selection ends.
        tvOpenWith.setOnClickListener(view1 -> {
            popupWindow.dismiss();
            if (displayedItems.get(selectedPosition) instanceof AllTypeFileModel) {
                openFile(checkFolder, selectModel);
                setCheckboxVisible(false);
            }
        });

        // Rename uses the same permission codes as delete, checked on the file's parent folder,
        // before the dialog appears.
        tvRename.setOnClickListener(view2 -> {
            popupWindow.dismiss();

            File fileToRename = new File(selectModel.filePath);
            File checkPath = fileToRename.getParentFile();
            int permissionCode = AppUtils.checkStoragePermission(checkPath, this);
            if (permissionCode == 2) {
                AppUtils.showToast(this, "Please give a permission for manage operation");
            } else if (permissionCode == 1 || permissionCode == 0) {
                showRenameDialog(fileToRename);
            }
        });
    }

    /**
     * Toggle driven by allSelected. When everything is already selected, setCheckboxVisible(true)
     * clears all selections but keeps checkboxes and edit mode. Otherwise every file item is
     * marked selected and updateSelectionUi recounts; with 4 file items out of 4, allSelected
     * becomes true and the icon turns checked.
     */
    public void onSelectAllClick(View view) {
        if (allSelected) {
            setCheckboxVisible(true);
        } else {
            selectedCount = 0;
            // An empty list has nothing to mark, so the toolbar is left as it is.
            if (displayedItems == null || displayedItems.size() == 0) {
                return;
            }

            for (int i = 0; i < displayedItems.size(); i++) {
                if (displayedItems.get(i) instanceof AllTypeFileModel) {
                    ((AllTypeFileModel) displayedItems.get(i)).isSelected = true;
                    selectedCount++;
                }
            }

            fileListAdapter.notifyDataSetChanged();
            updateSelectionUi();
        }
    }

    /**
     * With more than one item selected it shows totals for all of them; otherwise it shows the
     * item at selectedPosition. Both branches end selection mode right after showing the sheet,
     * which stays open by itself. An exception while building a sheet is printed and that sheet
     * skipped, but selection still ends.
     */
    public void onDetailClick(View view) {
        if (selectedCount > 1) {
            try {
                long selectedSize = 0L;
                int selectedFolder = 0;
                int selectedFile = 0;

                Dialog sortDialog = new Dialog(this, R.style.screenSizeDialog);

                sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sortDialog.setCancelable(true);
                sortDialog.setContentView(R.layout.dialog_multiple_file_detail);

                sortDialog.setCanceledOnTouchOutside(true);

                sortDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                sortDialog.getWindow().setGravity(Gravity.BOTTOM);

                AppCompatTextView tvTotalSize = sortDialog.findViewById(R.id.tvTotalSize);
                AppCompatTextView tvTotalItems = sortDialog.findViewById(R.id.tvTotalFolder);
                LinearLayout llCancel = sortDialog.findViewById(R.id.llOk);

                int selectedItemCount = 0;

                // Folders are sized through FileUtils.getFolderSize and files by their length;
                // selectedItemCount counts both kinds.
                for (int i = 0; i < displayedItems.size(); i++) {
                    if (displayedItems.get(i) instanceof AllTypeFileModel && ((AllTypeFileModel) displayedItems.get(i)).isSelected) {
                        long filesize;
                        File f = new File(((AllTypeFileModel) displayedItems.get(i)).filePath);
                        if (f.isDirectory()) {
                            selectedFolder++;
                            filesize = FileUtils.getFolderSize(f);
                        } else {
                            selectedFile++;
                            filesize = f.length();
                        }

                        selectedSize = selectedSize + filesize;
                        selectedItemCount++;
                    }
                }

                tvTotalSize.setText(FileUtils.formatSize(selectedSize));

                // Label examples: 3 files and no folders gives "3 files", 2 folders only gives "2
                // folders", and 2 folders with 3 files gives "2 folders , 3 files".
                String cFolderFile;
                if (selectedFolder == 0) {
                    cFolderFile = selectedItemCount + " files";
                } else if (selectedFile == 0) {
                    cFolderFile = selectedItemCount + " folders";
                } else {
                    cFolderFile = selectedFolder + " folders , " + selectedFile + " files";
                }

                tvTotalItems.setText(cFolderFile);

                llCancel.setOnClickListener(view1 -> sortDialog.dismiss());

                sortDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            binding.bottomActions.getRoot().setVisibility(View.GONE);
            setCheckboxVisible(false);
        } else {
            try {
                Dialog sortDialog = new Dialog(this, R.style.screenSizeDialog);
                sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sortDialog.setCancelable(true);
                sortDialog.setContentView(R.layout.dialog_file_detail);
                sortDialog.setCanceledOnTouchOutside(true);

                sortDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                sortDialog.getWindow().setGravity(Gravity.BOTTOM);

                // 12-hour clock with an AM/PM marker, unlike the 24-hour minute format used when
                // scanning and sorting.
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy hh:mm a");

                AppCompatTextView tvName = sortDialog.findViewById(R.id.tvFileName);
                AppCompatTextView tvSize = sortDialog.findViewById(R.id.tvFileSize);
                AppCompatTextView tvDate = sortDialog.findViewById(R.id.tvFileDate);
                AppCompatTextView tvLocation = sortDialog.findViewById(R.id.tvFileLocation);
                LinearLayout llCancel = sortDialog.findViewById(R.id.llOk);

                // When exactly one item is selected, selectedPosition as left by updateSelectionUi
                // is that item's index.
                AllTypeFileModel model1 = (AllTypeFileModel) displayedItems.get(selectedPosition);
                File fileOne = new File(model1.filePath);

                tvName.setText(fileOne.getName());

                long filesize = 0L;
                if (fileOne.isDirectory()) {
                    filesize = FileUtils.getFolderSize(fileOne);
                } else {
                    filesize = fileOne.length();
                }

                tvSize.setText(FileUtils.formatSize(filesize));
                tvDate.setText(sdf.format(fileOne.lastModified()));
                tvLocation.setText(fileOne.getAbsolutePath());

                llCancel.setOnClickListener(view1 -> sortDialog.dismiss());

                sortDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            binding.bottomActions.getRoot().setVisibility(View.GONE);
            setCheckboxVisible(false);
        }
    }

    /**
     * Same permission rule as onDeleteClick; 22222 is passed as the operation type for a move.
     */
    public void onMoveClick(View view) {
        AllTypeFileModel selectModel = (AllTypeFileModel) displayedItems.get(selectedPosition);

        File checkPath = new File(selectModel.filePath).getParentFile();
        int permissionCode = AppUtils.checkStoragePermission(checkPath, this);
        if (permissionCode == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (permissionCode == 1 || permissionCode == 0) {
            // startOperationActivity sends every selected path, not only the one whose folder was
            // checked, and ends selection mode.
            startOperationActivity(22222);
        }
    }

    /**
     * Same permission rule as onDeleteClick; 11111 is passed as the operation type for a copy.
     */
    public void onCopyClick(View view) {
        AllTypeFileModel selectModel = (AllTypeFileModel) displayedItems.get(selectedPosition);

        File checkPath = new File(selectModel.filePath).getParentFile();
        int permissionCode = AppUtils.checkStoragePermission(checkPath, this);
        if (permissionCode == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (permissionCode == 1 || permissionCode == 0) {
            // All selected paths go to StorageListActivity under request 101; a RESULT_OK reply
            // reloads the list.
            startOperationActivity(11111);
        }
    }

    /**
     * Starts selection with the item at position already selected: checkboxes appear on every file
     * item and the toolbar switches to the Edit child. Other items keep their isSelected values,
     * which setCheckboxVisible(false) has reset to false after any earlier selection. The item at
     * position must be an AllTypeFileModel or the cast throws.
     */
    @Override
    public void onPositionChanged(int position) {
        // Ignored on an empty list, where no index is valid.
        if (displayedItems == null || displayedItems.size() == 0) {
            return;
        }

        ((AllTypeFileModel) displayedItems.get(position)).isSelected = true;
        for (int i = 0; i < displayedItems.size(); i++) {
            if (displayedItems.get(i) instanceof AllTypeFileModel) {
                ((AllTypeFileModel) displayedItems.get(i)).isCheckboxVisible = true;
            }
        }

        fileListAdapter.notifyDataSetChanged();

        editMode = true;
        viewMode = MainTab.Edit;
        binding.toolbar.viewFlipper.setDisplayedChild(viewMode.ordinal());

        updateSelectionUi();
    }

    @Override
    public void onIndexChanged(int index) {
        if (displayedItems == null || displayedItems.size() == 0) {
            return;
        }

        // In edit mode the item's selection is toggled and only that row redrawn;
        // updateSelectionUi then recomputes counts and visible actions.
        if (editMode) {
            if (((AllTypeFileModel) displayedItems.get(index)).isSelected) {
                ((AllTypeFileModel) displayedItems.get(index)).isSelected = false;
            } else {
                ((AllTypeFileModel) displayedItems.get(index)).isSelected = true;
            }

            fileListAdapter.notifyItemChanged(index);

            updateSelectionUi();
        } else {
            // Outside edit mode the index becomes selectedPosition and the item is opened: a
            // folder becomes a new crumb, a file is launched.
            selectedPosition = index;
            if (displayedItems.get(index) instanceof AllTypeFileModel) {
                AllTypeFileModel model = (AllTypeFileModel) displayedItems.get(index);
                File file = new File(model.filePath);
                openFile(file, model);
            }
        }
    }

    /**
     * Jumps to the crumb at position. Search is closed first in every case; a click on the last
     * crumb, which is already shown, stops there and keeps the list.
     */
    @Override
    public void onHeaderClick(int position) {
        if (storageHeaders == null || storageHeaders.size() == 0) {
            return;
        }

        setSearchMode(false);

        if (position == storageHeaders.size() - 1) {
            return;
        }

        setCheckboxVisible(false);

        // Removes every crumb after position, from the end so lower indices stay valid; with
        // crumbs [Downloads, A, B] and position 0, indices 2 then 1 go, leaving [Downloads].
        for (int i = storageHeaders.size() - 1; i > position; i--) {
            storageHeaders.remove(i);
        }

        displayedItems.clear();
        allItems.clear();

        currentTitle = storageHeaders.get(storageHeaders.size() - 1).title;
        binding.toolbar.tvTitle.setText(currentTitle);

        // Exactly one crumb, the new last one, ends up marked selected.
        for (int i = 0; i < storageHeaders.size(); i++) {
            storageHeaders.get(i).isSelected = false;
        }

        storageHeaders.get(storageHeaders.size() - 1).isSelected = true;
        // The root crumb from onCreate has an empty filePath, so it is rescanned from rootPath;
        // other crumbs hold an absolute folder path and go through loadFilesFromHeader.
        if (TextUtils.isEmpty(storageHeaders.get(storageHeaders.size() - 1).filePath)) {
            File file = new File(rootPath);
            scanFiles(file);
        } else {
            loadFilesFromHeader(storageHeaders.get(storageHeaders.size() - 1));
        }

        // The reload runs synchronously here on the UI thread, then the list is sorted newest
        // first before it goes to the adapter.
        if (displayedItems.size() > 0) {
            sortByDate();
        }

        fileListAdapter.setItems(displayedItems);
        fileListAdapter.notifyDataSetChanged();

        // Redraws the crumb bar after the removals and the selection change.
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a folder as a new crumb, or a file by its MIME type. Closing search first refills
     * displayedItems from allItems, which a folder load then clears again.
     */
    public final void openFile(File singleFile, AllTypeFileModel fileModel) {
        setSearchMode(false);

        if (singleFile.isDirectory()) {
            // An unreadable folder only shows a toast; the current list and crumbs stay as they
            // were.
            if (singleFile.canRead()) {
                // Clears selection on the old models before the lists are emptied, so those
                // objects are left unselected.
                for (int i = 0; i < displayedItems.size(); i++) {
                    if (displayedItems.get(i) != null && displayedItems.get(i) instanceof AllTypeFileModel) {
                        ((AllTypeFileModel) displayedItems.get(i)).isSelected = false;
                    }
                }

                fileListAdapter.notifyDataSetChanged();

                displayedItems.clear();
                allItems.clear();

                for (int i = 0; i < storageHeaders.size(); i++) {
                    storageHeaders.get(i).isSelected = false;
                }

                // The new crumb starts selected, titled with the item's fileName and holding the
                // folder's absolute path, so later reloads of it go through loadFilesFromHeader.
                storageHeaders.add(new StorageHeader(fileModel.fileName, singleFile.getAbsolutePath(), "", true));

                currentTitle = storageHeaders.get(storageHeaders.size() - 1).title;
                binding.toolbar.tvTitle.setText(currentTitle);

                loadFilesFromHeader(storageHeaders.get(storageHeaders.size() - 1));

                if (displayedItems.size() > 0) {
                    sortByDate();
                }

                fileListAdapter.setItems(displayedItems);
                fileListAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "Folder can't open.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Every opened file is recorded in the recent-files database: a known path gets its
            // date updated, a new one is inserted with the current date.
            RecentFilesDatabase recentFilesDatabase = new RecentFilesDatabase(this);
            if (recentFilesDatabase.hasRecentFile(singleFile.getAbsolutePath())) {
                recentFilesDatabase.updateRecentFileDate(singleFile.getAbsolutePath());
            } else {
                recentFilesDatabase.saveRecentFile(new RecentFiles(singleFile.getAbsolutePath(), DateUtils.getCurrentDate()));
            }

            String type = FileUtils.getMimeType(singleFile.getPath());
            // An empty MIME type skips the special cases and opens the file through
            // FileUtils.openFile.
            if (!type.equalsIgnoreCase("")) {
                String mimeType = type.split("/")[0];

                // Dispatch on the full type, compared case-insensitively: an APK goes to
                // FileUtils.installApk, a zip or rar shows the open or extract sheet, anything
                // else goes to FileUtils.openFile.
                if (type.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    FileUtils.installApk(this, singleFile);
                } else if (type.equalsIgnoreCase("application/zip") || type.equalsIgnoreCase("application/rar")) {
                    String archivePath = singleFile.getAbsolutePath();
                    binding.bottomActions.getRoot().setVisibility(View.GONE);
                    try {
                        Dialog openDialog = new Dialog(this, R.style.screenSizeDialog);
                        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        openDialog.setCancelable(true);
                        openDialog.setContentView(R.layout.dialog_open_zip);
                        openDialog.setCanceledOnTouchOutside(true);

                        openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        openDialog.getWindow().setGravity(Gravity.BOTTOM);

                        LinearLayout llOpen = openDialog.findViewById(R.id.llOpen);
                        LinearLayout llExtract = openDialog.findViewById(R.id.llExtract);

                        // The Open choice only closes the sheet.
                        llOpen.setOnClickListener(view -> openDialog.dismiss());

                        // Extract sends the single archive path as JSON to StorageListActivity
                        // with operation_type 44444 under request 101, the same request code copy
                        // and move use, so a RESULT_OK reply reloads the list.
                        llExtract.setOnClickListener(view -> {
                            openDialog.dismiss();

                            ArrayList<String> selectPaths = new ArrayList<>();
                            selectPaths.add(archivePath);

                            startActivityForResult(new Intent(this, StorageListActivity.class)
                                    .putExtra("operation_type", 44444)
                                    .putExtra("operation_file_type", 444444)
                                    .putExtra("file_paths", JsonUtil.toJson(selectPaths)), 101);
                        });

                        openDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Selection ends as soon as the sheet is shown, not when a choice is made.
                    setCheckboxVisible(false);
                } else {
                    FileUtils.openFile(this, singleFile);
                }
            } else {
                FileUtils.openFile(this, singleFile);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back removes one layer at a time, in this order: an open search bar, then selection
        // mode, then the breadcrumb stack; with one crumb or none left the activity finishes.
        if (binding.toolbar.searchLayout.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
        } else if (editMode) {
            shareMode = false;
            setSearchMode(false);
            setCheckboxVisible(false);
        } else if (storageHeaders.size() == 1 || storageHeaders.size() == 0) {
            finish();
        } else {
            // Pops the current crumb and reloads the one below it the same way onHeaderClick does:
            // a rootPath scan for the empty-path root crumb, loadFilesFromHeader for any other.
            storageHeaders.remove(storageHeaders.size() - 1);
            displayedItems.clear();
            allItems.clear();

            for (int i = 0; i < storageHeaders.size(); i++) {
                storageHeaders.get(i).isSelected = false;
            }

            storageHeaders.get(storageHeaders.size() - 1).isSelected = true;

            if (TextUtils.isEmpty(storageHeaders.get(storageHeaders.size() - 1).filePath)) {
                File file = new File(rootPath);
                scanFiles(file);
            } else {
                loadFilesFromHeader(storageHeaders.get(storageHeaders.size() - 1));
            }

            if (displayedItems.size() > 0) {
                sortByDate();
            }

            currentTitle = storageHeaders.get(storageHeaders.size() - 1).title;
            binding.toolbar.tvTitle.setText(currentTitle);

            fileListAdapter.setItems(displayedItems);
            fileListAdapter.notifyDataSetChanged();
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the binding, banner ad, preference and root crumb, then starts LoadFilesTask. The
     * list and crumb adapters only exist after that task's onPostExecute, which is why later
     * reload paths check fileListAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setupDecorView(this.getWindow().getDecorView(), this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_downloads);

        progressDialog = new ProgressDialog(this);

        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.llViewType.setVisibility(View.VISIBLE);

        binding.toolbar.backButton.setOnClickListener(v -> onBackPressed());

        AdManager adManager = new AdManager(this);
        adManager.loadBannerAd(this, binding.bannerAdContainer, getResources().getString(R.string.banner_id), new DownloadStateListener(this));

        // Read once here; refreshFileList reads it again so a change made in Settings takes
        // effect.
        showHiddenFiles = PrefsManager.getInstance().getBoolean("is_show_hidden");
        recentFilesDb = new RecentFilesDatabase(this);
        binding.progressBar.setVisibility(View.VISIBLE);

        // Environment.DIRECTORY_DOWNLOADS is the standard "Download" folder name, so rootPath is
        // that folder under the external storage root.
        rootPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        // The empty filePath marks this crumb as the rootPath scan for onHeaderClick,
        // onBackPressed and refreshFileList.
        storageHeaders.add(new StorageHeader(getResources().getString(R.string.header_downloads), "", "", true));

        currentTitle = getResources().getString(R.string.header_downloads);
        binding.toolbar.tvTitle.setText(currentTitle);

        // Fades the title out as the app bar collapses
        binding.toolbar.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The scroll range is measured on the first offset callback and cached for later ones.
            if (toolbarScrollRange == -1) {
                toolbarScrollRange = appBarLayout.getTotalScrollRange();
            }
            if (verticalOffset != 0) {
                float scrollPercentage = Math.abs(verticalOffset) / (float) toolbarScrollRange;
                // Example: with a range of 200 and an offset of -50 the fraction is 0.25, and 255
                // × 0.75 = 191.25 becomes 191; the byte cast turns it into -65, and since -65 is
                // 0xFFFFFFBF, shifting by 24 leaves 0xBF000000, black at about 75% opacity.
                byte alpha = (byte) (0xFF * (1.0F - scrollPercentage));
                int red = 0x00;
                int green = 0x00;
                int blue = 0x00;
                int transparentColor = (alpha << 24) | (red << 16) | (green << 8) | blue;

                binding.toolbar.tvTitle.setTextColor(transparentColor);
            }
            // Fully collapsed means the offset equals minus the range, and the title is then made
            // fully transparent.
            if (toolbarScrollRange + verticalOffset == 0) {
                binding.toolbar.tvTitle.setTextColor(Color.TRANSPARENT);
            }
        });


        // Runs on the shared thread pool so the first recursive scan, with its thumbnails and APK
        // icons, stays off the UI thread.
        new LoadFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Toggles gridMode and rebuilds the list view, which creates a fresh adapter and layout
        // manager for the new mode.
        binding.toolbar.llViewType.setOnClickListener(view -> {
            if (gridMode) {
                gridMode = false;
                binding.toolbar.ivViewType.setImageResource(R.drawable.ic_list);
            } else {
                gridMode = true;
                binding.toolbar.ivViewType.setImageResource(R.drawable.ic_grid);
            }

            setupFileListView();
        });

        binding.homeIcon.setOnClickListener(view -> finish());

        // During selection nothing is reloaded; the spinner is always stopped at once because
        // refreshFileList runs synchronously inside this callback.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            if (!editMode) {
                refreshFileList();
            }

            binding.swipeRefresh.setRefreshing(false);
        });

        binding.toolbar.ivSelectAll.setOnClickListener(this::onSelectAllClick);

        binding.rvFiles.setFastScrollListener(new DownloadFastScrollListener(this));

        // Jumps to the first item and hides the scroll-to-top button until it is shown again
        // elsewhere.
        binding.ivScrollTop.setOnClickListener(view -> {
            binding.rvFiles.scrollToPosition(0);
            binding.ivScrollTop.setVisibility(View.GONE);
        });

        binding.bottomActions.llDetails.setOnClickListener(this::onDetailClick);

        binding.bottomActions.llMove.setOnClickListener(this::onMoveClick);

        binding.bottomActions.llCopy.setOnClickListener(this::onCopyClick);

        binding.bottomActions.llShare.setOnClickListener(this::onShareClick);

        binding.bottomActions.llDelete.setOnClickListener(this::onDeleteClick);

        binding.toolbar.searchButton.setOnClickListener(view -> setSearchMode(true));

        binding.toolbar.ivEditBack.setOnClickListener(view -> onBackPressed());

        binding.toolbar.ivCloseSearch.setOnClickListener(view -> setSearchMode(false));

        binding.toolbar.searchInput.addTextChangedListener(new DownloadSearchWatcher(this));

        binding.toolbar.ivMore.setOnClickListener(this::onMoreOptionsClick);

        binding.toolbar.fileOptionsButton.setOnClickListener(this::onMoreFileClick);
    }

    /**
     * Sends the paths of all selected file items, JSON-encoded through JsonUtil, with the given
     * operation type and 444444 as operation_file_type, to StorageListActivity under request 101.
     * Selection ends right away; the list reloads only if that activity returns RESULT_OK.
     */
    public final void startOperationActivity(int operationType) {
        ArrayList<String> selectPaths = new ArrayList<>();
        for (int i = 0; i < displayedItems.size(); i++) {
            if (displayedItems.get(i) instanceof AllTypeFileModel && ((AllTypeFileModel) displayedItems.get(i)).isSelected) {
                selectPaths.add(((AllTypeFileModel) displayedItems.get(i)).filePath);
            }
        }
        startActivityForResult(new Intent(this, StorageListActivity.class)
                .putExtra("operation_type", operationType)
                .putExtra("operation_file_type", 444444)
                .putExtra("file_paths", JsonUtil.toJson(selectPaths)), 101);
        binding.bottomActions.getRoot().setVisibility(View.GONE);
        setCheckboxVisible(false);
    }

    /**
     * Renames inside the same parent folder; for example, /sdcard/Download/a.pdf with newName
     * b.pdf targets /sdcard/Download/b.pdf. If the target already exists only an already-exists
     * sheet appears and nothing is renamed. On success the recent-files entry is moved to the new
     * path and the list reloaded; on failure only a toast is shown.
     */
    public final void renameFile(File fileToRename, String newName) {
        File renamedFile = new File(fileToRename.getParent() + "/" + newName);

        boolean exists = renamedFile.exists();
        if (exists) {
            Dialog sortDialog = new Dialog(DownloadsActivity.this, R.style.screenSizeDialog);
            sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sortDialog.setCancelable(true);
            sortDialog.setContentView(R.layout.dialog_already_exist);

            sortDialog.setCanceledOnTouchOutside(true);

            sortDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sortDialog.getWindow().setGravity(Gravity.BOTTOM);

            TextView tvOk = sortDialog.findViewById(R.id.tvOk);

            tvOk.setOnClickListener(view -> sortDialog.dismiss());

            sortDialog.show();
        } else {
            if (FileUtils.renameFile(DownloadsActivity.this, 444444, fileToRename, renamedFile)) {
                AppUtils.showToast(DownloadsActivity.this, getString(R.string.msg_rename_success));
                recentFilesDb.updateRecentFilePath(fileToRename.getAbsolutePath(), renamedFile.getAbsolutePath());
                refreshFileList();
            } else {
                AppUtils.showToast(DownloadsActivity.this, getString(R.string.msg_rename_failed));
            }
        }
    }

    /**
     * Reloads the last crumb. Returns early when the list is empty or there are no crumbs, so an
     * empty folder is not rescanned here, and while the first scan has not yet shown its list. The hidden-files preference is read again because
     * Settings (request 103) may have changed it.
     */
    public final void refreshFileList() {
        // Returns early on an empty list, with no crumbs, or with no adapter yet.
        if ((displayedItems == null || displayedItems.size() == 0) || (storageHeaders == null || storageHeaders.size() == 0) || fileListAdapter == null) {
            return;
        }

        showHiddenFiles = PrefsManager.getInstance().getBoolean("is_show_hidden");

        displayedItems.clear();
        allItems.clear();

        for (int i = 0; i < storageHeaders.size(); i++) {
            storageHeaders.get(i).isSelected = false;
        }

        storageHeaders.get(storageHeaders.size() - 1).isSelected = true;

        if (TextUtils.isEmpty(storageHeaders.get(storageHeaders.size() - 1).filePath)) {
            File file = new File(rootPath);
            scanFiles(file);
        } else {
            loadFilesFromHeader(storageHeaders.get(storageHeaders.size() - 1));
        }

        if (displayedItems.size() > 0) {
            sortByDate();
        }

        currentTitle = storageHeaders.get(storageHeaders.size() - 1).title;
        binding.toolbar.tvTitle.setText(currentTitle);

        fileListAdapter.setItems(displayedItems);
        fileListAdapter.notifyDataSetChanged();

        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows checkboxes on every file item without selecting any, switches the toolbar to the Edit
     * child and refreshes the action bar. The count built in the loop is replaced at once by
     * updateSelectionUi, which counts only selected items. On an empty list editMode is set but
     * the toolbar keeps its current child.
     */
    public final void enterEditMode() {
        editMode = true;

        selectedCount = 0;

        if (displayedItems == null || displayedItems.size() == 0) {
            return;
        }

        for (int i = 0; i < displayedItems.size(); i++) {
            if (displayedItems.get(i) instanceof AllTypeFileModel) {
                ((AllTypeFileModel) displayedItems.get(i)).isCheckboxVisible = true;
                selectedCount++;
            }
        }

        fileListAdapter.notifyDataSetChanged();

        viewMode = MainTab.Edit;
        binding.toolbar.viewFlipper.setDisplayedChild(viewMode.ordinal());

        updateSelectionUi();
    }

    // function to show all items
    public final void showAllItems() {
        // Restores the unfiltered allItems into displayedItems, newest first. Until the first
        // scan has shown a list there is no adapter and nothing to restore, and the lists still
        // belong to that scan.
        if (fileListAdapter == null) return;
        displayedItems.clear();
        displayedItems.addAll(allItems);
        if (displayedItems.size() > 0) {
            sortByDate();
        }
        fileListAdapter.setItems(displayedItems);
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Shows either the empty view or the list. Each call with items builds a new FileItemAdapter
     * and layout manager for the current gridMode: the grid has 3 columns and _6sdp side margins,
     * the list is vertical with no margins. The activity is registered as both click and
     * long-click listener of the adapter.
     */
    public final void setupFileListView() {
        binding.progressBar.setVisibility(View.GONE);

        // Also hides the spinner shown since onCreate; an empty list keeps whatever adapter the
        // RecyclerView already had.
        if (displayedItems == null || displayedItems.size() == 0) {
            binding.rvFiles.setVisibility(View.GONE);
            binding.llEmpty.setVisibility(View.VISIBLE);
        } else {
            binding.rvFiles.setVisibility(View.VISIBLE);
            binding.llEmpty.setVisibility(View.GONE);

            if (gridMode) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen._6sdp), 0, getResources().getDimensionPixelSize(R.dimen._6sdp), 0);
                binding.rvFiles.setLayoutParams(layoutParams);
                gridLayoutManager = new GridLayoutManager(this, 3);
                binding.rvFiles.setLayoutManager(gridLayoutManager);
                fileListAdapter = new FileItemAdapter(this, gridMode);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 0, 0);
                binding.rvFiles.setLayoutParams(layoutParams);
                linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                binding.rvFiles.setLayoutManager(linearLayoutManager);
                fileListAdapter = new FileItemAdapter(this, gridMode);
            }

            fileListAdapter.setItems(displayedItems);
            binding.rvFiles.setAdapter(fileListAdapter);
            fileListAdapter.clickListener = this;
            fileListAdapter.longClickListener = this;
            // Keeps a cached view for every item, so scrolled-off rows come back without
            // rebinding; the cache grows with the list size.
            binding.rvFiles.setItemViewCacheSize(displayedItems.size());
        }
    }

    /**
     * Derives all selection state from the isSelected flags and hides the keyboard. Example: with
     * items 2 and 5 of 6 selected, selectedCount is 2, selectedPosition is 5 (the last match), the
     * title reads "2 Selected" and allSelected is false.
     */
    public final void updateSelectionUi() {
        AppUtils.hideKeyboard(this);
        selectedCount = 0;

        for (int i = 0; i < displayedItems.size(); i++) {
            if (displayedItems.get(i) instanceof AllTypeFileModel && ((AllTypeFileModel) displayedItems.get(i)).isSelected) {
                selectedCount++;
                selectedPosition = i;
            }
        }

        binding.toolbar.tvTitle.setText(selectedCount + " Selected");
        binding.toolbar.tvSelectedCount.setText(selectedCount + " Selected");

        // The count is compared with the whole list size, including any objects that are not file
        // models; an empty list gives 0 == 0 and counts as all selected.
        if (selectedCount == displayedItems.size()) {
            binding.toolbar.ivSelectAll.setImageResource(R.drawable.ic_check);
            allSelected = true;
        } else {
            binding.toolbar.ivSelectAll.setImageResource(R.drawable.ic_un_check);
            allSelected = false;
        }

        // With nothing selected the bottom bar and the file-options button are hidden.
        if (selectedCount == 0) {
            binding.bottomActions.getRoot().setVisibility(View.GONE);
            binding.toolbar.fileOptionsButton.setVisibility(View.GONE);
        } else if (selectedCount == 1) {
            AllTypeFileModel model1 = (AllTypeFileModel) displayedItems.get(selectedPosition);
            File folder = new File(model1.filePath);

            // One selected folder hides Share and the file-options button; one selected file shows
            // both.
            if (folder.isDirectory()) {
                binding.toolbar.fileOptionsButton.setVisibility(View.GONE);
                binding.bottomActions.llShare.setVisibility(View.GONE);
            } else {
                binding.toolbar.fileOptionsButton.setVisibility(View.VISIBLE);
                binding.bottomActions.llShare.setVisibility(View.VISIBLE);
            }
            binding.bottomActions.getRoot().setVisibility(View.VISIBLE);
            // In share mode only Share is left, and it is shown even for a folder because this
            // runs after the folder check.
            if (shareMode) {
                binding.bottomActions.llMove.setVisibility(View.GONE);
                binding.bottomActions.llCopy.setVisibility(View.GONE);
                binding.bottomActions.llDetails.setVisibility(View.GONE);
                binding.bottomActions.llDelete.setVisibility(View.GONE);
                binding.bottomActions.llShare.setVisibility(View.VISIBLE);
            } else {
                binding.bottomActions.llMove.setVisibility(View.VISIBLE);
                binding.bottomActions.llCopy.setVisibility(View.VISIBLE);
                binding.bottomActions.llDetails.setVisibility(View.VISIBLE);
                binding.bottomActions.llDelete.setVisibility(View.VISIBLE);
            }
        } else if (selectedCount > 1) {
            // With several items selected the single-item file-options button is hidden; outside
            // share mode llShare is not set here, so it keeps its visibility from the previous
            // call.
            binding.toolbar.fileOptionsButton.setVisibility(View.GONE);
            binding.bottomActions.getRoot().setVisibility(View.VISIBLE);
            if (shareMode) {
                binding.bottomActions.llMove.setVisibility(View.GONE);
                binding.bottomActions.llCopy.setVisibility(View.GONE);
                binding.bottomActions.llDetails.setVisibility(View.GONE);
                binding.bottomActions.llDelete.setVisibility(View.GONE);
                binding.bottomActions.llShare.setVisibility(View.VISIBLE);
            } else {
                binding.bottomActions.llMove.setVisibility(View.VISIBLE);
                binding.bottomActions.llCopy.setVisibility(View.VISIBLE);
                binding.bottomActions.llDetails.setVisibility(View.VISIBLE);
                binding.bottomActions.llDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    // function to show rename dialog
    public final void showRenameDialog(File fileToRename) {
        binding.bottomActions.getRoot().setVisibility(View.GONE);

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

        edtRename.setText(fileToRename.getName());

        new Handler().postDelayed(() -> {
            edtRename.requestFocus();
            AppUtils.showKeyboard(this, edtRename);
        }, 200);

        llCancel.setOnClickListener(view -> renameDialog.dismiss());

        // Names are trimmed. Folders are renamed as typed. Files must keep their extension,
        // compared case-insensitively: "song.mp3" renamed to "track.MP3" goes through, while
        // "track" or "track.wav" opens the validation sheet with the rename dialog still open.
        llOk.setOnClickListener(view -> {
            String oldExtension = FileUtils.getExtension(fileToRename.getName());
            if (!edtRename.getText().toString().trim().isEmpty()) {
                if (!fileToRename.isDirectory()) {
                    if (edtRename.getText().toString().trim().contains(".")) {
                        String newExtension = FileUtils.getExtension(edtRename.getText().toString().trim());
                        if (newExtension.equalsIgnoreCase(oldExtension)) {
                            renameDialog.dismiss();
                            renameFile(fileToRename, edtRename.getText().toString().trim());
                        } else {
                            showRenameValidationDialog(edtRename, fileToRename);
                        }
                    } else {
                        showRenameValidationDialog(edtRename, fileToRename);
                    }
                } else {
                    renameDialog.dismiss();
                    renameFile(fileToRename, edtRename.getText().toString().trim());
                }
            } else {
                // An empty or blank name only shows a toast and keeps the dialog open.
                Toast.makeText(DownloadsActivity.this, "Please enter a name.", Toast.LENGTH_SHORT).show();
            }
        });

        renameDialog.show();

        // Selection ends as soon as the sheet is shown; fileToRename is already captured, so the
        // button handlers do not depend on the selection.
        setCheckboxVisible(false);
    }

    // function to scan load files
    public final void scanFiles(File directory) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");

        File[] fileList = directory.listFiles();

        // listFiles gives null for an unreadable or missing directory, which then adds nothing.
        if (fileList == null) return;

        if (showHiddenFiles) {
            for (File file : fileList) {
                File androidFolder = new File(Environment.getExternalStorageDirectory().toString(), "Android");
                if (!file.getPath().equalsIgnoreCase(androidFolder.getPath())) {
                    // createdDate holds the modification time as text in the "MMM dd, yyyy HH:mm"
                    // format; sorting reads lastModified from disk again instead of this string.
                    String updateTime = sdf.format(file.lastModified());
                    if (file.isFile()) {
                        FileUtils.getMimeType(file.getPath());
                        String type = FileUtils.getMimeType(file.getPath());
                        if (!type.equalsIgnoreCase("")) {
                            String mimeType = type.split("/")[0];
                            AllTypeFileModel fileModel = new AllTypeFileModel();
                            fileModel.fileName = file.getName();
                            fileModel.filePath = file.getPath();
                            fileModel.createdDate = updateTime;
                            fileModel.fileType = type;
                            fileModel.isDirectory = false;
                            fileModel.isSelected = false;
                            fileModel.isCheckboxVisible = false;

                            // Files found by this method get their APK icon from
                            // FileUtils.getApkIcon; loadFilesFromHeader uses an installed-app
                            // lookup for the files directly in its folder.
                            if (type.equalsIgnoreCase("application/vnd.android.package-archive")) {
                                fileModel.apkIcon = FileUtils.getApkIcon(this, file.getPath());
                            }
                            Bitmap bitmap = null;

                            // Audio files use their embedded cover art as the thumbnail. The
                            // picture bytes are copied into the stream before release, so decoding
                            // afterwards still has them; any failure is printed and the bitmap
                            // stays null.
                            if (mimeType.equalsIgnoreCase("audio")) {
                                try {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(file.getPath());
                                    ByteArrayInputStream inputStream = null;
                                    if (retriever.getEmbeddedPicture() != null) {
                                        inputStream = new ByteArrayInputStream(retriever.getEmbeddedPicture());
                                    }
                                    retriever.release();
                                    bitmap = BitmapFactory.decodeStream(inputStream);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                fileModel.bitmap = bitmap;
                            }

                            // Video files get a micro-kind thumbnail from ThumbnailUtils.
                            if (mimeType.equalsIgnoreCase("video")) {
                                fileModel.bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                            }

                            displayedItems.add(fileModel);
                            allItems.add(fileModel);
                        }
                    } else if (file.isDirectory()) {
                        scanFiles(file);
                    }
                }
            }
        } else {
            for (File file : fileList) {
                File androidFolder = new File(Environment.getExternalStorageDirectory().toString(), "Android");
                if (!file.getPath().equalsIgnoreCase(androidFolder.getPath())) {
                    // The dot-name filter applies only in this branch, to files and folders alike.
                    if (!file.getName().startsWith(".")) {
                        String updateTime = sdf.format(file.lastModified());
                        if (file.isFile()) {
                            FileUtils.getMimeType(file.getPath());
                            String type = FileUtils.getMimeType(file.getPath());
                            if (!type.equalsIgnoreCase("")) {
                                String mimeType = type.split("/")[0];

                                AllTypeFileModel fileModel = new AllTypeFileModel();
                                fileModel.fileName = file.getName();
                                fileModel.filePath = file.getPath();
                                fileModel.createdDate = updateTime;
                                fileModel.fileType = type;
                                fileModel.isDirectory = false;
                                fileModel.isSelected = false;
                                fileModel.isCheckboxVisible = false;

                                if (type.equalsIgnoreCase("application/vnd.android.package-archive")) {
                                    fileModel.apkIcon = FileUtils.getApkIcon(this, file.getPath());
                                }

                                Bitmap bitmap = null;

                                if (mimeType.equalsIgnoreCase("audio")) {
                                    try {
                                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                        retriever.setDataSource(file.getPath());
                                        ByteArrayInputStream inputStream = null;
                                        if (retriever.getEmbeddedPicture() != null) {
                                            inputStream = new ByteArrayInputStream(retriever.getEmbeddedPicture());
                                        }
                                        retriever.release();
                                        bitmap = BitmapFactory.decodeStream(inputStream);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    fileModel.bitmap = bitmap;
                                }

                                if (mimeType.equalsIgnoreCase("video")) {
                                    fileModel.bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                                }

                                displayedItems.add(fileModel);
                                allItems.add(fileModel);
                            }
                        } else if (file.isDirectory()) {
                            scanFiles(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists the files of header.filePath, and of its subfolders through scanFiles, into
     * displayedItems and allItems; callers clear both first. Uses the same filters as scanFiles.
     */
    public final void loadFilesFromHeader(StorageHeader header) {
        // Redraws the crumb bar and scrolls it to the last crumb before the scan, so a newly
        // pushed crumb comes into view.
        headerAdapter.notifyDataSetChanged();
        binding.rvHeader.scrollToPosition(storageHeaders.size() - 1);

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");

        File directory = new File(header.filePath);
        File[] fileList = directory.listFiles();

        // An unreadable folder leaves both lists as the caller cleared them, empty.
        if (fileList == null) return;

        if (showHiddenFiles) {
            for (File file : fileList) {

                File androidFolder = new File(Environment.getExternalStorageDirectory().toString(), "Android");
                if (!file.getPath().equalsIgnoreCase(androidFolder.getPath())) {
                    String updateTime = sdf.format(file.lastModified());
                    if (file.isFile()) {
                        FileUtils.getMimeType(file.getPath());
                        String type = FileUtils.getMimeType(file.getPath());
                        if (!type.equalsIgnoreCase("")) {
                            String mimeType = type.split("/")[0];

                            AllTypeFileModel fileModel = new AllTypeFileModel();
                            fileModel.fileName = file.getName();
                            fileModel.filePath = file.getPath();
                            fileModel.createdDate = updateTime;
                            fileModel.fileType = type;
                            fileModel.isDirectory = false;
                            fileModel.isSelected = false;
                            fileModel.isCheckboxVisible = false;

                            // For APKs, prefers the icon of an installed app with the same package
                            // name. If no such app is installed, falls back to the icon stored in
                            // the archive. An archive that cannot be read (corrupt or partly
                            // downloaded) gets what FileUtils.getApkIcon gives for it.
                            if (type.equalsIgnoreCase("application/vnd.android.package-archive")) {
                                PackageManager pm = getPackageManager();
                                PackageInfo pi = pm.getPackageArchiveInfo(file.getPath(), 0);
                                try {
                                    fileModel.apkIcon = pi == null ? FileUtils.getApkIcon(this, file.getPath()) : getPackageManager().getApplicationIcon(pi.packageName);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                    fileModel.apkIcon = pi.applicationInfo.loadIcon(pm);
                                }
                            }

                            Bitmap bitmap = null;

                            if (mimeType.equalsIgnoreCase("audio")) {
                                try {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(file.getPath());
                                    ByteArrayInputStream inputStream = null;
                                    if (retriever.getEmbeddedPicture() != null) {
                                        inputStream = new ByteArrayInputStream(retriever.getEmbeddedPicture());
                                    }
                                    retriever.release();
                                    bitmap = BitmapFactory.decodeStream(inputStream);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                fileModel.bitmap = bitmap;
                            }

                            if (mimeType.equalsIgnoreCase("video")) {
                                fileModel.bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                            }

                            displayedItems.add(fileModel);
                            allItems.add(fileModel);
                        }
                    } else if (file.isDirectory()) {
                        // Subfolder contents are flattened in through scanFiles, which gets APK
                        // icons from FileUtils.getApkIcon rather than the installed-app lookup
                        // used above.
                        scanFiles(file);
                    }
                }
            }
        } else {
            for (File file : fileList) {
                File androidFolder = new File(Environment.getExternalStorageDirectory().toString(), "Android");
                if (!file.getPath().equalsIgnoreCase(androidFolder.getPath())) {
                    // Dot-named entries are skipped only when hidden files are off, and the
                    // Android folder is skipped in both branches.
                    if (!file.getName().startsWith(".")) {
                        String updateTime = sdf.format(file.lastModified());
                        if (file.isFile()) {
                            FileUtils.getMimeType(file.getPath());
                            String type = FileUtils.getMimeType(file.getPath());

                            if (!type.equalsIgnoreCase("")) {
                                String mimeType = type.split("/")[0];

                                AllTypeFileModel fileModel = new AllTypeFileModel();
                                fileModel.fileName = file.getName();
                                fileModel.filePath = file.getPath();
                                fileModel.createdDate = updateTime;
                                fileModel.fileType = type;
                                fileModel.isDirectory = false;
                                fileModel.isSelected = false;
                                fileModel.isCheckboxVisible = false;

                                if (type.equalsIgnoreCase("application/vnd.android.package-archive")) {
                                    PackageManager pm = getPackageManager();
                                    PackageInfo pi = pm.getPackageArchiveInfo(file.getPath(), 0);
                                    try {
                                        fileModel.apkIcon = pi == null ? FileUtils.getApkIcon(this, file.getPath()) : getPackageManager().getApplicationIcon(pi.packageName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        fileModel.apkIcon = pi.applicationInfo.loadIcon(pm);
                                    }
                                }

                                Bitmap bitmap = null;

                                if (mimeType.equalsIgnoreCase("audio")) {
                                    try {
                                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                        retriever.setDataSource(file.getPath());
                                        ByteArrayInputStream inputStream = null;
                                        if (retriever.getEmbeddedPicture() != null) {
                                            inputStream = new ByteArrayInputStream(retriever.getEmbeddedPicture());
                                        }
                                        retriever.release();
                                        bitmap = BitmapFactory.decodeStream(inputStream);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    fileModel.bitmap = bitmap;
                                }

                                if (mimeType.equalsIgnoreCase("video")) {
                                    fileModel.bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                                }

                                displayedItems.add(fileModel);
                                allItems.add(fileModel);
                            }
                        } else if (file.isDirectory()) {
                            scanFiles(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * First scan of rootPath. doInBackground fills displayedItems and allItems off the UI thread;
     * onPostExecute, back on it, sorts, builds the horizontal crumb bar and its adapter, and
     * builds the file list. Until it finishes headerAdapter and fileListAdapter are null.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadFilesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            File directory = new File(rootPath);
            scanFiles(directory);
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Sort and display files
            if (displayedItems.size() > 0) {
                sortByDate();
            }

            if (storageHeaders != null && storageHeaders.size() != 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(DownloadsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                binding.rvHeader.setLayoutManager(layoutManager);
                headerAdapter = new StorageHeaderAdapter(DownloadsActivity.this, storageHeaders);
                headerAdapter.itemClickListener = DownloadsActivity.this;
                binding.rvHeader.setAdapter(headerAdapter);
            }

            setupFileListView();
        }

    }

    /**
     * Deletes every selected file or folder off the UI thread behind a progress dialog that cannot
     * be cancelled, then reports the outcome and ends selection.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteFilesTask extends AsyncTask<Void, Void, Boolean> {

        public Context context;
        public List<String> filePaths = new ArrayList<>();
        public List<AllTypeFileModel> selectedModels = new ArrayList<>();

        public DeleteFilesTask(Context context) {
            this.context = context;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // The selection is read from displayedItems when the task runs in the background.
            for (int i = 0; i < displayedItems.size(); i++) {
                if (displayedItems.get(i) instanceof AllTypeFileModel && ((AllTypeFileModel) displayedItems.get(i)).isSelected) {
                    filePaths.add(((AllTypeFileModel) displayedItems.get(i)).filePath);
                    selectedModels.add(((AllTypeFileModel) displayedItems.get(i)));
                }
            }

            try {
                // Success only when every selected item is deleted.
                boolean isDeleted = filePaths.size() > 0;
                // &= always evaluates its right side, so every item is attempted even after a
                // failure; with three items where the second fails, the result goes true, false,
                // false. With no selected paths the result stays false.
                for (int i = 0; i < filePaths.size(); i++) {
                    if (new File(filePaths.get(i)).isDirectory()) {
                        isDeleted &= FileUtils.deleteFolder(DownloadsActivity.this, new File(filePaths.get(i)));
                    } else {
                        isDeleted &= FileUtils.deleteFile(context, filePaths.get(i));
                    }
                }
                return isDeleted;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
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
        public void onPostExecute(Boolean isDeleted) {
            super.onPostExecute(isDeleted);
            progressDialog.dismiss();
            // The list is reloaded only when every deletion succeeded; in both cases the bottom
            // bar is hidden and selection ends.
            if (isDeleted) {
                AppUtils.showToast(DownloadsActivity.this, getString(R.string.msg_delete_success));
                refreshFileList();
            } else {
                AppUtils.showToast(DownloadsActivity.this, getString(R.string.msg_failed_to_delete));
            }
            binding.bottomActions.getRoot().setVisibility(View.GONE);
            setCheckboxVisible(false);
        }
    }

    // function to open setting activity
    public final void openSettings() {
        startActivityForResult(new Intent(this, SettingActivity.class), 103);
    }

    // function to open storage analysis
    public final void openStorageAnalysis() {
        startActivity(new Intent(this, StorageAnalysisActivity.class));
    }

    /**
     * Request 102 results go to AppUtils.saveStorageTree whatever the result code. Requests 101,
     * from copy, move and extract, and 103, from Settings, reload the list only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) AppUtils.saveStorageTree(this, resultCode, data);

        if ((requestCode == 101 && resultCode == Activity.RESULT_OK) || (requestCode == 103 && resultCode == Activity.RESULT_OK)) {
            refreshFileList();
        }
    }

    // function to show rename validation dialog
    public final void showRenameValidationDialog(EditText edtRename, File fileToRename) {
        Dialog sortDialog = new Dialog(this, R.style.screenSizeDialog);

        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setCancelable(true);
        sortDialog.setContentView(R.layout.dialog_rename_validation);
        sortDialog.setCanceledOnTouchOutside(true);

        sortDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sortDialog.getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout llCancel = sortDialog.findViewById(R.id.llCancel);
        LinearLayout llOk = sortDialog.findViewById(R.id.llOk);

        llCancel.setOnClickListener(view -> {
            sortDialog.dismiss();
            edtRename.setText(fileToRename.getName());

            new Handler().postDelayed(() -> {
                edtRename.requestFocus();
                AppUtils.showKeyboard(DownloadsActivity.this, edtRename);
            }, 200);
        });

        llOk.setOnClickListener(view -> {
            sortDialog.dismiss();
            renameDialog.dismiss();

            renameFile(fileToRename, edtRename.getText().toString());
        });

        sortDialog.show();
    }

    // function to set search mode
    public final void setSearchMode(boolean isSearchModeEnabled) {
        if (isSearchModeEnabled) {
            viewMode = MainTab.Search;
            binding.toolbar.viewFlipper.setDisplayedChild(viewMode.ordinal());

            new Handler().postDelayed(() -> {
                binding.toolbar.searchInput.requestFocus();
                AppUtils.showKeyboard(this, binding.toolbar.searchInput);
            }, 200);
        } else {
            viewMode = MainTab.Main;
            binding.toolbar.viewFlipper.setDisplayedChild(viewMode.ordinal());
            AppUtils.hideKeyboard(this);
            // Setting the text fires the TextWatcher callbacks, so DownloadSearchWatcher also sees
            // the field emptied.
            binding.toolbar.searchInput.setText("");
            showAllItems();
        }
    }


    /**
     * Static entry point to showAllItems for callers that hold only an activity reference.
     */
    public static void showAllItemsOf(DownloadsActivity downloadsActivity) {
        downloadsActivity.showAllItems();
    }

    // function to sort by date
    public final void sortByDate() {
        // Sorts ascending by minute-truncated modification time, then reverses to give newest
        // first. The sort is stable, so files from the same minute keep scan order before the
        // reversal and end up in reverse scan order.
        Collections.sort(displayedItems, DownloadsActivity::compareByModifiedDate);
        Collections.reverse(displayedItems);
    }

}
