/*
 * Builds the concrete FileBrowserBinding. mapBindings walks the view tree under root into a
 * 16-slot array: layout-tagged views go to their tag index, id-listed views to their index in
 * sViewsWithIds, and the bindings of the two includes to the indexes in sIncludes. The private
 * constructor casts each slot into its field, clears the layout tags, tags the root and marks this
 * binding and both nested ones dirty. With no variables or observed fields, each binding pass only
 * clears dirtyFlags and forwards to the toolBar and fileOperation bindings.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.view.FastScrollRecyclerView;

public class FileBrowserBindingImpl extends FileBrowserBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // The count 16 must equal the count given to mapBindings and exceed the highest slot, 15. The
    // first argument of setIncludes names the slot of the view holding the include. tool_bar sits
    // inside slot 1, coordinatorRoot, and its binding lands in slot 3; file_operation sits inside
    // slot 2, topLayout, and lands in slot 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    sIncludes.setIncludes(1, 
      new String[] {"tool_bar"},
      new int[] {3},
      new int[] {R.layout.tool_bar});
    sIncludes.setIncludes(2, 
      new String[] {"file_operation"},
      new int[] {4},
      new int[] {R.layout.file_operation});
    // Maps resource ids to slots for views found by id rather than by tag. For example,
    // R.id.ivHome maps to slot 7, which the constructor casts to AppCompatImageView and stores as
    // homeIcon.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipeRefresh, 5);
    sViewsWithIds.put(R.id.llHeader, 6);
    sViewsWithIds.put(R.id.ivHome, 7);
    sViewsWithIds.put(R.id.ivNext, 8);
    sViewsWithIds.put(R.id.rvHeader, 9);
    sViewsWithIds.put(R.id.tvTotalSize, 10);
    sViewsWithIds.put(R.id.progressBar, 11);
    sViewsWithIds.put(R.id.rvDocuments, 12);
    sViewsWithIds.put(R.id.llEmpty, 13);
    sViewsWithIds.put(R.id.ivScrollUp, 14);
    sViewsWithIds.put(R.id.relBannerAdContainer, 15);
  }

  public final CoordinatorLayout coordinatorRoot;

  public final RelativeLayout rootLayout;

  /**
   * Every bit is set, so hasPendingBindings() reports pending work even before the constructor's
   * invalidateAll() replaces it with 0x4.
   */
  public long dirtyFlags = -1;

  public FileBrowserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private FileBrowserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must agree with the slot maps. Slots 3 and 4 hold binding objects, not views, so
    // the included layouts must yield a MainToolbarBinding and a FileOperationBinding or the cast
    // throws.
    super(bindingComponent, root, 2,
        (FileOperationBinding) bindings[4],
        (AppCompatImageView) bindings[7],
        (AppCompatImageView) bindings[8],
        (AppCompatImageView) bindings[14],
        (LinearLayout) bindings[2],
        (LinearLayout) bindings[13],
        (LinearLayout) bindings[6],
        (ProgressBar) bindings[11],
        (RelativeLayout) bindings[15],
        (FastScrollRecyclerView) bindings[12],
        (RecyclerView) bindings[9],
        (SwipeRefreshLayout) bindings[5],
        (MainToolbarBinding) bindings[3],
        (AppCompatTextView) bindings[10]);
    this.topLayout.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.coordinatorRoot = (CoordinatorLayout) bindings[1];
    this.coordinatorRoot.setTag(null);
    setRootTag(root);
    // Runs last, after every field is set, because invalidateAll() calls into toolBar and
    // fileOperation.
    invalidateAll();
  }

  // marks everything dirty, including the included bindings, and schedules a rebind
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4;
    }
    toolBar.invalidateAll();
    fileOperation.invalidateAll();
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
    if (toolBar.hasPendingBindings()) {
        return true;
    }
    if (fileOperation.hasPendingBindings()) {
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
    executeBindingsOn(toolBar);
    executeBindingsOn(fileOperation);
  }

  /**
   * No variable id is handled, so every call returns false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
