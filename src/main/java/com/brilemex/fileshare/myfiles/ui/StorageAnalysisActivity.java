/*
 * Shows how device storage is used: a progress indicator for the used share, plus byte totals for
 * images, videos, APKs, audio, documents and a remaining "other" amount. onCreate binds the layout
 * and starts six AsyncTasks in parallel on the thread pool. Each category task sums file sizes
 * from a MediaStore query into a field of the activity on a background thread. On the main thread
 * it then writes the formatted total into its text view and sets its done flag. Once all five
 * flags are true, startOtherStorageIfReady starts one more task that derives the remainder. Back
 * navigation may first show an interstitial ad, and a toolbar menu leads to settings.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import app.ads.AdManager;
import app.ui.binding.ProgressLayoutBinding;
import app.listeners.StorageInterstitialCallback;
import app.listeners.StorageLoadingListener;
import app.utils.FileUtils;
import app.utils.PrefsManager;
import helpers.ViewHelper;
import com.brilemex.fileshare.myfiles.R;
import app.dialog.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import java.io.File;
import java.util.Objects;

public class StorageAnalysisActivity extends AppCompatActivity {

    /**
     * Filled by StorageUsageTask from FileUtils.getStorageInfo, which returns numeric strings that
     * are parsed with Long.parseLong.
     */
    public long usedSpace, freeSpace, totalSpace;
    /**
     * Running byte sums, each written only by its own scan method on a pool thread and read in
     * that task's onPostExecute; OtherStorageTask reads all five, so it must only start after
     * every scan has finished.
     */
    public long imageBytes = 0, videoBytes = 0, apkBytes = 0, audioBytes = 0, documentBytes = 0, otherBytes = 0;

    /**
     * Whole-number percentage stored as a float; it drives both the animator target and the "%"
     * label.
     */
    public float usedPercent;
    public ObjectAnimator usageAnimator;

    public ProgressLayoutBinding binding;
    /**
     * -1 means not measured yet; the offset listener caches the app bar's total scroll range on
     * its first callback and reuses it afterwards.
     */
    public int appBarScrollRange = -1;
    /**
     * Completion flags, set only in onPostExecute on the main thread, so startOtherStorageIfReady
     * always sees a consistent set.
     */
    public boolean imagesScanned = false;
    public boolean videosScanned = false;
    public boolean apksScanned = false;
    public boolean audioScanned = false;
    public boolean documentsScanned = false;

    /**
     * Reads used, free and total space, computes the used percentage off the main thread, then
     * animates the progress indicator and fills the percentage and label texts.
     */
    @SuppressLint("StaticFieldLeak")
    public class StorageUsageTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            usedSpace = Long.parseLong(FileUtils.getStorageInfo(StorageAnalysisActivity.this, 2222));
            freeSpace = Long.parseLong(FileUtils.getStorageInfo(StorageAnalysisActivity.this, 3333));
            totalSpace = Long.parseLong(FileUtils.getStorageInfo(StorageAnalysisActivity.this, 1111));
            // Long division truncates before the float store: used 30 and total 120 give 3000 /
            // 120 = 25, stored as 25.0f and shown as "25.0%".
            usedPercent = (usedSpace * 100) / totalSpace;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Animates the indicator's "progress" property from its current value up to the
            // truncated percentage; this relies on setMax(100) in onCreate.
            usageAnimator = ObjectAnimator.ofInt(binding.progressIndicator, "progress", (int) usedPercent);
            usageAnimator.setDuration(1000); // Animation duration in milliseconds
            usageAnimator.start();

            // Update the TextView to display the percentage
            binding.timeText.setText(usedPercent + "%");
            // The label shows the string returned for code 5555 as it is, without parsing.
            binding.labelText.setText(FileUtils.getStorageInfo(StorageAnalysisActivity.this, 5555));
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ImageScanTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            scanImages(StorageAnalysisActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Each scan task writes its category's total to its own view; the flag must be set
            // before the readiness check, or the last task to finish would never trigger
            // OtherStorageTask.
            binding.statusText.setText(FileUtils.formatSize(imageBytes));
            imagesScanned = true;
            startOtherStorageIfReady(StorageAnalysisActivity.this);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class VideoScanTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            scanVideos(StorageAnalysisActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            binding.valueText.setText(FileUtils.formatSize(videoBytes));
            videosScanned = true;
            startOtherStorageIfReady(StorageAnalysisActivity.this);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ApkScanTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            scanApks(StorageAnalysisActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            binding.typeText.setText(FileUtils.formatSize(apkBytes));
            apksScanned = true;
            startOtherStorageIfReady(StorageAnalysisActivity.this);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class AudioScanTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            scanAudio(StorageAnalysisActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            binding.nameText.setText(FileUtils.formatSize(audioBytes));
            audioScanned = true;
            startOtherStorageIfReady(StorageAnalysisActivity.this);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DocumentsScanTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            scanDocuments(StorageAnalysisActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            binding.detailText.setText(FileUtils.formatSize(documentBytes));

            documentsScanned = true;
            startOtherStorageIfReady(StorageAnalysisActivity.this);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class OtherStorageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs once, only after all five category sums are final, because startOtherStorageIfReady
         * starts it from the fifth completion.
         */
        @Override
        public Void doInBackground(Void... voids) {
            // Used space that is not covered by the scanned categories
            long totalBytes = imageBytes + videoBytes + apkBytes + audioBytes + documentBytes;
            // Recomputed here as the code 1111 value minus the code 3333 value, the same pair
            // StorageUsageTask stores as totalSpace and freeSpace, rather than read from those
            // fields.
            long totalUsedSpace = Long.parseLong(FileUtils.getStorageInfo(StorageAnalysisActivity.this, 1111)) -
                    Long.parseLong(FileUtils.getStorageInfo(StorageAnalysisActivity.this, 3333));
            // The remainder can be negative when the category sums exceed the derived used amount;
            // it is formatted as it is.
            otherBytes = totalUsedSpace - totalBytes;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            binding.infoText.setText(FileUtils.formatSize(otherBytes));
        }
    }

    /**
     * Called from each scan task's onPostExecute on the main thread; those calls run one after
     * another, so only the fifth, when every flag is true, starts OtherStorageTask, and it starts
     * exactly once.
     */
    public static void startOtherStorageIfReady(StorageAnalysisActivity activity) {
        if (activity.imagesScanned && activity.videosScanned && activity.apksScanned && activity.audioScanned && activity.documentsScanned) {
            activity.new OtherStorageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Sums the on-disk length of every image MediaStore lists. Rows whose DATA path has no
     * existing file add nothing.
     */
    public static void scanImages(StorageAnalysisActivity activity) {
        File file = null;
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        // requireNonNull sits outside the try, so a null cursor throws NullPointerException out of
        // the scan instead of being caught.
        Cursor cursor = Objects.requireNonNull(activity.getContentResolver().query(collection, projection, null, null, null));
        try {
            while (cursor.moveToNext()) {
                // The projection column is always present, so getColumnIndex cannot return -1
                // here; the Range lint warning is suppressed for that reason.
                @SuppressLint("Range") String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                try {
                    file = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (file != null && file.exists()) {
                    activity.imageBytes += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Same summing pattern as scanImages for the video collection, with only the DATA column
     * projected.
     */
    public static void scanVideos(StorageAnalysisActivity activity) {
        File videoFile = null;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = Objects.requireNonNull(activity.getContentResolver().query(uri, projection, null, null, null));
        try {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") String pathVideo = cursor.getString(cursor.getColumnIndex(projection[0]));
                try {
                    videoFile = new File(pathVideo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (videoFile != null && videoFile.exists()) {
                    activity.videoBytes = activity.videoBytes + videoFile.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Queries the general files collection and keeps rows whose DATA path ends in ".apk" using a
     * SQL LIKE selection.
     */
    public static void scanApks(StorageAnalysisActivity activity) {
        File apkFile = null;
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        // The cursor is not null-checked here; a null result makes moveToNext throw inside the
        // try, which is caught and adds nothing, and the finally guard skips close.
        Cursor cursor = activity.getContentResolver().query(uri, projection, MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'", null, null);
        try {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") String pathApk = cursor.getString(cursor.getColumnIndex(projection[0]));
                try {
                    apkFile = new File(pathApk);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (apkFile != null && apkFile.exists()) {
                    activity.apkBytes = activity.apkBytes + apkFile.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Same summing pattern for the audio collection; a null cursor throws before the try, as in
     * scanImages.
     */
    public static void scanAudio(StorageAnalysisActivity activity) {
        File audioFile = null;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Media.DATA};
        Cursor cursor = Objects.requireNonNull(activity.getContentResolver().query(uri, projection, null, null, null));
        try {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") String pathAudio = cursor.getString(cursor.getColumnIndex(projection[0]));
                try {
                    audioFile = new File(pathAudio);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (audioFile != null && audioFile.exists()) {
                    activity.audioBytes = activity.audioBytes + audioFile.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts files in the general files collection whose DATA path ends in one of the listed
     * extensions; the OR-joined LIKE clauses form a single selection with no arguments.
     */
    public static void scanDocuments(StorageAnalysisActivity activity) {
        File docsFile = null;
        Uri contentOfUri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Cursor docCursor = activity.getContentResolver().query(contentOfUri, projection, MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' OR  " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.docx' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.xls' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.xld' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.pptx' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.ppsx' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.pptm' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.txt' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.text' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.html' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.java' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.htm' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.xml' OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.php'", null, null);
        try {
            while (docCursor.moveToNext()) {
                @SuppressLint("Range") String pathDoc = docCursor.getString(docCursor.getColumnIndex(projection[0]));
                try {
                    docsFile = new File(pathDoc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (docsFile != null && docsFile.exists()) {
                    activity.documentBytes = activity.documentBytes + docsFile.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Null-guarded because this query result is not passed through requireNonNull.
            if (docCursor != null) docCursor.close();
        }
    }


    /**
     * Does not call super.onBackPressed; every branch either ends in finish or hands control to
     * the ad listener.
     */
    @Override
    public void onBackPressed() {
        // The ad path runs only while the preference flag "interstitial_shown_storage_analysis" is
        // false; otherwise the screen closes at once.
        if (!PrefsManager.getInstance().getBoolean("interstitial_shown_storage_analysis")) {
            try {
                AdManager adManager = new AdManager(this);
                if (adManager.getInterstitialAd() != null) {
                    if (adManager.getInterstitialAd().isLoaded()) {
                        adManager.showProgress();
                        // Shows a progress view for 1000 ms, then dismisses it and shows the
                        // already loaded interstitial.
                        new Handler().postDelayed(() -> {
                            adManager.dismissProgress();
                            adManager.getInterstitialAd().show();
                        }, 1000);
                        // The listener is attached right away, before the delayed show runs, so it
                        // is in place when the ad opens.
                        adManager.getInterstitialAd().setAdListener(new StorageInterstitialCallback(StorageAnalysisActivity.this, adManager));
                    } else {
                        adManager.dismissProgress();
                        // With no ad ready, a load is requested for the next time, and the
                        // activity finishes without waiting for it.
                        adManager.loadInterstitialAd(this, getResources().getString(R.string.interstitial_id));
                        finish();
                    }
                } else {
                    adManager.dismissProgress();
                    adManager.loadInterstitialAd(this, getResources().getString(R.string.interstitial_id));
                    finish();
                }
            } catch (Exception e) {
                // Any failure in the ad path still closes the screen.
                finish();
                e.printStackTrace();
            }

        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupDecorView(getWindow().getDecorView(), this);
        // binding must be assigned before the tasks below start, because every onPostExecute
        // writes through it.
        binding = (ProgressLayoutBinding) DataBindingUtil.setContentView(this, R.layout.activity_storage_analysis);

        binding.includedToolBar.backButton.setVisibility(View.VISIBLE);
        binding.includedToolBar.toolbarTitle.setVisibility(View.GONE);

        binding.includedToolBar.backButton.setOnClickListener(view -> onBackPressed());

        AdManager adManager = new AdManager(this);
        adManager.loadNativeAd(this, getResources().getString(R.string.native_ad_id), new StorageLoadingListener(this, adManager));
        binding.includedToolBar.tvTitle.setText(getResources().getString(R.string.header_storage_analysis));
        // Fades the title out as the app bar collapses: verticalOffset runs from 0 when expanded
        // to minus the scroll range when fully collapsed.
        binding.includedToolBar.appBarLayout.addOnOffsetChangedListener(((appBarLayout, verticalOffset) -> {
            if (appBarScrollRange == -1) {
                appBarScrollRange = appBarLayout.getTotalScrollRange();
            }
            if (verticalOffset != 0) {
                // Calculate the alpha based on the scroll position
                float fraction = 1f - Math.abs(verticalOffset) / (float) appBarScrollRange;
                // 0.75 * 255 = 191.25 truncates to 191, which becomes byte -65; only its low 8
                // bits survive the shift below, so the alpha is still 0xBF.
                byte alpha = (byte) (fraction * 0xFF);
                // Places the alpha in the top byte over black RGB: 191 gives 0xBF000000.
                int textColor = (alpha << 24) | 0x000000;
                binding.includedToolBar.tvTitle.setTextColor(textColor);
            }
            // At full collapse, offset equals minus the range, and the title is set fully
            // transparent; at offset 0 the color is left unchanged.
            if (appBarScrollRange + verticalOffset == 0) {
                binding.includedToolBar.tvTitle.setTextColor(Color.TRANSPARENT);
            }
        }));


        // The indicator scale is 0..100, matching the whole-number percentage that
        // StorageUsageTask animates to.
        binding.progressIndicator.setMax(100);

        // THREAD_POOL_EXECUTOR lets the six tasks run at the same time instead of one after
        // another on AsyncTask's default serial executor.
        new StorageUsageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ImageScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new VideoScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ApkScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new AudioScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new DocumentsScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        binding.includedToolBar.ivMore.setOnClickListener(this::showMoreOptions);
    }

    /**
     * Builds a popup from the more_option_setting layout and anchors it under the more icon.
     */
    public void showMoreOptions(View v) {
        PopupWindow popup = new PopupWindow(binding.includedToolBar.ivMore.getContext());
        LayoutInflater layoutInflater = (LayoutInflater) binding.includedToolBar.ivMore.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View layout = layoutInflater.inflate(R.layout.more_option_setting, null);

        ViewHelper.setupPopupWindow(popup, true, 0, true, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(layout);

        int[] location = new int[2];
        binding.includedToolBar.ivMore.getLocationInWindow(location);

        // Shows the popup under the icon, raised by 50 pixels.
        popup.showAsDropDown(binding.includedToolBar.ivMore, 0, -50);

        AppCompatTextView tvSetting = layout.findViewById(R.id.tvSetting);
        // Dismisses the popup before starting SettingActivity so it does not stay attached to this
        // window.
        tvSetting.setOnClickListener(view -> {
            popup.dismiss();
            openSettings();
        });
    }

    public final void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }
}
