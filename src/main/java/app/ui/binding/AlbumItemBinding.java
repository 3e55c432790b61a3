/*
 * Holds final references to seven views of one item layout: a ShapeableImageView, an
 * AppCompatImageView, three RelativeLayouts and two text views. Callers reach these views through
 * the fields instead of looking them up. The constructor forwards the component, root and local
 * field count to ViewDataBinding and stores each view argument as given, so a subclass must locate
 * the views and pass them in this order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class AlbumItemBinding extends ViewDataBinding {
  public final ShapeableImageView albumImage;

  public final AppCompatImageView selectIcon;

  public final RelativeLayout checkLayout;

  public final RelativeLayout imageLayout;

  public final RelativeLayout rootLayout;

  public final AppCompatTextView albumNameText;

  public final AppCompatTextView totalImagesText;

  /**
   * No argument is checked, so a null view argument leaves its field null.
   */
  public AlbumItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView albumImage, AppCompatImageView selectIcon, RelativeLayout checkLayout,
      RelativeLayout imageLayout, RelativeLayout rootLayout, AppCompatTextView albumNameText,
      AppCompatTextView totalImagesText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumImage = albumImage;
    this.selectIcon = selectIcon;
    this.checkLayout = checkLayout;
    this.imageLayout = imageLayout;
    this.rootLayout = rootLayout;
    this.albumNameText = albumNameText;
    this.totalImagesText = totalImagesText;
  }
}
