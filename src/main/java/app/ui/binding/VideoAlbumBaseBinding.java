/*
 * Abstract holder for a video album item's thumbnail, selection icon and layouts, root layout, and
 * name and video-count texts. A subclass maps its layout and passes these views in, and this class
 * only stores them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class VideoAlbumBaseBinding extends ViewDataBinding {
    public final ShapeableImageView albumThumbnail;
    public final AppCompatImageView selectIcon;
    public final RelativeLayout checkLayout;
    /**
     * Kept in the base class, so VideoAlbumItemBinding reaches its root through this field and
     * clears this layout's tag after construction.
     */
    public final RelativeLayout rootLayout;
    public final RelativeLayout albumLayout;
    public final AppCompatTextView albumNameText;
    public final AppCompatTextView totalVideosText;

    public VideoAlbumBaseBinding(Object bindingComponent, View view, int localFieldCount, 
                          ShapeableImageView albumThumbnail, AppCompatImageView selectIcon, RelativeLayout checkLayout, 
                          RelativeLayout rootLayout, RelativeLayout albumLayout, 
                          AppCompatTextView albumNameText, AppCompatTextView totalVideosText) {
        // localFieldCount is passed straight through; VideoAlbumItemBinding passes 0.
        super(bindingComponent, view, localFieldCount);
        this.albumThumbnail = albumThumbnail;
        this.selectIcon = selectIcon;
        this.checkLayout = checkLayout;
        this.rootLayout = rootLayout;
        this.albumLayout = albumLayout;
        this.albumNameText = albumNameText;
        this.totalVideosText = totalVideosText;
    }
}
