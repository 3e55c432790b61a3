/*
 * Binds a collapsing toolbar layout whose app bar, title, normal, edit and search toolbar views
 * are looked up into a 28-slot array. The views are handed in a fixed order to
 * MainToolbarBinding's constructor, with slot 0 holding the root and slots 1 to 27 coming from
 * viewIds. It has no variables or observed fields, so its dirty flag only tracks whether a rebind
 * was requested since the last executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class CollapsingToolbarBinding extends MainToolbarBinding {

    /**
     * All bits are set until the constructor's invalidateAll replaces this with 0x1;
     * executeBindings clears it to 0, and hasPendingBindings reports true for any non-zero value.
     */
    public long dirtyFlags = -1;

    public static final SparseIntArray viewIds;

    static {

        // Each entry pairs a view id with the array slot mapBindings stores that view in; the
        // slots run from 1 to 27 and must stay below the 28 passed to mapBindings.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.collapsingToolbarLayout, 1);
        viewIds.put(R.id.imageViewCollapsing, 2);
        viewIds.put(R.id.tvCollapseToolBarTitle, 3);
        viewIds.put(R.id.toolbar, 4);
        viewIds.put(R.id.toolBarViewAnimator, 5);
        viewIds.put(R.id.relMoreOptionToolbar, 6);
        viewIds.put(R.id.llToolBarTitle, 7);
        viewIds.put(R.id.tvToolBarTitle, 8);
        viewIds.put(R.id.ivToolBarBack, 9);
        viewIds.put(R.id.llToolBarOptions, 10);
        viewIds.put(R.id.llSearch, 11);
        viewIds.put(R.id.llGrid, 12);
        viewIds.put(R.id.ivGrid, 13);
        viewIds.put(R.id.llMore, 14);
        viewIds.put(R.id.relEditToolbar, 15);
        viewIds.put(R.id.llSelectAll, 16);
        viewIds.put(R.id.ivSelectAll, 17);
        viewIds.put(R.id.tvSelectAll, 18);
        viewIds.put(R.id.tvToolBarSelected, 19);
        viewIds.put(R.id.llEditToolBarOptions, 20);
        viewIds.put(R.id.llEditMore, 21);
        viewIds.put(R.id.relSearchToolBar, 22);
        viewIds.put(R.id.ivToolBarSearchBack, 23);
        viewIds.put(R.id.relSearchView, 24);
        viewIds.put(R.id.ivSearch, 25);
        viewIds.put(R.id.edtSearch, 26);
        viewIds.put(R.id.ivClose, 27);
    }
    public CollapsingToolbarBinding(androidx.databinding.DataBindingComponent component, View view){
        // The 28 is the array length: the root in slot 0 plus the 27 ids above; no included
        // layouts are passed.
        this(component, view,ViewDataBinding.mapBindings(component, view, 28, null, viewIds));
    }
    private CollapsingToolbarBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // The argument order must match MainToolbarBinding's constructor parameters, because each
        // cast picks a slot by index; for example, the search field is slot 26 (edtSearch) and the
        // toolbar is slot 4.
        super(component, view, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[0]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[26]
                , (android.widget.RelativeLayout) bindings[22]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[22]
                , (android.widget.RelativeLayout) bindings[24]
                , (android.widget.ViewAnimator) bindings[5]
                , (androidx.appcompat.widget.Toolbar) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]);
        // Clears the plain tag on appBarLayout once mapping is done; setRootTag then attaches this
        // binding to the root view, and invalidateAll schedules the first rebind.
        this.appBarLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so running the bindings only marks them as
            // done.
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
           // 0x1 is the single dirty bit this binding uses; requestRebind then schedules
           // executeBindings.
           dirtyFlags = 0x1L;
        }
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
