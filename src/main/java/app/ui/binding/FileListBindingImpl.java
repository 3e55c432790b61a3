/*
 * Concrete binding for the file list screen that finds all views in one pass over sixteen slots.
 * Two of those slots, 3 and 4, hold the bindings of included layouts. invalidateAll(),
 * hasPendingBindings() and executeBindings() each act on this binding's own dirty flag and then
 * forward to the toolbar and bottom-actions bindings, so one call keeps the nested bindings in
 * step. No variables or observed fields are accepted.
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

public class FileListBindingImpl extends FileListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots, matching the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The view in slot 1 hosts tool_bar, whose binding goes into slot 3. The view in slot 2
        // hosts file_operation, whose binding goes into slot 4.
        sIncludes.setIncludes(
            1, new String[]{"tool_bar"},
            new int[]{3}, new int[]{R.layout.tool_bar});
        sIncludes.setIncludes(
            2, new String[]{"file_operation"},
            new int[]{4}, new int[]{R.layout.file_operation});
        // Views found by id start at slot 5, after the three container slots and the two include
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefresh, 5);
        sViewsWithIds.put(R.id.llHeader, 6);
        sViewsWithIds.put(R.id.ivHome, 7);
        sViewsWithIds.put(R.id.ivNext, 8);
        sViewsWithIds.put(R.id.rvHeader, 9);
        sViewsWithIds.put(R.id.tvTotalSize, 10);
        sViewsWithIds.put(R.id.progressBar, 11);
        // The view with id rvDownloads fills the rvFiles field.
        sViewsWithIds.put(R.id.rvDownloads, 12);
        sViewsWithIds.put(R.id.llEmpty, 13);
        sViewsWithIds.put(R.id.ivScrollUp, 14);
        sViewsWithIds.put(R.id.relBannerAdContainer, 15);
    }
    
    @NonNull
    public final RelativeLayout adContainer;
    @NonNull
    public final CoordinatorLayout rootCoordinator;

    public long dirtyFlags = -1L;

    public FileListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FileListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, which hosts the file_operation include, becomes optionsLayout. Slot 4, that
        // include's binding, becomes bottomActions.
        super(bindingComponent, root, 2
            , (app.ui.binding.FileOperationBinding) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.brilemex.fileshare.myfiles.view.FastScrollRecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (app.ui.binding.MainToolbarBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // Slots 0 to 2 have no entry in sViewsWithIds. Each of them has its tag cleared here once
        // it has been found.
        this.optionsLayout.setTag(null);
        this.adContainer = (android.widget.RelativeLayout) bindings[0];
        this.adContainer.setTag(null);
        this.rootCoordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
        this.rootCoordinator.setTag(null);
        // This links the binding to the root view. invalidateAll() runs last so that every field,
        // including both nested bindings, is set before a rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    // marks everything dirty, including the included layouts, and asks for a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 4 is 1L << 2, one bit above the two bits that go with localFieldCount 2.
                // Single-layout bindings use 1, and FileSelection uses 2 by the same rule. Any
                // nonzero value makes hasPendingBindings() return true.
                dirtyFlags = 4L;
        }
        // The nested bindings are invalidated outside the lock, so this binding's monitor is not
        // held while they take their own.
        toolbar.invalidateAll();
        bottomActions.invalidateAll();
        requestRebind();
    }

    // whether this or an included layout still has changes waiting to be bound
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The nested bindings are checked only after this binding's own flag is zero. The first
        // binding that has pending work answers true.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (bottomActions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // clears the dirty flags and binds the included layouts
    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // These run after the own flag is cleared. Each call gives one nested binding its own
        // pass, the toolbar before bottomActions.
        executeBindingsOn(toolbar);
        executeBindingsOn(bottomActions);
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so no change ever schedules a rebind.
    return false;
  }
}
