/*
 * Lets the user pick internal or external storage as the target of a file operation described by
 * the launching Intent, forwards the request to FileOperationActivity, and passes its outcome back
 * to the caller. The operation type, file type and path string arrive as extras, and a missing or
 * empty path string ends the activity at once. Choosing a storage sets storageType and launches
 * the operation with request code 101, whose result becomes this activity's own result. Request
 * code 102 handles a returned URI: it stores the URI in preferences and takes a persistable
 * permission on it.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.ui.binding.AbstractStorageBinding;
import app.utils.FileUtils;
import app.utils.PrefsManager;
import app.dialog.AppUtils;

import com.brilemex.fileshare.myfiles.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import java.io.File;

public class StorageListActivity extends AppCompatActivity {

    public AbstractStorageBinding binding;
    public int operationType;
    /**
     * Passed through unchanged to FileOperationActivity; null or empty makes onCreate finish
     * without setting up any listeners.
     */
    public String filePaths = "";
    public int operationFileType;
    /**
     * 11 is set by the internal storage row and 22 by the external one; it defaults to 11.
     */
    public int storageType = 11;

    public int appBarScrollRange = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupDecorView(getWindow().getDecorView(), this);

        binding = (AbstractStorageBinding) DataBindingUtil.setContentView(this, R.layout.activity_storage_list);
        binding.toolBar.ivMore.setVisibility(View.GONE);
        operationType = getIntent().getIntExtra("operation_type", -1);
        operationFileType = getIntent().getIntExtra("operation_file_type", -1);
        filePaths = getIntent().getStringExtra("file_paths");

        if (filePaths == null || TextUtils.isEmpty(filePaths)) {
            finish();
        } else {

            // Cross-fades the two titles: toolbarTitle's alpha rises with collapse while tvTitle's
            // alpha falls. With offset -100 and range 200, both get fraction 0.5 and alpha 127.
            binding.toolBar.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                if (appBarScrollRange == -1) {
                    appBarScrollRange = appBarLayout.getTotalScrollRange();
                }
                // When fully expanded, toolbarTitle is transparent and tvTitle keeps its current
                // color.
                if (verticalOffset == 0) {
                    binding.toolBar.toolbarTitle.setTextColor(Color.TRANSPARENT);
                } else {
                    // Calculate the alpha based on the scroll position
                    float fraction = Math.abs(verticalOffset) / (float) appBarScrollRange;
                    byte alpha = (byte) (fraction * 0xFF);
                    int textColor = (alpha << 24) | 0x000000;
                    binding.toolBar.toolbarTitle.setTextColor(textColor);

                    float fractionPath = (1f - Math.abs(verticalOffset) / (float) appBarScrollRange);
                    byte alphaPath = (byte) (fractionPath * 0xFF);
                    int textColorPath = (alphaPath << 24) | 0x000000;
                    binding.toolBar.tvTitle.setTextColor(textColorPath);
                }
                // At full collapse, offset equals minus the range, and tvTitle is forced to fully
                // transparent.
                if (appBarScrollRange + verticalOffset == 0) {
                    binding.toolBar.tvTitle.setTextColor(Color.TRANSPARENT);
                }
            });

            binding.internalStorageSizeText.setText(FileUtils.getStorageInfo(this, 4444));

            if (FileUtils.isExternalStorageAvailable(this)) {
                binding.externalStorageLayout.setVisibility(View.VISIBLE);
                binding.externalStorageSizeText.setText(FileUtils.getStorageSizeText(this, 4444));
                binding.externalStorageLayout.setEnabled(true);
            } else {
                binding.externalStorageSizeText.setText(R.string.msg_not_inserted);
                binding.externalStorageLayout.setEnabled(false);
            }

            binding.internalStorageLayout.setOnClickListener(view -> {
                storageType = 11;
                launchFileOperation();
            });

            binding.externalStorageLayout.setOnClickListener(view -> {
                storageType = 22;
                String path = FileUtils.getStoragePath(this, "ExternalStorage");
                // An access type of 2 only shows a toast; 0 or 1 launches the operation; any other
                // value does nothing.
                int accessType = AppUtils.checkStoragePermission(new File(path), this);
                if (accessType == 2) {
                    AppUtils.showToast(this, "Please give a permission for manage operation");
                } else if (accessType == 1 || accessType == 0) {
                    launchFileOperation();
                }
            });
        }

    }

    /**
     * Forwards all four values with request code 101; onActivityResult turns the answer into this
     * activity's own result.
     */
    public final void launchFileOperation() {
        startActivityForResult(new Intent(this, FileOperationActivity.class)
                .putExtra("storage_type", storageType)
                .putExtra("operation_type", operationType)
                .putExtra("operation_file_type", operationFileType)
                .putExtra("file_paths", filePaths), 101);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 102: any stored "URI" string is parsed first, and a successful
        // result replaces it with the returned URI.
        if (requestCode == 102) {
            String s = PrefsManager.getInstance().getString("URI");
            Uri url = null;
            if (s != null && !TextUtils.isEmpty(s)) {
                url = Uri.parse(s);
            }
            // On success the returned URI replaces the stored one before the
            // operation is launched.
            if (resultCode == RESULT_OK) {
                url = data.getData();
                if (url != null) {
                    PrefsManager.getInstance().putString("URI", url.toString());
                }
                // The operation is launched before the permission is taken below; a non-OK result
                // returns before reaching that call.
                launchFileOperation();
            }
            if (resultCode != RESULT_OK) {
                return;
            }
            // Keeps only the read and write grant bits that the returned Intent carries and
            // persists the permission for those bits.
            int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(url, takeFlags);
        }
        // Any non-OK result from FileOperationActivity, including a cancel, becomes
        // RESULT_CANCELED for this activity's caller.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                finishWithResult(true);
            } else {
                finishWithResult(false);
            }
        }
    }

    /**
     * Sets an empty result Intent carrying only the result code and then closes the activity.
     */
    public final void finishWithResult(boolean isSuccess) {
        Intent resultIntent = new Intent();
        setResult(isSuccess ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);
        finish();
    }


}
