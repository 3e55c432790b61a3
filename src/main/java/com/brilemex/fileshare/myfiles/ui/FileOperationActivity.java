/*
 * Lets the user browse a storage volume and choose a destination folder for a copy, move or
 * extract of paths passed in as a JSON list, then runs that operation and finishes with RESULT_OK
 * or RESULT_CANCELED. onCreate reads the intent, seeds headerList with one root crumb and starts
 * LoadFilesTask, whose onPostExecute builds the crumb strip and the file list adapter. Navigation
 * through navigateToFolder, onHeaderClick, onBackPressed and refreshList edits headerList, empties
 * itemList and calls loadFiles on the newest crumb, which sets currentPath and refills itemList
 * and allItemList. The confirm text hands currentPath to MoveFilesTask, CopyFilesTask or ZipTask
 * according to operationType.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.StorageHeader;
import com.brilemex.fileshare.myfiles.models.StorageListItem;
import com.google.gson.reflect.TypeToken;

import app.adapters.StorageHeaderAdapter;
import app.adapters.StorageItemAdapter;
import app.ui.binding.FileSelectionBinding;
import app.callback.HeaderClickListener;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.listeners.FileOperationScrollListener;
import app.listeners.FileOperationFastScrollListener;
import app.listeners.FileOperationSearchWatcher;
import app.listeners.FileExtractListener;
import app.utils.FileUtils;
import app.utils.JsonUtil;
import app.utils.MainTab;
import app.utils.PrefsManager;
import app.utils.ZipTask;
import app.dialog.AppUtils;
import helpers.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the tap listener for both the crumb strip (onHeaderClick) and the file list; the
 * scroll, fast-scroll and search listeners are each built with this activity and can reach its
 * public fields.
 */
public class FileOperationActivity extends AppCompatActivity implements HeaderClickListener, IndexListener, PositionListener {
    /**
     * updateLayoutManager rebuilds only the manager that matches gridMode, so the other one keeps
     * its last value or stays null.
     */
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    /**
     * progressDialog is created once in onCreate and shared by MoveFilesTask and CopyFilesTask.
     */
    public ProgressDialog loadingDialog, progressDialog;
    /**
     * Intent code: 11111 copy, 22222 move, 44444 extract; any other value, including the default
     * -1, leaves the confirm text with no action.
     */
    public int operationType;
    /**
     * Passed unchanged to FileUtils.moveFile and FileUtils.copyFile; nothing here reads it.
     */
    public int operationFileType;
    public FileSelectionBinding binding;
    /**
     * 11 selects the internal-storage root in onCreate; any other value selects the external one.
     */
    public int storageType = 11;
    public StorageHeaderAdapter headerAdapter;
    public StorageItemAdapter fileAdapter;
    /**
     * Breadcrumb stack: index 0 is the storage root added in onCreate and the last entry is the
     * folder being listed.
     */
    public ArrayList<StorageHeader> headerList = new ArrayList<>();
    /**
     * Rows currently shown. Navigation code clears it before calling loadFiles, because loadFiles
     * only appends.
     */
    public ArrayList<StorageListItem> itemList = new ArrayList<>();
    public boolean showHiddenFiles;
    public String currentPath;

    /**
     * Complete listing of the current folder, rebuilt by loadFiles; resetList copies it back into
     * itemList when search closes.
     */
    public ArrayList<StorageListItem> allItemList = new ArrayList<>();

    public boolean gridMode = false;
    /**
     * -1 until the first app bar offset callback caches getTotalScrollRange.
     */
    public int appBarScrollRange = -1;
    /**
     * Raw JSON from the file_paths extra; null when the extra is absent.
     */
    public String filePathsExtra = "";
    /**
     * Paths to copy, move or extract. When it is non-empty the screen is in destination-picking
     * mode, which changes how handleFileClick treats taps.
     */
    public List<String> selectedFilePaths = new ArrayList<>();
    /**
     * Set by toggleSearch to match the toolbar viewFlipper child being shown.
     */
    public MainTab viewMode = MainTab.Main;

    /**
     * Shows the scroll-up button and disables pull-to-refresh once the list is scrolled away from the top.
     */
    public static void updateScrollTopButton(FileOperationActivity activity) {
        // GridLayoutManager extends LinearLayoutManager, so either answers
        // findFirstVisibleItemPosition; a value above 0 means row 0 is off screen, and while
        // refresh is disabled a pull cannot reach refreshList.
        if ((activity.gridMode ? activity.gridLayoutManager : activity.linearLayoutManager).findFirstVisibleItemPosition() > 0) {
            activity.binding.scrollUpIcon.setVisibility(View.VISIBLE);
            activity.binding.swipeRefresh.setEnabled(false);
        } else {
            activity.binding.swipeRefresh.setEnabled(true);
            activity.binding.scrollUpIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.setupDecorView(getWindow().getDecorView(), this);
        this.binding = (FileSelectionBinding) DataBindingUtil.setContentView(this, R.layout.activity_file_operation);
        
        this.progressDialog = new ProgressDialog(this);
        // Missing extras fall back to 11, internal storage, and -1, no operation.
        this.storageType = getIntent().getIntExtra("storage_type", 11);
        this.operationType = getIntent().getIntExtra("operation_type", -1);
        this.operationFileType = getIntent().getIntExtra("operation_file_type", -1);
        String stringExtra = getIntent().getStringExtra("file_paths");
        this.filePathsExtra = stringExtra;
        // A non-empty extra shows the bottom bar and is parsed as a List<String>; a null result
        // from JsonUtil.fromJson makes requireNonNull throw here.
        if (!(stringExtra == null || TextUtils.isEmpty(stringExtra))) {
            this.binding.bottomBar.setVisibility(View.VISIBLE);
            this.selectedFilePaths.addAll(Objects.requireNonNull(JsonUtil.fromJson(this.filePathsExtra, new TypeToken<List<String>>() {
            })));
        }
        // The is_show_hidden preference is read here and read again only by refreshList.
        this.showHiddenFiles = PrefsManager.getInstance().getBoolean("is_show_hidden");
        // The progress bar stays up until updateLayoutManager hides it after the first load.
        this.binding.progressBar.setVisibility(View.VISIBLE);
        // Fades the title as the app bar collapses. Example: range 200 and offset -50 give alpha
        // (1 - 50/200) * 255 = 191, so the color is 0xBF000000, black at about 75% opacity.
        this.binding.toolBar.appBarLayout.addOnOffsetChangedListener((layoutParams, verticalOffset) -> {
            if (appBarScrollRange == -1) {
                appBarScrollRange = layoutParams.getTotalScrollRange();
            }

            // Calculate visibility fraction and convert to an alpha value (0-255)
            if (verticalOffset != 0) {
                int absVerticalOffset = Math.abs(verticalOffset);
                int alpha = (int) ((1 - (absVerticalOffset / (float) appBarScrollRange)) * 255);

                // Apply the alpha to the color
                int black = 0x000000; // RGB for black
                int color = (alpha << 24) | (black & 0x00FFFFFF); // Compose the color with alpha

                this.binding.toolBar.tvTitle.setTextColor(color); // Apply color with alpha
            }

            // At full collapse the offset equals minus the range, and the title gets alpha 0.
            if (appBarScrollRange + verticalOffset == 0) {
                this.binding.toolBar.tvTitle.setTextColor(0x000000); // Fully transparent when collapsed
            }
        });


        // Singular or plural count label; with no selection the text is left as the layout set it.
        if (!(this.selectedFilePaths == null || this.selectedFilePaths.size() == 0)) {
            if (this.selectedFilePaths.size() == 1) {
                this.binding.totalItemText.setText(this.selectedFilePaths.size() + " item");
            } else {
                this.binding.totalItemText.setText(this.selectedFilePaths.size() + " items");
            }
        }
        int type = this.operationType;
        if (type == 11111) {
            this.binding.operationTypeText.setText(R.string.title_copy_here);
        } else if (type == 22222) {
            this.binding.operationTypeText.setText(R.string.title_move_here);
        } else if (type == 44444) {
            this.binding.operationTypeText.setText(R.string.title_extract_here);
        }
        // Cancel finishes with RESULT_CANCELED; the home icon finishes without calling setResult,
        // which Android also reports to the caller as RESULT_CANCELED.
        this.binding.operationTypeText.setOnClickListener(this::onOperationClick);
        this.binding.cancelText.setOnClickListener(view -> finishWithResult(false));
        this.binding.homeIcon.setOnClickListener(v -> finish());
        // Builds the only crumb present at start; its path comes from FileUtils.getStoragePath and
        // is stored in absolute form.
        if (this.storageType == 11) {
            this.currentPath = FileUtils.getStoragePath(this, "InternalStorage");
            this.binding.toolBar.tvTitle.setText(getResources().getString(R.string.header_internal_storage));
            this.headerList.add(new StorageHeader(getResources().getString(R.string.header_internal_storage), new File(this.currentPath).getAbsolutePath(), true));
        } else {
            this.currentPath = FileUtils.getStoragePath(this, "ExternalStorage");
            this.binding.toolBar.tvTitle.setText(getResources().getString(R.string.header_external_storage));
            this.headerList.add(new StorageHeader(getResources().getString(R.string.header_external_storage), new File(this.currentPath).getAbsolutePath(), true));
        }
        // Runs on the parallel thread pool rather than the default serial executor that the copy
        // and move tasks use through execute.
        new LoadFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        // refreshList reloads synchronously on the UI thread, so the refresh spinner can be
        // cleared right after it.
        this.binding.swipeRefresh.setOnRefreshListener(() -> {
            refreshList();
            binding.swipeRefresh.setRefreshing(false);
        });
        // Each toggle flips the icon and then rebuilds both layout manager and adapter through
        // updateLayoutManager.
        this.binding.toolBar.llViewType.setOnClickListener(view -> {
            if (gridMode) {
                gridMode = false;
                binding.toolBar.ivViewType.setImageResource(R.drawable.ic_list);
            } else {
                gridMode = true;
                binding.toolBar.ivViewType.setImageResource(R.drawable.ic_grid);
            }
            updateLayoutManager();
        });
        this.binding.storageList.addOnScrollListener(new FileOperationScrollListener(this));
        this.binding.storageList.setFastScrollListener(new FileOperationFastScrollListener(this));
        // Jumps without animation and hides the button at once instead of waiting for a scroll
        // callback.
        this.binding.scrollUpIcon.setOnClickListener(view -> {
            binding.storageList.scrollToPosition(0);
            binding.scrollUpIcon.setVisibility(View.GONE);
        });
        this.binding.toolBar.ivMore.setOnClickListener(this::showMoreOptions);
        this.binding.toolBar.searchButton.setOnClickListener(view -> toggleSearch(true));
        this.binding.toolBar.backButton.setOnClickListener(view -> onBackPressed());
        this.binding.toolBar.ivCloseSearch.setOnClickListener(view -> toggleSearch(false));
        // toggleSearch(false) empties this input and then calls resetList to bring back the full
        // listing.
        this.binding.toolBar.searchInput.addTextChangedListener(new FileOperationSearchWatcher(this));
        this.binding.toolBar.backButton.setVisibility(View.VISIBLE);
        this.binding.toolBar.llViewType.setVisibility(View.VISIBLE);
        this.binding.toolBar.backButton.setOnClickListener(view -> onBackPressed());
    }

    /**
     * -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; the caller gets an empty Intent in both
     * cases.
     */
    public final void finishWithResult(boolean success) {
        setResult(success ? -1 : 0, new Intent());
        finish();
    }

    /**
     * Drops a popup under ivMore, raised 50 px by the y offset of showAsDropDown, holding a
     * Settings entry; tapping it dismisses the popup before opening SettingActivity.
     */
    public void showMoreOptions(View view) {
        View moreButton = this.binding.toolBar.ivMore;
        PopupWindow popupWindow = new PopupWindow(moreButton.getContext());
        View contentView = ((LayoutInflater) moreButton.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_option_setting, null);
        ViewHelper.setupPopupWindow(popupWindow, true, 0, true, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        int[] location = new int[2];
        this.binding.toolBar.ivMore.getLocationInWindow(location);
        popupWindow.showAsDropDown(this.binding.toolBar.ivMore, 0, -50);
        ((AppCompatTextView) contentView.findViewById(R.id.tvSetting)).setOnClickListener(view2 -> {
            popupWindow.dismiss();
            openSettings();
        });
    }

    /**
     * Request code 103 is matched in onActivityResult, which calls refreshList when settings
     * return RESULT_OK, so a changed hidden-files preference applies to the current folder.
     */
    public final void openSettings() {
        startActivityForResult(new Intent(this, SettingActivity.class), 103);
    }

    /**
     * Task to move files from source to destination directories.
     * This AsyncTask moves the selected file or directory asynchronously.
     */
    @SuppressLint("StaticFieldLeak")
    public class MoveFilesTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Executes in the background thread to move the selected files or directories.
         *
         * @param voids No parameters are passed.
         * @return True if the operation is successful, false otherwise.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            // moveFiles already catches its own exceptions; this catch also turns anything else
            // into a false result for onPostExecute.
            boolean success = false;
            try {
                success = moveFiles(FileOperationActivity.this);
            } catch (Exception ex) {
                ex.printStackTrace();  // Print exception stack trace if an error occurs.
            }
            return success;
        }

        /**
         * Executes on the UI thread after the move operation completes.
         * Dismisses the progress dialog and displays success or error messages.
         *
         * @param success Boolean indicating whether the file move was successful.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            FileOperationActivity.this.progressDialog.dismiss();
            if (success) {
                AppUtils.showToast(FileOperationActivity.this, "File moved successfully.");
            } else {
                AppUtils.showToast(FileOperationActivity.this, "Something went wrong while move.");
            }
            // The activity closes on failure too, returning RESULT_CANCELED after the error toast.
            finishWithResult(success);  // Finish activity with success status.
        }

        /**
         * Executes on the UI thread before the move operation starts.
         * Shows a progress indicator to inform the user about the ongoing operation.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Configuring the progress dialog
            FileOperationActivity.this.progressDialog.setMessage("Moving...");
            // Back and outside taps cannot dismiss the dialog while the task runs.
            FileOperationActivity.this.progressDialog.setCancelable(false);
            FileOperationActivity.this.progressDialog.setCanceledOnTouchOutside(false);
            FileOperationActivity.this.progressDialog.show();  // Show the progress dialog.
        }
    }

/**
 * Task to copy files from source to destination directories.
 *
 * This AsyncTask copies the selected file or directory asynchronously.
 * It performs the copying operation in the background and updates the UI after completion.
 */
    @SuppressLint("StaticFieldLeak")
    public class CopyFilesTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Executes in the background thread to copy the selected files or directories.
         *
         * @param voids No parameters are passed.
         * @return True if the operation is successful, false otherwise.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            // As in MoveFilesTask, any exception becomes a false result.
            boolean success = false;
            try {
                success = copyFiles(FileOperationActivity.this);
            } catch (Exception ex) {
                ex.printStackTrace();  // Print exception stack trace if an error occurs.
            }
            return success;
        }

        /**
         * Executes on the UI thread after the copy operation completes.
         * Dismisses the progress dialog and displays success or error messages.
         *
         * @param success Boolean indicating whether the file copy was successful.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            FileOperationActivity.this.progressDialog.dismiss();
            if (success) {
                AppUtils.showToast(FileOperationActivity.this, "File copied successfully.");
                String[] selectedPathArray = new String[selectedFilePaths.size()];
                // The copies are what is new: each keeps its name inside currentPath.
                for (int i = 0; i < selectedPathArray.length; i++) selectedPathArray[i] = new File(currentPath, new File(selectedFilePaths.get(i)).getName()).getPath();
                // Only the new copies go to the media scanner, with null MIME types and no
                // completion callback.
                MediaScannerConnection.scanFile(FileOperationActivity.this, selectedPathArray, null, null);
            } else {
                AppUtils.showToast(FileOperationActivity.this, "Something went wrong while copy.");
            }
            // On failure the activity still closes, with RESULT_CANCELED.
            finishWithResult(success);  // Finish activity with success status.
        }

        /**
         * Executes on the UI thread before the copy operation starts.
         * Shows a progress indicator to inform the user about the ongoing operation.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Configuring the progress dialog
            FileOperationActivity.this.progressDialog.setMessage("Copying...");
            FileOperationActivity.this.progressDialog.setCancelable(false);
            FileOperationActivity.this.progressDialog.setCanceledOnTouchOutside(false);
            FileOperationActivity.this.progressDialog.show();  // Show the progress dialog.
        }
    }

    /**
     * Each selected path is moved into currentPath under its own name, e.g. /a/b/x.txt into /c
     * gives /c/x.txt. An empty selection, an exception or any failed move returns false.
     * Runs on the background thread of MoveFilesTask.
     */
    public static boolean moveFiles(FileOperationActivity currentActivity) {
        // Starts false for an empty selection so the loop cannot report success. The &= operator
        // does not short-circuit, so after one failure the remaining files are still moved.
        // Example: three files whose results are true, false, true combine to false.
        boolean success = currentActivity.selectedFilePaths.size() > 0;
        try {
            File destinationDir = new File(currentActivity.currentPath);
            for (int i = 0; i < currentActivity.selectedFilePaths.size(); i++) {
                File sourceFile = new File(currentActivity.selectedFilePaths.get(i));
                File targetFile = new File(destinationDir, sourceFile.getName());
                success &= FileUtils.moveFile(currentActivity, currentActivity.operationFileType, sourceFile, targetFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Same target rule as moveFiles: the source name is kept inside currentPath. An empty
     * selection, an exception or any failed copy returns false.
     */
    public static boolean copyFiles(FileOperationActivity currentActivity) {
        // As in moveFiles, every file is tried even after a failure, and the result is the AND of
        // all copy results.
        boolean success = currentActivity.selectedFilePaths.size() > 0;
        try {
            File destinationDir = new File(currentActivity.currentPath);
            for (int i = 0; i < currentActivity.selectedFilePaths.size(); i++) {
                File sourceFile = new File(currentActivity.selectedFilePaths.get(i));
                File targetFile = new File(destinationDir, sourceFile.getName());
                success &= FileUtils.copyFile(currentActivity, currentActivity.operationFileType, sourceFile, targetFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Builds the first listing off the UI thread, appending each entry to both itemList and
     * allItemList in the order listFiles returns; names starting with a dot are skipped unless
     * showHiddenFiles is set. onPostExecute then wires the crumb strip on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadFilesTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // listFiles returns null when the path is not a readable directory; both lists then
            // stay empty and updateLayoutManager shows the empty layout.
            File[] files = new File(FileOperationActivity.this.currentPath).listFiles();
            StorageListItem fileItem;
            if (files != null) {
                for (File file : files) {
                    if (FileOperationActivity.this.showHiddenFiles) {
                        fileItem = new StorageListItem();
                        fileItem.fileName = file.getName();
                        fileItem.filePath = file.getPath();
                        if (file.isDirectory()) {
                            fileItem.isDir = true;
                        } else {
                            fileItem.isDir = false;
                        }
                        fileItem.isCheckboxVisible = false;
                        fileItem.isSelected = false;
                        fileItem.mineType = FileUtils.getMimeType(file.getPath());
                        FileOperationActivity.this.itemList.add(fileItem);
                        FileOperationActivity.this.allItemList.add(fileItem);
                    } else if (!file.getName().startsWith(".")) {
                        fileItem = new StorageListItem();
                        fileItem.fileName = file.getName();
                        fileItem.filePath = file.getPath();
                        if (file.isDirectory()) {
                            fileItem.isDir = true;
                        } else {
                            fileItem.isDir = false;
                        }
                        fileItem.isCheckboxVisible = false;
                        fileItem.isSelected = false;
                        fileItem.mineType = FileUtils.getMimeType(file.getPath());
                        FileOperationActivity.this.itemList.add(fileItem);
                        FileOperationActivity.this.allItemList.add(fileItem);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The header strip is horizontal (orientation 0). The activity listens for header taps
            // through onHeaderClick.
            if (FileOperationActivity.this.headerList != null && FileOperationActivity.this.headerList.size() != 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FileOperationActivity.this, LinearLayoutManager.HORIZONTAL, false);
                FileOperationActivity.this.binding.headerList.setLayoutManager(linearLayoutManager);
                FileOperationActivity.this.headerAdapter = new StorageHeaderAdapter(FileOperationActivity.this, FileOperationActivity.this.headerList);
                FileOperationActivity.this.headerAdapter.itemClickListener = FileOperationActivity.this;
                FileOperationActivity.this.binding.headerList.setAdapter(FileOperationActivity.this.headerAdapter);
            }
            // This is the first point where fileAdapter exists, and only for a non-empty folder.
            // navigateToFolder and back dereference it, so they must not run before the first
            // load finishes; resetList, loadFiles and the header handler allow for its absence.
            FileOperationActivity.this.updateLayoutManager();
        }
    }

    /**
     * Copy and move hand the whole selection to their tasks. Extraction treats only the first
     * selected path as the archive, unpacks it into currentPath and reports through
     * FileExtractListener.
     */
    public void onOperationClick(View view) {
        int type = this.operationType;
        if (type != 11111) {
            if (type != 22222) {
                if (type == 44444) {
                    new ZipTask(this, new File(this.selectedFilePaths.get(0)), this.currentPath, false, new FileExtractListener(this)).execute(new Void[0]);
                }
            } else {
                new MoveFilesTask().execute(new Void[0]);
            }
        } else {
            new CopyFilesTask().execute(new Void[0]);
        }
    }

    /**
     * Pushes a crumb for file and lists its contents. Selection flags are cleared and the adapter
     * notified before itemList is emptied, because loadFiles only appends; every existing crumb is
     * deselected before the new one is added.
     */
    public final void navigateToFolder(File file) {
        for (int i = 0; i < this.itemList.size(); i++) {
            if (this.itemList.get(i) != null) {
                this.itemList.get(i).isSelected = false;
            }
        }
        this.fileAdapter.notifyDataSetChanged();
        this.itemList.clear();
        for (int i2 = 0; i2 < this.headerList.size(); i2++) {
            this.headerList.get(i2).isSelected = false;
        }
        this.headerList.add(new StorageHeader(file.getName(), file.getAbsolutePath(), true));
        this.binding.toolBar.tvTitle.setText(((StorageHeader) ViewHelper.getFromEnd(this.headerList, 1)).title);
        loadFiles((StorageHeader) ViewHelper.getFromEnd(this.headerList, 1));
        this.fileAdapter.notifyDataSetChanged();
    }

    /**
     * With no selection the screen browses: search closes, readable folders open and files go to
     * FileUtils.openFile. With a selection it picks a destination: files are refused, and a folder
     * is refused only when it is neither readable nor writable. Example: a writable but unreadable
     * folder opens while picking but is refused while browsing.
     */
    public final void handleFileClick(File file) {
        List<String> list = this.selectedFilePaths;
        if (list == null || list.size() == 0) {
            toggleSearch(false);
            if (file.isDirectory()) {
                if (file.canRead()) {
                    navigateToFolder(file);
                } else {
                    Toast.makeText(this, "Folder can't open.", Toast.LENGTH_SHORT).show();
                }
            } else {
                FileUtils.openFile(this, file);
            }
        } else if (file.isFile()) {
            AppUtils.showToast(this, "Can not perform operation here.");
        } else if (file.isDirectory() && !file.canRead() && !file.canWrite()) {
            AppUtils.showToast(this, "Folder can't open.");
        } else {
            navigateToFolder(file);
        }
    }

    /**
     * Re-reads the hidden-files preference before relisting the last crumb. It does nothing while
     * itemList is empty, no crumb exists, or LoadFilesTask has not yet shown its list.
     */
    public final void refreshList() {
        ArrayList<StorageListItem> items = this.itemList;
        if (items != null && items.size() != 0 && this.fileAdapter != null) {
            ArrayList<StorageHeader> headers = this.headerList;
            if (headers != null && headers.size() != 0) {
                // Re-read so a preference changed in SettingActivity applies to this reload.
                this.showHiddenFiles = PrefsManager.getInstance().getBoolean("is_show_hidden");
                this.itemList.clear();
                this.binding.toolBar.tvTitle.setText(this.headerList.get(this.headerList.size() - 1).title);
                loadFiles(this.headerList.get(this.headerList.size() - 1));
                this.fileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs after the first load and on every grid/list toggle. It always hides the progress bar;
     * an empty itemList shows the empty layout and returns before any adapter is built. Otherwise
     * a new layout manager and a new StorageItemAdapter replace the old ones each time.
     */
    public final void updateLayoutManager() {
        this.binding.progressBar.setVisibility(View.GONE);
        ArrayList<StorageListItem> items = this.itemList;
        if (items == null || items.size() == 0) {
            this.binding.storageList.setVisibility(View.GONE);
            this.binding.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.binding.storageList.setVisibility(View.VISIBLE);
        this.binding.emptyLayout.setVisibility(View.GONE);
        if (this.gridMode) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Grid mode uses 3 columns and a _6sdp margin on both sides; list mode sets every
            // margin to 0.
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen._6sdp), 0, getResources().getDimensionPixelSize(R.dimen._6sdp), 0);
            this.binding.storageList.setLayoutParams(layoutParams);
            this.gridLayoutManager = new GridLayoutManager(this, 3);
            this.binding.storageList.setLayoutManager(this.gridLayoutManager);
            this.fileAdapter = new StorageItemAdapter(this, this.gridMode);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            this.binding.storageList.setLayoutParams(layoutParams);
            this.linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            this.binding.storageList.setLayoutManager(this.linearLayoutManager);
            this.fileAdapter = new StorageItemAdapter(this, this.gridMode);
        }
        this.fileAdapter.setItems(this.itemList);
        this.binding.storageList.setAdapter(this.fileAdapter);
        // The adapter reports row events back to this activity.
        this.fileAdapter.itemClickListener = this;
        // The view cache is sized to the row count, so scrolled-off rows are kept instead of going
        // to the recycled pool; a folder of 500 entries allows 500 cached views.
        this.binding.storageList.setItemViewCacheSize(this.itemList.size());
    }

    /**
     * Makes storageHeader the current folder and appends its entries. It clears allItemList but
     * not itemList, so each caller empties itemList first, or the old rows would stay ahead of the
     * new ones. It needs headerAdapter, which exists only after LoadFilesTask.onPostExecute.
     */
    public final void loadFiles(StorageHeader storageHeader) {
        StorageListItem storageListItem;
        // currentPath is also the folder that copy, move and extract write into, so it changes
        // before the listing is read.
        this.currentPath = storageHeader.filePath;
        this.allItemList.clear();
        this.headerAdapter.notifyDataSetChanged();
        this.binding.headerList.scrollToPosition(this.headerList.size() - 1);
        File[] listFiles = new File(this.currentPath).listFiles();
        // An unreadable folder yields null and is shown with the empty layout.
        if (listFiles != null) {
            for (File file : listFiles) {
                if (this.showHiddenFiles) {
                    storageListItem = new StorageListItem();
                    storageListItem.fileName = file.getName();
                    storageListItem.filePath = file.getPath();
                    if (file.isDirectory()) {
                        storageListItem.isDir = true;
                    } else {
                        storageListItem.isDir = false;
                    }
                    storageListItem.isCheckboxVisible = false;
                    storageListItem.isSelected = false;
                    storageListItem.mineType = FileUtils.getMimeType(file.getPath());
                } else if (!file.getName().startsWith(".")) {
                    storageListItem = new StorageListItem();
                    storageListItem.fileName = file.getName();
                    storageListItem.filePath = file.getPath();
                    if (file.isDirectory()) {
                        storageListItem.isDir = true;
                    } else {
                        storageListItem.isDir = false;
                    }
                    storageListItem.isCheckboxVisible = false;
                    storageListItem.isSelected = false;
                    storageListItem.mineType = FileUtils.getMimeType(file.getPath());
                } else {
                    continue;
                }
                this.itemList.add(storageListItem);
                this.allItemList.add(storageListItem);
            }
        }
        ArrayList<StorageListItem> items = this.itemList;
        if (items == null || items.size() == 0) {
            this.binding.storageList.setVisibility(View.GONE);
            this.binding.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.binding.storageList.setVisibility(View.VISIBLE);
        this.binding.emptyLayout.setVisibility(View.GONE);
        // After an empty or unreadable first folder there is no adapter yet.
        if (this.fileAdapter == null) updateLayoutManager();
        else this.fileAdapter.setItems(this.itemList);
    }

    /**
     * Picks the toolbar viewFlipper child by MainTab ordinal, so the flipper's child order must
     * match the enum order. Opening waits 200 ms before focusing the input and showing the
     * keyboard; closing clears the query and restores the full listing.
     */
    public final void toggleSearch(boolean show) {
        if (show) {
            this.viewMode = MainTab.Search;
            binding.toolBar.viewFlipper.setDisplayedChild(MainTab.Search.ordinal());

            new Handler().postDelayed(() -> {
                this.binding.toolBar.searchInput.requestFocus();
                AppUtils.showKeyboard(this, this.binding.toolBar.searchInput);
            }, 200);

        } else {
            this.viewMode = MainTab.Main;
            binding.toolBar.viewFlipper.setDisplayedChild(MainTab.Main.ordinal());
            AppUtils.hideKeyboard(this);
            this.binding.toolBar.searchInput.setText("");
            resetList();
        }
    }

    public void resetList() {
        // A first folder that was empty or unreadable left no adapter, and nothing to restore.
        if (this.fileAdapter == null) return;
        // itemList is refilled from allItemList, the current folder's complete listing, then
        // handed to the adapter again.
        this.itemList.clear();
        this.itemList.addAll(this.allItemList);
        this.fileAdapter.setItems(this.itemList);
        this.fileAdapter.notifyDataSetChanged();
    }

    /**
     * Treats i as a position in itemList and sends that entry through handleFileClick; an empty
     * list ignores the call.
     */
    @Override
    public void onIndexChanged(int i) {
        ArrayList<StorageListItem> items = this.itemList;
        if (items != null && items.size() != 0) {
            StorageListItem fileItem = this.itemList.get(i);
            handleFileClick(new File(fileItem.filePath));
        }
    }

    /**
     * Closes search, trims every crumb after index i and reloads the crumb left last. Example:
     * crumbs Root, A, B, C and a tap on i = 1 remove indexes 3 and 2, leaving Root, A, and A is
     * listed. Tapping the last crumb removes nothing and reloads it.
     */
    @Override
    public void onHeaderClick(int i) {
        ArrayList<StorageHeader> headers = this.headerList;
        if (headers != null && headers.size() != 0) {
            toggleSearch(false);
            // Removing from the end keeps the indexes still to be removed valid.
            for (int size = this.headerList.size() - 1; size > i; size--) {
                this.headerList.remove(size);
            }
            this.itemList.clear();
            this.binding.toolBar.tvTitle.setText(((StorageHeader) ViewHelper.getFromEnd(this.headerList, 1)).title);
            for (int i2 = 0; i2 < this.headerList.size(); i2++) {
                this.headerList.get(i2).isSelected = false;
            }
            ((StorageHeader) ViewHelper.getFromEnd(this.headerList, 1)).isSelected = true;
            loadFiles((StorageHeader) ViewHelper.getFromEnd(this.headerList, 1));
            if (this.fileAdapter != null) this.fileAdapter.notifyDataSetChanged();
            this.headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back first closes search, otherwise walks up one crumb, and finishes with RESULT_CANCELED
     * only when one or no crumb remains. searchLayout visibility, not viewMode, decides whether
     * search counts as open.
     */
    @Override
    public void onBackPressed() {
        if (this.binding.toolBar.searchLayout.getVisibility() == View.VISIBLE) {
            toggleSearch(false);
        } else if (this.headerList.size() == 1 || this.headerList.size() == 0) {
            finishWithResult(false);
        } else {
            // The current crumb is popped, rows cleared and the new last crumb marked selected
            // before loadFiles refills the list.
            this.headerList.remove(this.headerList.size() - 1);
            this.itemList.clear();
            for (int i = 0; i < this.headerList.size(); i++) {
                this.headerList.get(i).isSelected = false;
            }
            ((StorageHeader) ViewHelper.getFromEnd(this.headerList, 1)).isSelected = true;
            loadFiles((StorageHeader) ViewHelper.getFromEnd(this.headerList, 1));
            this.binding.toolBar.tvTitle.setText(((StorageHeader) ViewHelper.getFromEnd(this.headerList, 1)).title);
            this.fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Position callbacks are ignored.
     */
    @Override
    public void onPositionChanged(int i) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen, request 103, returning RESULT_OK triggers a reload.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            refreshList();
        }
    }
}
