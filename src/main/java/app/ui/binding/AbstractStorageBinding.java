/*
 * Holds typed references to the storage screen's views: an internal row and an external row, each
 * with a name text and a size text, plus an included toolbar binding. FragmentStorageBinding
 * supplies the views, and the constructor stores them and registers the toolbar with this outer
 * binding when it is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractStorageBinding extends ViewDataBinding {

  public final LinearLayout externalStorageLayout;
  public final LinearLayout internalStorageLayout;
  public final MainToolbarBinding toolBar;
  public final AppCompatTextView externalStorageText;
  public final AppCompatTextView externalStorageSizeText;
  public final AppCompatTextView internalStorageText;
  public final AppCompatTextView internalStorageSizeText;

  public AbstractStorageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout externalStorageLayout, LinearLayout internalStorageLayout,
      MainToolbarBinding toolBar, AppCompatTextView externalStorageText,
      AppCompatTextView externalStorageSizeText, AppCompatTextView internalStorageText,
      AppCompatTextView internalStorageSizeText) {
    // FragmentStorageBinding passes 1 here, matching its single included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.externalStorageLayout = externalStorageLayout;
    this.internalStorageLayout = internalStorageLayout;
    this.toolBar = toolBar;
    // toolBar may be null. Only a non-null one gets its containing binding set to this outer
    // binding.
    if(this.toolBar !=  null)
    {
    setContainedBinding(toolBar);
    }
    this.externalStorageText = externalStorageText;
    this.externalStorageSizeText = externalStorageSizeText;
    this.internalStorageText = internalStorageText;
    this.internalStorageSizeText = internalStorageSizeText;
  }

}
