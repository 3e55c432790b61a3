/*
 * Binds a search screen made of a search toolbar and a RecyclerView by mapping eight slots: slot 0
 * is the root layout and slots 1 to 7 are the ids in viewIds. The views are passed to
 * SearchViewBinding in its parameter order. With no variables or observed fields, its only state
 * is a dirty flag that invalidateAll sets to 0x1 and executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class SearchRecyclerBinding extends SearchViewBinding {

    /**
     * Starts with all bits set; hasPendingBindings is true while this is non-zero.
     */
    public long dirtyFlags = -1;

    public final RelativeLayout rootLayout;

    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.relSearchToolBar, 1);
        viewIds.put(R.id.ivToolBarSearchBack, 2);
        viewIds.put(R.id.relSearchView, 3);
        viewIds.put(R.id.ivSearch, 4);
        viewIds.put(R.id.edtSearch, 5);
        viewIds.put(R.id.ivClose, 6);
        viewIds.put(R.id.rvInternal, 7);
    }

    public SearchRecyclerBinding(androidx.databinding.DataBindingComponent component, View view){
        // Eight is the root slot plus the seven mapped ids.
        this(component, view,ViewDataBinding.mapBindings(component, view, 8, null, viewIds));
    }

    private SearchRecyclerBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // Arguments are picked by slot, not in id order: for example, slot 5 (edtSearch) is the
        // search field and slot 7 (rvInternal) is the recycler view.
        super(component, view, 0
                , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]);


        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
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
