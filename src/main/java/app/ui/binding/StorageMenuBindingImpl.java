/*
 * Concrete binding for the storage menu. It finds the root card and four text items in a five-slot
 * pass, caches them, links itself to the root view and requests a first bind. Its only state is
 * dirtyFlags, guarded by the instance lock. invalidateAll() sets it to 1, hasPendingBindings()
 * tests it and executeBindings() clears it, since there are no variables or observed fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.brilemex.fileshare.myfiles.R;

public class StorageMenuBindingImpl extends StorageMenuBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is left for the root card, which has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvEdit, 1);
        sViewsWithIds.put(R.id.tvShare, 2);
        sViewsWithIds.put(R.id.tvStorageAnalysis, 3);
        sViewsWithIds.put(R.id.tvSetting, 4);
    }
    
    @NonNull
    public final CardView rootCard;

    /**
     * All bits stay set until invalidateAll() narrows the value to 1.
     */
    public long dirtyFlags = -1L;

    public StorageMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private StorageMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order: 1 (tvEdit), 4 (tvSetting), 2
        // (tvShare), 3 (tvStorageAnalysis).
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        setRootTag(root);
        // This is the last step, so the dirty flag drops from -1 to 1 only once every field is
        // set.
        invalidateAll();
    }

    // marks everything dirty and asks for a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    // whether changes are still waiting to be bound
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // clears the dirty flags
    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so no change schedules a rebind.
    return false;
  }
}
