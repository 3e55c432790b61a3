/*
 * Holds one final reference to a text view and forwards the component, root and local field count
 * to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SettingItemBinding extends ViewDataBinding {
  public final AppCompatTextView settingText;

  public SettingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView settingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingText = settingText;
  }
}
