/*
 * Holds final references to the views of one screen layout plus two nested bindings, fileOperation
 * and toolBar, which are ViewDataBinding objects for included layouts rather than plain views. The
 * constructor stores each argument in order. It registers each non-null nested binding through
 * setContainedBinding, which marks this binding as its container in the base class. Registration
 * happens here, before any subclass constructor body runs, so a subclass can already invalidate or
 * bind the nested ones.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilemex.fileshare.myfiles.view.FastScrollRecyclerView;

public abstract class FileBrowserBinding extends ViewDataBinding {
  /**
   * A nested binding for an included layout, not a view; its own views are reached through its own
   * fields.
   */
  public final FileOperationBinding fileOperation;

  public final AppCompatImageView homeIcon;

  public final AppCompatImageView nextIcon;

  public final AppCompatImageView scrollUpIcon;

  public final LinearLayout topLayout;

  public final LinearLayout emptyLayout;

  public final LinearLayout headerLayout;

  public final ProgressBar progressBar;

  public final RelativeLayout bannerContainer;

  public final FastScrollRecyclerView fileList;

  public final RecyclerView headerList;

  public final SwipeRefreshLayout swipeRefresh;

  public final MainToolbarBinding toolBar;

  public final AppCompatTextView totalSizeText;

  /**
   * Subclasses pass these arguments positionally, and several share a type, so swapping two
   * AppCompatImageView or LinearLayout arguments still compiles but stores the wrong view in each
   * field.
   */
  public FileBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FileOperationBinding fileOperation, AppCompatImageView homeIcon, AppCompatImageView nextIcon,
      AppCompatImageView scrollUpIcon, LinearLayout topLayout, LinearLayout emptyLayout,
      LinearLayout headerLayout, ProgressBar progressBar, RelativeLayout bannerContainer,
      FastScrollRecyclerView fileList, RecyclerView headerList, SwipeRefreshLayout swipeRefresh,
      MainToolbarBinding toolBar, AppCompatTextView totalSizeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileOperation = fileOperation;
    // link the included binding back to this parent binding
    if (this.fileOperation != null) {
      setContainedBinding(this.fileOperation);
    }
    this.homeIcon = homeIcon;
    this.nextIcon = nextIcon;
    this.scrollUpIcon = scrollUpIcon;
    this.topLayout = topLayout;
    this.emptyLayout = emptyLayout;
    this.headerLayout = headerLayout;
    this.progressBar = progressBar;
    this.bannerContainer = bannerContainer;
    this.fileList = fileList;
    this.headerList = headerList;
    this.swipeRefresh = swipeRefresh;
    this.toolBar = toolBar;
    // link the included binding back to this parent binding
    if (this.toolBar != null) {
      setContainedBinding(this.toolBar);
    }
    this.totalSizeText = totalSizeText;
  }
}
