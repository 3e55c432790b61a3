package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

/**
 * Binds an inflated view tree holding one icon image view. The public constructor maps the tree
 * into a two-slot array, and the private one takes slot 0 as the root and slot 1 as the icon, then
 * marks everything dirty. The binding declares no variables and observes no fields, so
 * executeBindings only clears the dirty flag that invalidateAll set.
 */
public class AppIconItemBinding extends AppIconBaseBinding {

    public long dirtyFlags = -1;

    public final RelativeLayout rootLayout;

    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Maps the icon's view id to slot 1; slot 0 is left for the root layout.
        viewIds.put(R.id.ivAppIcon, 1);
    }

    public AppIconItemBinding(androidx.databinding.DataBindingComponent component, View view){
        this(component, view,ViewDataBinding.mapBindings(component, view, 2, null, viewIds));
    }

    private AppIconItemBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]);

        this.rootLayout = (RelativeLayout) bindings[0];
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
    // Returns false for every id, since this binding has no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
