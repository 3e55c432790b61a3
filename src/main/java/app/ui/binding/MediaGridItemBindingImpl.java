/*
 * Binds the grid item layout by id only. mapBindings walks the view tree under root into a 16-slot
 * array, with slot 0 taken by the tagged root RelativeLayout and slots 1 to 15 filled from
 * sViewsWithIds. The private constructor casts each slot to the type the parent constructor
 * expects, clears the tag on slot 0's view, tags the root with this binding and marks it dirty.
 * With no variables, observed fields or includes, a binding pass only resets dirtyFlags and writes
 * to no view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.brilemex.fileshare.myfiles.R;
import com.google.android.material.imageview.ShapeableImageView;

public class MediaGridItemBindingImpl extends MediaGridItemBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Each entry maps a view id to a slot. For example, R.id.ivFileAlbum maps to 10, and the
    // constructor passes bindings[10] as fileIcon, so the id and the field name differ.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.relFolderView, 1);
    sViewsWithIds.put(R.id.relFolderAlbum, 2);
    sViewsWithIds.put(R.id.ivFolderAlbum, 3);
    sViewsWithIds.put(R.id.relAlbumCheck, 4);
    sViewsWithIds.put(R.id.ivAlbumSelect, 5);
    sViewsWithIds.put(R.id.tvAlbumName, 6);
    sViewsWithIds.put(R.id.tvTotalItems, 7);
    sViewsWithIds.put(R.id.relFileView, 8);
    sViewsWithIds.put(R.id.relFileAlbum, 9);
    sViewsWithIds.put(R.id.ivFileAlbum, 10);
    sViewsWithIds.put(R.id.llFileDetail, 11);
    sViewsWithIds.put(R.id.tvFileName, 12);
    sViewsWithIds.put(R.id.tvFileSize, 13);
    sViewsWithIds.put(R.id.relFileCheck, 14);
    sViewsWithIds.put(R.id.ivFileSelect, 15);
  }

  public final RelativeLayout rootLayout;

  /**
   * Non-zero, so hasPendingBindings() reports pending work until executeBindings() first clears it.
   */
  public long dirtyFlags = -1;

  public MediaGridItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // No includes are passed, so every slot holds a view, never a nested binding.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  private MediaGridItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (AppCompatImageView) bindings[5],
        (AppCompatImageView) bindings[10],
        (AppCompatImageView) bindings[15],
        (ShapeableImageView) bindings[3],
        (LinearLayout) bindings[11],
        (RelativeLayout) bindings[4],
        (RelativeLayout) bindings[9],
        (RelativeLayout) bindings[14],
        (RelativeLayout) bindings[8],
        (RelativeLayout) bindings[2],
        (RelativeLayout) bindings[1],
        (AppCompatTextView) bindings[6],
        (AppCompatTextView) bindings[12],
        (AppCompatTextView) bindings[13],
        (AppCompatTextView) bindings[7]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  // marks everything dirty and schedules a rebind
  @Override
  public void invalidateAll() {
    synchronized(this) {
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

  /**
   * No variable id is handled, so every call returns false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  /**
   * A change reported for any observed field never marks this binding dirty.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
