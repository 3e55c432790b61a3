/*
 * Holds the single image view of an app icon row, so subclasses can hand it to ViewDataBinding and
 * expose it as a public final field.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class AppIconBaseBinding extends ViewDataBinding {
    public final AppCompatImageView appIcon;

    public AppIconBaseBinding(Object bindingComponent, View view, int localFieldCount, 
                          AppCompatImageView appIcon) {
        super(bindingComponent, view, localFieldCount);
        this.appIcon = appIcon;
    }
}
