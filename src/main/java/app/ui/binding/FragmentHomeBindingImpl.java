/*
 * Builds the home screen binding. The constructor walks the view tree once into a 48-slot array,
 * casts each slot to the type FragmentHomeBinding expects, passes the views up by position and
 * keeps the CoordinatorLayout root. The layout includes a toolbar with its own binding.
 * invalidateAll() and executeBindings() also act on that child, and hasPendingBindings() consults
 * it when the local flags are clear. No variables or observables are declared, so a rebind only
 * clears flags and runs the toolbar's pending bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

  /**
   * Include table sized for all 48 slots: the view at slot 0 contains the tool_bar include, whose
   * binding is placed in slot 1 and bound as R.layout.tool_bar.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps the remaining 46 view ids to slots 2 to 47, so the slot count is 1 root + 1 include + 46
   * ids = 48.
   */
  public static final SparseIntArray viewsIdMap;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(48);
    sIncludes.setIncludes(0, new String[] {"tool_bar"}, new int[] {1}, new int[] {R.layout.tool_bar});
    viewsIdMap = new SparseIntArray();
    viewsIdMap.put(R.id.relMainRecentFiles, 2);
    viewsIdMap.put(R.id.llRecentFiles, 3);
    viewsIdMap.put(R.id.relRecent1, 4);
    viewsIdMap.put(R.id.ivRecent1, 5);
    viewsIdMap.put(R.id.tvRecent1FileName, 6);
    viewsIdMap.put(R.id.relRecent2, 7);
    viewsIdMap.put(R.id.ivRecent2, 8);
    viewsIdMap.put(R.id.tvRecent2FileName, 9);
    viewsIdMap.put(R.id.relRecent3, 10);
    viewsIdMap.put(R.id.ivRecent3, 11);
    viewsIdMap.put(R.id.tvRecent3FileName, 12);
    viewsIdMap.put(R.id.relRecent4, 13);
    viewsIdMap.put(R.id.ivRecent4, 14);
    viewsIdMap.put(R.id.tvRecent4FileName, 15);
    viewsIdMap.put(R.id.selectedView, 16);
    viewsIdMap.put(R.id.relMoreFiles, 17);
    viewsIdMap.put(R.id.ivMoreFile, 18);
    viewsIdMap.put(R.id.tvNoRecentFile, 19);
    viewsIdMap.put(R.id.relImages, 20);
    viewsIdMap.put(R.id.ivImages, 21);
    viewsIdMap.put(R.id.tvImages, 22);
    viewsIdMap.put(R.id.relVideos, 23);
    viewsIdMap.put(R.id.ivVideos, 24);
    viewsIdMap.put(R.id.tvVideos, 25);
    viewsIdMap.put(R.id.relAudio, 26);
    viewsIdMap.put(R.id.ivAudio, 27);
    viewsIdMap.put(R.id.tvAudio, 28);
    viewsIdMap.put(R.id.relDocuments, 29);
    viewsIdMap.put(R.id.ivDocuments, 30);
    viewsIdMap.put(R.id.tvDocuments, 31);
    viewsIdMap.put(R.id.relDownloads, 32);
    viewsIdMap.put(R.id.ivDownloads, 33);
    viewsIdMap.put(R.id.tvDownloads, 34);
    viewsIdMap.put(R.id.relApk, 35);
    viewsIdMap.put(R.id.ivApk, 36);
    viewsIdMap.put(R.id.tvApk, 37);
    viewsIdMap.put(R.id.relAd, 38);
    viewsIdMap.put(R.id.frameLayout, 39);
    viewsIdMap.put(R.id.llInternalStorage, 40);
    viewsIdMap.put(R.id.tvInternalStorage, 41);
    viewsIdMap.put(R.id.tvInternalStorageSize, 42);
    viewsIdMap.put(R.id.llExternalStorage, 43);
    viewsIdMap.put(R.id.tvExternalStorage, 44);
    viewsIdMap.put(R.id.tvExternalStorageSize, 45);
    viewsIdMap.put(R.id.relStorageAnalysis, 46);
    viewsIdMap.put(R.id.ivStorageAnalysis, 47);
  }
  /**
   * Starts with every bit set; the constructor's invalidateAll() then narrows it to 2L.
   */
  public long dirtyFlags = -1L;
  // views
  public final CoordinatorLayout coordinatorLayout;

  public FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // mapBindings() is asked for 48 slots and given sIncludes, so slot 1 holds the toolbar binding
    // instead of a raw view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, viewsIdMap));
  }

  // views are mapped once from the root and handed in here
  private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 1 as the local observable field count. Each cast must match the real type in its
    // slot, or construction throws ClassCastException. For example, the first argument,
    // frameLayout, reads slot 39, which viewsIdMap assigned to R.id.frameLayout.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[39]
        , (AppCompatImageView) bindings[36]
        , (AppCompatImageView) bindings[27]
        , (AppCompatImageView) bindings[30]
        , (AppCompatImageView) bindings[33]
        , (AppCompatImageView) bindings[21]
        , (AppCompatImageView) bindings[18]
        , (AppCompatImageView) bindings[5]
        , (AppCompatImageView) bindings[8]
        , (AppCompatImageView) bindings[11]
        , (AppCompatImageView) bindings[14]
        , (AppCompatImageView) bindings[47]
        , (AppCompatImageView) bindings[24]
        , (LinearLayout) bindings[43]
        , (LinearLayout) bindings[40]
        , (LinearLayout) bindings[3]
        , (RelativeLayout) bindings[38]
        , (RelativeLayout) bindings[35]
        , (RelativeLayout) bindings[26]
        , (RelativeLayout) bindings[29]
        , (RelativeLayout) bindings[32]
        , (RelativeLayout) bindings[20]
        , (RelativeLayout) bindings[2]
        , (RelativeLayout) bindings[17]
        , (RelativeLayout) bindings[4]
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[10]
        , (RelativeLayout) bindings[13]
        , (RelativeLayout) bindings[46]
        , (RelativeLayout) bindings[23]
        , (View) bindings[16]
        , (MainToolbarBinding) bindings[1]
        , (AppCompatTextView) bindings[37]
        , (AppCompatTextView) bindings[28]
        , (AppCompatTextView) bindings[31]
        , (AppCompatTextView) bindings[34]
        , (AppCompatTextView) bindings[44]
        , (AppCompatTextView) bindings[45]
        , (AppCompatTextView) bindings[22]
        , (AppCompatTextView) bindings[41]
        , (AppCompatTextView) bindings[42]
        , (AppCompatTextView) bindings[19]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[12]
        , (AppCompatTextView) bindings[15]
        , (AppCompatTextView) bindings[25]
        );
    
    // Slot 0 is the root view itself; its tag is cleared, and setRootTag() then stores this
    // binding on the root.
    this.coordinatorLayout = (CoordinatorLayout) bindings[0];
    this.coordinatorLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This uses 2L where classes without includes use 1L. The value doubles with each
        // registered include, and ImagesBindingImpl uses 4L.
        dirtyFlags = 2L;
    }
    // Marks the toolbar dirty as well, so a full invalidate refreshes both bindings.
    this.toolBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Reached only when the local flags are zero; pending work in the toolbar still counts, so a
    // dirty child keeps this binding reporting true.
    if (this.toolBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // The lock guards only the flag reset, so the child's bindings run without holding this
    // binding's monitor.
    synchronized(this) {
        dirtyFlags = 0L;
    }
    // Only the local flags are cleared here; the toolbar is passed to executeBindingsOn().
    executeBindingsOn(this.toolBar);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any variable id is rejected, as this layout declares none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
