/*
 * Lists the device's videos from MediaStore, first as one album per bucket and then, after an
 * album is opened, as that bucket's individual files, with a breadcrumb row of StorageHeader
 * entries for going back. The headers list works as a stack: its last entry is the current
 * location, and an empty filePath on it means the album overview, so loadAlbums fills the list;
 * otherwise loadFiles does. Both loaders append to items and allItems, and every navigation path
 * clears those lists, reloads, and then hands items back to the adapter. Selection state lives in
 * each VideoAlbum's isSelected flag. updateSelectionUi recounts it and decides which toolbar and
 * bottom-bar actions appear, and resetSelection ends selection. Move, copy and settings return
 * through onActivityResult, which reloads the list.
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

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.models.StorageHeader;
import com.brilemex.fileshare.myfiles.models.VideoAlbum;

import app.adapters.StorageHeaderAdapter;
import app.adapters.VideoAlbumAdapter;
import app.ads.AdManager;
import app.callback.HeaderClickListener;
import app.callback.IndexListener;
import app.callback.PositionListener;
import app.database.RecentFilesDatabase;
import app.dialog.AppUtils;
import helpers.ViewHelper;
import app.listeners.VideoScrollListener;
import app.listeners.VideoSearchWatcher;
import app.listeners.VideoFastScrollListener;
import app.listeners.VideoStateListener;
import app.ui.binding.AbstractVideosBinding;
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
 * The adapter gets this activity as both its item click and long-click listener, and the header
 * adapter gets it as its click listener, so these callbacks drive opening, selecting and
 * breadcrumb navigation.
 */
public class VideosActivity extends AppCompatActivity implements IndexListener, PositionListener, HeaderClickListener {
    /**
     * Generated binding for activity_videos; it is set in onCreate before any other use, and every
     * other member reads views through it.
     */
    public AbstractVideosBinding binding;
    /**
     * Chooses which layout manager setupRecycler builds and which one updateScrollButton asks for
     * the first visible position.
     */
    public boolean gridMode = false;
    /**
     * True while checkboxes are shown for selection; swipe refresh does nothing in this state, and
     * onBackPressed leaves it before it pops any breadcrumb.
     */
    public boolean editMode = false;
    /**
     * Set by updateSelectionUi when the selected count equals the list size; it makes selectAll
     * clear the selection instead of selecting everything.
     */
    public boolean allSelected = false;
    /**
     * True while the list holds albums from loadAlbums and false for a bucket's files from
     * loadFiles; it decides whether folderSize or fileSize is summed and whether move and copy are
     * offered.
     */
    public boolean folderView = true;
    /**
     * Set by the more menu's share entry; while true, the bottom bar offers only share.
     */
    public boolean shareMode = false;
    /**
     * Breadcrumb stack. Index 0 is the root entry with an empty filePath added in onCreate, and
     * each opened album appends one entry carrying its bucket id.
     */
    public ArrayList<StorageHeader> headers = new ArrayList<>();
    /**
     * List shown by the adapter; positions passed to the adapter callbacks index into it, so it
     * must stay in step with what the adapter displays.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Filled with the same entries as items by both loaders; restoreItems copies it back into
     * items.
     */
    public ArrayList<Object> allItems = new ArrayList<>();
    public VideoAlbumAdapter adapter;
    public StorageHeaderAdapter headerAdapter;
    /**
     * Sum of the lengths of every counted file across all albums in one loadAlbums pass; it is
     * reset at the start of each pass and shown above the list by setupRecycler.
     */
    public long totalSize = 0;
    public ProgressDialog progressDialog;
    public Dialog renameDialog;
    /**
     * Its ordinal is used directly as the ViewFlipper child index, so the enum's order must match
     * the order of the toolbar flipper's children.
     */
    public MainTab viewMode = MainTab.Main;
    /**
     * Number of selected items; updateSelectionUi recomputes it from the isSelected flags, and
     * showDetail uses it to choose between the multi-item and single-item dialog.
     */
    public int selectedCount = 0;
    /**
     * Stays -1 until the first app bar offset callback stores the bar's total scroll range, which
     * is then reused for every fade calculation.
     */
    public int scrollRange = -1;
    /**
     * Index of the item that single-item actions read. onIndexChanged sets it on a normal open,
     * and updateSelectionUi sets it to the highest selected index; it is -1 until either runs.
     */
    public int lastPosition = -1;
    /**
     * Title of the current breadcrumb. resetSelection puts it back on the toolbar because
     * updateSelectionUi overwrites the title with the selected count.
     */
    public String currentTitle = "";
    /**
     * Read from preferences in onCreate and again in reloadList; when true, buckets with empty or
     * dot-prefixed names and dot-prefixed files are also listed.
     */
    public boolean showHidden;
    /**
     * Replaced by setupRecycler each time the list is rebuilt in list mode, together with a new
     * adapter.
     */
    public LinearLayoutManager linearManager;
    public GridLayoutManager gridManager;
    /**
     * Used by renameFile to move a recent-file record to the new path after a successful rename.
     */
    public RecentFilesDatabase recentFilesDb;

    /**
     * Called with the activity from outside, so it takes it as a parameter. Once the first visible
     * position is past 0, the scroll-up button is shown and swipe refresh is disabled, so pulling
     * to refresh only works at the top. For example, a first visible position of 4 shows the
     * button, and 0 hides it and re-enables refresh.
     */
    public static void updateScrollButton(VideosActivity activity) {
        if ((activity.gridMode ? activity.gridManager : activity.linearManager).findFirstVisibleItemPosition() > 0) {
            activity.binding.ivScrollUp.setVisibility(View.VISIBLE);
            activity.binding.swipeRefresh.setEnabled(false);
        } else {
            activity.binding.swipeRefresh.setEnabled(true);
            activity.binding.ivScrollUp.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the screen, adds the root breadcrumb, and starts the album scan on a background
     * thread. The root header is added before the task starts so that onPostExecute finds a
     * non-empty headers list and builds the breadcrumb row.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getWindow().getDecorView();
        AppUtils.setupDecorView(rootView, this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_videos);
        progressDialog = new ProgressDialog(this);

        binding.toolBar.backButton.setVisibility(View.VISIBLE);
        binding.toolBar.llViewType.setVisibility(View.VISIBLE);

        binding.toolBar.backButton.setOnClickListener(view -> onBackPressed());
        // The banner ad loads independently of the video list; VideoStateListener receives its
        // callbacks with this activity.
        AdManager adManager = new AdManager(this);
        adManager.loadBannerAd(this, binding.bannerAdContainer, getResources().getString(R.string.banner_id), new VideoStateListener(VideosActivity.this));
        showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");
        recentFilesDb = new RecentFilesDatabase(this);
        // The spinner stays visible until setupRecycler hides it after the first load.
        binding.progressBar.setVisibility(View.VISIBLE);

        // The empty filePath marks the album overview; onHeaderClick, onBackPressed and reloadList
        // test it with TextUtils.isEmpty to choose loadAlbums over loadFiles.
        StorageHeader storageHeader = new StorageHeader(getResources().getString(R.string.header_videos), "", "", true);
        headers.add(storageHeader);
        // Runs on the thread pool so the MediaStore scan and file size checks stay off the main
        // thread.
        new LoadAlbumsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        currentTitle = getResources().getString(R.string.header_videos);
        binding.toolBar.tvTitle.setText(currentTitle);

        // Fades the toolbar title as the app bar collapses, using the absolute offset as a
        // fraction of the cached total scroll range.
        binding.toolBar.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The range is cached the first time the callback fires and is not read again
            // afterwards.
            if (scrollRange == -1) {
                scrollRange = appBarLayout.getTotalScrollRange();
            }
            if (verticalOffset != 0) {
                // Example: with a range of 200 and an offset of -50, alpha is 0.75 × 255 = 191.
                // The byte cast makes it negative, but the shift by 24 keeps only its low 8 bits,
                // so the colour is 0xBF000000, black at about 75% opacity.
                int alpha = (byte) (int) ((1f - ((float) Math.abs(verticalOffset) / scrollRange)) * 255);
                binding.toolBar.tvTitle.setTextColor(0x00000000 | (alpha << 24));
            }
            // When the offset equals minus the range, the bar is fully collapsed, so the title
            // becomes fully transparent.
            if (scrollRange + verticalOffset == 0) {
                binding.toolBar.tvTitle.setTextColor(0x00000000);
            }
        });
        // Flipping the view type changes only the icon and gridMode; setupRecycler then builds a
        // new layout manager and adapter for the same items.
        binding.toolBar.llViewType.setOnClickListener(view -> {
            if (gridMode) {
                gridMode = false;
                binding.toolBar.ivViewType.setImageResource(R.drawable.ic_list);
            } else {
                gridMode = true;
                binding.toolBar.ivViewType.setImageResource(R.drawable.ic_grid);
            }
            setupRecycler();
        });
        binding.ivHome.setOnClickListener(view -> finish());
        // reloadList runs synchronously on the main thread, so the list is already rebuilt when
        // the spinner is stopped. In edit mode the pull is ignored so the current selection is
        // kept.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            if (!editMode) {
                reloadList();
            }
            binding.swipeRefresh.setRefreshing(false);
        });
        binding.toolBar.ivSelectAll.setOnClickListener(this::selectAll);
        // Scrolling and fast-scroll events go to listener classes that receive this activity.
        binding.videosList.addOnScrollListener(new VideoScrollListener(this));
        binding.videosList.setFastScrollListener(new VideoFastScrollListener(this));
        binding.ivScrollUp.setOnClickListener(view -> {
            binding.videosList.scrollToPosition(0);
            binding.ivScrollUp.setVisibility(View.GONE);
        });
        // Bottom operation bar buttons; each one acts on the items whose isSelected flag is set.
        binding.fileOperation.llDetails.setOnClickListener(this::showDetail);
        binding.fileOperation.llMove.setOnClickListener(this::moveSelected);
        binding.fileOperation.llCopy.setOnClickListener(this::copySelected);
        binding.fileOperation.llShare.setOnClickListener(this::shareSelected);
        binding.fileOperation.llDelete.setOnClickListener(this::confirmDelete);

        // Search, close search and the text watcher switch the toolbar flipper through
        // setSearchMode.
        binding.toolBar.searchButton.setOnClickListener(view -> setSearchMode(true));
        binding.toolBar.ivEditBack.setOnClickListener(view -> onBackPressed());
        binding.toolBar.ivCloseSearch.setOnClickListener(view -> setSearchMode(false));
        binding.toolBar.searchInput.addTextChangedListener(new VideoSearchWatcher(this));
        binding.toolBar.ivMore.setOnClickListener(this::showMoreMenu);
        binding.toolBar.fileOptionsButton.setOnClickListener(this::showFileMenu);
    }

    /**
     * Runs loadAlbums off the main thread, then builds the breadcrumb row and the video list on
     * the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadAlbumsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // loadAlbums appends albums through runOnUiThread. Those posts are queued on the main
            // thread before onPostExecute is delivered, so items are filled by the time
            // setupRecycler reads them.
            loadAlbums();
            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            items.size();
            // headerAdapter is created only here. Later calls to
            // headerAdapter.notifyDataSetChanged in loadFiles, onHeaderClick, onBackPressed and
            // reloadList depend on this task having finished.
            if (headers != null && headers.size() != 0) {
                binding.headerList.setLayoutManager(new LinearLayoutManager(VideosActivity.this, LinearLayoutManager.HORIZONTAL, false));
                headerAdapter = new StorageHeaderAdapter(VideosActivity.this, headers);
                headerAdapter.itemClickListener = VideosActivity.this;
                binding.headerList.setAdapter(headerAdapter);
            }
            // Shows either the list or the empty layout, depending on whether the scan produced
            // any albums.
            setupRecycler();
        }
    }

    /**
     * Builds one VideoAlbum per MediaStore video bucket, in ascending bucket display name order.
     * Results are appended to both items and allItems on the UI thread, so callers clear those
     * lists first.
     */
    public final void loadAlbums() {
        // The method can run on the background task thread, so the view change goes through
        // runOnUiThread; when it is called on the main thread, runOnUiThread runs the action
        // immediately.
        runOnUiThread(() -> binding.totalSize.setVisibility(View.VISIBLE));
        // Marks the list as albums so that details, selection and the bottom bar treat items as
        // folders.
        folderView = true;
        // Reset here so that a reload recounts from zero instead of adding to the previous pass.
        totalSize = 0;
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ArrayList<String> albumIds = new ArrayList<>();
        String[] projection = {
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_MODIFIED
        };
        // Sorting by display name groups the albums by name; the rows of a single bucket can still
        // be spread across the result.
        String sortOrder = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " ASC";

        // A null cursor leaves items empty, and setupRecycler then shows the empty layout.
        Cursor cursor = getContentResolver().query(collection, projection, null, null, sortOrder);
        if (cursor != null) {
            // Keeps the last resolved folder when a later entry has no readable parent
            File file = null;
            try {
                // Each row is one video, so a bucket appears once per video it contains.
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(cursor.getColumnIndex(projection[0]));
                    // A bucket id is recorded only after its album has been built. If a row is
                    // skipped because its file is missing or its name is filtered, a later row of
                    // the same bucket gets another chance.
                    if (albumIds.contains(bucketId)) {
                        continue;
                    }
                    String title = cursor.getString(cursor.getColumnIndex(projection[1]));
                    // A null name becomes "". With hidden items off, an empty name is then
                    // filtered out like a dot-prefixed one.
                    if (title == null) {
                        title = "";
                    }
                    String filePath = cursor.getString(cursor.getColumnIndex(projection[2]));
                    cursor.getString(cursor.getColumnIndex(projection[3]));
                    try {
                        // Takes the folder that holds this video. A path with no parent makes
                        // requireNonNull throw; the exception is caught and file keeps its earlier
                        // value.
                        file = new File(Objects.requireNonNull(new File(filePath).getParent()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoAlbum videoAlbum = null;
                    // With hidden items shown, bucket names are not filtered and dot-prefixed
                    // files count toward the album's size and child count.
                    if (showHidden) {
                        // The album is created only if the row's own file exists, because that
                        // file becomes its cover; otherwise the row is skipped and the bucket
                        // stays unrecorded.
                        if (new File(filePath).exists()) {
                            videoAlbum = new VideoAlbum();
                            videoAlbum.bucketId = bucketId;
                            videoAlbum.title = title;

                            // Calculate folderSize and childCount
                            String[] projection3 = {
                                    MediaStore.Video.Media.DATA,
                                    MediaStore.Video.Media.DATE_MODIFIED
                            };
                            String selection = MediaStore.Video.Media.BUCKET_ID + "=?";
                            String[] selectionArgs = {bucketId};
                            // Queries the bucket a second time to total its files. A null cursor
                            // makes requireNonNull throw, and the outer catch ends the whole scan,
                            // keeping only the albums already posted.
                            Cursor cursor3 = Objects.requireNonNull(getContentResolver().query(collection, projection3, selection, selectionArgs, MediaStore.Video.Media.DATE_MODIFIED + " ASC"));
                            File actual = null;
                            long size = 0;
                            int childCount = 0;
                            try {
                                // Example: a bucket with existing files of 10 MB and 30 MB and one
                                // missing entry gives size 40 MB and childCount 2, and adds 40 MB
                                // to totalSize.
                                while (cursor3.moveToNext()) {
                                    String path = cursor3.getString(cursor3.getColumnIndex(projection3[0]));
                                    try {
                                        actual = new File(path);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    // actual stays null only if the first row's File construction
                                    // failed; after that it holds the last path that could be
                                    // built.
                                    if (actual == null) {
                                        continue;
                                    }
                                    if (actual.exists()) {
                                        totalSize = totalSize + actual.length();
                                        childCount++;
                                        size = size + actual.length();
                                    }
                                }
                                // If the inner loop throws, these two assignments are skipped, so
                                // the album keeps its default size and count.
                                videoAlbum.folderSize = size;
                                videoAlbum.childCount = childCount;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cursor3.close();
                            // The album path is the folder of the row that created it, so opening
                            // the album browses that folder.
                            videoAlbum.path = Objects.requireNonNull(file).getPath();
                            // The cover is the file of the first row of this bucket that the outer
                            // cursor reached with an existing file.
                            videoAlbum.coverImagePath = filePath;
                            videoAlbum.isCheckboxVisible = false;
                            videoAlbum.isSelected = false;
                            videoAlbum.isAlbum = true;
                        } else
                            continue;
                    } else {
                        // With hidden items off, buckets whose name is empty or starts with a dot
                        // are skipped entirely.
                        if (!TextUtils.isEmpty(title) && !title.startsWith(".")) {
                            if (new File(filePath).exists()) {
                                videoAlbum = new VideoAlbum();
                                videoAlbum.bucketId = bucketId;
                                videoAlbum.title = title;

                                // Calculate folderSize and childCount
                                String[] projection2 = {
                                        MediaStore.Video.Media.DATA,
                                        MediaStore.Video.Media.DATE_MODIFIED
                                };
                                String selection = MediaStore.Video.Media.BUCKET_ID + "=?";
                                String[] selectionArgs = {bucketId};
                                Cursor cursor2 = Objects.requireNonNull(getContentResolver().query(collection, projection2, selection, selectionArgs, MediaStore.Video.Media.DATE_MODIFIED + " ASC"));
                                File actual = null;
                                long size = 0;
                                int childCount = 0;
                                try {
                                    while (cursor2.moveToNext()) {
                                        String path = cursor2.getString(cursor2.getColumnIndex(projection2[0]));
                                        try {
                                            actual = new File(path);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (actual == null) {
                                            continue;
                                        }
                                        // Dot-prefixed files are not counted here, so childCount
                                        // and folderSize reflect only the files that loadFiles
                                        // will list.
                                        if (actual.exists() && !actual.getName().startsWith(".")) {
                                            totalSize = totalSize + actual.length();
                                            childCount++;
                                            size = actual.length() + size;
                                        }
                                    }
                                    videoAlbum.folderSize = size;
                                    videoAlbum.childCount = childCount;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                cursor2.close();
                                videoAlbum.path = Objects.requireNonNull(file).getPath();
                                videoAlbum.coverImagePath = filePath;
                                videoAlbum.isCheckboxVisible = false;
                                videoAlbum.isSelected = false;
                                videoAlbum.isAlbum = true;
                            } else
                                continue;
                        } else
                            continue;
                    }
                    // Recorded only now, so every later row of this bucket is skipped by the
                    // contains check above.
                    albumIds.add(bucketId);
                    // The lambda needs an effectively final reference to the album built in this
                    // iteration.
                    VideoAlbum album = videoAlbum;
                    // Both lists get the same album object, so a selection flag set through items
                    // is also seen through allItems.
                    runOnUiThread(() -> {
                        items.add(album);
                        allItems.add(album);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }
    }

    /**
     * Fills items and allItems with the files of the last breadcrumb's bucket, oldest first. It
     * runs on the calling thread and appends directly, so callers clear both lists beforehand and
     * refresh the adapter afterwards.
     */
    public final void loadFiles(StorageHeader storageHeader) {
        // The running total belongs to the album overview and is hidden while individual files are
        // shown.
        binding.totalSize.setVisibility(View.GONE);
        folderView = false;
        // Refreshes the breadcrumb row so it shows the newly pushed entry, then scrolls it to the
        // end.
        headerAdapter.notifyDataSetChanged();
        binding.headerList.scrollToPosition(headers.size() - 1);

        // The formatted text is stored as each file's date and shown unchanged in the single-item
        // details dialog.
        SimpleDateFormat sdfDate = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_MODIFIED
        };
        String selection = MediaStore.Video.Media.BUCKET_ID + "=?";
        String[] selectionArgs = {storageHeader.bucketId};
        // The query selects by the breadcrumb's bucket id, which openItem copied from the album; a
        // null cursor throws from requireNonNull before the try block is entered.
        Cursor cursor = Objects.requireNonNull(getContentResolver().query(collection, projection, selection, selectionArgs, MediaStore.Video.Media.DATE_MODIFIED + " ASC"));
        try {
            File file = null;
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                cursor.getString(cursor.getColumnIndex(projection[1]));
                try {
                    file = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The two branches differ only in whether dot-prefixed file names are skipped;
                // files that no longer exist on disk are skipped in both.
                if (showHidden) {
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    VideoAlbum videoFile;
                    // Uses the file's lastModified time on disk, not the MediaStore column read
                    // just above.
                    String fileDate = sdfDate.format(file.lastModified());
                    videoFile = new VideoAlbum();
                    videoFile.title = file.getName();
                    videoFile.path = file.getPath();
                    videoFile.isSelected = false;
                    videoFile.isAlbum = false;
                    videoFile.isCheckboxVisible = false;
                    videoFile.date = fileDate;
                    // fileSize, not folderSize, is what showDetail sums and shows while folderView
                    // is false.
                    videoFile.fileSize = file.length();
                    items.add(videoFile);
                    allItems.add(videoFile);
                } else {
                    if (file == null || !file.exists() || file.getName().startsWith(".")) {
                        continue;
                    }
                    VideoAlbum videoFile;
                    String fileDate = sdfDate.format(file.lastModified());
                    videoFile = new VideoAlbum();
                    videoFile.title = file.getName();
                    videoFile.path = file.getPath();
                    videoFile.isSelected = false;
                    videoFile.isAlbum = false;
                    videoFile.isCheckboxVisible = false;
                    videoFile.date = fileDate;
                    videoFile.fileSize = file.length();
                    items.add(videoFile);
                    allItems.add(videoFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
    }

    /**
     * Shows the toolbar overflow popup. The popup is created on each click and each entry
     * dismisses it.
     */
    public void showMoreMenu(View view) {
        View anchorView = binding.toolBar.ivMore;
        PopupWindow popupWindow = new PopupWindow(anchorView.getContext());
        @SuppressLint("InflateParams") View dropDownView = ((LayoutInflater) anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_option_detail, null);
        ViewHelper.setupPopupWindow(popupWindow, true, Color.TRANSPARENT, true, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(dropDownView);
        int[] arrayOfInt = new int[2];
        binding.toolBar.ivMore.getLocationInWindow(arrayOfInt);
        // The negative offset pulls the popup up so it overlaps the button slightly.
        popupWindow.showAsDropDown(binding.toolBar.ivMore, 0, -50);

        AppCompatTextView tvEdit = dropDownView.findViewById(R.id.tvEdit);
        AppCompatTextView tvShare = dropDownView.findViewById(R.id.tvShare);
        AppCompatTextView tvStorageAnalysis = dropDownView.findViewById(R.id.tvStorageAnalysis);
        AppCompatTextView tvSetting = dropDownView.findViewById(R.id.tvSetting);

        // With nothing listed there is nothing to select or share, so both entries are hidden.
        if (items == null || items.size() == 0) {
            tvEdit.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
        } else {
            tvEdit.setVisibility(View.VISIBLE);
            // Share is offered only when no listed item is an album, which in practice means
            // inside a folder's file list.
            boolean foundFolder = false;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof VideoAlbum) {
                    if (((VideoAlbum) items.get(i)).isAlbum) {
                        foundFolder = true;
                        break;
                    }
                }
            }
            tvShare.setVisibility(foundFolder ? View.GONE : View.VISIBLE);
        }

        // enterEditMode runs updateSelectionUi with nothing selected, so the bottom bar stays
        // hidden until an item is ticked; shareMode is set afterwards and takes effect on the next
        // tick.
        tvEdit.setOnClickListener(view1 -> {
            enterEditMode();
            shareMode = false;
            popupWindow.dismiss();
        });
        tvShare.setOnClickListener(view1 -> {
            enterEditMode();
            shareMode = true;
            popupWindow.dismiss();
        });
        tvStorageAnalysis.setOnClickListener(v -> {
            openStorageAnalysis();
            popupWindow.dismiss();
        });

        // Settings opens with request code 103; onActivityResult reloads the list when it returns
        // RESULT_OK, which also picks up a changed hidden-items preference.
        tvSetting.setOnClickListener(v -> {
            popupWindow.dismiss();
            openSettings();
        });
    }

    /**
     * Menu for the single selected item at lastPosition. updateSelectionUi shows its button only
     * when exactly one non-album item is selected.
     */
    public void showFileMenu(View view) {
        View anchorView = binding.toolBar.fileOptionsButton;
        PopupWindow popupWindow = new PopupWindow(anchorView.getContext());
        @SuppressLint("InflateParams") View dropDownView = ((LayoutInflater) anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_option_file, null);
        ViewHelper.setupPopupWindow(popupWindow, true, Color.TRANSPARENT, true, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(dropDownView);
        int[] arrayOfInt = new int[2];
        binding.toolBar.fileOptionsButton.getLocationInWindow(arrayOfInt);
        popupWindow.showAsDropDown(binding.toolBar.fileOptionsButton, 0, -50);

        AppCompatTextView tvOpenWith = dropDownView.findViewById(R.id.tvOpenWith);
        AppCompatTextView tvRename = dropDownView.findViewById(R.id.tvRename);
        VideoAlbum videoAlbum = (VideoAlbum) items.get(lastPosition);
        File file = new File(videoAlbum.path);
        // Rename is offered only for files; a directory hides the entry.
        tvRename.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);

        // Opens the item through openItem and then ends selection mode.
        tvOpenWith.setOnClickListener(view1 -> {
            popupWindow.dismiss();
            if (items.get(lastPosition) instanceof VideoAlbum) {
                openItem(file, videoAlbum);
                resetSelection(false);
            }
        });

        tvRename.setOnClickListener(v -> {
            popupWindow.dismiss();
            // checkStoragePermission returns a code: 2 shows a toast, 0 and 1 go on to the rename
            // dialog, and any other value does nothing.
            int selection = AppUtils.checkStoragePermission(file.getParentFile(), VideosActivity.this);
            if (selection == 2) {
                AppUtils.showToast(VideosActivity.this, "Please give a permission for manage operation");
            } else if (selection == 1 || selection == 0) {
                showRenameDialog(file);
            }
        });
    }


    /**
     * Toggles between selecting every listed item and clearing the selection while keeping the
     * checkboxes visible.
     */
    public void selectAll(View view) {
        if (allSelected) {
            // Passing true keeps the checkboxes and edit mode while every flag is cleared.
            resetSelection(true);
        } else {
            // The count built here is overwritten by updateSelectionUi, which recounts from the
            // flags.
            selectedCount = 0;
            if (items != null && items.size() != 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof VideoAlbum) {
                        ((VideoAlbum) items.get(i)).isSelected = true;
                        selectedCount++;
                    }
                }
                adapter.notifyDataSetChanged();
                updateSelectionUi();
            }
        }
    }

    /**
     * Shows a summary dialog for several selected items or a detail dialog for the one at
     * lastPosition, then hides the bottom bar and ends selection. Both dialogs read their values
     * before selection is reset.
     */
    public void showDetail(View view) {
        // selectedCount comes from the last updateSelectionUi call.
        if (selectedCount > 1) {
            try {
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

                long totalSize = 0;
                int selected = 0;
                // Example: two selected files of 3 MB and 5 MB while folderView is false give a
                // total of 8 MB and the label "2 files".
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof VideoAlbum) {
                        if (((VideoAlbum) items.get(i)).isSelected) {
                            totalSize += folderView ? ((VideoAlbum) items.get(i)).folderSize : ((VideoAlbum) items.get(i)).fileSize;
                            selected++;
                        }
                    }
                }
                tvTotalSize.setText(FileUtils.formatSize(totalSize));
                tvTotalFolder.setText(folderView ? (selected + " folders") : (selected + " files"));
                llOk.setOnClickListener(view1 -> dialog.dismiss());
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if building the dialog threw, so selection mode always ends here.
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            resetSelection(false);
        } else {
            try {
                Dialog dialog = new Dialog(this, R.style.screenSizeDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_file_detail);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy hh:mm a");
                AppCompatTextView tvFileName = dialog.findViewById(R.id.tvFileName);
                AppCompatTextView tvFileSize = dialog.findViewById(R.id.tvFileSize);
                AppCompatTextView tvFileDate = dialog.findViewById(R.id.tvFileDate);
                AppCompatTextView tvFileLocation = dialog.findViewById(R.id.tvFileLocation);
                LinearLayout llOk = dialog.findViewById(R.id.llOk);

                // lastPosition is the highest selected index, which is the only selected item in
                // this branch.
                VideoAlbum videoAlbum = (VideoAlbum) items.get(lastPosition);
                tvFileName.setText(videoAlbum.title);
                // For an album the date is the folder's lastModified time formatted here; for a
                // file it is the text stored by loadFiles in a different format.
                if (folderView) {
                    tvFileDate.setText(dateFormat.format(new File(videoAlbum.path).lastModified()));
                    tvFileSize.setText(FileUtils.formatSize(videoAlbum.folderSize));
                } else {
                    tvFileSize.setText(FileUtils.formatSize(videoAlbum.fileSize));
                    tvFileDate.setText(videoAlbum.date);
                }
                tvFileLocation.setText(videoAlbum.path);
                llOk.setOnClickListener(view1 -> dialog.dismiss());
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            resetSelection(false);
        }
    }

    /**
     * Passes 22222 as the operation type for a move. Permission is checked on the parent of the
     * item at lastPosition.
     */
    public void moveSelected(View view) {
        VideoAlbum fileModel = (VideoAlbum) items.get(lastPosition);
        int selection = AppUtils.checkStoragePermission(new File(fileModel.path).getParentFile(), this);
        if (selection == 2) {
            AppUtils.showToast(VideosActivity.this, "Please give a permission for manage operation");
        } else if (selection == 1 || selection == 0) {
            startOperation(22222);
        }
    }

    /**
     * Passes 11111 as the operation type for a copy.
     */
    public void copySelected(View view) {
        VideoAlbum fileModel = (VideoAlbum) items.get(lastPosition);
        int selection = AppUtils.checkStoragePermission(new File(fileModel.path).getParentFile(), this);
        if (selection == 2) {
            AppUtils.showToast(VideosActivity.this, "Please give a permission for manage operation");
        } else if (selection == 1 || selection == 0) {
            startOperation(11111);
        }
    }

    /**
     * Collects the paths of all selected items, passes them as one JSON string to
     * StorageListActivity with the given operation type, and ends selection. Request code 101
     * makes onActivityResult reload on RESULT_OK.
     */
    public final void startOperation(int operationType) {
        ArrayList<String> selected = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VideoAlbum) {
                if (((VideoAlbum) items.get(i)).isSelected) {
                    selected.add(((VideoAlbum) items.get(i)).path);
                }
            }
        }
        Intent intent = new Intent(VideosActivity.this, StorageListActivity.class)
                .putExtra("operation_type", operationType)
                .putExtra("operation_file_type", 222222)
                .putExtra("file_paths", JsonUtil.toJson(selected));
        startActivityForResult(intent, 101);
        binding.fileOperation.rootLayout.setVisibility(View.GONE);
        resetSelection(false);
    }

    /**
     * Asks for confirmation before starting DeleteTask. The permission check uses only the parent
     * folder of the item at lastPosition.
     */
    public void confirmDelete(View view) {
        VideoAlbum videoAlbum = (VideoAlbum) items.get(lastPosition);
        int selection = AppUtils.checkStoragePermission(new File(videoAlbum.path).getParentFile(), this);
        if (selection == 2) {
            AppUtils.showToast(VideosActivity.this, "Please give a permission for manage operation");
        } else if (selection == 1 || selection == 0) {
            // execute() runs the task on AsyncTask's default serial executor; choosing No only
            // closes the dialog.
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to delete?")
                    .setPositiveButton("Yes", (dialog, which) -> new DeleteTask(this).execute())
                    .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Hands every selected path to FileUtils.shareFiles, then ends selection.
     */
    public void shareSelected(View view) {
        binding.fileOperation.rootLayout.setVisibility(View.GONE);
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VideoAlbum) {
                if (((VideoAlbum) items.get(i)).isSelected) {
                    arrayList.add(((VideoAlbum) items.get(i)).path);
                }
            }
        }
        FileUtils.shareFiles(this, arrayList);
        binding.fileOperation.rootLayout.setVisibility(View.GONE);
        resetSelection(false);
    }

    /**
     * Deletes the selected items in the background behind a progress dialog that cannot be
     * cancelled, then reports the result and reloads.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled during doInBackground; a new task is created for each confirmed deletion, so
         * these lists start empty.
         */
        public List<String> paths = new ArrayList<>();
        public List<VideoAlbum> selectedAlbums = new ArrayList<>();
        public Context context;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user and is closed only in onPostExecute.
            progressDialog.setMessage("Deleting...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public DeleteTask(Context context) {
            this.context = context;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            Boolean value = false;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof VideoAlbum) {
                    if (((VideoAlbum) items.get(i)).isSelected) {
                        // An album is its bucket's videos, not the folder with every other file in it.
                        if (((VideoAlbum) items.get(i)).isAlbum) {
                            // Each row's DATA column is one video path of the album's bucket.
                            Cursor videos = Objects.requireNonNull(getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA}, MediaStore.Video.Media.BUCKET_ID + "=?", new String[]{((VideoAlbum) items.get(i)).bucketId}, null));
                            while (videos.moveToNext()) paths.add(videos.getString(0));
                            videos.close();
                        } else {
                            paths.add(((VideoAlbum) items.get(i)).path);
                        }
                        selectedAlbums.add(((VideoAlbum) items.get(i)));
                    }
                }
            }
            try {
                // The flag is overwritten on every path, so it reports only the last deletion.
                // Example: results true, false, true give true; an exception sets false.
                for (int i2 = 0; i2 < paths.size(); i2++) {
                    if (new File(paths.get(i2)).isDirectory())
                        value = FileUtils.deleteFolder(VideosActivity.this, new File(paths.get(i2)));
                    else
                        value = FileUtils.deleteFile(context, paths.get(i2));
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = false;
            }
            // With nothing selected, paths is empty and false is returned, which shows the failure
            // toast.
            return value;
        }

        @Override
        public void onPostExecute(Boolean value) {
            super.onPostExecute(value);
            progressDialog.dismiss();
            // On success the current level is reloaded so that deleted entries disappear.
            if (value) {
                AppUtils.showToast(VideosActivity.this, getString(R.string.msg_delete_success));
                reloadList();
            } else
                AppUtils.showToast(VideosActivity.this, getString(R.string.msg_failed_to_delete));
            // Runs on both outcomes, so selection mode ends whether or not the delete worked.
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            resetSelection(false);
        }
    }

    /**
     * Selects the item at the given position, shows checkboxes on every item, and switches the
     * toolbar to edit mode.
     */
    @Override
    public void onPositionChanged(int position) {
        // An empty list has no position to select, so the call is ignored.
        if (items == null || items.size() == 0) return;
        ((VideoAlbum) items.get(position)).isSelected = true;
        // Every item shows a checkbox, not only the one that was selected.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VideoAlbum) {
                ((VideoAlbum) items.get(i)).isCheckboxVisible = true;
            }
        }
        adapter.notifyDataSetChanged();
        // A long press starts selection with every operation shown, even after a share.
        if (!editMode) shareMode = false;
        editMode = true;
        // The toolbar flipper shows the edit child by its ordinal.
        viewMode = MainTab.Edit;
        binding.toolBar.viewFlipper.setDisplayedChild(viewMode.ordinal());
        updateSelectionUi();
    }

    /**
     * In edit mode it toggles the item's selection; otherwise it records the position and opens
     * the item.
     */
    @Override
    public void onIndexChanged(int index) {
        if (items == null || items.size() == 0) return;
        if (editMode) {
            // Flips the flag and redraws only that one row before recounting.
            if (((VideoAlbum) items.get(index)).isSelected) {
                ((VideoAlbum) items.get(index)).isSelected = false;
            } else
                ((VideoAlbum) items.get(index)).isSelected = true;
            adapter.notifyItemRangeChanged(index, 1);
            updateSelectionUi();
        } else {
            // Stored so that actions from the file menu refer to this item.
            lastPosition = index;
            if (items.get(index) instanceof VideoAlbum) {
                VideoAlbum videoAlbum = (VideoAlbum) items.get(index);
                File file = new File(videoAlbum.path);
                openItem(file, videoAlbum);
            }
        }
    }

    /**
     * A directory pushes a breadcrumb and lists its files in place; a file is recorded in the
     * recent-files database and then opened.
     */
    public final void openItem(File file, VideoAlbum videoAlbum) {
        // Leaving search first restores items from allItems, so the clearing below removes the
        // whole list.
        setSearchMode(false);
        if (file.isDirectory()) {
            if (file.canRead()) {
                // Flags are cleared and redrawn before the list is emptied.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && items.get(i) instanceof VideoAlbum) {
                        ((VideoAlbum) items.get(i)).isSelected = false;
                    }
                }
                adapter.notifyDataSetChanged();
                items.clear();
                allItems.clear();
                for (int i = 0; i < headers.size(); i++) {
                    headers.get(i).isSelected = false;
                }
                // The new breadcrumb carries the album's bucket id, which loadFiles uses to select
                // the bucket's rows.
                headers.add(new StorageHeader(file.getName(), file.getAbsolutePath(), videoAlbum.bucketId, true));
                currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
                binding.toolBar.tvTitle.setText(currentTitle);
                loadFiles((StorageHeader) ViewHelper.getFromEnd(headers, 1));
                // The adapter receives items again after loadFiles has refilled it synchronously.
                adapter.setAlbums(items);
                adapter.notifyDataSetChanged();
            } else {
                // An unreadable folder only shows a toast; headers and items are left unchanged.
                Toast.makeText(this, "Folder can't open.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Updates the date of an existing recent-file record, or adds a new record if none
            // exists.
            RecentFilesDatabase database = new RecentFilesDatabase(this);
            if (database.hasRecentFile(file.getAbsolutePath())) {
                database.updateRecentFileDate(file.getAbsolutePath());
            } else {
                RecentFiles recentFiles = new RecentFiles(file.getAbsolutePath(), DateUtils.getCurrentDate());
                database.saveRecentFile(recentFiles);
            }
            FileUtils.openFile(this, file);
        }
    }

    /**
     * Jumps back to the tapped breadcrumb by removing every entry after it and reloading that
     * level.
     */
    @Override
    public void onHeaderClick(int position) {
        if (headers == null || headers.size() == 0) return;
        setSearchMode(false);
        // Tapping the current breadcrumb only closes search.
        if (position == headers.size() - 1) return;
        resetSelection(false);
        // Example: with headers of size 3 and position 0, indices 2 and then 1 are removed,
        // leaving the root, whose empty filePath triggers loadAlbums.
        for (int i = headers.size() - 1; i > position; i--) {
            headers.remove(i);
        }
        items.clear();
        allItems.clear();
        currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
        binding.toolBar.tvTitle.setText(currentTitle);
        for (int i = 0; i < headers.size(); i++) {
            headers.get(i).isSelected = false;
        }
        ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).isSelected = true;
        // Both loaders fill items on this thread, since runOnUiThread runs at once on the main
        // thread, so the adapter refresh below sees the new list.
        if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(headers, 1)).filePath))
            loadAlbums();
        else
            loadFiles((StorageHeader) ViewHelper.getFromEnd(headers, 1));
        adapter.setAlbums(items);
        adapter.notifyDataSetChanged();
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Closing search comes first, then leaving edit mode, then finishing at the root, and
     * otherwise popping one breadcrumb.
     */
    @Override
    public void onBackPressed() {
        if (binding.toolBar.searchLayout.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
        } else if (editMode) {
            shareMode = false;
            setSearchMode(false);
            resetSelection(false);
        } else if (headers.size() == 1 || headers.size() == 0) {
            finish();
        } else {
            // Pops the current folder and reloads the level below it.
            headers.remove(headers.size() - 1);
            items.clear();
            allItems.clear();
            for (int i = 0; i < headers.size(); i++) {
                headers.get(i).isSelected = false;
            }
            ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).isSelected = true;
            if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(headers, 1)).filePath))
                loadAlbums();
            else
                loadFiles((StorageHeader) ViewHelper.getFromEnd(headers, 1));
            currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
            binding.toolBar.tvTitle.setText(currentTitle);
            adapter.setAlbums(items);
            adapter.notifyDataSetChanged();
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows checkboxes on every item without selecting any, then switches the toolbar to edit
     * mode.
     */
    public final void enterEditMode() {
        editMode = true;
        selectedCount = 0;
        // With an empty list, editMode is set but the toolbar does not switch.
        if (items == null || items.size() == 0) return;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VideoAlbum) {
                ((VideoAlbum) items.get(i)).isCheckboxVisible = true;
                // This counts visible checkboxes, not selections; updateSelectionUi replaces it
                // with the real selected count.
                selectedCount++;
            }
        }
        adapter.notifyDataSetChanged();
        viewMode = MainTab.Edit;
        binding.toolBar.viewFlipper.setDisplayedChild(viewMode.ordinal());
        updateSelectionUi();
    }

    /**
     * Rebuilds the layout manager and adapter for the current mode each time it is called, or
     * shows the empty layout when items is empty. With an empty list no adapter is created.
     */
    public final void setupRecycler() {
        binding.progressBar.setVisibility(View.GONE);
        if (items != null && items.size() != 0) {
            // totalSize comes from the last loadAlbums pass.
            binding.totalSize.setText(FileUtils.formatSize(totalSize));
            binding.videosList.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
            if (gridMode) {
                // Grid mode adds a small side margin and uses three columns; list mode resets the
                // margins to zero.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                int dp = getResources().getDimensionPixelSize(R.dimen._6sdp);
                params.setMargins(dp, 0, dp, 0);
                binding.videosList.setLayoutParams(params);
                gridManager = new GridLayoutManager(this, 3);
                binding.videosList.setLayoutManager(gridManager);
                adapter = new VideoAlbumAdapter(this, gridMode);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                binding.videosList.setLayoutParams(params);
                linearManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                binding.videosList.setLayoutManager(linearManager);
                adapter = new VideoAlbumAdapter(this, gridMode);
            }
            // The adapter receives the items list object itself.
            adapter.setAlbums(items);
            binding.videosList.setAdapter(adapter);
            adapter.itemClickListener = this;
            adapter.itemLongClickListener = this;
            // Caches as many item views as there are items at build time.
            binding.videosList.setItemViewCacheSize(items.size());
        } else {
            // adapter keeps its previous value, which is null if no list has been built yet.
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.videosList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts the full list from allItems back into items and redraws.
     */
    public final void restoreItems() {
        items.clear();
        items.addAll(allItems);
        // An empty first load leaves no adapter to refill.
        if (adapter == null) return;
        adapter.setAlbums(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the current breadcrumb level after the preference is read again. It returns at once
     * when items or headers is empty, so an empty list is not reloaded by this path.
     */
    public final void reloadList() {
        if (items == null || items.size() == 0 || headers == null || headers.size() == 0)
            return;
        // Read again so that a change made in settings applies to this reload.
        showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");
        items.clear();
        allItems.clear();
        for (int i = 0; i < headers.size(); i++) {
            headers.get(i).isSelected = false;
        }
        ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).isSelected = true;
        // An empty filePath on the current breadcrumb means the album overview; any other value
        // lists that bucket's files.
        if (TextUtils.isEmpty(((StorageHeader) ViewHelper.getFromEnd(headers, 1)).filePath))
            loadAlbums();
        else
            loadFiles((StorageHeader) ViewHelper.getFromEnd(headers, 1));
        currentTitle = ((StorageHeader) ViewHelper.getFromEnd(headers, 1)).title;
        binding.toolBar.tvTitle.setText(currentTitle);
        adapter.setAlbums(items);
        adapter.notifyDataSetChanged();
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * true shows the search child and, after 200 ms, focuses the field and opens the keyboard.
     * false returns to the main child, clears the query, and restores the full list.
     */
    public final void setSearchMode(boolean value) {
        if (value) {
            viewMode = MainTab.Search;
            binding.toolBar.viewFlipper.setDisplayedChild(viewMode.ordinal());
            // The delay gives the flipper time to show the search field before it takes focus.
            new Handler().postDelayed(() -> {
                binding.toolBar.searchInput.requestFocus();
                AppUtils.showKeyboard(VideosActivity.this, binding.toolBar.searchInput);
            }, 200);
        } else {
            viewMode = MainTab.Main;
            binding.toolBar.viewFlipper.setDisplayedChild(viewMode.ordinal());
            AppUtils.hideKeyboard(this);
            // The query is cleared before restoreItems runs.
            binding.toolBar.searchInput.setText("");
            restoreItems();
        }
    }

    /**
     * Recounts selections, stores the highest selected index in lastPosition, and sets the title,
     * the select-all icon and the visibility of each action for zero, one or several selected
     * items.
     */
    public final void updateSelectionUi() {
        AppUtils.hideKeyboard(this);
        int count = 0;
        boolean isAlbum = false;
        // Because the loop runs upward, lastPosition ends on the highest selected index.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VideoAlbum) {
                if (((VideoAlbum) items.get(i)).isSelected) {
                    count++;
                    lastPosition = i;
                    if (((VideoAlbum) items.get(i)).isAlbum) {
                        isAlbum = true;
                    }
                }
            }
        }
        selectedCount = count;
        binding.toolBar.tvTitle.setText(count + " Selected");
        binding.toolBar.tvSelectedCount.setText(count + " Selected");
        // An empty list also matches here, since count 0 equals size 0, so the check icon is shown
        // and allSelected becomes true.
        if (count == items.size()) {
            binding.toolBar.ivSelectAll.setImageResource(R.drawable.ic_check);
            allSelected = true;
        } else {
            binding.toolBar.ivSelectAll.setImageResource(R.drawable.ic_un_check);
            allSelected = false;
        }
        // With nothing selected, the bottom bar and the file menu button are both hidden.
        if (count == 0) {
            binding.fileOperation.rootLayout.setVisibility(View.GONE);
            binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
        } else if (count == 1) {
            // A single selected album offers neither the file menu nor share; a single file offers
            // both.
            if (((VideoAlbum) items.get(lastPosition)).isAlbum) {
                binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
                binding.fileOperation.llShare.setVisibility(View.GONE);
            } else {
                binding.toolBar.fileOptionsButton.setVisibility(View.VISIBLE);
                binding.fileOperation.llShare.setVisibility(View.VISIBLE);
            }
            binding.fileOperation.rootLayout.setVisibility(View.VISIBLE);
            // Share mode hides every action except share, whatever the selection holds.
            if (shareMode) {
                binding.fileOperation.llMove.setVisibility(View.GONE);
                binding.fileOperation.llCopy.setVisibility(View.GONE);
                binding.fileOperation.llDetails.setVisibility(View.GONE);
                binding.fileOperation.llDelete.setVisibility(View.GONE);
                binding.fileOperation.llShare.setVisibility(View.VISIBLE);
            } else {
                // Move and copy are offered only for files, never for albums.
                if (folderView) {
                    binding.fileOperation.llMove.setVisibility(View.GONE);
                    binding.fileOperation.llCopy.setVisibility(View.GONE);
                } else {
                    binding.fileOperation.llMove.setVisibility(View.VISIBLE);
                    binding.fileOperation.llCopy.setVisibility(View.VISIBLE);
                }
                binding.fileOperation.llDetails.setVisibility(View.VISIBLE);
                binding.fileOperation.llDelete.setVisibility(View.VISIBLE);
            }
        } else if (count > 1) {
            // Share is hidden if any selected item is an album, and the file menu needs exactly
            // one item.
            binding.fileOperation.llShare.setVisibility(isAlbum ? View.GONE : View.VISIBLE);
            binding.toolBar.fileOptionsButton.setVisibility(View.GONE);
            binding.fileOperation.rootLayout.setVisibility(View.VISIBLE);
            if (shareMode) {
                binding.fileOperation.llMove.setVisibility(View.GONE);
                binding.fileOperation.llCopy.setVisibility(View.GONE);
                binding.fileOperation.llDetails.setVisibility(View.GONE);
                binding.fileOperation.llDelete.setVisibility(View.GONE);
                binding.fileOperation.llShare.setVisibility(View.VISIBLE);
            } else {
                if (folderView) {
                    binding.fileOperation.llMove.setVisibility(View.GONE);
                    binding.fileOperation.llCopy.setVisibility(View.GONE);
                } else {
                    binding.fileOperation.llMove.setVisibility(View.VISIBLE);
                    binding.fileOperation.llCopy.setVisibility(View.VISIBLE);
                }
                binding.fileOperation.llDetails.setVisibility(View.VISIBLE);
                binding.fileOperation.llDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears every selection flag and sets checkbox visibility to the argument. false also leaves
     * edit mode and restores the breadcrumb title; the adapter must already exist.
     */
    public final void resetSelection(boolean visible) {
        selectedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VideoAlbum) {
                ((VideoAlbum) items.get(i)).isSelected = false;
                ((VideoAlbum) items.get(i)).isCheckboxVisible = visible;
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectionUi();
        // true keeps the toolbar in edit mode, as used by selectAll when it clears a full
        // selection.
        if (!visible) {
            allSelected = false;
            editMode = false;
            viewMode = MainTab.Main;
            binding.toolBar.viewFlipper.setDisplayedChild(viewMode.ordinal());
            binding.toolBar.tvTitle.setText(currentTitle);
        }
    }

    public final void openStorageAnalysis() {
        Intent intent = new Intent(VideosActivity.this, StorageAnalysisActivity.class);
        startActivity(intent);
    }

    public final void openSettings() {
        Intent intent = new Intent(VideosActivity.this, SettingActivity.class);
        startActivityForResult(intent, 103);
    }

    /**
     * Code 102 always saves the returned storage tree. A move or copy (101) or settings (103)
     * reloads the list only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 102) AppUtils.saveStorageTree(this, resultCode, intent);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            reloadList();
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            reloadList();
        }
    }

    /**
     * Opens a rename dialog prefilled with the current name; selection is ended right after the
     * dialog is shown. sourceFile is captured by the OK handler, so the cleared selection does not
     * affect it.
     */
    public final void showRenameDialog(File sourceFile) {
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
        edtRename.setText(sourceFile.getName());
        // The delay lets the dialog appear before the field takes focus and the keyboard opens.
        new Handler().postDelayed(() -> {
            edtRename.requestFocus();
            AppUtils.showKeyboard(VideosActivity.this, edtRename);
        }, 200);
        llCancel.setOnClickListener(view -> renameDialog.dismiss());
        llOk.setOnClickListener(view -> {
            String ext = FileUtils.getExtension(sourceFile.getName());
            if (!edtRename.getText().toString().trim().isEmpty()) {
                // Folders accept any non-blank name. A file's new name must contain a dot and keep
                // the same extension, compared without case. For example, "clip.mp4" to "trip.MP4"
                // is accepted, while "trip.mkv" or "trip" opens the validation dialog.
                if (sourceFile.isDirectory() || (edtRename.getText().toString().trim().contains(".") && FileUtils.getExtension(edtRename.getText().toString().trim()).equalsIgnoreCase(ext))) {
                    renameDialog.dismiss();
                    renameFile(sourceFile, edtRename.getText().toString().trim());
                } else {
                    showRenameValidation(edtRename, sourceFile);
                }
            } else {
                // A blank or whitespace-only name keeps the rename dialog open.
                Toast.makeText(this, "Please enter a name.", Toast.LENGTH_SHORT).show();
            }
        });
        renameDialog.show();
        resetSelection(false);
    }

    /**
     * Lets the user go back to the original name or rename with the extension change anyway.
     */
    public final void showRenameValidation(EditText edtName, File file) {
        Dialog validationDialog = new Dialog(this, R.style.screenSizeDialog);
        validationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        validationDialog.setCancelable(true);
        validationDialog.setContentView(R.layout.dialog_rename_validation);
        validationDialog.setCanceledOnTouchOutside(true);
        LinearLayout llCancel = (LinearLayout) ViewHelper.setupBottomDialog(0, validationDialog.getWindow(), validationDialog, Gravity.BOTTOM, R.id.llCancel);
        LinearLayout llOk = validationDialog.findViewById(R.id.llOk);
        llCancel.setOnClickListener(v -> {
            validationDialog.dismiss();
            // Cancel puts the original name back in the field and refocuses it after 200 ms.
            edtName.setText(file.getName());
            new Handler().postDelayed(() -> {
                edtName.requestFocus();
                AppUtils.showKeyboard(VideosActivity.this, edtName);
            }, 200);
        });
        llOk.setOnClickListener(v -> {
            validationDialog.dismiss();
            renameDialog.dismiss();
            // This path uses the text as typed, without the trimming applied in the main dialog.
            renameFile(file, edtName.getText().toString());
        });
        validationDialog.show();
    }

    /**
     * Renames within the same folder. An existing name shows a dialog and nothing is renamed; on
     * success the recent-files record is moved to the new path and the list is reloaded.
     */
    public final void renameFile(File sourceFile, String newName) {
        // The new path keeps the source's parent folder and replaces only the last part.
        File destFile = new File(sourceFile.getParent() + "/" + newName);
        if (destFile.exists()) {
            Dialog alreadyExistsDialog = new Dialog(this, R.style.screenSizeDialog);
            alreadyExistsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alreadyExistsDialog.setCancelable(true);
            alreadyExistsDialog.setContentView(R.layout.dialog_already_exist);
            alreadyExistsDialog.setCanceledOnTouchOutside(true);
            TextView tvOk = (TextView) ViewHelper.setupBottomDialog(0, alreadyExistsDialog.getWindow(), alreadyExistsDialog, Gravity.BOTTOM, R.id.tvOk);
            tvOk.setOnClickListener(v -> alreadyExistsDialog.dismiss());
            alreadyExistsDialog.show();
        } else {
            // The recent-file record and the list are updated only when FileUtils reports success;
            // a failure only shows a toast.
            if (FileUtils.renameFile(this, 222222, sourceFile, destFile)) {
                AppUtils.showToast(this, getString(R.string.msg_rename_success));
                recentFilesDb.updateRecentFilePath(sourceFile.getAbsolutePath(), destFile.getAbsolutePath());
                reloadList();
            } else {
                AppUtils.showToast(this, getString(R.string.msg_rename_failed));
            }
        }
    }
}
