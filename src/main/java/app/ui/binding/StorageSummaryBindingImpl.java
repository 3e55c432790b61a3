/*
 * Binds the storage summary screen. Its CoordinatorLayout root holds an included toolbar layout, a
 * progress bar, rows with title and total text views for each category, and an ad container. The
 * public constructor maps the view tree with both the include table and the id table. It then
 * hands 25 views, including the toolbar's own binding, to ProgressLayoutBinding. Invalidation, the
 * pending check and execution each handle this binding's flags first and then pass on to the
 * included toolbar binding, so the toolbar rebinds along with the screen. No variables are
 * accepted and no field changes are handled.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class StorageSummaryBindingImpl extends ProgressLayoutBinding {

    /**
     * Describes the single include: the view in slot 0 (the root) holds a layout tagged tool_bar,
     * inflated from the tool_bar layout, whose binding goes in slot 1. The size 26 matches the
     * slot count passed to mapBindings().
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(26);
        INCLUDES.setIncludes(
            0,
            new String[] {"tool_bar"},
            new int[] {1},
            new int[] {R.layout.tool_bar});
        // Ids start at slot 2, after the root in slot 0 and the toolbar binding in slot 1.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.relProgress, 2);
        VIEW_IDS.put(R.id.storageProgress, 3);
        VIEW_IDS.put(R.id.tvTotalUsed, 4);
        VIEW_IDS.put(R.id.tvUsedFromTotal, 5);
        VIEW_IDS.put(R.id.relImagesTotal, 6);
        VIEW_IDS.put(R.id.tvTitleImages, 7);
        VIEW_IDS.put(R.id.tvTotalImages, 8);
        VIEW_IDS.put(R.id.relVideosTotal, 9);
        VIEW_IDS.put(R.id.tvTitleVideos, 10);
        VIEW_IDS.put(R.id.tvTotalVideos, 11);
        VIEW_IDS.put(R.id.relApksTotal, 12);
        VIEW_IDS.put(R.id.tvTitleApks, 13);
        VIEW_IDS.put(R.id.tvTotalApks, 14);
        VIEW_IDS.put(R.id.relAudiosTotal, 15);
        VIEW_IDS.put(R.id.tvTitleAudios, 16);
        VIEW_IDS.put(R.id.tvTotalAudios, 17);
        VIEW_IDS.put(R.id.relDocumentsTotal, 18);
        VIEW_IDS.put(R.id.tvTitleDocuments, 19);
        VIEW_IDS.put(R.id.tvTotalDocuments, 20);
        VIEW_IDS.put(R.id.relOthersTotal, 21);
        VIEW_IDS.put(R.id.tvTitleOthers, 22);
        VIEW_IDS.put(R.id.tvTotalOthers, 23);
        VIEW_IDS.put(R.id.relAd, 24);
        VIEW_IDS.put(R.id.frameLayout, 25);
    }
    /**
     * All bits are set, so hasPendingBindings() reports pending work until executeBindings() clears
     * it.
     */
    public long mDirtyFlags = -1L;
    public final CoordinatorLayout root;

    public StorageSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 26 slots: the root, the included toolbar and the 24 ids in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, INCLUDES, VIEW_IDS));
    }
    private StorageSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the superclass parameter order rather than slot order: slot 25
        // (frameLayout) comes first and slot 1, the toolbar binding, is eleventh.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[3]
            , (app.ui.binding.MainToolbarBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.root = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is 1 << 1, one past the local field count of 1 passed to super. It is set
                // under the lock before requestRebind() runs.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the toolbar here means a full invalidation of the screen also forces the
        // included layout to rebind.
        includedToolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flags are zero; pending work in the toolbar alone
        // still counts as pending for the screen.
        if (includedToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings after this binding's flags are cleared, so one
        // execute call covers both.
        executeBindingsOn(includedToolBar);
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id returns false and the value is ignored.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
