/*
 * Binds the media album row to five child views by id and passes them to MediaAlbumItemBinding in
 * that class's parameter order. Construction maps the tree once, keeps the RelativeLayout root and
 * marks the binding dirty. With no variables or observed fields, a rebind only resets the dirty
 * flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.brilemex.fileshare.myfiles.R;

public class MediaAlbumItemBindingImpl extends MediaAlbumItemBinding {

    /**
     * Slot numbers start at 1 because mapBindings() puts the root view in slot 0.
     */
    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.ivSelect, 1);
        VIEW_IDS.put(R.id.ivFolderAlbum, 2);
        VIEW_IDS.put(R.id.ivFileAlbum, 3);
        VIEW_IDS.put(R.id.tvAlbumName, 4);
        VIEW_IDS.put(R.id.tvTotalItems, 5);
    }
    public long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    public MediaAlbumItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }
    private MediaAlbumItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ivFileAlbum is first in the superclass parameters, so slot 3 leads and slot 1 (ivSelect)
        // is third.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The keyed tag lets the binding be found from its root view. invalidateAll() runs last, so
        // every field is already set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value is enough for hasPendingBindings() to report work until
                // executeBindings() runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings() return false; no view is changed.
            mDirtyFlags = 0;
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
