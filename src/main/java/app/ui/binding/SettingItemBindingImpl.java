/*
 * Builds the concrete SettingItemBinding from a 2-slot array filled by mapBindings: slot 0 is the
 * tagged CardView root, and slot 1 is the view with id R.id.tvSetting, stored as settingText. The
 * constructor clears the root's layout tag, tags the root with this binding and marks it dirty.
 * With no variables, observed fields or includes, a binding pass only resets dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.brilemex.fileshare.myfiles.R;

public class SettingItemBindingImpl extends SettingItemBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvSetting, 1);
  }

  public final CardView cardRoot;

  /**
   * Non-zero, so hasPendingBindings() reports pending work until executeBindings() first clears it.
   */
  public long dirtyFlags = -1;

  public SettingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The count 2 covers slots 0 and 1. Binding another view needs a larger count and a new
    // sViewsWithIds entry.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private SettingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (AppCompatTextView) bindings[1]);
    this.cardRoot = (CardView) bindings[0];
    this.cardRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  // marks everything dirty and schedules a rebind
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1;
    }
    requestRebind();
  }

  // true while there are pending changes
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  // clears the dirty flags
  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  /**
   * No variable id is handled, so every call returns false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
