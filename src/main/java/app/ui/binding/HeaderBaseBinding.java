/*
 * Abstract holder for a list header's title text view, with a static inflate for the
 * list_item_header layout that uses the default binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public abstract class HeaderBaseBinding extends ViewDataBinding {
    public final AppCompatTextView titleText;

    public final View root;

    public static HeaderBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (HeaderBaseBinding) inflateInternal(inflater, R.layout.list_item_header, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public HeaderBaseBinding(Object bindingComponent, View view, int localFieldCount, 
                          AppCompatTextView titleText) {
        super(bindingComponent, view, localFieldCount);
        this.titleText = titleText;
        // Keeps the same view that was passed to the superclass, so root refers to the view that
        // getRoot returns.
        this.root = view;
    }
}
