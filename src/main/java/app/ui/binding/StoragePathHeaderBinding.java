/*
 * Binds a list header whose only mapped view is the storage path text, which sits in slot 1 of a
 * two-slot array with the root LinearLayout in slot 0. That text view is passed to
 * HeaderBaseBinding as the title. Having no variables, the binding only tracks whether a rebind is
 * pending, through a dirty flag that invalidateAll sets and executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class StoragePathHeaderBinding extends HeaderBaseBinding {

    /**
     * All bits are set at first; the constructor's invalidateAll replaces this with 0x1.
     */
    public long dirtyFlags = -1;

    public final LinearLayout rootLayout;

    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.txt_storage_path, 1);
    }

    public StoragePathHeaderBinding(androidx.databinding.DataBindingComponent component, View view){
        this(component, view,ViewDataBinding.mapBindings(component, view, 2, null, viewIds));
    }

    private StoragePathHeaderBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]);

        this.rootLayout = (LinearLayout) bindings[0];
        // The root's plain tag is cleared before setRootTag attaches this binding to the view.
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
           dirtyFlags = 0x1L;
        }
        requestRebind();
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
