/*
 * Concrete binding for the file selection screen that finds seventeen slots in one pass. One of
 * them, slot 2, holds the binding of an included toolbar layout. invalidateAll(),
 * hasPendingBindings() and executeBindings() act on this binding's dirty flag under the instance
 * lock and then forward to the toolbar binding, so the two stay in step. No variables or observed
 * fields are accepted.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class FileSelectionBindingImpl extends FileSelectionBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Seventeen slots, matching the count handed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // The view in slot 1 hosts tool_bar, and the include's binding is placed in slot 2.
        sIncludes.setIncludes(
            1, new String[]{"tool_bar"},
            new int[]{2}, new int[]{R.layout.tool_bar});
        // Views found by id fill slots 3 to 16, after the two container slots and the include
        // slot.
        sViewsWithIds = new SparseIntArray();
        // This layout's refresh id is swipe_refresh, while the file list's is swipeRefresh; both
        // feed a field named swipeRefresh.
        sViewsWithIds.put(R.id.swipe_refresh, 3);
        sViewsWithIds.put(R.id.llHeader, 4);
        sViewsWithIds.put(R.id.ivHome, 5);
        sViewsWithIds.put(R.id.ivNext, 6);
        sViewsWithIds.put(R.id.rvHeader, 7);
        sViewsWithIds.put(R.id.progressBar, 8);
        sViewsWithIds.put(R.id.rvStorage, 9);
        sViewsWithIds.put(R.id.llEmpty, 10);
        sViewsWithIds.put(R.id.ivScrollUp, 11);
        sViewsWithIds.put(R.id.relBottomBar, 12);
        sViewsWithIds.put(R.id.ivFileIcon, 13);
        sViewsWithIds.put(R.id.tvTotalItem, 14);
        sViewsWithIds.put(R.id.tvCancel, 15);
        sViewsWithIds.put(R.id.tvOperationType, 16);
    }
    
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    public long dirtyFlags = -1L;

    public FileSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FileSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 here. Arguments are reordered to the base constructor, for example
        // slot 13 (ivFileIcon) comes first and slot 14 (tvTotalItem) comes last.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.brilemex.fileshare.myfiles.view.FastScrollRecyclerView) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (app.ui.binding.MainToolbarBinding) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        // Slots 0 and 1 have no id entry. Each is stored here and its tag cleared once it has been
        // found.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
        this.coordinatorLayout.setTag(null);
        // invalidateAll() comes last, so the toolBar field is already set when it is invalidated.
        setRootTag(root);
        invalidateAll();
    }

    // marks everything dirty, including the toolbar, and asks for a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 is 1L << 1, one bit above the single include's bit. Any nonzero value makes
                // hasPendingBindings() return true.
                dirtyFlags = 2L;
        }
        // This is called outside the lock, after the own flag has been set.
        toolBar.invalidateAll();
        requestRebind();
    }

    // whether this or the toolbar still has changes waiting to be bound
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // This is consulted only when the own flag is zero. A pending toolbar alone is enough to
        // answer true.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // clears the dirty flags and binds the toolbar
    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // This gives the toolbar binding its own pass after this binding's flag has been cleared.
        executeBindingsOn(toolBar);
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so no change triggers a rebind.
    return false;
  }
}
