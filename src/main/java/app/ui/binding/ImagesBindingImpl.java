/*
 * Builds the concrete binding for the images layout. The static tables of included layouts and
 * view ids drive mapBindings, which walks the inflated tree once and returns a 16-element array
 * indexed by slot. The private constructor casts each slot to its type, hands it to ImagesBinding,
 * clears the leftover view tags and calls invalidateAll. The layout has no variables and observes
 * no fields, so the dirty flag only records one pending rebind. executeBindings clears that flag
 * before forwarding to the two included bindings. The slot numbers in the static block, the array
 * size and the constructor's cast indices must all change together.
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

public class ImagesBindingImpl extends ImagesBinding  {

  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray viewsIdMap;
  static {
    // 16 is one above the highest slot, which is 15 for the banner ad container. The constructor
    // passes the same 16.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    // Includes are registered under their host slots: tool_bar under slot 1 (coordinatorRoot),
    // taking slot 3, and file_operation under slot 2 (llTotalSize), taking slot 4.
    sIncludes.setIncludes(1, new String[] {"tool_bar"}, new int[] {3}, new int[] {R.layout.tool_bar});
    sIncludes.setIncludes(2, new String[] {"file_operation"}, new int[] {4}, new int[] {R.layout.file_operation});
    viewsIdMap = new SparseIntArray();
    // Ids start at slot 5 because slots 0 to 4 hold the two roots, llTotalSize and the two
    // includes.
    viewsIdMap.put(R.id.swipeRefresh, 5);
    viewsIdMap.put(R.id.llHeader, 6);
    viewsIdMap.put(R.id.ivHome, 7);
    viewsIdMap.put(R.id.ivNext, 8);
    viewsIdMap.put(R.id.rvHeader, 9);
    viewsIdMap.put(R.id.tvTotalSize, 10);
    viewsIdMap.put(R.id.progressBar, 11);
    viewsIdMap.put(R.id.rvImages, 12);
    viewsIdMap.put(R.id.llEmpty, 13);
    viewsIdMap.put(R.id.ivScrollUp, 14);
    viewsIdMap.put(R.id.relBannerAdContainer, 15);
  }
  /**
   * Starting at -1, with every bit set, makes the binding count as pending until the constructor's
   * invalidateAll replaces it with 4.
   */
  public long dirtyFlags = -1L;
  // views
  public final RelativeLayout relativeRoot;
  public final CoordinatorLayout coordinatorRoot;

  public ImagesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // mapBindings gets the same 16 as sIncludes, and the ids in viewsIdMap decide which slots from
    // 5 upward it fills.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, viewsIdMap));
  }

  // views are mapped once from the root and handed in here
  private ImagesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 passed on matches the two includes.
    super(bindingComponent, root, 2
        , (FileOperationBinding) bindings[4]
        , (AppCompatImageView) bindings[7]
        , (AppCompatImageView) bindings[8]
        , (AppCompatImageView) bindings[14]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[6]
        , (ProgressBar) bindings[11]
        , (RelativeLayout) bindings[15]
        , (RecyclerView) bindings[9]
        , (FastScrollRecyclerView) bindings[12]
        , (SwipeRefreshLayout) bindings[5]
        , (MainToolbarBinding) bindings[3]
        , (AppCompatTextView) bindings[10]
        );
    
    // Slots 0 to 2 have no id entry. These three views are read from their slots, and their tags
    // are cleared once they are held.
    this.llTotalSize.setTag(null);
    this.relativeRoot = (RelativeLayout) bindings[0];
    this.relativeRoot.setTag(null);
    this.coordinatorRoot = (CoordinatorLayout) bindings[1];
    this.coordinatorRoot.setTag(null);
    // Tags the root view with this binding, so the library can later find the binding from the
    // view.
    setRootTag(root);
    // Runs last, after every field is set, because invalidateAll calls into both includes.
    invalidateAll();
  }

  
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The own bit is 4L, one step above the 2L used with a single include.
        dirtyFlags = 4L;
    }
    // Both included bindings are reset as well, the toolbar first and then the file operation
    // binding.
    this.toolbar.invalidateAll();
    this.bottomBar.invalidateAll();
    // requestRebind schedules executeBindings instead of running it now, so several invalidations
    // before the next pass cost one rebind.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value, including the initial -1, means a rebind is still due.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in either include counts as pending here.
    if (this.toolbar.hasPendingBindings()) {
        return true;
    }
    if (this.bottomBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // The flag is cleared under the lock before the include calls. An invalidateAll arriving
        // during those calls sets the flag again instead of being lost.
        dirtyFlags = 0L;
    }
    executeBindingsOn(this.toolbar);
    executeBindingsOn(this.bottomBar);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound, so no field change ever marks this binding dirty.
    return false;
  }
}
