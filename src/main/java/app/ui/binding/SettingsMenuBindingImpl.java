/*
 * Binds a CardView menu with four text entries. The constructor maps five slots, reorders them to
 * the SettingsMenuBinding parameter order, keeps the card root, tags it and requests a first
 * rebind. Without variables or observables, executeBindings() only resets dirtyFlags, and
 * hasPendingBindings() is true just while they are nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class SettingsMenuBindingImpl extends SettingsMenuBinding  {

  /**
   * Slots 1 to 4 go to the four text ids; slot 0 is the card root, giving the 5 passed to
   * mapBindings.
   */
  public static final SparseIntArray viewsIdMap = new SparseIntArray();
  static {
    viewsIdMap.put(R.id.tvClearRecent, 1);
    viewsIdMap.put(R.id.tvStorageAnalysis, 2);
    viewsIdMap.put(R.id.tvSetting, 3);
    viewsIdMap.put(R.id.tvContactUs, 4);
  }

  public long dirtyFlags = -1L;
  public final CardView cardView;

  public SettingsMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewsIdMap));
  }

  // views are mapped once from the root and handed in here
  private SettingsMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass's alphabetical fields, not slot order: clearRecentText gets
    // slot 1, contactUsText slot 4 (tvContactUs), settingText slot 3 and storageAnalysisText slot
    // 2.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[2]
        );
    
    // Root from slot 0; its tag is cleared before setRootTag() stores this binding on it.
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
