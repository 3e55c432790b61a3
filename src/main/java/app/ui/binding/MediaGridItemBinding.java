/*
 * Holds final references to fifteen views of a grid item layout: three AppCompatImageViews, a
 * ShapeableImageView, a LinearLayout, six RelativeLayouts and four text views. The constructor
 * stores each argument and also keeps the root view in root. The static inflate method is the
 * entry point. It inflates list_item_grid_media through the base class with the default binding
 * component and casts the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brilemex.fileshare.myfiles.R;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class MediaGridItemBinding extends ViewDataBinding {
  public final AppCompatImageView albumSelectIcon;

  public final AppCompatImageView fileIcon;

  public final AppCompatImageView fileSelectIcon;

  public final ShapeableImageView folderAlbumImage;

  public final LinearLayout fileDetailLayout;

  public final RelativeLayout albumCheckLayout;

  public final RelativeLayout fileAlbumLayout;

  public final RelativeLayout fileCheckLayout;

  public final RelativeLayout fileViewLayout;

  public final RelativeLayout folderAlbumLayout;

  public final RelativeLayout folderViewLayout;

  public final AppCompatTextView albumNameText;

  public final AppCompatTextView fileNameText;

  public final AppCompatTextView fileSizeText;

  public final AppCompatTextView totalItemsText;

  /**
   * The same View passed as _root, so it matches what getRoot() returns.
   */
  public final View root;

  public MediaGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView albumSelectIcon, AppCompatImageView fileIcon,
      AppCompatImageView fileSelectIcon, ShapeableImageView folderAlbumImage,
      LinearLayout fileDetailLayout, RelativeLayout albumCheckLayout,
      RelativeLayout fileAlbumLayout, RelativeLayout fileCheckLayout,
      RelativeLayout fileViewLayout, RelativeLayout folderAlbumLayout,
      RelativeLayout folderViewLayout, AppCompatTextView albumNameText,
      AppCompatTextView fileNameText, AppCompatTextView fileSizeText,
      AppCompatTextView totalItemsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumSelectIcon = albumSelectIcon;
    this.fileIcon = fileIcon;
    this.fileSelectIcon = fileSelectIcon;
    this.folderAlbumImage = folderAlbumImage;
    this.fileDetailLayout = fileDetailLayout;
    this.albumCheckLayout = albumCheckLayout;
    this.fileAlbumLayout = fileAlbumLayout;
    this.fileCheckLayout = fileCheckLayout;
    this.fileViewLayout = fileViewLayout;
    this.folderAlbumLayout = folderAlbumLayout;
    this.folderViewLayout = folderViewLayout;
    this.albumNameText = albumNameText;
    this.fileNameText = fileNameText;
    this.fileSizeText = fileSizeText;
    this.totalItemsText = totalItemsText;
    this.root = _root;
  }

  /**
   * With attachToParent true the inflated view is added to parent; with false, parent only
   * supplies layout params. The cast holds only if the binding created for list_item_grid_media is
   * a MediaGridItemBinding.
   */
  public static MediaGridItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return (MediaGridItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_grid_media, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
