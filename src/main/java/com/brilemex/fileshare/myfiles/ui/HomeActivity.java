/*
 * Home screen. onCreate binds every tile to the screen it opens, fills in the storage sizes and
 * requests a native ad. Each onResume rebuilds the recent-files strip from RecentFilesDatabase.
 * Opening a recent file stamps its open date in the database before FileUtils opens it. The popup
 * menu and Back both lead to RateUsDialog, which gets this activity as its listener. sendFeedback
 * encrypts the review, posts it through the shared ApiClient and hands the reply to
 * FeedbackCallback.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.ads.AdManager;
import app.callback.MarkerListener;
import app.callback.StateListener;
import app.database.RecentFilesDatabase;
import app.dialog.AppUtils;
import app.listeners.FeedbackCallback;
import app.listeners.RateUsDialog;
import app.network.ApiClient;
import app.ui.binding.FragmentHomeBinding;
import app.ui.binding.SettingsMenuBinding;
import app.utils.AesCipher;
import app.utils.FileUtils;
import app.utils.JsonUtil;
import app.utils.PrefsManager;
import helpers.ViewHelper;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The main screen: category tiles, the four newest recent files, the storage sizes and the main
 * menu. Back offers the rate-us dialog, whose listener this activity is.
 */
public class HomeActivity extends AppCompatActivity implements MarkerListener {
    public FragmentHomeBinding binding;
    public ProgressDialog progressDialog;
    public AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);

        binding.toolBar.ivMore.setOnClickListener(this::showMainMenu);
        binding.moreFilesLayout.setOnClickListener(v -> startActivity(new Intent(this, RecentFilesActivity.class)));
        binding.imagesLayout.setOnClickListener(v -> startActivity(new Intent(this, ImagesActivity.class)));
        binding.downloadsLayout.setOnClickListener(v -> startActivity(new Intent(this, DownloadsActivity.class)));
        binding.videosLayout.setOnClickListener(v -> startActivity(new Intent(this, VideosActivity.class)));
        binding.documentsLayout.setOnClickListener(v -> startActivity(new Intent(this, DocumentActivity.class)));
        binding.storageAnalysisLayout.setOnClickListener(v -> startActivity(new Intent(this, StorageAnalysisActivity.class)));
        binding.apkLayout.setOnClickListener(v -> startActivity(new Intent(this, InstallationFilesActivity.class)));
        // Both storage tiles open StorageDetailActivity and differ only in the storage_type extra:
        // 11 here, 22 for the external tile.
        binding.internalStorageLayout.setOnClickListener(v -> startActivity(new Intent(this, StorageDetailActivity.class).putExtra("storage_type", 11)));
        binding.toolBar.searchButton.setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        binding.audioLayout.setOnClickListener(v -> startActivity(new Intent(this, AudioActivity.class)));

        // The internal text comes from getStorageInfo and the external text from
        // getStorageSizeText, both called with the same 4444 argument.
        binding.internalStorageSizeText.setText(FileUtils.getStorageInfo(this, 4444));
        if (FileUtils.isExternalStorageAvailable(this)) {
            binding.externalStorageSizeText.setText(FileUtils.getStorageSizeText(this, 4444));
            binding.externalStorageLayout.setOnClickListener(v -> startActivity(new Intent(this, StorageDetailActivity.class).putExtra("storage_type", 22)));
        } else {
            // Without external storage, the tile shows the not-inserted message, gets no click
            // listener and is disabled.
            binding.externalStorageSizeText.setText(getString(R.string.msg_not_inserted));
            binding.externalStorageLayout.setEnabled(false);
        }

        // onShow casts the delivered ad to UnifiedNativeAd, so loadNativeAd must deliver that
        // type; on error the whole ad area is hidden rather than left empty.
        adManager = new AdManager(this);
        adManager.loadNativeAd(this, getString(R.string.native_ad_id), new StateListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onShow(Object ad) {
                binding.adLayout.setVisibility(View.VISIBLE);
                adManager.populateNativeAdView(HomeActivity.this, binding.frameLayout, (UnifiedNativeAd) ad, true, false);
            }

            @Override
            public void onError(String msg) {
                binding.adLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so files opened, deleted or cleared while another screen was in
        // front show up on return.
        showRecentFiles();
    }

    /**
     * Fills the four slots with the newest recent files that the Recent files screen lists (files
     * that exist, hidden ones only with "is_show_hidden"); none left shows the "no recent files"
     * text instead.
     */
    public void showRecentFiles() {
        // Read on each refresh, so a change made in settings applies the next time this runs.
        boolean showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");
        ArrayList<File> recentFiles = new ArrayList<>();
        // Entries keep the database's order; a missing file or a dot-prefixed name is dropped
        // before the slots are filled, so it never takes one of the four places.
        for (RecentFiles recent : new RecentFilesDatabase(this).getRecentFiles()) {
            File file = new File(recent.filePath);
            if (file.exists() && (showHidden || !file.getName().startsWith("."))) recentFiles.add(file);
        }
        View[] layouts = {binding.recent1Layout, binding.recent2Layout, binding.recent3Layout, binding.recent4Layout};
        AppCompatImageView[] icons = {binding.recent1Icon, binding.recent2Icon, binding.recent3Icon, binding.recent4Icon};
        AppCompatTextView[] names = {binding.recent1FileNameText, binding.recent2FileNameText,
                binding.recent3FileNameText, binding.recent4FileNameText};
        for (int i = 0; i < layouts.length; i++) {
            if (i < recentFiles.size()) {
                File file = recentFiles.get(i);
                layouts[i].setVisibility(View.VISIBLE);
                names[i].setText(file.getName());
                // Glide decodes the file itself as the thumbnail; a file it cannot decode, such as
                // a document, falls back to the ic_file error drawable.
                Glide.with(this).load(file.getPath()).placeholder(R.drawable.ic_file).error(R.drawable.ic_file).into(icons[i]);
                // file is a new local on each pass, so each listener opens its own slot's file.
                layouts[i].setOnClickListener(v -> openRecentFile(file));
            } else {
                // Unused slots become INVISIBLE, not GONE, so the filled ones keep their
                // positions; with two files, slots 0 and 1 show and slots 2 and 3 are blank.
                layouts[i].setVisibility(View.INVISIBLE);
            }
        }
        boolean empty = recentFiles.isEmpty();
        binding.recentFilesLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.noRecentFileText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public void openRecentFile(File file) {
        // The date is stamped before launching, so the entry counts as just opened when onResume
        // refreshes the strip.
        new RecentFilesDatabase(this).updateRecentFileDate(file.getAbsolutePath());
        FileUtils.openFile(this, file);
    }

    public void showMainMenu(View anchor) {
        PopupWindow popupWindow = new PopupWindow(this);
        SettingsMenuBinding menu = DataBindingUtil.inflate(getLayoutInflater(), R.layout.more_option_main, null, false);
        // Transparent background (colour 0), focusable and outside-touchable, so a tap outside
        // closes it; -2 is WRAP_CONTENT for both width and height.
        ViewHelper.setupPopupWindow(popupWindow, true, 0, true, -2);
        popupWindow.setContentView(menu.getRoot());
        // Drops the popup 50 pixels up from the anchor's bottom edge.
        popupWindow.showAsDropDown(anchor, 0, -50);

        menu.clearRecentText.setOnClickListener(v -> {
            popupWindow.dismiss();
            // A popup click causes no onResume, so the strip is redrawn here right after the table
            // is cleared.
            new RecentFilesDatabase(this).clearRecentFiles();
            showRecentFiles();
        });
        menu.contactUsText.setOnClickListener(v -> {
            popupWindow.dismiss();
            showRateUsDialog();
        });
        menu.storageAnalysisText.setOnClickListener(v -> {
            popupWindow.dismiss();
            startActivity(new Intent(this, StorageAnalysisActivity.class));
        });
        menu.settingText.setOnClickListener(v -> {
            popupWindow.dismiss();
            startActivityForResult(new Intent(this, SettingActivity.class), 103);
        });
    }

    /**
     * Settings (request 103) always returns RESULT_OK; the recent files are shown again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == RESULT_OK) {
            showRecentFiles();
        }
    }

    public void showRateUsDialog() {
        RateUsDialog rateUsDialog = new RateUsDialog();
        // The listener is set before show, so the dialog can call back into this activity as its
        // MarkerListener.
        rateUsDialog.listener = this;
        rateUsDialog.show(getSupportFragmentManager(), "rate_us");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes this activity here; it only opens the
        // dialog.
        showRateUsDialog();
    }

    /**
     * Posts the rating and text to the review server. The body is the JSON review behind 16 random
     * characters, AES encrypted and Base64 encoded: the same form FeedbackCallback reads back.
     */
    public void sendFeedback(int rating, String feedback) {
        // Not cancelable. This method dismisses it only on the failure path below; after a
        // successful enqueue it stays up while FeedbackCallback holds this activity.
        progressDialog = new ProgressDialog(this, R.style.progressDialog);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            AesCipher cipher = new AesCipher();
            HashMap<String, Object> review = new HashMap<>();
            review.put("package_name", getPackageName());
            review.put("rating", rating);
            review.put("feedback", feedback);
            // The key comes from the review_passphrase string through sha256Hex, and a second
            // randomHex value is passed as the last argument.
            byte[] encrypted = cipher.process(cipher.randomHex() + JsonUtil.toJson(review),
                    AesCipher.sha256Hex(getString(R.string.review_passphrase), 32), AesCipher.CipherMode.ENCRYPT, cipher.randomHex());
            if (ApiClient.instance == null) {
                ApiClient.instance = new ApiClient(getString(R.string.base_url));
            }
            // NO_WRAP keeps the Base64 on one line. enqueue returns at once, so request and server
            // errors reach FeedbackCallback, which gets the same cipher, and not the catch below.
            ApiClient.instance.service.addReview(RequestBody.create(MediaType.parse("text/plain"),
                    Base64.encodeToString(encrypted, Base64.NO_WRAP))).enqueue(new FeedbackCallback(this, cipher));
        } catch (Exception e) {
            // Only failures while encrypting or building the request land here; they close the
            // dialog and show a toast.
            progressDialog.dismiss();
            AppUtils.showToast(this, "Failed to send feedback.");
        }
    }
}
