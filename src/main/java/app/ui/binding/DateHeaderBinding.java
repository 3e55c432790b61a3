/*
 * Binding type for a date header list item that exposes its layout, its date text and its root
 * view. The static inflate() builds one from list_item_date_header through the data binding
 * runtime's default component, so callers get a typed binding instead of a bare view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public abstract class DateHeaderBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final AppCompatTextView dateText;

    @NonNull
    public final View root;

    public DateHeaderBinding(Object bindingComponent,
                                View view,
                                int localFieldCount,
                                RelativeLayout relativeLayout,
                                AppCompatTextView appCompatTextView) {
        super(bindingComponent, view, localFieldCount);
        this.headerLayout = relativeLayout;
        this.dateText = appCompatTextView;
        // root holds the same view that was handed to the base constructor, so the inflated root
        // can be read directly as a field.
        this.root = view;
    }

    @NonNull
    public static DateHeaderBinding inflate(@NonNull LayoutInflater layoutInflater,
                                            @Nullable ViewGroup viewGroup,
                                            boolean attachToParent) {
        // The cast holds only if the runtime maps list_item_date_header to a DateHeaderBinding
        // subclass. The parent and attachToParent are passed through unchanged.
        return (DateHeaderBinding) inflateInternal(layoutInflater, R.layout.list_item_date_header, viewGroup, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

}
