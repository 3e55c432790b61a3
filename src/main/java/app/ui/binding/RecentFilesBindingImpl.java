/*
 * Builds the concrete RecentFilesBinding. mapBindings walks the view tree under root into a
 * 13-slot array: tagged views go to their tag index, id-listed views to their index in
 * sViewsWithIds, and the bindings of the two includes to the indexes in sIncludes. The private
 * constructor casts the slots into fields, clears the layout tags on the two container views, tags
 * the root and marks this binding and both nested ones dirty. With no variables or observed
 * fields, each binding pass clears dirtyFlags and forwards to the toolbar and bottomBar bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.view.FastScrollRecyclerView;

public class RecentFilesBindingImpl extends RecentFilesBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // The count 13 must equal the count given to mapBindings and exceed the top slot, 12.
    // file_operation is included inside slot 0, rootLayout, and lands in slot 3; tool_bar is
    // included inside slot 1, coordinatorRoot, and lands in slot 2. The file browser binding uses
    // other slot numbers, so they cannot be copied between the two.
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(0, 
      new String[] {"file_operation"},
      new int[] {3},
      new int[] {R.layout.file_operation});
    sIncludes.setIncludes(1, 
      new String[] {"tool_bar"},
      new int[] {2},
      new int[] {R.layout.tool_bar});
    // For example, R.id.rvRecentFiles maps to slot 10, which the constructor casts to
    // FastScrollRecyclerView and stores as fileList.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llHeader, 4);
    sViewsWithIds.put(R.id.ivHome, 5);
    sViewsWithIds.put(R.id.ivNext, 6);
    sViewsWithIds.put(R.id.rvHeader, 7);
    sViewsWithIds.put(R.id.tvTotalSize, 8);
    sViewsWithIds.put(R.id.progressBar, 9);
    sViewsWithIds.put(R.id.rvRecentFiles, 10);
    sViewsWithIds.put(R.id.llEmpty, 11);
    sViewsWithIds.put(R.id.ivScrollUp, 12);
  }

  public final CoordinatorLayout coordinatorRoot;

  public final RelativeLayout rootLayout;

  /**
   * Every bit is set, so hasPendingBindings() reports pending work until the constructor's
   * invalidateAll() sets 0x4.
   */
  public long dirtyFlags = -1;

  public RecentFilesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private RecentFilesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2,
        (FileOperationBinding) bindings[3],
        (AppCompatImageView) bindings[5],
        (AppCompatImageView) bindings[6],
        (AppCompatImageView) bindings[12],
        (LinearLayout) bindings[11],
        (LinearLayout) bindings[4],
        (ProgressBar) bindings[9],
        (RecyclerView) bindings[7],
        (FastScrollRecyclerView) bindings[10],
        (MainToolbarBinding) bindings[2],
        (AppCompatTextView) bindings[8]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.coordinatorRoot = (CoordinatorLayout) bindings[1];
    this.coordinatorRoot.setTag(null);
    setRootTag(root);
    // Runs last, after every field is set, because invalidateAll() calls into both included
    // bindings.
    invalidateAll();
  }

  // marks everything dirty, including the included bindings, and schedules a rebind
  @Override
  public void invalidateAll() {
    // The lock on this guards dirtyFlags against the concurrent reset in executeBindings.
    synchronized(this) {
        dirtyFlags = 0x4;
    }
    toolbar.invalidateAll();
    bottomBar.invalidateAll();
    requestRebind();
  }

  // true while this binding or an included one has pending changes
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    if (bottomBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  // clears the dirty flags and runs the included bindings
  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
    executeBindingsOn(toolbar);
    executeBindingsOn(bottomBar);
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
