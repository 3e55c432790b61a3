/*
 * Concrete binding for one storage list row, with no variables and no observed fields. The public
 * constructor has mapBindings walk the inflated row into an 8-slot array using viewIds. The
 * private constructor casts each slot to its view type and hands it to AbstractStorageItemBinding.
 * The dirty flag only marks a pending full rebind, which executeBindings() clears without updating
 * any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.brilemex.fileshare.myfiles.R;

public class StorageItemBindingImpl extends AbstractStorageItemBinding {

  /**
   * Slot 0 is kept for the root LinearLayout, so the view ids take slots 1 to 7.
   */
  public static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.relFileView, 1);
    viewIds.put(R.id.ivSelect, 2);
    viewIds.put(R.id.fileIcon, 3);
    viewIds.put(R.id.fileName, 4);
    viewIds.put(R.id.fileDate, 5);
    viewIds.put(R.id.fileSize, 6);
    viewIds.put(R.id.viewLine, 7);
  }

  /**
   * Starts at -1, which is non-zero, so the row counts as pending until the first
   * executeBindings().
   */
  public long dirtyFlags = -1;

  public StorageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 8 is one more than the highest slot in viewIds, which is 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIds));
  }

  // bindings holds the layout's views, indexed by position
  private StorageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 local fields. The root layout in slot 0 is passed to the base as rootLayout, rather than
    // kept in a field of this class.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[5]
        , (AppCompatImageView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[6]
        , (AppCompatImageView) bindings[2]
        , (LinearLayout) bindings[0]
        , (RelativeLayout) bindings[1]
        , (View) bindings[7]
    );
    // Clears the root layout's tag before setRootTag stores this binding on root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // With no local fields, bit 0 (value 1) alone marks a full rebind.
        dirtyFlags = 1;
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
        this.dirtyFlags = 0;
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
