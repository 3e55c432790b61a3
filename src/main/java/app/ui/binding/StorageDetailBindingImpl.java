/*
 * Builds the storage detail binding. The static tables give mapBindings 13 slots, two includes and
 * nine view ids. The private constructor casts the resulting array into StorageDetailBinding's
 * fields in that class's parameter order. invalidateAll marks this binding dirty, invalidates both
 * includes and schedules a rebind. executeBindings clears the flag and forwards to the includes,
 * because the layout has no variables or observed fields of its own. The slot numbers, the 13
 * count and the cast indices must change together.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class StorageDetailBindingImpl extends StorageDetailBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    static {
        // 13 slots: 0 is the RelativeLayout root, 1 the coordinator, 2 the toolbar, 3 the file
        // operation, and 4 to 12 come from VIEW_IDS.
        INCLUDES = new ViewDataBinding.IncludedLayouts(13);
        // file_operation is included inside the root at index 0, and tool_bar inside the
        // coordinator at index 1.
        INCLUDES.setIncludes(
            0,
            new String[] {"file_operation"},
            new int[] {3},
            new int[] {R.layout.file_operation});
        INCLUDES.setIncludes(
            1,
            new String[] {"tool_bar"},
            new int[] {2},
            new int[] {R.layout.tool_bar});
        VIEW_IDS = new SparseIntArray();
        // Only views listed here or in INCLUDES, besides the two roots, get a slot. A view is
        // found by its id and stored at the given index.
        VIEW_IDS.put(R.id.swipe_refresh, 4);
        VIEW_IDS.put(R.id.llHeader, 5);
        VIEW_IDS.put(R.id.ivHome, 6);
        VIEW_IDS.put(R.id.ivNext, 7);
        VIEW_IDS.put(R.id.rvHeader, 8);
        VIEW_IDS.put(R.id.progressBar, 9);
        VIEW_IDS.put(R.id.rvStorage, 10);
        VIEW_IDS.put(R.id.llEmpty, 11);
        VIEW_IDS.put(R.id.ivScrollUp, 12);
    }
    /**
     * -1 has every bit set, so the binding reads as pending until invalidateAll sets 0x4.
     */
    public long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    public StorageDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The same 13 used for INCLUDES sizes the array, so every slot from 0 to 12 fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
    }
    private StorageDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast indices follow the base parameter order, not slot order. For example,
        // ivScrollUp comes from slot 12 but is fifth, and llEmpty from 11 comes before llHeader
        // from 5.
        super(bindingComponent, root, 2
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (app.ui.binding.FileOperationBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.brilemex.fileshare.myfiles.view.FastScrollRecyclerView) bindings[10]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (app.ui.binding.MainToolbarBinding) bindings[2]
            );
        // Both the coordinator and the root get their plain tag cleared. Only the root view
        // parameter gets the keyed binding tag.
        this.coordinatorLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root view with this binding, so it can be found again from the view.
        setRootTag(root);
        // Called last, once toolbar and bottomOptions are assigned, because invalidateAll
        // dereferences both.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is 1 << 2, one past the local field count of 2. The other bindings follow
                // the same rule: 1 gives 0x2, 0 gives 0x1.
                mDirtyFlags = 0x4L;
        }
        // Both included bindings get invalidateAll() before this binding's requestRebind() runs.
        toolbar.invalidateAll();
        bottomOptions.invalidateAll();
        // Schedules executeBindings for a later pass instead of binding at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after this lock is released. The toolbar is asked before fileOperation, and the
        // first nonzero result returns true.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (bottomOptions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing under the lock before calling the includes means an invalidateAll arriving
            // meanwhile sets the flag again instead of being lost.
            mDirtyFlags = 0;
        }
        // Flags are cleared before executeBindingsOn() runs on either include.
        executeBindingsOn(toolbar);
        executeBindingsOn(bottomOptions);
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No layout variables exist, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is bound, so field changes never mark this binding dirty.
    return false;
  }
}
