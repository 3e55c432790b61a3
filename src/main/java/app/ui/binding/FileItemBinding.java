/*
 * Binds a file list item by mapping seven slots from the view tree: slot 0 is the root layout and
 * slots 1 to 6 are the ids in viewIds. The views are passed to GridStorageItemBinding in its
 * parameter order (icon, name, size, select icon, file view, select layout). It defines no
 * variables, so its only state is a dirty flag that invalidateAll sets and executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class FileItemBinding extends GridStorageItemBinding {

    /**
     * Begins with all bits set and is replaced by 0x1 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;


    public static final SparseIntArray viewIds;

    static {

        viewIds = new SparseIntArray();
        viewIds.put(R.id.relFileView, 1);
        viewIds.put(R.id.fileIcon, 2);
        viewIds.put(R.id.fileName, 3);
        viewIds.put(R.id.fileSize, 4);
        viewIds.put(R.id.relSelect, 5);
        viewIds.put(R.id.ivSelect, 6);
    }

    public final RelativeLayout rootLayout;

    public FileItemBinding(androidx.databinding.DataBindingComponent component, View view){
        this(component, view,ViewDataBinding.mapBindings(component, view, 7, null, viewIds));
    }

    private FileItemBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // Slot order differs from id order here: slot 6 (ivSelect) becomes the select icon, while
        // slot 5 (relSelect) becomes the select layout.
        super(component, view, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[2],
                (androidx.appcompat.widget.AppCompatTextView) bindings[3],
                (androidx.appcompat.widget.AppCompatTextView) bindings[4],
                (androidx.appcompat.widget.AppCompatImageView) bindings[6],
                (android.widget.RelativeLayout) bindings[1],
                (android.widget.RelativeLayout) bindings[5]);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        // Leaves a rebind pending, so hasPendingBindings returns true until executeBindings runs.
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
