/*
 * Binds a video album item by mapping a seven-slot array from the view tree: slot 0 is the root
 * and slots 1 to 6 are the ids in viewIds. The views go to VideoAlbumBaseBinding in its parameter
 * order. With no variables or observed fields, its only state is a dirty flag that invalidateAll
 * sets to 0x1 and executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class VideoAlbumItemBinding extends VideoAlbumBaseBinding {

    public long dirtyFlags = -1;

    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.relVideoAlbum, 1);
        viewIds.put(R.id.ivAlbum, 2);
        viewIds.put(R.id.relCheck, 3);
        viewIds.put(R.id.ivSelect, 4);
        viewIds.put(R.id.tvAlbumName, 5);
        viewIds.put(R.id.tvTotalVideos, 6);
    }

    public VideoAlbumItemBinding(androidx.databinding.DataBindingComponent component, View view){
        this(component, view,ViewDataBinding.mapBindings(component, view, 7, null, viewIds));
    }

    private VideoAlbumItemBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // The root in slot 0 is passed as rootLayout and slot 1 (relVideoAlbum) as albumLayout, so
        // the base class holds both the outer and the inner layout.
        super(component, view, 0
                , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]);

        // Works on the base field that was set from slot 0, so it must come after the super call.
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
