/*
 * Lets the user search file and folder names on device storage. Background tasks walk the internal
 * tree and, when it is present, the external tree, collecting every visited entry into two
 * in-memory lists. onCreate reads the hidden-files setting and the storage paths, starts both
 * scans, then wires up the list adapter and a text watcher. filter runs on the main thread against
 * whatever the scans have gathered so far, builds a flat list of header rows followed by matches,
 * and hands it to the adapter. The shown code refreshes nothing when a scan ends, so new entries
 * show up the next time filter runs.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialog.AppUtils;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.StorageListItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.adapters.ExpandableItemAdapter;
import app.adapters.StorageListAdapter;
import app.ui.binding.SearchViewBinding;
import app.listeners.SearchTextWatcher;
import app.utils.FileUtils;
import app.utils.PrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    public SearchViewBinding binding;
    public StorageListAdapter adapter;
    public String internalStoragePath;
    public String externalStoragePath;
    /**
     * Read once in onCreate before the scans start, then read by both background scans; changing
     * it later does not restart them.
     */
    public boolean showHidden = false;
    // Synchronized, as the scans append while filter reads on the main thread. Entries are only
    // ever appended, so an index below a size already read stays valid.
    public List<StorageListItem> internalItems = Collections.synchronizedList(new ArrayList<>());
    public List<StorageListItem> externalItems = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setupDecorView(getWindow().getDecorView(), this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        binding.backIcon.setOnClickListener(v -> finish());

        showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");
        // Must be set before the internal task starts, because its doInBackground builds the scan
        // root from this field.
        internalStoragePath = FileUtils.getStoragePath(this, "InternalStorage");

        // execute() uses AsyncTask's serial executor while the external scan below goes to the
        // thread pool, so the two walks run side by side instead of one queuing behind the other.
        new InternalStorageScanTask().execute();

        if (FileUtils.isExternalStorageAvailable(this)) {
            // Set only when external storage is available; otherwise externalStoragePath stays
            // null and no external scan is started.
            externalStoragePath = FileUtils.getStoragePath(this, "ExternalStorage");
            new ExternalStorageScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        adapter = new StorageListAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);

        // Attached last, so no filtering can run before the adapter and layout manager exist.
        binding.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    @SuppressLint("StaticFieldLeak")
    public class InternalStorageScanTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {

            scanInternal(new File(internalStoragePath));

            return null;
        }

        /**
         * Does nothing beyond the base call; the found entries are not pushed to the list here.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ExternalStorageScanTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {

            scanExternal(new File(externalStoragePath));

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Walks the tree depth first, appending each entry before the contents of a directory, so a
     * folder always precedes everything found inside it. A null from listFiles, as for a plain
     * file or an unreadable folder, ends that branch quietly. Recursion depth follows the folder
     * nesting.
     */
    public final void scanInternal(File root) {

        File[] files = root.listFiles();
        if (files == null) return;

        for (File f : files) {

            // With hidden files shown, every entry is kept and every directory is descended,
            // dot-prefixed ones included.
            if (showHidden) {
                StorageListItem storageListItem = new StorageListItem(f.getName(), f.getPath(), false,
                        f.isDirectory(), FileUtils.getFileSize(f.getPath()), false);

                internalItems.add(storageListItem);

                if (f.isDirectory()) {
                    scanInternal(f.getAbsoluteFile());
                }
            } else {

                // Recomputed for each entry; an entry whose path equals the internal storage root,
                // ignoring case, is dropped along with its whole subtree.
                File internalFile = new File(FileUtils.getStoragePath(this, "InternalStorage"), "");

                String currentPath = f.getPath();
                String internalPath = internalFile.getPath();

                if (!currentPath.equalsIgnoreCase(internalPath)) {
                    // A leading dot marks a hidden entry, and such an entry is skipped with all of
                    // its contents; for example, nothing under ".thumbnails" is listed.
                    if (!f.getName().startsWith(".")) {
                        StorageListItem storageListItem = new StorageListItem(f.getName(), f.getPath(), false,
                                f.isDirectory(), FileUtils.getFileSize(f.getPath()), false);

                        internalItems.add(storageListItem);

                        if (f.isDirectory()) {
                            scanInternal(f.getAbsoluteFile());
                        }
                    }
                }
            }
        }
    }

    /**
     * Same depth-first walk as scanInternal, filling externalItems; the non-hidden branch applies
     * only the leading-dot rule, with no root-path check.
     */
    public final void scanExternal(File root) {

        File[] files = root.listFiles();
        if (files == null) return;

        for (File f : files) {

            if (showHidden) {
                StorageListItem storageListItem = new StorageListItem(f.getName(), f.getPath(), false,
                        f.isDirectory(), FileUtils.getFileSize(f.getPath()), false);

                externalItems.add(storageListItem);

                if (f.isDirectory()) {
                    scanExternal(f.getAbsoluteFile());
                }
            } else {
                if (!f.getName().startsWith(".")) {
                    StorageListItem storageListItem = new StorageListItem(f.getName(), f.getPath(), false,
                            f.isDirectory(), FileUtils.getFileSize(f.getPath()), false);

                    externalItems.add(storageListItem);

                    if (f.isDirectory()) scanExternal(f.getAbsoluteFile());
                }
            }
        }
    }

    /**
     * File names are lowercased, and SearchTextWatcher lowercases the query. For example, "pdf"
     * matches "Report.PDF". Internal matches come first, then external, each under its own header row.
     */
    public static void filter(SearchActivity activity, String query) {

        // A null or empty query hides the list instead of showing every entry.
        if (!TextUtils.isEmpty(query)) {

            ArrayList<StorageListItem> finalInternalItems = new ArrayList<>();
            ArrayList<StorageListItem> finalExternalItems = new ArrayList<>();
            ArrayList<StorageListItem> finalList = new ArrayList<>();

            if (activity.internalItems != null && activity.internalItems.size() != 0) {
                // size() is read on each pass, so entries appended by a running scan during the
                // loop can still be matched.
                for (int i = 0; i < activity.internalItems.size(); i++) {
                    String fileName = activity.internalItems.get(i).fileName.toLowerCase();
                    if (fileName.contains(query))
                        finalInternalItems.add(activity.internalItems.get(i));
                }

                if (finalInternalItems.size() != 0) {
                    // Single-argument items act as section headers, and a header is added only
                    // when its section has at least one match, so an empty section leaves no
                    // heading.
                    StorageListItem listItem = new StorageListItem("Internal Storage");
                    finalList.add(listItem);
                    finalList.addAll(finalInternalItems);
                }
            }

            if (activity.externalItems != null && activity.externalItems.size() != 0) {
                for (int i = 0; i < activity.externalItems.size(); i++) {
                    String fileName = activity.externalItems.get(i).fileName.toLowerCase();
                    if (fileName.contains(query))
                        finalExternalItems.add(activity.externalItems.get(i));
                }

                if (finalExternalItems.size() != 0) {
                    StorageListItem listItem = new StorageListItem("External Storage");
                    finalList.add(listItem);
                    finalList.addAll(finalExternalItems);
                }
            }

            if (finalList.size() != 0) {
                activity.binding.recyclerView.setVisibility(View.VISIBLE);

                // allItems and the displayed data receive the same list object.
                activity.adapter.allItems = finalList;
                activity.adapter.setData(finalList);

                // Expand every collapsed row of view type 444
                ExpandableItemAdapter expandableAdapter = activity.adapter;
                // Going from the last index down keeps positions below i unchanged if an expansion
                // inserts rows after i.
                for (int i = expandableAdapter.visibleItems.size() - 1; i >= 0; i--) {
                    if (expandableAdapter.getItemViewType(i) == 444 && !expandableAdapter.isExpanded(i)) {
                        expandableAdapter.expandGroup(i, true);
                    }
                }
            } else {
                // When neither section has a match, the list is hidden rather than shown empty.
                activity.binding.recyclerView.setVisibility(View.GONE);
            }
        } else {
            activity.binding.recyclerView.setVisibility(View.GONE);
        }
    }
}
