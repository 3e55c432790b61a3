/*
 * Binds a list item whose root is a card holding one text view with the tvCompress id. The
 * constructor maps the view tree once, passes that text view up to TitleBinding, keeps the card
 * root, tags it and calls invalidateAll(). The binding declares no variables and watches no
 * observables, so executeBindings() only clears the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class CompressItemBindingImpl extends TitleBinding  {

  /**
   * Maps the tvCompress id to binding slot 1; slot 0 is the root card, which is why mapBindings is
   * asked for 2 slots.
   */
  public static final SparseIntArray viewsIdMap = new SparseIntArray();
  static {
    viewsIdMap.put(R.id.tvCompress, 1);
  }

  public long dirtyFlags = -1L;
  public final CardView cardView;

  public CompressItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewsIdMap));
  }

  // views are mapped once from the root and handed in here
  private CompressItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        );
    
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Rejects every variable id, since this layout declares none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
