package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public class SettingsMenuBindingImpl extends SettingsMenuBinding  {

  public static final SparseIntArray viewsIdMap = new SparseIntArray();
  static {
    // Slots follow this order: clear recent, storage analysis, setting, contact us. With the card
    // root at slot 0 that makes 5 slots in all.
    viewsIdMap.put(R.id.tvClearRecent, 1);
    viewsIdMap.put(R.id.tvStorageAnalysis, 2);
    viewsIdMap.put(R.id.tvSetting, 3);
    viewsIdMap.put(R.id.tvContactUs, 4);
  }

  public long dirtyFlags = -1L;
  public final CardView cardView;

  public SettingsMenuBindingImpl(d.l.d_2 bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 5, null, viewsIdMap));
  }

  // views are mapped once from the root and handed in here
  private SettingsMenuBindingImpl(d.l.d_2 bindingComponent, View root, Object[] bindings) {
    // Indices 1, 4, 3 and 2 put the slots into the parameter order of SettingsMenuBinding. A
    // mismatch binds the wrong text view.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[2]
        );
    
    // The card root is slot 0 and has no id entry.
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    root.setTag(d.l.g.a.dataBinding, this);
    h();
  }

  
  @Override
  public void h() {
    synchronized(this) {
        dirtyFlags = 1L;
    }
    m();
  }

  @Override
  public boolean f() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void b() {
    synchronized(this) {
        dirtyFlags = 0L;
    }
  }
}
