/*
 * Binds a section header layout. The constructor maps a LinearLayout root and four id-tagged views
 * into five slots. It passes the arrow, header row, name text and bottom line to
 * SectionHeaderBinding in that constructor's order, then tags the root and requests a first
 * rebind. The layout declares no variables or observables, so executeBindings() just clears
 * dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class SectionHeaderBindingImpl extends SectionHeaderBinding  {

  public static final SparseIntArray viewsIdMap = new SparseIntArray();
  static {
    // Four ids take slots 1 to 4 under the root at slot 0, so mapBindings is passed 5.
    viewsIdMap.put(R.id.relHeader, 1);
    viewsIdMap.put(R.id.tvHeaderName, 2);
    viewsIdMap.put(R.id.ivArrow, 3);
    viewsIdMap.put(R.id.viewLineBottom, 4);
  }

  public long dirtyFlags = -1L;
  // views
  public final LinearLayout rootLayout;

  public SectionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewsIdMap));
  }

  // views are mapped once from the root and handed in here
  private SectionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass takes the arrow first, so slot 3 (ivArrow) leads even though relHeader holds
    // slot 1; the argument order follows the constructor, not the slot order.
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[3]
        , (RelativeLayout) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (View) bindings[4]
        );
    
    // Root from slot 0, whose tag is cleared before setRootTag() stores this binding on it.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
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
