/*
 * Declares the typed view references for one album list item: a subclass finds the five views and
 * passes them in, and the constructor stores each in a final public field after the
 * ViewDataBinding base is set up.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class AbstractAlbumItemBinding extends ViewDataBinding {

  public final ShapeableImageView ivAlbum;
  public final AppCompatImageView ivSelect;
  public final AppCompatTextView tvAlbumName;
  public final AppCompatTextView tvTotalVideos;
  public final AppCompatTextView tvVideoDuration;

  public AbstractAlbumItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView ivAlbum, AppCompatImageView ivSelect, AppCompatTextView tvAlbumName,
      AppCompatTextView tvTotalVideos, AppCompatTextView tvVideoDuration) {
    // AlbumItemBindingImpl passes 0 here, since this layout has no observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAlbum = ivAlbum;
    this.ivSelect = ivSelect;
    this.tvAlbumName = tvAlbumName;
    this.tvTotalVideos = tvTotalVideos;
    this.tvVideoDuration = tvVideoDuration;
  }

}
