/*
 * Binds a row layout whose root is a LinearLayout to seven child views found by id, and hands
 * those views to the ImageItemBinding constructor. The public constructor maps the view tree once.
 * The private constructor casts each slot and marks the binding dirty. There are no variables or
 * observed fields to apply, so a rebind through executeBindings() only clears the dirty flags that
 * invalidateAll() sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.brilemex.fileshare.myfiles.R;

public class AlbumSelectItemBindingImpl extends ImageItemBinding {

    /**
     * Maps each child view id to its slot in the array that mapBindings() fills; slot 0 is kept
     * for the root, so the highest slot is 7.
     */
    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.ivSelect, 1);
        VIEW_IDS.put(R.id.ivAlbum, 2);
        VIEW_IDS.put(R.id.tvAlbumName, 3);
        VIEW_IDS.put(R.id.tvTotalImages, 4);
        VIEW_IDS.put(R.id.relSelect, 5);
        VIEW_IDS.put(R.id.llSelect, 6);
        VIEW_IDS.put(R.id.ivSelectAll, 7);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout root;

    public AlbumSelectItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 8 is the root slot plus the seven ids in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }
    private AlbumSelectItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the superclass parameter order, not slot order: ivAlbum from slot 2 comes
        // first and ivSelect from slot 1 second.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is 1 << 0, one past a local field count of 0. It overwrites the initial -1
                // before requestRebind() runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view values are written here; clearing the flags is all a rebind does.
            mDirtyFlags = 0;
        }
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returning false tells callers that this binding accepts no variable id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
