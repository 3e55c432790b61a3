/*
 * Base type for a storage menu binding that holds four text views, edit, setting, share and
 * storage analysis, as public final fields. A subclass finds the views and passes them once to the
 * constructor in that order. The fields then stay fixed and callers read them directly.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class StorageMenuBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView tvEdit;
    @NonNull
    public final AppCompatTextView tvSetting;
    @NonNull
    public final AppCompatTextView tvShare;
    @NonNull
    public final AppCompatTextView tvStorageAnalysis;

    /**
     * All four parameters are text views, so their order alone decides each field's view.
     */
    public StorageMenuBinding(Object bindingComponent,
                                 View view,
                                 int localFieldCount,
                                 AppCompatTextView appCompatTextView,
                                 AppCompatTextView appCompatTextView2,
                                 AppCompatTextView appCompatTextView3,
                                 AppCompatTextView appCompatTextView4) {
        super(bindingComponent, view, localFieldCount);
        this.tvEdit = appCompatTextView;
        this.tvSetting = appCompatTextView2;
        this.tvShare = appCompatTextView3;
        this.tvStorageAnalysis = appCompatTextView4;
    }

}
