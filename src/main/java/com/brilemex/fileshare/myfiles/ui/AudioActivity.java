/*
 * Browses the device's audio from MediaStore in two levels: a top level with one entry per album
 * id, and inside an album the tracks that carry that id. The headers list is a breadcrumb stack
 * whose last entry decides what gets loaded: loadAlbums runs when its filePath is empty, and
 * loadAlbumFiles runs otherwise. Both append AudioAlbum entries to items, which the adapter shows,
 * and to allItems, which keeps the full set. Selection lives in each entry's isSelected flag, and
 * updateSelectionUi recounts it to decide which actions appear; editMode, shareMode and folderView
 * also shape those actions. The first load runs in LoadAlbumsTask, whose onPostExecute creates the
 * breadcrumb adapter and, through updateLayoutManager, the list adapter, so any method that
 * notifies either adapter relies on that load having finished.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.AudioAlbum;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.models.StorageHeader;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.AudioAlbumAdapter;
import app.adapters.StorageHeaderAdapter;
import app.ads.AdManager;
import app.callback.HeaderClickListener;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.database.RecentFilesDatabase;
import app.dialog.AppUtils;
import app.listeners.AudioScrollListener;
import app.listeners.AudioSearchWatcher;
import app.listeners.AudioFastScrollListener;
import app.listeners.AudioStateListener;
import app.ui.binding.AbstractAudiosBinding;
import app.utils.DateUtils;
import app.utils.FileUtils;
import app.utils.JsonUtil;
import app.utils.MainTab;
import app.utils.PrefsManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Receives three callbacks: IndexListener taps and PositionListener long presses, which the list
 * adapter reports through clickListener and longClickListener, and HeaderClickListener taps on
 * breadcrumb entries.
 */
public class AudioActivity extends AppCompatActivity implements IndexListener, PositionListener, HeaderClickListener {

    /**
     * Breadcrumb stack. Index 0 is the top-level entry added in onCreate with an empty filePath
     * and bucketId, and every reload path treats an empty filePath as "show albums". Deeper
     * entries carry an album's folder path and album id.
     */
    public ArrayList<StorageHeader> headers = new ArrayList<>();
    /**
     * Rows currently shown. A search may narrow this list, and allItems holds the complete load so
     * that showAllItems can restore it. Both lists are cleared together before each reload,
     * because the loaders only append.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public ArrayList<Object> allItems = new ArrayList<>();
    /**
     * Sum of the lengths of the track files counted by loadAlbums. It is reset at the start of
     * each loadAlbums call and is not touched by loadAlbumFiles, which hides the view that shows
     * it.
     */
    public long totalSize = 0;
    /**
     * Read from the "is_show_hidden" preference in onCreate and in refreshList. When true,
     * loadAlbums keeps albums whose name is empty or starts with a dot, and it also counts files
     * whose names start with a dot.
     */
    public boolean showHidden;
    /**
     * The ordinal of this value chooses the child of the toolbar's viewFlipper, so the enum order
     * has to match the child order in the layout.
     */
    public MainTab mode = MainTab.Main;

    public RecentFilesDatabase recentFilesDb;

    /**
     * Number of selected rows, written by updateSelectionUi. onDetailsClick uses it to choose
     * between the multi-item summary and the single-item dialog.
     */
    public int selectedCount = 0;
    /**
     * Starts at -1 and is filled from the app bar's total scroll range on the first offset
     * callback, then reused for every later opacity calculation.
     */
    public int appBarScrollRange = -1;
    /**
     * In edit mode this is set by updateSelectionUi to the index of the last selected row. Outside
     * edit mode it is the row just tapped. The single-item actions (rename, open with, details,
     * and the permission checks in copy, move and delete) all read the row at this index.
     */
    public int selectedIndex = -1;
    /**
     * The title of the current level. It is restored after selection ends, because
     * updateSelectionUi overwrites the toolbar title with "N Selected".
     */
    public String currentTitle = "";
    /**
     * Held as a field so that showRenameValidation can dismiss it when the user confirms a name
     * that failed the extension check.
     */
    public Dialog renameDialog;

    /**
     * Appends the tracks whose ALBUM_ID equals the header's bucketId, oldest DATE_MODIFIED first,
     * adding only files that still exist on disk. It does not clear items or allItems, so callers
     * clear them first. It sets folderView to false, so details read fileSize and copy and move
     * become available. It also touches views, so it must run on the UI thread, and it needs
     * breadcrumbAdapter to exist.
     */
    public final void loadAlbumFiles(StorageHeader data) {

        binding.totalSize.setVisibility(View.GONE);
        folderView = false;
        // Callers push or pop a header just before this call, so the breadcrumb row is redrawn to
        // match the stack.
        breadcrumbAdapter.notifyDataSetChanged();

        // Keeps the newest breadcrumb, the current level, in view when the path grows wider than
        // the screen.
        binding.headerList.scrollToPosition(headers.size() - 1);

        File f = null;
        String albumId = null;
        String path, date = null;

        // The date shown for a track comes from the file's own last-modified time in this pattern,
        // not from the MediaStore DATE_MODIFIED value read from the cursor.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy HH:mm");

        ContentResolver cr = getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.ALBUM_ID};
        String sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " ASC";
        String selection = MediaStore.Audio.Media.ALBUM_ID + "=?";
        String[] selectionArgs = new String[]{data.bucketId};
        // requireNonNull turns a null cursor from the provider into a NullPointerException. This
        // happens before the try block, so that exception is not caught here.
        Cursor cur = Objects.requireNonNull(cr.query(uri, projection, selection, selectionArgs, sortOrder));
        try {
            while (cur.moveToNext()) {
                path = cur.getString(cur.getColumnIndex(projection[0]));
                date = cur.getString(cur.getColumnIndex(projection[1]));
                albumId = cur.getString(cur.getColumnIndex(projection[2]));

                // A failure to build the File is printed rather than ending the loop, so the
                // remaining rows are still read.
                try {
                    f = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (f != null) {
                    // Rows whose file no longer exists, for example a track deleted outside
                    // MediaStore, produce no entry.
                    if (f.exists()) {
                        date = formatter.format(f.lastModified());
                        AudioAlbum album = new AudioAlbum();
                        album.title = f.getName();
                        album.path = f.getPath();
                        album.bucketId = albumId;
                        album.isSelected = false;
                        // isAlbum false marks a track. For a track, updateSelectionUi offers Share
                        // and the file-options button, and showMoreOptions keeps its Share entry
                        // visible.
                        album.isAlbum = false;
                        album.isCheckboxVisible = false;
                        album.date = date;
                        album.fileSize = f.length();
                        items.add(album);
                        allItems.add(album);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cur.close();
    }

    /**
     * Collects the paths of the selected entries in items, in list order, and hands them to
     * FileUtils.shareFiles. Only rows in items count, so during a search only the rows that are
     * visible are shared. Afterwards clearSelection(false) leaves edit mode.
     */
    public void onShareClick(View view) {
        binding.fileOperation.rootLayout.setVisibility(View.GONE);

        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AudioAlbum) {
                if (((AudioAlbum) items.get(i)).isSelected) {
                    paths.add(((AudioAlbum) items.get(i)).path);
                }
            }
        }

        FileUtils.shareFiles(this, paths);
        binding.fileOperation.rootLayout.setVisibility(View.GONE);
        clearSelection(false);

    }

    /**
     * Checks storage permission only for the parent folder of the row at selectedIndex. A result
     * of 2 shows a toast, 0 or 1 opens the confirmation dialog, and any other value does nothing.
     * "Yes" starts DeleteFilesTask, which deletes every selected row, not only the one that was
     * checked.
     */
    public void onDeleteClick(View view) {
        AudioAlbum album = (AudioAlbum) items.get(selectedIndex);
        File selectedFile = new File(album.path);
        int b = AppUtils.checkStoragePermission(selectedFile.getParentFile(), this);
        if (b == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (b == 1 || b == 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to delete?");
            dialogBuilder.setPositiveButton("Yes", (dialogInterface, i2) ->
                    new DeleteFilesTask(AudioActivity.this).execute()).
                    setNegativeButton("No", (dialogInterface, i2) -> dialogInterface.dismiss()).show();
        }
    }


    /**
     * Deletes the current selection off the UI thread. onPreExecute shows the shared
     * progressDialog, doInBackground resolves and deletes the paths, and onPostExecute reports the
     * result, reloads and leaves selection mode.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteFilesTask extends
            AsyncTask<Void, Integer, Boolean> {
        /**
         * Paths handed to the FileUtils delete calls. A selected album expands into the paths of
         * its tracks, and a selected track contributes its own path.
         */
        public List<String> selectedPaths = new ArrayList<>();
        public List<AudioAlbum> selectedAlbums = new ArrayList<>();
        public Context context;

        public DeleteFilesTask(Context context) {
            this.context = context;
        }

        @Override
        public Boolean doInBackground(Void... strings) {
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j) instanceof AudioAlbum) {
                    if (((AudioAlbum) items.get(j)).isSelected) {
                        // An album is its tracks (same album id), not the folder of its first track.
                        if (((AudioAlbum) items.get(j)).isAlbum) {
                            // The album is resolved by querying MediaStore for DATA rows with the
                            // same album id. Only those track files are removed, even when the
                            // folder stored in the album's path holds other files.
                            Cursor tracks = Objects.requireNonNull(getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.ALBUM_ID + "=?", new String[]{((AudioAlbum) items.get(j)).bucketId}, null));
                            while (tracks.moveToNext()) selectedPaths.add(tracks.getString(0));
                            tracks.close();
                        } else {
                            selectedPaths.add(((AudioAlbum) items.get(j)).path);
                        }
                        selectedAlbums.add(((AudioAlbum) items.get(j)));
                    }
                }
            }

            // result is overwritten on each pass, so the returned value is the outcome for the
            // final path. With no paths it stays false, which onPostExecute reports as a failure.
            try {
                boolean result = false;
                for (int i1 = 0; i1 < selectedPaths.size(); i1++) {
                    // A path that is a directory goes to FileUtils.deleteFolder, and anything else
                    // goes to FileUtils.deleteFile.
                    if (new File(selectedPaths.get(i1)).isDirectory()) {
                        result = FileUtils.deleteFolder(AudioActivity.this, new File(selectedPaths.get(i1)));
                    } else {
                        result = FileUtils.deleteFile(context, selectedPaths.get(i1));
                    }
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result) {
                AppUtils.showToast(AudioActivity.this, getString(R.string.msg_delete_success));
                refreshList();
            } else {
                AppUtils.showToast(AudioActivity.this, getString(R.string.msg_failed_to_delete));
            }
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            clearSelection(false);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Deleting...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Opens the overflow popup under the toolbar's more icon. Edit and Share are hidden when the
     * list is empty. Share is also hidden when any row is an album, which happens at the top
     * level, so sharing from this menu is only offered inside an album. Edit and Share both enter
     * selection mode and differ only in shareMode.
     */
    public void showMoreOptions(View view) {
        View anchor = binding.toolBar.ivMore;
        PopupWindow popupWindow = new PopupWindow(anchor.getContext());
        View layout = ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_option_detail, null);


        // A focusable popup with a transparent background and outside touch enabled closes when
        // the user taps anywhere else.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        // Set the wrapContent for width and height by default
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);


        int[] location = new int[2];
        binding.toolBar.ivMore.getLocationInWindow(location);

        // The negative vertical offset of 50 pixels pulls the popup up so that it overlaps the
        // icon instead of sitting fully below it.
        popupWindow.showAsDropDown(binding.toolBar.ivMore, 0, -50);
        AppCompatTextView tvEdit = layout.findViewById(R.id.tvEdit);
        AppCompatTextView tvShare = layout.findViewById(R.id.tvShare);
        AppCompatTextView tvStorageAnalysis = layout.findViewById(R.id.tvStorageAnalysis);
        AppCompatTextView tvSetting = layout.findViewById(R.id.tvSetting);

        // isShare turns true as soon as one album row is found, and the loop stops there. The
        // check below shows Share only when no album was found.
        boolean isShare = false;
        if (items != null && items.size() != 0) {
            tvEdit.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof AudioAlbum) {
                    if (((AudioAlbum) items.get(i)).isAlbum) {
                        isShare = true;
                        tvShare.setVisibility(View.GONE);
                        break;
                    }
                }
            }
            if (!isShare) {
                tvShare.setVisibility(View.VISIBLE);
            }
        } else {
            tvEdit.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
        }

        // enterSelectionMode only reveals the checkboxes. The shareMode value set after it takes
        // effect at the next updateSelectionUi call, which the first tap on a row triggers.
        tvEdit.setOnClickListener((v) -> {
            enterSelectionMode();
            shareMode = false;
            popupWindow.dismiss();
        });

        tvShare.setOnClickListener((v) -> {
            enterSelectionMode();
            shareMode = true;
            popupWindow.dismiss();
        });

        // Storage analysis opens without expecting a result, so nothing is reloaded when the user
        // returns from it.
        tvStorageAnalysis.setOnClickListener((v) -> {
            openStorageAnalysis();
            popupWindow.dismiss();
        });
        // Settings open with request code 103. onActivityResult reloads the list when that screen
        // returns RESULT_OK, which picks up a changed hidden-files preference.
        tvSetting.setOnClickListener((v) -> {
            popupWindow.dismiss();
            openSettings();

        });
    }

    /**
     * Opens the single-item popup beside the file-options button. updateSelectionUi shows that
     * button only when exactly one track is selected. The row at selectedIndex is read once here,
     * and both actions use that File and entry.
     */
    public void showFileOptions(View view) {
        View anchor = binding.toolBar.fileOptionsButton;
        PopupWindow popupWindow = new PopupWindow(anchor.getContext());
        View layout = ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_option_file, null);


        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        // Set the wrapContent for width and height by default
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);


        int[] location = new int[2];
        binding.toolBar.fileOptionsButton.getLocationInWindow(location);

        popupWindow.showAsDropDown(binding.toolBar.fileOptionsButton, 0, -50);
        AppCompatTextView tvOpenWith = layout.findViewById(R.id.tvOpenWith);
        AppCompatTextView tvRename = layout.findViewById(R.id.tvRename);

        AudioAlbum i = (AudioAlbum) items.get(selectedIndex);
        File file = new File(i.path);

        // Directories cannot be renamed from here. Album rows point at folders, so Rename shows
        // only for tracks.
        tvRename.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);


        // Opens the selected track, or enters the folder, exactly as a tap outside edit mode
        // would, and then leaves selection mode.
        tvOpenWith.setOnClickListener((v) -> {
            popupWindow.dismiss();
            if (items.get(selectedIndex) instanceof AudioAlbum) {
                openFileOrFolder(file, i);
                clearSelection(false);
            }
        });

        // Uses the same permission scheme as copy, move and delete: 2 shows a toast, 0 or 1 opens
        // the rename dialog, and any other value does nothing.
        tvRename.setOnClickListener((v) -> {
            popupWindow.dismiss();
            int b = AppUtils.checkStoragePermission(file.getParentFile(), this);
            if (b == 2) {
                AppUtils.showToast(this, "Please give a permission for manage operation");
            } else if (b == 1 || b == 0) {
                showRenameDialog(file);
            }
        });
    }

    /**
     * Toggles the whole selection. When everything is selected, clearSelection(true) deselects all
     * rows but keeps the checkboxes and edit mode. Otherwise every AudioAlbum row is marked
     * selected, and updateSelectionUi recounts. When every row is an AudioAlbum, the count equals
     * items.size(), so allSelected turns true and the icon shows checked.
     */
    public void onSelectAllClick(View view) {
        if (allSelected) {
            clearSelection(true);
        } else {
            // The count built here is replaced by updateSelectionUi's own recount, which is what
            // the rest of the code reads.
            selectedCount = 0;
            if (items != null && items.size() != 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof AudioAlbum) {
                        ((AudioAlbum) items.get(i)).isSelected = true;
                        selectedCount++;
                    }
                }
                adapter.notifyDataSetChanged();
                updateSelectionUi();
            }
        }
    }

    /**
     * Shows a bottom dialog about the selection and then leaves selection mode. With more than one
     * selected row it totals the sizes: folderSize at album level, fileSize at track level. For
     * example, two albums of 3 MB and 5 MB show 8 MB and "2 folders". With one row it shows the
     * entry at selectedIndex.
     */
    public void onDetailsClick(View view) {

        if (selectedCount > 1) {
            try {
                int totalFolder = 0;
                // This local total shadows the field, so the activity-wide totalSize shown in the
                // header stays unchanged.
                long totalSize = 0;
                Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_multiple_file_detail);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);

                AppCompatTextView tvTotalSize = dialog.findViewById(R.id.tvTotalSize);
                AppCompatTextView tvTotalFolder = dialog.findViewById(R.id.tvTotalFolder);
                LinearLayout llOk = dialog.findViewById(R.id.llOk);

                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof AudioAlbum) {
                        if (((AudioAlbum) items.get(i)).isSelected) {
                            totalFolder++;
                            if (folderView) {
                                totalSize += ((AudioAlbum) items.get(i)).folderSize;
                            } else {
                                totalSize += ((AudioAlbum) items.get(i)).fileSize;
                            }
                        }
                    }
                }

                tvTotalSize.setText(FileUtils.formatSize(totalSize));
                // folderView chooses the noun. It is true after loadAlbums and false after
                // loadAlbumFiles, so the label follows the level being shown rather than the kind
                // of entry.
                tvTotalFolder.setText(folderView ? totalFolder + " folders" : totalFolder + " files");

                llOk.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            clearSelection(false);
        } else {
            try {
                Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_file_detail);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                // This pattern is used only for the folder date at album level. Tracks keep the
                // date string that loadAlbumFiles stored in the "MMM dd, yyyy HH:mm" pattern.
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy hh:mm a");

                AppCompatTextView tvFileName = dialog.findViewById(R.id.tvFileName);
                AppCompatTextView tvFileSize = dialog.findViewById(R.id.tvFileSize);
                AppCompatTextView tvFileDate = dialog.findViewById(R.id.tvFileDate);
                AppCompatTextView tvFileLocation = dialog.findViewById(R.id.tvFileLocation);
                LinearLayout llOk = dialog.findViewById(R.id.llOk);

                AudioAlbum i = (AudioAlbum) items.get(selectedIndex);
                tvFileName.setText(i.title);
                // At album level the date is the folder's last-modified time and the size is the
                // summed folderSize. At track level the stored fileSize and date are shown.
                if (folderView) {
                    File f = new File(i.path);
                    tvFileDate.setText(formatter.format(f.lastModified()));
                    tvFileSize.setText(FileUtils.formatSize(i.folderSize));
                } else {
                    tvFileSize.setText(FileUtils.formatSize(i.fileSize));
                    tvFileDate.setText(i.date);

                }
                tvFileLocation.setText(i.path);


                llOk.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is already on screen, so clearing the selection afterwards does not
            // change the text it shows.
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            clearSelection(false);
        }
    }

    /**
     * Checks permission for the parent of the row at selectedIndex and then hands every selected
     * path to startFileOperation. The Copy button is shown only at track level and only when
     * shareMode is off. The value 11111 is passed on as operation_type; onMoveClick passes 22222,
     * and that is the only difference between the two.
     */
    public void onCopyClick(View view) {
        AudioAlbum i = (AudioAlbum) items.get(selectedIndex);
        File selectedFile = new File(i.path);
        int b = AppUtils.checkStoragePermission(selectedFile.getParentFile(), this);
        if (b == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (b == 1 || b == 0) {
            startFileOperation(11111);
        }
    }


    public void onMoveClick(View view) {
        AudioAlbum i = (AudioAlbum) items.get(selectedIndex);
        File selectedFile = new File(i.path);

        int b = AppUtils.checkStoragePermission(selectedFile.getParentFile(), this);
        if (b == 2) {
            AppUtils.showToast(this, "Please give a permission for manage operation");
        } else if (b == 1 || b == 0) {
            startFileOperation(22222);
        }
    }

    /**
     * Handles a long press on a row. It selects the pressed row, shows checkboxes on every row,
     * switches the toolbar to the edit child and recounts. When edit mode was not already on,
     * shareMode is reset, so an earlier Share choice from the menu does not carry over.
     */
    @Override
    public void onPositionChanged(int position) {
        if (items != null && items.size() != 0) {
            ((AudioAlbum) items.get(position)).isSelected = true;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof AudioAlbum) {
                    ((AudioAlbum) items.get(i)).isCheckboxVisible = true;
                }
            }
            adapter.notifyDataSetChanged();
            // A long press starts selection with every operation shown, even after a share.
            if (!editMode) shareMode = false;
            editMode = true;
            mode = MainTab.Edit;
            // The Edit ordinal selects the edit toolbar inside the viewFlipper.
            binding.toolBar.viewFlipper.setDisplayedChild(mode.ordinal());
            updateSelectionUi();
        }
    }

    /**
     * Handles a tap on a row. In edit mode it flips that row's selection, redraws only that row
     * with notifyItemChanged, and recounts. Otherwise it records the row as selectedIndex and
     * opens it: an album is entered and a track is opened.
     */
    @Override
    public void onIndexChanged(int index) {
        if (items != null && items.size() != 0) {
            if (editMode) {
                if (((AudioAlbum) items.get(index)).isSelected) {
                    ((AudioAlbum) items.get(index)).isSelected = false;
                } else {
                    ((AudioAlbum) items.get(index)).isSelected = true;
                }
                adapter.notifyItemChanged(index);
                updateSelectionUi();
            } else {
                selectedIndex = index;
                if (items.get(selectedIndex) instanceof AudioAlbum) {
                    AudioAlbum i = (AudioAlbum) items.get(selectedIndex);
                    File file = new File(i.path);
                    openFileOrFolder(file, i);
                }
            }

        }

    }

    /**
     * Leaves search first, which refills items from allItems. A readable directory, which is what
     * album rows point at, is entered: the lists are cleared, a header with the album title,
     * folder path and album id is pushed, and the album's tracks are loaded by id. An unreadable
     * directory only shows a toast. A file is recorded in recent files and then opened.
     */
    public final void openFileOrFolder(File file, AudioAlbum i) {
        setSearchMode(false);
        if (file.isDirectory()) {
            if (file.canRead()) {

                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j) != null) {
                        if (items.get(j) instanceof AudioAlbum) {
                            ((AudioAlbum) items.get(j)).isSelected = false;
                        }
                    }
                }
                // The rows are redrawn unselected before the lists are cleared, so no selection
                // marks remain on the adapter's rows.
                adapter.notifyDataSetChanged();
                items.clear();
                allItems.clear();

                for (int j = 0; j < headers.size(); j++) {
                    headers.get(j).isSelected = false;
                }
                // The new header becomes the only selected one. Its non-empty filePath makes later
                // refreshes and back steps reload it through loadAlbumFiles.
                headers.add(new StorageHeader(i.title, file.getAbsolutePath(), i.bucketId, true));
                currentTitle = headers.get(headers.size() - 1).title;
                binding.toolBar.tvTitle.setText(currentTitle);
                // loadAlbumFiles also notifies breadcrumbAdapter and scrolls it, so the pushed
                // header appears in the breadcrumb row.
                loadAlbumFiles(headers.get(headers.size() - 1));
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "Folder can't open.", Toast.LENGTH_SHORT).show();
            }
        } else {
            RecentFilesDatabase recentDb = new RecentFilesDatabase(this);
            // A path that is already in recent files only gets its date updated, so repeated opens
            // do not add duplicate rows.
            if (recentDb.hasRecentFile(file.getAbsolutePath())) {
                recentDb.updateRecentFileDate(file.getAbsolutePath());
            } else {
                recentDb.saveRecentFile(new RecentFiles(file.getAbsolutePath(), DateUtils.getCurrentDate()));
            }
            FileUtils.openFile(this, file);
        }
    }

    /**
     * Handles a tap on a breadcrumb entry. A tap on the last header, the current level, only
     * leaves search. Otherwise every header after the tapped one is removed and that level is
     * reloaded. For example, with headers [Audios, AlbumX], tapping index 0 removes index 1 and
     * reloads through loadAlbums, because the first header's filePath is empty.
     */
    @Override
    public void onHeaderClick(int position) {
        if (headers == null || headers.size() == 0) {
            return;
        }
        setSearchMode(false);
        if (position == headers.size() - 1) {
            return;
        }
        // Selection is cleared while the old rows are still in items, so their flags are reset and
        // the toolbar returns to its main child before the lists are emptied.
        clearSelection(false);
        for (int i = headers.size() - 1; i > position; i--) {
            headers.remove(i);
        }

        items.clear();
        allItems.clear();
        currentTitle = headers.get(headers.size() - 1).title;
        binding.toolBar.tvTitle.setText(currentTitle);

        for (int j = 0; j < headers.size(); j++) {
            headers.get(j).isSelected = false;
        }

        headers.get(headers.size() - 1).isSelected = true;
        if (TextUtils.isEmpty(headers.get(headers.size() - 1).filePath)) {
            // Here loadAlbums runs on the UI thread, and runOnUiThread runs its action at once on
            // that thread, so items is filled before setItems below.
            loadAlbums();
        } else {
            loadAlbumFiles(headers.get(headers.size() - 1));
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        breadcrumbAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the selected paths, serialises them with JsonUtil and starts StorageListActivity
     * with request code 101. onActivityResult reloads the list when that screen returns RESULT_OK.
     * The operation bar is hidden and selection mode ends right away, without waiting for the
     * result.
     */
    public final void startFileOperation(int type) {
        List<String> paths = new ArrayList<>();

        for (int j = 0; j < items.size(); j++) {
            if (items.get(j) instanceof AudioAlbum) {
                if (((AudioAlbum) items.get(j)).isSelected) {
                    paths.add(((AudioAlbum) items.get(j)).path);
                }
            }
        }


        Intent intent = new Intent(AudioActivity.this, StorageListActivity.class);
        intent.putExtra("operation_type", type);
        // A fixed operation_file_type of 333333 is sent with every request. renameFile passes the
        // same value to FileUtils.renameFile.
        intent.putExtra("operation_file_type", 333333);
        intent.putExtra("file_paths", JsonUtil.toJson(paths));
        startActivityForResult(intent, 101);
        binding.fileOperation.rootLayout.setVisibility(View.GONE);
        clearSelection(false);
    }

    /**
     * Renames within the same parent folder. If the target name is already taken, only the
     * "already exists" dialog is shown and nothing is renamed. On success, the recent-files entry
     * moves to the new path so history still points at the file, and the current level is
     * reloaded.
     */
    public final void renameFile(File oldFile, String newFileName) {

        // The new path is the parent path, a "/" and the name exactly as passed in. The caller
        // decides whether the name is trimmed.
        File newFile = new File(oldFile.getParent() + "/" + newFileName);
        if (newFile.exists()) {
            Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_already_exist);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            TextView tvOk = dialog.findViewById(R.id.tvOk);
            tvOk.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } else {
            boolean status = FileUtils.renameFile(this, 333333, oldFile, newFile);
            if (status) {
                AppUtils.showToast(this, getString(R.string.msg_rename_success));
                recentFilesDb.updateRecentFilePath(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
                refreshList();
            } else {
                AppUtils.showToast(this, getString(R.string.msg_rename_failed));
            }
        }
    }

    /**
     * Back is handled in priority order. An open search is closed first. Otherwise an active
     * selection is ended. Otherwise the activity finishes at the top level, with zero or one
     * header. Otherwise one header is popped and the level below is reloaded, which matches a
     * breadcrumb tap on the second-to-last entry.
     */
    @Override
    public void onBackPressed() {
        if (binding.toolBar.searchLayout.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
        } else if (editMode) {
            shareMode = false;
            setSearchMode(false);
            clearSelection(false);
        } else if (headers.size() == 1 || headers.size() == 0) {
            finish();
        } else {
            headers.remove(headers.size() - 1);
            items.clear();
            allItems.clear();
            for (int i = 0; i < headers.size(); i++) {
                headers.get(i).isSelected = false;
            }
            // Only the new last header is marked selected. Its filePath then picks the loader:
            // empty means albums, and anything else means an album's tracks.
            headers.get(headers.size() - 1).isSelected = true;
            if (TextUtils.isEmpty(headers.get(headers.size() - 1).filePath)) {
                loadAlbums();
            } else {
                loadAlbumFiles(headers.get(headers.size() - 1));
            }
            currentTitle = headers.get(headers.size() - 1).title;
            binding.toolBar.tvTitle.setText(currentTitle);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            breadcrumbAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Data-binding object for activity_audio. Every view in this class is reached through it,
     * including the nested toolBar and fileOperation layouts.
     */
    public AbstractAudiosBinding binding;
    /**
     * Only one of the two managers is attached at a time. updateScrollUpButton picks between them
     * by gridMode, and both are created in updateLayoutManager.
     */
    public LinearLayoutManager layoutManager;
    public GridLayoutManager gridLayoutManager;
    /**
     * Created in onCreate and shared with DeleteFilesTask, which shows it before deletion starts
     * and dismisses it afterwards.
     */
    public ProgressDialog progressDialog;
    public StorageHeaderAdapter breadcrumbAdapter;
    /**
     * Replaced by a new adapter on every updateLayoutManager call that finds rows to show. It
     * stays null if the first load finds nothing.
     */
    public AudioAlbumAdapter adapter;

    /**
     * True for a three-column grid, false for a vertical list. The view-type button toggles it and
     * then rebuilds the list.
     */
    public boolean gridMode = false;
    /**
     * True while rows show checkboxes and taps toggle selection instead of opening rows.
     * clearSelection(false) is the call that turns it off.
     */
    public boolean editMode = false;
    /**
     * Set by updateSelectionUi when the selected count equals the number of rows. onSelectAllClick
     * reads it to decide whether to select or deselect.
     */
    public boolean allSelected = false;
    /**
     * True at album level and false at track level. It hides Copy and Move for albums and decides
     * whether details use folderSize or fileSize.
     */
    public boolean folderView = true;
    /**
     * When true, every non-empty selection offers only Share. It is set from the overflow menu and
     * reset by a long press that starts selection or by back in edit mode.
     */
    public boolean shareMode = false;

    /**
     * Builds the screen: it binds the layout, requests the banner ad, reads the hidden-files
     * preference, pushes the top-level header and starts the first album load in the background.
     * It then wires the toolbar, list and operation-bar listeners. The loading view stays visible
     * until updateLayoutManager hides it after the load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setupDecorView(getWindow().getDecorView(), AudioActivity.this);

        binding = (AbstractAudiosBinding) androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_audio);

        progressDialog = new ProgressDialog(this);
        binding.toolBar.backButton.setVisibility(View.VISIBLE);
        binding.toolBar.llViewType.setVisibility(View.VISIBLE);

        binding.toolBar.backButton.setOnClickListener((v) -> onBackPressed());

        new AdManager(this).loadBannerAd(this, binding.bannerAdContainer, this.getResources().getString(R.string.banner_id), new AudioStateListener(this));

        showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");

        recentFilesDb = new RecentFilesDatabase(this);

        binding.loadingView.setVisibility(View.VISIBLE);

        // The top-level header has an empty filePath and bucketId. refreshList, onHeaderClick and
        // onBackPressed test that empty filePath to choose loadAlbums.
        headers.add(new StorageHeader(this.getResources().getString(R.string.header_audios), "", "", true));
        AudioActivity.LoadAlbumsTask task = new AudioActivity.LoadAlbumsTask();
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of waiting in
        // the serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        currentTitle = this.getResources().getString(R.string.header_audios);
        binding.toolBar.tvTitle.setText(currentTitle);

        // Fades the toolbar title as the app bar collapses. The alpha is scaled by how much of the
        // scroll range is still showing, and the title turns transparent once the bar is fully
        // collapsed.
        binding.toolBar.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (appBarScrollRange == -1) {
                appBarScrollRange = appBarLayout.getTotalScrollRange();
            }
            if (verticalOffset != 0) {
                // For example, with a range of 200 and an offset of -50: (200 - 50) / 200 = 0.75,
                // and 255 × 0.75 = 191.25. This narrows to 191, which is stored as the byte -65.
                byte opacity = (byte) (255 * ((appBarScrollRange - Math.abs(verticalOffset)) / (float) appBarScrollRange));
                // The byte is widened to an int before the shift, and shifting by 24 keeps only
                // its low 8 bits, so -65 becomes alpha 0xBF on black.
                int colorWithOpacity = (opacity << 24) | (0x000000);
                binding.toolBar.tvTitle.setTextColor(colorWithOpacity);
            }
            // When the offset equals minus the full range, the bar is completely collapsed and the
            // title is hidden entirely.
            if ((appBarScrollRange + verticalOffset) == 0) {
                binding.toolBar.tvTitle.setTextColor(Color.TRANSPARENT);
            }
        });

        // Flips between list and grid and then rebuilds the layout manager and adapter through
        // updateLayoutManager. The icon changes to match the new mode.
        binding.toolBar.llViewType.setOnClickListener(v -> {
            if (gridMode) {
                gridMode = false;
                binding.toolBar.ivViewType.setImageResource(R.drawable.ic_list);
            } else {
                gridMode = true;
                binding.toolBar.ivViewType.setImageResource(R.drawable.ic_grid);
            }
            updateLayoutManager();
        });

        binding.ivHome.setOnClickListener(v -> finish());

        // Pull-to-refresh reloads only outside edit mode, so a reload cannot wipe an active
        // selection. The spinner is stopped in either case.
        binding.swipeRefresh.setOnRefreshListener(
                () -> {
                    if (!editMode) {
                        refreshList();
                    }
                    binding.swipeRefresh.setRefreshing(false);
                }
        );
        binding.toolBar.ivSelectAll.setOnClickListener(this::onSelectAllClick);

        binding.audiosList.addOnScrollListener(new AudioScrollListener(this));

        binding.audiosList.setFastScrollListener(new AudioFastScrollListener(this));

        // Jumps to the first row and hides the button straight away. updateScrollUpButton shows it
        // again once the first visible row moves past position 0.
        binding.ivScrollUp.setOnClickListener(v -> {
            binding.audiosList.scrollToPosition(0);
            binding.ivScrollUp.setVisibility(View.GONE);
        });


        binding.fileOperation.llDetails.setOnClickListener(this::onDetailsClick);
        binding.fileOperation.llCopy.setOnClickListener(this::onCopyClick);
        binding.fileOperation.llMove.setOnClickListener(this::onMoveClick);
        binding.fileOperation.llShare.setOnClickListener(this::onShareClick);
        binding.fileOperation.llDelete.setOnClickListener(this::onDeleteClick);
        binding.toolBar.searchButton.setOnClickListener((v) -> setSearchMode(true));
        binding.toolBar.ivEditBack.setOnClickListener((v) -> onBackPressed());
        binding.toolBar.ivCloseSearch.setOnClickListener((v) -> setSearchMode(false));
        binding.toolBar.searchInput.addTextChangedListener(new AudioSearchWatcher(this));

        binding.toolBar.ivMore.setOnClickListener((v) -> showMoreOptions(v));
        binding.toolBar.fileOptionsButton.setOnClickListener((v) -> showFileOptions(v));

    }


    /**
     * Reloads the current level from MediaStore. It returns early when the list is empty or there
     * are no headers, so an empty level is not reloaded by this call. It re-reads the hidden-files
     * preference first, because settings may have changed it, and then picks loadAlbums or
     * loadAlbumFiles from the last header's filePath.
     */
    public final void refreshList() {

        if (items == null || items.size() == 0 || headers == null || headers.size() == 0) {
            return;
        }
        showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");
        items.clear();
        allItems.clear();
        for (int i = 0; i < headers.size(); i++) {
            headers.get(i).isSelected = false;
        }
        headers.get(headers.size() - 1).isSelected = true;
        if (TextUtils.isEmpty(headers.get(headers.size() - 1).filePath)) {
            loadAlbums();
        } else {
            loadAlbumFiles(headers.get(headers.size() - 1));
        }
        currentTitle = headers.get(headers.size() - 1).title;
        binding.toolBar.tvTitle.setText(currentTitle);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        breadcrumbAdapter.notifyDataSetChanged();
    }

    /**
     * Turns on selection mode from the overflow menu without selecting anything. It shows
     * checkboxes and switches to the edit toolbar, but only when rows exist; with an empty list it
     * sets editMode and nothing else. The count built in the loop is replaced by
     * updateSelectionUi's recount.
     */
    public final void enterSelectionMode() {
        editMode = true;
        selectedCount = 0;
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof AudioAlbum) {
                    ((AudioAlbum) items.get(i)).isCheckboxVisible = true;
                    selectedCount++;
                }
            }
            adapter.notifyDataSetChanged();
            mode = MainTab.Edit;
            binding.toolBar.viewFlipper.setDisplayedChild(mode.ordinal());
            updateSelectionUi();
        }
    }

    /**
     * Runs the first album scan off the UI thread. The list additions that loadAlbums posts with
     * runOnUiThread go onto the main thread's queue before this task's result does, so items is
     * complete when onPostExecute builds the adapters.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadAlbumsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... voids) {
            loadAlbums();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            items.size();

            // This is the only place the breadcrumb adapter is created. headers already holds the
            // top-level entry from onCreate, so the check passes on the first load.
            if (headers != null && headers.size() != 0) {
                LinearLayoutManager headerLayoutManager = new LinearLayoutManager(AudioActivity.this, LinearLayoutManager.HORIZONTAL, false);
                binding.headerList.setLayoutManager(headerLayoutManager);
                breadcrumbAdapter = new StorageHeaderAdapter(AudioActivity.this, headers);
                breadcrumbAdapter.itemClickListener = AudioActivity.this;
                binding.headerList.setAdapter(breadcrumbAdapter);
            }
            // Creates the list adapter, or shows the empty layout when nothing was found, and
            // hides the loading view.
            updateLayoutManager();
        }
    }


    /**
     * Applies the current view mode. With rows present it shows the total size and attaches a new
     * layout manager and a new adapter bound to items: a three-column grid with 6sdp side margins,
     * or a vertical list with no margins. The activity is set as the adapter's click and
     * long-click listener. With no rows it shows the empty layout and creates no adapter.
     */
    public final void updateLayoutManager() {
        binding.loadingView.setVisibility(View.GONE);
        if (items != null && items.size() != 0) {
            binding.totalSize.setText(FileUtils.formatSize(totalSize));
            binding.audiosList.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
            if (gridMode) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(this.getResources().getDimensionPixelSize(R.dimen._6sdp), 0, this.getResources().getDimensionPixelSize(R.dimen._6sdp), 0);
                binding.audiosList.setLayoutParams(params);
                gridLayoutManager = new GridLayoutManager(this, 3);
                binding.audiosList.setLayoutManager(gridLayoutManager);
                adapter = new AudioAlbumAdapter(this, gridMode);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                binding.audiosList.setLayoutParams(params);
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                binding.audiosList.setLayoutManager(layoutManager);
                adapter = new AudioAlbumAdapter(this, gridMode);
            }

            adapter.setItems(items);
            binding.audiosList.setAdapter(adapter);
            adapter.clickListener = this;
            adapter.longClickListener = this;

            // The view cache is sized to the number of rows, so up to that many off-screen row
            // views are kept instead of being rebound while scrolling.
            binding.audiosList.setItemViewCacheSize(items.size());
        } else {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the list's space in the layout while the empty layout is shown.
            binding.audiosList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores the full current level after a search by copying allItems back into items.
     */
    public final void showAllItems() {
        items.clear();
        items.addAll(allItems);
        // An empty first load leaves no adapter to refill.
        if (adapter == null) return;
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Recounts the selection from the isSelected flags and sets the toolbar to match. With no
     * selection, the operation bar and file-options button are hidden. With one, file options and
     * Share show only for a track. With several, Share is hidden if any album is selected.
     * shareMode reduces the bar to Share alone, and folderView hides Copy and Move at album level.
     */
    public final void updateSelectionUi() {
        // The keyboard is hidden so it does not cover the operation bar, for example when a row is
        // long-pressed during a search.
        AppUtils.hideKeyboard(this);

        boolean containsAlbum = false;
        // This local count shadows the field and is written back to it only after the loop.
        int selectedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AudioAlbum) {
                if (((AudioAlbum) items.get(i)).isSelected) {
                    selectedCount++;
                    // The last selected index wins. For example, with rows 2 and 5 selected,
                    // selectedIndex becomes 5 and the count becomes 2.
                    selectedIndex = i;
                    if (((AudioAlbum) items.get(i)).isAlbum) {
                        containsAlbum = true;
                    }
                }
            }
        }
        this.selectedCount = selectedCount;
        binding.toolBar.tvTitle.setText(selectedCount + " Selected");
        binding.toolBar.tvSelectedCount.setText(selectedCount + " Selected");

        // An empty list with no selection also counts as all selected, because 0 equals 0.
        if (selectedCount == items.size()) {
            binding.toolBar.ivSelectAll.setImageResource(R.drawable.ic_check);
            allSelected = true;
        } else {
            binding.toolBar.ivSelectAll.setImageResource(R.drawable.ic_un_check);
            allSelected = false;
        }

        if (selectedCount == 0) {
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
        } else if (selectedCount == 1) {
            if (((AudioAlbum) items.get(selectedIndex)).isAlbum) {
                binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
                binding.fileOperation.llShare.setVisibility(View.GONE);
            } else {
                binding.toolBar.fileOptionsButton.setVisibility(View.VISIBLE);
                binding.fileOperation.llShare.setVisibility(View.VISIBLE);
            }

            binding.fileOperation.rootLayout.setVisibility(View.VISIBLE);
            if (!shareMode) {
                if (folderView) {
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

        } else if (selectedCount > 1) {
            binding.fileOperation.llShare.setVisibility(containsAlbum ? View.GONE : View.VISIBLE);
            binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
            binding.fileOperation.rootLayout.setVisibility(View.VISIBLE);
            if (!shareMode) {
                if (folderView) {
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
        }
    }

    /**
     * Opens a bottom dialog prefilled with the current name. A blank entry shows a toast. A file
     * must keep its extension, compared without case, so "song.mp3" to "track.MP3" renames
     * directly, while "track" or "track.wav" opens the validation dialog. A directory accepts any
     * non-blank name. Selection mode ends while the dialog stays open.
     */
    public final void showRenameDialog(File file) {
        binding.fileOperation.rootLayout.setVisibility(View.GONE);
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
        // The focus request and keyboard are posted 200 ms later, so they run after
        // renameDialog.show() below has put the dialog on screen.
        new Handler().postDelayed(() -> {
            edtRename.requestFocus();
            AppUtils.showKeyboard(AudioActivity.this, edtRename);
        }, 200);

        llCancel.setOnClickListener(v -> renameDialog.dismiss());


        llOk.setOnClickListener(v -> {

            String ext = FileUtils.getExtension(file.getName());
            if (!edtRename.getText().toString().trim().isEmpty()) {
                if (!file.isDirectory()) {
                    if (!edtRename.getText().toString().trim().contains(".") ||
                            !FileUtils.getExtension(edtRename.getText().toString().trim()).equalsIgnoreCase(ext)) {
                        showRenameValidation(edtRename, file);
                    } else {
                        renameDialog.dismiss();
                        renameFile(file, edtRename.getText().toString().trim());
                    }
                } else {
                    renameDialog.dismiss();
                    renameFile(file, edtRename.getText().toString().trim());
                }
            } else {
                Toast.makeText(AudioActivity.this, "Please enter a name.", Toast.LENGTH_SHORT).show();
            }

        });

        renameDialog.show();
        // The File was captured before this call, so leaving selection mode here does not change
        // which file the dialog renames.
        clearSelection(false);
    }


    /**
     * Deselects every row, and the argument decides whether checkboxes stay visible. true keeps
     * edit mode for the select-all toggle. false also ends edit mode and restores the main toolbar
     * and title. The adapter must already exist.
     */
    public final void clearSelection(boolean isCheckboxVisible) {
        selectedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AudioAlbum) {
                ((AudioAlbum) items.get(i)).isSelected = false;
                ((AudioAlbum) items.get(i)).isCheckboxVisible = isCheckboxVisible;
            }
        }
        adapter.notifyDataSetChanged();
        // The title is restored only after this recount, because the recount writes "0 Selected"
        // into the same title view.
        updateSelectionUi();
        if (!isCheckboxVisible) {
            allSelected = false;
            editMode = false;
            mode = MainTab.Main;
            binding.toolBar.viewFlipper.setDisplayedChild(mode.ordinal());
            binding.toolBar.tvTitle.setText(currentTitle);
        }
    }

    /**
     * Builds the top level: one AudioAlbum per album id, flagged isAlbum. It appends to items and
     * allItems on the UI thread, so callers clear both lists first. A null cursor yields no albums.
     */
    public final void loadAlbums() {
        // loadAlbums can run on the LoadAlbumsTask worker thread, so the view change is posted to
        // the UI thread.
        runOnUiThread(() -> binding.totalSize.setVisibility(View.VISIBLE));
        // Marks the album level and resets the running total that each counted file adds to below.
        folderView = true;
        totalSize = 0;
        Context context = this;

        String path, albumName, date;
        File f = null;
        long folderSize = 0;
        int totalFolder = 0;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The main query returns one row per track, sorted by album name. The first row seen for
        // each album id creates that album's entry, and later rows with the same id are skipped.
        // For example, 12 tracks across 3 album ids give 3 entries, in alphabetical order by name.
        List<String> albumIds = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.SIZE};
        String sortOrder = MediaStore.Audio.Albums.ALBUM + " ASC";
        Cursor cur = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        if (cur != null) {
            try {
                while (cur.moveToNext()) {
                    String albumId = cur.getString(cur.getColumnIndex(projection[0]));
                    if (!albumIds.contains(albumId)) {
                        albumName = cur.getString(cur.getColumnIndex(projection[1]));
                        if (albumName == null) {
                            albumName = "";
                        }
                        path = cur.getString(cur.getColumnIndex(projection[2]));
                        date = cur.getString(cur.getColumnIndex(projection[3]));
                        cur.getString(cur.getColumnIndex(projection[4]));
                        try {
                            // The album's path is the parent folder of this first track.
                            // requireNonNull throws for a path with no parent, and the error is
                            // printed.
                            f = new File(Objects.requireNonNull(new File(path).getParent()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With hidden files shown, any album is kept, including one with an empty
                        // name, as long as this row's file exists.
                        if (showHidden) {
                            // A missing file skips the row before its id is recorded, so a later
                            // track of the same album can still create the entry from its own
                            // path.
                            if (!new File(path).exists()) continue;
                            {
                                AudioAlbum album = new AudioAlbum();
                                album.bucketId = albumId;
                                album.title = albumName;

                                String[] fileProjection = new String[]{MediaStore.Audio.Media.DATA,
                                        MediaStore.Audio.Media.DATE_MODIFIED};

                                ContentResolver cr = this.getContentResolver();


                                String selection = MediaStore.Audio.Media.ALBUM_ID + "=?";
                                String[] selectionArgs = new String[]{albumId};
                                String fileSortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " ASC";

                                // A second query per album lists its tracks, and only files
                                // present on disk are counted. For example, three existing files
                                // of 2, 3 and 4 MB give a folderSize of 9 MB and a childCount of
                                // 3, and each length is also added to totalSize.
                                Cursor cursor = Objects.requireNonNull(cr.query(uri, fileProjection, selection, selectionArgs, fileSortOrder));
                                File file = null;

                                folderSize = 0;
                                totalFolder = 0;
                                // a failure while counting still keeps the album
                                try {
                                    while (cursor.moveToNext()) {
                                        String filePath = cursor.getString(cursor.getColumnIndex(fileProjection[0]));

                                        try {
                                            file = new File(filePath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (file != null) {
                                            if (file.exists()) {
                                                totalSize += file.length();
                                                totalFolder++;
                                                folderSize += file.length();
                                            }
                                        }
                                    }
                                    album.folderSize = folderSize;
                                    album.childCount = totalFolder;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                cursor.close();
                                // Album rows point at the first track's folder, which lets
                                // openFileOrFolder treat them as directories.
                                album.path = Objects.requireNonNull(f).getPath();
                                album.coverImagePath = path;
                                album.isCheckboxVisible = false;
                                album.isSelected = false;
                                album.isAlbum = true;
                                albumIds.add(albumId);
                                // The rows are appended on the UI thread, where the adapter reads
                                // items. When loadAlbums is already on that thread, the append
                                // runs at once.
                                runOnUiThread(() -> {
                                    items.add(album);
                                    allItems.add(album);
                                });
                            }
                        } else {
                            // With hidden files off, albums with an empty name or a name starting
                            // with a dot are skipped entirely.
                            if (!TextUtils.isEmpty(albumName)) {
                                if (!albumName.startsWith(".")) {
                                    if (!new File(path).exists()) continue;

                                    AudioAlbum album = new AudioAlbum();
                                    album.bucketId = albumId;
                                    album.title = albumName;

                                    String[] fileProjection = new String[]{MediaStore.Audio.Media.DATA,
                                            MediaStore.Audio.Media.DATE_MODIFIED};
                                    String fileSortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " ASC";
                                    String selection = MediaStore.Audio.Media.ALBUM_ID + "=?";
                                    String[] selectionArgs = new String[]{albumId};
                                    Cursor cursor = Objects.requireNonNull(context.getContentResolver().query(uri, fileProjection, selection, selectionArgs, fileSortOrder));
                                    File file = null;

                                    folderSize = 0;
                                    totalFolder = 0;
                                    // a failure while counting still keeps the album
                                    try {
                                        while (cursor.moveToNext()) {
                                            String filePath = cursor.getString(cursor.getColumnIndex(fileProjection[0]));
                                            try {
                                                file = new File(filePath);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if (file != null) {
                                                // Files whose names start with a dot are left out of
                                                // the size, the count and totalSize when hidden
                                                // files are off.
                                                if (file.exists() && !file.getName().startsWith(".")) {
                                                    totalSize += file.length();
                                                    totalFolder++;
                                                    folderSize += file.length();
                                                }
                                            }
                                        }
                                        album.folderSize = folderSize;
                                        album.childCount = totalFolder;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    cursor.close();
                                    album.path = Objects.requireNonNull(f).getPath();
                                    album.coverImagePath = path;
                                    album.isCheckboxVisible = false;
                                    album.isSelected = false;
                                    album.isAlbum = true;
                                    albumIds.add(albumId);
                                    runOnUiThread(() -> {
                                        items.add(album);
                                        allItems.add(album);
                                    });
                                }

                            }
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            cur.close();
        }

    }

    /**
     * Request code 103 makes onActivityResult reload the list when settings return RESULT_OK.
     */
    public final void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivityForResult(intent, 103);
    }

    public final void openStorageAnalysis() {


        Intent intent = new Intent(this, StorageAnalysisActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 102 go to AppUtils.saveStorageTree whatever their result code.
        if (requestCode == 102) AppUtils.saveStorageTree(this, resultCode, data);
        // && binds tighter than ||, so this reads as (101 and OK) or (103 and OK). A successful
        // copy or move, or a settings change, reloads the current level.
        if (requestCode == 101 && resultCode == RESULT_OK || (requestCode == 103 && resultCode == RESULT_OK)) {
            refreshList();
        }
    }

    /**
     * Shown when a new file name drops or changes the extension. Cancel restores the original name
     * and refocuses the field after 200 ms. OK closes both dialogs and renames with the field text
     * as typed, skipping the extension check.
     */
    public final void showRenameValidation(EditText edtRename, File file) {
        Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rename_validation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout llCancel = dialog.findViewById(R.id.llCancel);
        LinearLayout llOk = dialog.findViewById(R.id.llOk);

        llCancel.setOnClickListener(v -> {
            dialog.dismiss();
            edtRename.setText(file.getName());
            new Handler().postDelayed(() -> {
                edtRename.requestFocus();
                AppUtils.showKeyboard(AudioActivity.this, edtRename);
            }, 200);
        });


        llOk.setOnClickListener(v -> {
            dialog.dismiss();
            // The rename dialog is still open underneath, so it is reached through the
            // renameDialog field and closed here too.
            renameDialog.dismiss();
            renameFile(file, edtRename.getText().toString());
        });

        dialog.show();
    }

    /**
     * Switches the toolbar between search and main mode. Entering search focuses the input and
     * shows the keyboard after 200 ms. Leaving it hides the keyboard, clears the input and refills
     * items from allItems, so every caller that resets search also undoes any filtering.
     */
    public final void setSearchMode(boolean search) {
        if (search) {
            mode = MainTab.Search;
            binding.toolBar.viewFlipper.setDisplayedChild(mode.ordinal());
            new Handler().postDelayed(() -> {
                binding.toolBar.searchInput.requestFocus();
                AppUtils.showKeyboard(AudioActivity.this, binding.toolBar.searchInput);
            }, 200);
        } else {
            mode = MainTab.Main;
            binding.toolBar.viewFlipper.setDisplayedChild(mode.ordinal());
            AppUtils.hideKeyboard(this);
            binding.toolBar.searchInput.setText("");
            showAllItems();
        }
    }

    /**
     * Static entry point that forwards to the instance method for a caller holding an activity
     * reference.
     */
    public static void showAllItemsFor(AudioActivity audioActivity) {
        audioActivity.showAllItems();
    }


    /**
     * Static entry point that forwards to loadAlbums. It appends only, so the caller empties items
     * and allItems first.
     */
    public static void loadAlbumsFor(AudioActivity audioActivity) {
        audioActivity.loadAlbums();
    }

    /**
     * The button appears, and pull-to-refresh is disabled, whenever the first visible row is past
     * position 0.
     */
    public static void updateScrollUpButton(AudioActivity activity) {
        // gridMode picks the layout manager that is attached. Both managers are assigned in
        // updateLayoutManager, which runs every time gridMode is toggled.
        if ((activity.gridMode ? activity.gridLayoutManager : activity.layoutManager).findFirstVisibleItemPosition() > 0) {
            activity.binding.ivScrollUp.setVisibility(View.VISIBLE);
            activity.binding.swipeRefresh.setEnabled(false);
        } else {
            activity.binding.swipeRefresh.setEnabled(true);
            activity.binding.ivScrollUp.setVisibility(View.GONE);
        }
    }
}
