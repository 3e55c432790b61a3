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

public class FragmentAudiosBinding extends AbstractAudiosBinding {

  public static final ViewDataBinding.IncludedLayouts includedLayouts;

  static {
    // 16 equals the slot count passed to mapBindings below, one more than the highest slot (15) in
    // viewIds.
    includedLayouts = new ViewDataBinding.IncludedLayouts(16);
    // Index 1 is coordinatorRoot, and slot 3 is where the constructor reads the
    // MainToolbarBinding. file_operation pairs index 2 (contentLayout) with slot 4. Keep these in
    // step with the casts.
    includedLayouts.setIncludes(1, new String[] {"tool_bar"},
        new int[] {3}, new int[] {R.layout.tool_bar});
    includedLayouts.setIncludes(2, new String[] {"file_operation"},
        new int[] {4}, new int[] {R.layout.file_operation});
  }

  public static final SparseIntArray viewIds;

  static {
    // Maps view ids to bindings slots. Moving a slot means changing the matching cast in the
    // constructor.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.swipeRefresh, 5);
    viewIds.put(R.id.llHeader, 6);
    viewIds.put(R.id.ivHome, 7);
    viewIds.put(R.id.ivNext, 8);
    viewIds.put(R.id.rvHeader, 9);
    viewIds.put(R.id.tvTotalSize, 10);
    viewIds.put(R.id.progressBar, 11);
    viewIds.put(R.id.rvAudios, 12);
    viewIds.put(R.id.llEmpty, 13);
    viewIds.put(R.id.ivScrollUp, 14);
    viewIds.put(R.id.relBannerAdContainer, 15);
  }

  public final CoordinatorLayout coordinatorRoot;
  public final RelativeLayout relRoot;
  /**
   * Starts at -1, which is non-zero, so hasPendingBindings() reports dirty until executeBindings()
   * clears it.
   */
  public long dirtyFlags = -1;

  public FragmentAudiosBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, viewIds));
  }

  // bindings holds the layout's views and included bindings, indexed by position
  private FragmentAudiosBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        , (FastScrollRecyclerView) bindings[12]
        , (RecyclerView) bindings[9]
        , (SwipeRefreshLayout) bindings[5]
        , (MainToolbarBinding) bindings[3]
        , (AppCompatTextView) bindings[10]
    );
    // Slots 0–2 have no viewIds entry. These three views have their tags reset to null.
    this.contentLayout.setTag(null);
    this.relRoot = (RelativeLayout) bindings[0];
    this.relRoot.setTag(null);
    this.coordinatorRoot = (CoordinatorLayout) bindings[1];
    this.coordinatorRoot.setTag(null);
    setRootTag(root);
    // Must come last, because invalidateAll() calls into toolBar and fileOperation, which are only
    // set by super above.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 4 is 1 << 2, the bit just above the two local fields given to super. The lock matches
        // hasPendingBindings() and executeBindings().
        dirtyFlags = 4;
    }
    toolBar.invalidateAll();
    fileOperation.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Own flag first, then each included binding. Returns false only when all three report
        // clean.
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

  @Override
  public void executeBindings() {
    // Clears this flag under the lock, then calls executeBindingsOn() on both included bindings.
    synchronized(this) {
        this.dirtyFlags = 0;
    }
    executeBindingsOn(toolBar);
    executeBindingsOn(fileOperation);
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
