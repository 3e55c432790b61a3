/*
 * Base type for a binding with a single title text view, which the constructor stores once as a
 * public final field for callers to read.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView titleText;

    public TitleBinding(Object bindingComponent,
                           View view,
                           int localFieldCount,
                           AppCompatTextView appCompatTextView) {
        super(bindingComponent, view, localFieldCount);
        this.titleText = appCompatTextView;
    }

}
