/*
 * Abstract holder for a search toolbar's edit text, close, search and back icons, its two layouts
 * and a RecyclerView. Subclasses map the layout and pass the views in, and this class only stores
 * them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchViewBinding extends ViewDataBinding {
    public final AppCompatEditText searchEditText;
    public final AppCompatImageView closeIcon;
    public final AppCompatImageView searchIcon;
    public final AppCompatImageView backIcon;
    public final RelativeLayout searchToolbar;
    public final RelativeLayout searchView;
    public final RecyclerView recyclerView;

    public SearchViewBinding(Object bindingComponent, View view, int localFieldCount, 
                          AppCompatEditText searchEditText, AppCompatImageView closeIcon, AppCompatImageView searchIcon, 
                          AppCompatImageView backIcon, RelativeLayout searchToolbar, RelativeLayout searchView, 
                          RecyclerView recyclerView) {
        // The superclass is built first with localFieldCount, the number of observable fields the
        // subclass tracks; SearchRecyclerBinding passes 0.
        super(bindingComponent, view, localFieldCount);
        this.searchEditText = searchEditText;
        this.closeIcon = closeIcon;
        this.searchIcon = searchIcon;
        this.backIcon = backIcon;
        this.searchToolbar = searchToolbar;
        this.searchView = searchView;
        this.recyclerView = recyclerView;
    }
}
