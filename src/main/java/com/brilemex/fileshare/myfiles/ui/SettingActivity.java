/*
 * Shows the settings screen: a collapsing toolbar whose title fades as it collapses, a
 * hidden-files switch saved to preferences, and rows to share the app, rate it in the store and
 * open the privacy policy. The switch value is kept in showHidden and handed back as the activity
 * result when the user leaves through either back path.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.dialog.AppUtils;

import com.brilemex.fileshare.myfiles.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.SettingsBaseBinding;
import app.utils.PrefsManager;

public class SettingActivity extends AppCompatActivity {
    public SettingsBaseBinding binding;

    public boolean showHidden;
    /**
     * -1 means not yet read; the range is taken on the first offset callback, once the app bar has
     * been laid out.
     */
    public int scrollRange = -1;

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setupDecorView(getWindow().getDecorView(), this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);

        binding.toolBar.backButton.setVisibility(View.VISIBLE);

        // Routed through onBackPressed so that the toolbar button also sets the result.
        binding.toolBar.backButton.setOnClickListener(v -> SettingActivity.this.onBackPressed());

        binding.toolBar.tvTitle.setText(R.string.header_setting);

        binding.toolBar.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {

            if (scrollRange == -1) {
                scrollRange = appBarLayout.getTotalScrollRange();
            }

            if (verticalOffset != 0) {
                // Collapsing
                float percentage = 1.0f - ((float) Math.abs(verticalOffset) / scrollRange);
                // Example: with a range of 200 and an offset of -40, percentage is 0.8 and 204
                // narrows to byte -52. Shifting puts those 8 bits in the top byte, giving
                // 0xCC000000, which is black at 80% opacity with zero RGB.
                byte alpha = (byte) (percentage * 255);
                int colorWithAlpha = (alpha << 24);
                binding.toolBar.tvTitle.setTextColor(colorWithAlpha);
            }

            // Fully collapsed: color 0 is fully transparent, so the title disappears.
            if (scrollRange + verticalOffset == 0) {
                binding.toolBar.tvTitle.setTextColor(0);
            }
        });

        showHidden = PrefsManager.getInstance().getBoolean("is_show_hidden");

        binding.hiddenFilesSwitch.setChecked(showHidden);

        binding.hiddenFilesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Saved right away, so the choice persists even if the screen is left without setting
            // the result.
            PrefsManager.getInstance().putBoolean("is_show_hidden", isChecked);
            SettingActivity.this.showHidden = isChecked;
        });

        binding.shareUsRow.setOnClickListener(this::shareApp);

        binding.rateUsRow.setOnClickListener(this::rateApp);

        binding.privacyPolicyRow.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.privacypolicycenter.com/view.php" +
                        "?v=POLICY_ID&n=My-Files"))));

    }

    public void shareApp(View view) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.setType("text/plain");

        startActivity(Intent.createChooser(share, "Share with"));
    }

    public void rateApp(View view) {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // Opens the store in a separate task that keeps no history entry, so backing out of it
        // returns here.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);

        } catch (ActivityNotFoundException e) {

            // No app handles the market scheme, so the store's web page is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getApplicationContext().getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Lets the starting activity read the latest switch value without querying preferences.
        returnIntent.putExtra("is_show_hidden", showHidden);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
