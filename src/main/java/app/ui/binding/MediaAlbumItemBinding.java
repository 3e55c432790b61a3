/*
 * Declares typed view references for a media album list row, plus a factory that inflates that
 * row's layout into a binding. Subclasses receive the five views through the constructor, which
 * stores them with the root. Callers then read the public final fields instead of looking views up
 * by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class MediaAlbumItemBinding extends ViewDataBinding {
  public final AppCompatImageView ivFileAlbum;

  public final ShapeableImageView ivFolderAlbum;

  public final AppCompatImageView ivSelect;

  public final AppCompatTextView tvAlbumName;

  public final AppCompatTextView tvTotalItems;

  public final View root;

  public MediaAlbumItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivFileAlbum, ShapeableImageView ivFolderAlbum,
      AppCompatImageView ivSelect, AppCompatTextView tvAlbumName, AppCompatTextView tvTotalItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFileAlbum = ivFileAlbum;
    this.ivFolderAlbum = ivFolderAlbum;
    this.ivSelect = ivSelect;
    this.tvAlbumName = tvAlbumName;
    this.tvTotalItems = tvTotalItems;
    // Keeps the root passed to the base constructor as a public field of this type.
    this.root = _root;
  }

  public static MediaAlbumItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Inflation goes through the default binding component, and the result is cast to this type,
    // so the row layout's binding has to be a subclass of this class or the cast throws.
    return (MediaAlbumItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_media_album, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
