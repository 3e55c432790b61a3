/*
 * Base type for a context menu binding that keeps three text views, for compress, open-with and
 * rename, as public final fields. A subclass finds the views and passes them to the constructor
 * once, and callers then read the fields directly.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ContextMenuBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView tvCompress;
    @NonNull
    public final AppCompatTextView tvOpenWith;
    @NonNull
    public final AppCompatTextView tvRename;

    /**
     * The three parameters share one type, so only their order decides which view each field gets.
     */
    public ContextMenuBinding(Object bindingComponent,
                                 View view,
                                 int localFieldCount,
                                 AppCompatTextView appCompatTextView,
                                 AppCompatTextView appCompatTextView2,
                                 AppCompatTextView appCompatTextView3) {
        super(bindingComponent, view, localFieldCount);
        this.tvCompress = appCompatTextView;
        this.tvOpenWith = appCompatTextView2;
        this.tvRename = appCompatTextView3;
    }

}
