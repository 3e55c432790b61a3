/*
 * Abstract holder for a grid storage item's icon, name, size and selection views. Subclasses map
 * the layout and pass those views in, and a static inflate creates a binding for
 * list_item_grid_storage through the default binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;

public abstract class GridStorageItemBinding extends ViewDataBinding {
    public final AppCompatImageView fileIcon;
    public final AppCompatTextView fileNameText;
    public final AppCompatTextView fileSizeText;
    public final AppCompatImageView selectIcon;
    public final RelativeLayout fileView;
    public final RelativeLayout selectLayout;

    public static GridStorageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal builds the binding through data binding's mapper for that layout; the
        // cast throws ClassCastException if the result is not a GridStorageItemBinding.
        return (GridStorageItemBinding) inflateInternal(inflater, R.layout.list_item_grid_storage, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public GridStorageItemBinding(Object bindingComponent, View view, int localFieldCount, 
                          AppCompatImageView fileIcon, AppCompatTextView fileNameText, 
                          AppCompatTextView fileSizeText, AppCompatImageView selectIcon, 
                          RelativeLayout fileView, RelativeLayout selectLayout) {
        // localFieldCount is the number of observable fields the subclass tracks; FileItemBinding
        // passes 0.
        super(bindingComponent, view, localFieldCount);
        this.fileIcon = fileIcon;
        this.fileNameText = fileNameText;
        this.fileSizeText = fileSizeText;
        this.selectIcon = selectIcon;
        this.fileView = fileView;
        this.selectLayout = selectLayout;
    }
}
