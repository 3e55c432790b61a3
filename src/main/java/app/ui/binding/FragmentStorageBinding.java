/*
 * Concrete binding for the storage screen layout, which includes a toolbar layout. The public
 * constructor has mapBindings fill 8 slots: view ids through viewIds, and the toolbar binding
 * through includedLayouts. The private constructor then casts the slots into the fields of
 * AbstractStorageBinding. invalidateAll(), hasPendingBindings() and executeBindings() each pass
 * through to the toolbar binding, so rebinding this screen also refreshes the toolbar.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class FragmentStorageBinding extends AbstractStorageBinding {

  public static final ViewDataBinding.IncludedLayouts includedLayouts;

  static {
    // 8 equals the slot count passed to mapBindings, one more than the highest slot (7) in viewIds.
    includedLayouts = new ViewDataBinding.IncludedLayouts(8);
    // The include tagged tool_bar sits inside the view in slot 0 (coordinatorRoot), and its
    // binding lands in slot 1, which becomes toolBar.
    includedLayouts.setIncludes(0, new String[] {"tool_bar"},
        new int[] {1}, new int[] {R.layout.tool_bar});
  }

  public static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    // Internal storage views use slots 2 to 4 and external storage views use slots 5 to 7. The
    // casts in the private constructor rely on these numbers.
    viewIds.put(R.id.llInternalStorage, 2);
    viewIds.put(R.id.tvInternalStorage, 3);
    viewIds.put(R.id.tvInternalStorageSize, 4);
    viewIds.put(R.id.llExternalStorage, 5);
    viewIds.put(R.id.tvExternalStorage, 6);
    viewIds.put(R.id.tvExternalStorageSize, 7);
  }

  public final CoordinatorLayout coordinatorRoot;
  /**
   * Starts at -1, so it counts as dirty until executeBindings() runs.
   */
  public long dirtyFlags = -1;

  public FragmentStorageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
  }

  // bindings holds the layout's views and included bindings, indexed by position
  private FragmentStorageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 local field for the single include, so the full-rebind bit is 1 << 1 = 2.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[2]
        , (MainToolbarBinding) bindings[1]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
    );
    this.coordinatorRoot = (CoordinatorLayout) bindings[0];
    // The root here is the coordinator in slot 0, and no other view has its tag cleared.
    this.coordinatorRoot.setTag(null);
    setRootTag(root);
    // Last, because invalidateAll() calls toolBar.invalidateAll() and toolBar is only set by super
    // above.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 2 is the full-rebind bit, and any other bits are dropped.
        dirtyFlags = 2;
    }
    toolBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Reached only when this binding's own flags are clear.
    if (toolBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
    // Runs the toolbar's pending bindings after this binding's flags are cleared.
    executeBindingsOn(toolBar);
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
