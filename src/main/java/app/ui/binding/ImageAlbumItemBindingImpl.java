/*
 * Binding for the image album item layout. The static table maps six view ids to binding slots,
 * mapBindings finds those views in the inflated tree, and the private constructor passes them to
 * the base class as typed fields. The layout declares no variables, so binding work is only upkeep
 * of the dirty flags, guarded by the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.brilemex.fileshare.myfiles.R;
import com.google.android.material.imageview.ShapeableImageView;

public class ImageAlbumItemBindingImpl extends AlbumItemBinding {
  /**
   * The slot numbers here must match the indexes read in the private constructor. For example,
   * R.id.ivAlbum sits in slot 2, which becomes the ShapeableImageView argument.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 to 6 are found by id and slot 0 is the root, which gives the 7 passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.relImageAlbum, 1);
    sViewsWithIds.put(R.id.ivAlbum, 2);
    sViewsWithIds.put(R.id.relCheck, 3);
    sViewsWithIds.put(R.id.ivSelect, 4);
    sViewsWithIds.put(R.id.tvAlbumName, 5);
    sViewsWithIds.put(R.id.tvTotalImages, 6);
  }

  /**
   * Non-zero from the start, so hasPendingBindings() reports pending work until executeBindings()
   * first clears it.
   */
  public long dirtyFlags = -1;

  public ImageAlbumItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // null because this item has no included layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ImageAlbumItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 reaches the base class as rootLayout, which is why its tag is cleared through that
    // field below.
    super(bindingComponent, root, 0,
        (ShapeableImageView) bindings[2],
        (AppCompatImageView) bindings[4],
        (RelativeLayout) bindings[3],
        (RelativeLayout) bindings[1],
        (RelativeLayout) bindings[0],
        (AppCompatTextView) bindings[5],
        (AppCompatTextView) bindings[6]);
    // setRootTag then tags the root with this binding, so the binding can be found again from the
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // The binding starts with a rebind pending, so executeBindings runs once and clears
    // dirtyFlags.
    invalidateAll();
  }

  // marks everything dirty and schedules a rebind
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value makes hasPendingBindings() report pending work until executeBindings()
        // clears it.
        dirtyFlags = 0x1;
    }
    requestRebind();
  }

  // true while there are pending changes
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
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable ids are accepted, so every call returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so no change ever marks this binding dirty.
    return false;
  }
}
