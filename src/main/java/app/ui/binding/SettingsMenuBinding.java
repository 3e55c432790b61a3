/*
 * Holds the four text views of a settings menu card (clear recent, storage analysis, settings,
 * contact us), which SettingsMenuBindingImpl passes in by position from its mapped slots.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsMenuBinding extends ViewDataBinding {
  public final AppCompatTextView clearRecentText;

  public final AppCompatTextView contactUsText;

  public final AppCompatTextView settingText;

  public final AppCompatTextView storageAnalysisText;

  public SettingsMenuBinding(Object object, View view, int i, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4) {
    super(object, view, i);
    this.clearRecentText = appCompatTextView;
    this.contactUsText = appCompatTextView2;
    this.settingText = appCompatTextView3;
    this.storageAnalysisText = appCompatTextView4;
  }
}
