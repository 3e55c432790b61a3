/*
 * Binds a date header layout with one text view with the tvDateHeader id. Its root RelativeLayout
 * also serves as the header layout that DateHeaderBinding holds. Construction maps the views,
 * hands both to the superclass, tags the root and requests a first rebind. With no variables or
 * observables, a rebind only resets dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class DateHeaderBindingImpl extends DateHeaderBinding  {

  public static final SparseIntArray viewsIdMap = new SparseIntArray();
  static {
    viewsIdMap.put(R.id.tvDateHeader, 1);
  }

  /**
   * Every bit starts set, so hasPendingBindings() reports pending work until executeBindings()
   * clears it.
   */
  public long dirtyFlags = -1L;
  public DateHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewsIdMap));
  }

  // views are mapped once from the root and handed in here
  private DateHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root itself, so the header layout and the root view are the same object; the
    // tvDateHeader view comes from slot 1.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        , (AppCompatTextView) bindings[1]
        );
    
    // Clears the plain tag left on the view during mapping, before setRootTag() stores this
    // binding on the root.
    this.headerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // invalidateAll() sets the single flag bit and then calls requestRebind().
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
