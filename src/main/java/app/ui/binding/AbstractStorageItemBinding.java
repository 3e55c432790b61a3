/*
 * Holds typed references to the views of one storage list row and offers a static inflate helper.
 * inflate() builds the row from list_item_storage through the data binding library's default
 * component, which creates the concrete binding. StorageItemBindingImpl is the subclass that maps
 * the views and passes them to the constructor.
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

public abstract class AbstractStorageItemBinding extends ViewDataBinding {

  public final AppCompatTextView fileDateText;
  public final AppCompatImageView fileIconImage;
  public final AppCompatTextView fileNameText;
  public final AppCompatTextView fileSizeText;
  public final AppCompatImageView selectImage;
  /**
   * Outermost layout of the row, which StorageItemBindingImpl reads from slot 0 and whose tag it
   * clears after construction.
   */
  public final LinearLayout rootLayout;
  public final RelativeLayout fileViewLayout;
  public final View lineView;

  public AbstractStorageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView fileDateText, AppCompatImageView fileIconImage,
      AppCompatTextView fileNameText, AppCompatTextView fileSizeText,
      AppCompatImageView selectImage, LinearLayout rootLayout, RelativeLayout fileViewLayout,
      View lineView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileDateText = fileDateText;
    this.fileIconImage = fileIconImage;
    this.fileNameText = fileNameText;
    this.fileSizeText = fileSizeText;
    this.selectImage = selectImage;
    this.rootLayout = rootLayout;
    this.fileViewLayout = fileViewLayout;
    this.lineView = lineView;
  }

  /**
   * attachToRoot follows LayoutInflater rules: when it is false, root only supplies layout params,
   * and the caller must add the returned binding's root view itself. The cast relies on
   * list_item_storage being mapped to a subclass of this type.
   */
  public static AbstractStorageItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return (AbstractStorageItemBinding) inflateInternal(inflater, R.layout.list_item_storage, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

}
