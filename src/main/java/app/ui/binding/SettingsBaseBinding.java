/*
 * Abstract holder for a settings screen with rows for privacy policy, rate us, share us and
 * showing hidden files, plus a hidden-files switch and an included toolbar binding. The
 * constructor stores the views a subclass maps and registers the toolbar as a contained binding,
 * so a rebind requested by the toolbar is routed through this binding. The class holds no binding
 * logic itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBaseBinding extends ViewDataBinding {
    public final LinearLayout privacyPolicyLayout;
    public final LinearLayout rateUsLayout;
    public final LinearLayout shareUsLayout;
    public final LinearLayout showHiddenFilesLayout;
    public final RelativeLayout privacyPolicyRow;
    public final RelativeLayout rateUsRow;
    public final RelativeLayout shareUsRow;
    public final RelativeLayout showHiddenFilesRow;
    public final SwitchCompat hiddenFilesSwitch;
    /**
     * This is a binding for the included toolbar layout rather than a view; SettingsBinding reads
     * it to run and invalidate the toolbar's bindings alongside its own.
     */
    public final MainToolbarBinding toolBar;
    public final AppCompatTextView privacyPolicyText;
    public final AppCompatTextView rateUsText;
    public final AppCompatTextView shareUsText;
    public final AppCompatTextView showHiddenFilesText;

    public SettingsBaseBinding(Object bindingComponent, View view, int localFieldCount, 
                          LinearLayout privacyPolicyLayout, LinearLayout rateUsLayout, LinearLayout shareUsLayout, 
                          LinearLayout showHiddenFilesLayout, RelativeLayout privacyPolicyRow, RelativeLayout rateUsRow, 
                          RelativeLayout shareUsRow, RelativeLayout showHiddenFilesRow, SwitchCompat hiddenFilesSwitch, 
                          MainToolbarBinding toolBar, AppCompatTextView privacyPolicyText, AppCompatTextView rateUsText, 
                          AppCompatTextView shareUsText, AppCompatTextView showHiddenFilesText) {
        // The superclass is set up first, as Java requires, so setContainedBinding below works on
        // an initialised binding.
        super(bindingComponent, view, localFieldCount);
        this.privacyPolicyLayout = privacyPolicyLayout;
        this.rateUsLayout = rateUsLayout;
        this.shareUsLayout = shareUsLayout;
        this.showHiddenFilesLayout = showHiddenFilesLayout;
        this.privacyPolicyRow = privacyPolicyRow;
        this.rateUsRow = rateUsRow;
        this.shareUsRow = shareUsRow;
        this.showHiddenFilesRow = showHiddenFilesRow;
        this.hiddenFilesSwitch = hiddenFilesSwitch;
        this.toolBar = toolBar;
        // link the included tool bar binding back to this one
        if (toolBar != null) {
            setContainedBinding(toolBar);
        }
        // The text views are only stored; nothing here sets their text.
        this.privacyPolicyText = privacyPolicyText;
        this.rateUsText = rateUsText;
        this.shareUsText = shareUsText;
        this.showHiddenFilesText = showHiddenFilesText;
    }
}
