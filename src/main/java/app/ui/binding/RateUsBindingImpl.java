/*
 * Concrete binding for the rate-us layout. It fills sixteen slots, the root layout at slot 0 and
 * fifteen id-mapped views at slots 1 to 15, then hands them to the base constructor in that
 * constructor's own order. After construction the only changing state is dirtyFlags.
 * invalidateAll() sets it to 1 and requests a rebind, hasPendingBindings() tests it against zero
 * and executeBindings() resets it. The layout declares no variables or observed fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilemex.fileshare.myfiles.R;

/**
 * Concrete binding for the rate-us layout. Views are located once in the constructor and cached,
 * and executeBindings() only clears the dirty state.
 */
public class RateUsBindingImpl extends RateUsBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Ids are listed in slot order 1 to 15, and slot 0 is left for the root, which has no
        // entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llRateLayout, 1);
        sViewsWithIds.put(R.id.layoutMessage, 2);
        sViewsWithIds.put(R.id.tvRateUsTitle, 3);
        sViewsWithIds.put(R.id.msg1, 4);
        sViewsWithIds.put(R.id.relFeedBackHeader, 5);
        sViewsWithIds.put(R.id.ratingBar, 6);
        sViewsWithIds.put(R.id.llFeedBack, 7);
        sViewsWithIds.put(R.id.tvFeedBackAdditionalTitle, 8);
        sViewsWithIds.put(R.id.edtFeedBack, 9);
        sViewsWithIds.put(R.id.llRateSubmit, 10);
        sViewsWithIds.put(R.id.tvMaybeLater, 11);
        sViewsWithIds.put(R.id.tvRateUs, 12);
        sViewsWithIds.put(R.id.llFeedBackSubmit, 13);
        sViewsWithIds.put(R.id.tvCancel, 14);
        sViewsWithIds.put(R.id.tvSubmit, 15);
    }
    
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work even before
     * invalidateAll() runs.
     */
    public long dirtyFlags = -1L;

    public RateUsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: the root plus the fifteen ids above. No includes are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private RateUsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing is observed. Arguments follow the base order, not
        // slot order: for example slot 9 (edtFeedBack) comes first, slot 1 (llRateLayout) fifth
        // and slot 15 (tvSubmit) last.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.fuzzproductions.ratingbar.RatingBar) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared once the view is found, and setRootTag() then links this
        // binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This runs after every field is set, replacing the initial -1 with 1 and asking for the
        // first pass.
        invalidateAll();
    }

    // marks everything dirty and asks for a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the same lock that hasPendingBindings() and executeBindings() take.
                dirtyFlags = 1L;
        }
        // The rebind is requested after the lock is released.
        requestRebind();
    }

    // whether changes are still waiting to be bound
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                // Any nonzero value, including the initial -1, counts as pending.
                return true;
            }
        }
        return false;
    }

    // clears the dirty flags
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all this pass does, since no view takes a bound value.
            this.dirtyFlags = 0;
        }
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so changes never schedule a rebind.
    return false;
  }
}
