/*
 * Concrete binding for the file-operation bar. It maps six slots, the root plus five items, in one
 * pass, caches them in the base fields and schedules a first bind. Its only state is the dirty
 * flag. invalidateAll() sets it, hasPendingBindings() reads it and executeBindings() clears it,
 * each under the instance lock. FileListBindingImpl calls these same three methods through its
 * bottomActions field.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilemex.fileshare.myfiles.R;

public class FileOperationBindingImpl extends FileOperationBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root layout, and the ids map the five items to slots 1 to 5. The llDetail
        // id feeds the llDetails field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llMove, 1);
        sViewsWithIds.put(R.id.llCopy, 2);
        sViewsWithIds.put(R.id.llDetail, 3);
        sViewsWithIds.put(R.id.llShare, 4);
        sViewsWithIds.put(R.id.llDelete, 5);
    }

    /**
     * All bits stay set until invalidateAll() narrows the value to 1.
     */
    public long dirtyFlags = -1L;

    public FileOperationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private FileOperationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the base constructor's order: copy 2, delete 5, details 3, move
        // 1, root 0, share 4.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            );
        // The root's tag is cleared once the view is found, and setRootTag() then links this
        // binding to that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // marks everything dirty and asks for a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    // whether changes are still waiting to be bound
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
