/*
 * Binds the settings screen by mapping a 15-slot array: slot 0 is the root CoordinatorLayout, slot
 * 1 is the binding of the included tool_bar layout, and slots 2 to 14 are the ids in viewIds. The
 * views are then passed to SettingsBaseBinding. Unlike the other concrete bindings here, it also
 * drives the included toolbar binding, so invalidating, checking pending state and executing all
 * reach the toolbar after this binding's own dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class SettingsBinding extends SettingsBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    static {
        // the tool_bar layout is included as binding 1 of the root
        includedLayouts = new ViewDataBinding.IncludedLayouts(15);
        // Registers the include under the root (slot 0), so mapBindings stores a binding for
        // R.layout.tool_bar rather than a plain view, and the constructor casts it to
        // MainToolbarBinding.
        includedLayouts.setIncludes(0, new String[]{"tool_bar"}, new int[]{1}, new int[]{R.layout.tool_bar});
    }

    public long dirtyFlags = -1;

    public final CoordinatorLayout rootLayout;

    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Ids start at slot 2 because the root and the toolbar include take slots 0 and 1.
        viewIds.put(R.id.llShowHiddenFiles, 2);
        viewIds.put(R.id.relShowHiddenFiles, 3);
        viewIds.put(R.id.tvShowHiddenFile, 4);
        viewIds.put(R.id.switchHiddenFiles, 5);
        viewIds.put(R.id.llShareUs, 6);
        viewIds.put(R.id.relShareUs, 7);
        viewIds.put(R.id.tvShareUs, 8);
        viewIds.put(R.id.llRateUs, 9);
        viewIds.put(R.id.relRateUs, 10);
        viewIds.put(R.id.tvRateUs, 11);
        viewIds.put(R.id.llPrivacyPolicy, 12);
        viewIds.put(R.id.relPrivacyPolicy, 13);
        viewIds.put(R.id.tvPrivacyPolicy, 14);
    }

    public SettingsBinding(androidx.databinding.DataBindingComponent component, View view){
        this(component, view,ViewDataBinding.mapBindings(component, view, 15, includedLayouts, viewIds));
    }

    private SettingsBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // localFieldCount is 1 here, unlike the other bindings in this package, which pass 0.
        super(component, view, 1
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[3]
                , (androidx.appcompat.widget.SwitchCompat) bindings[5]
                , (MainToolbarBinding) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]);


        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings after clearing this binding's own flag.
        executeBindingsOn(toolBar);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if the toolbar has any, even when this binding's own flag is 0.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
           // Uses bit 0x2 rather than 0x1, and any non-zero value counts as pending. The toolbar
           // is invalidated as well, so hasPendingBindings stays true until both have executed.
           dirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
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
