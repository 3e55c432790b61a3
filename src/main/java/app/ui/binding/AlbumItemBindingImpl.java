/*
 * Concrete binding for an album list item, with no variables and no observed fields. The public
 * constructor has mapBindings walk the inflated view tree into a 6-slot array using viewIds. The
 * private constructor then casts each slot to its view type and hands it to the base. The dirty
 * flag only marks a pending full rebind, which executeBindings() clears without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.brilemex.fileshare.myfiles.R;
import com.google.android.material.imageview.ShapeableImageView;

public class AlbumItemBindingImpl extends AbstractAlbumItemBinding {

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root layout, so
   * the ids start at 1.
   */
  public static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.ivSelect, 1);
    viewIds.put(R.id.ivAlbum, 2);
    viewIds.put(R.id.tvVideoDuration, 3);
    viewIds.put(R.id.tvAlbumName, 4);
    viewIds.put(R.id.tvTotalVideos, 5);
  }

  public final LinearLayout rootLayout;
  /**
   * Starts at -1, which is non-zero, so the binding reports pending work until the first
   * executeBindings().
   */
  public long dirtyFlags = -1;

  public AlbumItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 6 is one more than the highest slot in viewIds, which is 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIds));
  }

  // bindings holds the layout's views, indexed by position
  private AlbumItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ShapeableImageView) bindings[2]
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[3]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Last, so every field is set before invalidateAll() runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // With 0 local fields, bit 0 alone (value 1) stands for a full rebind.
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
