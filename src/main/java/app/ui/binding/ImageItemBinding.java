/*
 * Abstract holder for the views of a thumbnail item that has play and check icons and name and
 * detail text. A subclass maps its layout and hands the views to the constructor in parameter
 * order. The class has no binding logic of its own, so executeBindings and dirty tracking are left
 * to the subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ImageItemBinding extends ViewDataBinding {
    public final ShapeableImageView thumbnail;
    public final AppCompatImageView playIcon;
    public final AppCompatImageView checkIcon;
    public final LinearLayout infoLayout;
    public final RelativeLayout contentLayout;
    public final AppCompatTextView nameText;
    public final AppCompatTextView detailText;

    public ImageItemBinding(Object bindingComponent, View view, int localFieldCount, 
                          ShapeableImageView thumbnail, AppCompatImageView playIcon, AppCompatImageView checkIcon, 
                          LinearLayout infoLayout, RelativeLayout contentLayout, AppCompatTextView nameText, 
                          AppCompatTextView detailText) {
        // Each view reference is kept as passed, so a null argument leaves that field null.
        super(bindingComponent, view, localFieldCount);
        this.thumbnail = thumbnail;
        this.playIcon = playIcon;
        this.checkIcon = checkIcon;
        this.infoLayout = infoLayout;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.detailText = detailText;
    }
}
