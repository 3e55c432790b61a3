/*
 * Holds typed references to the views of a file list screen as a data-binding base class, with
 * every field final and assigned once in the constructor. ImagesBindingImpl maps the inflated
 * layout into an array and passes its elements to this constructor by position, so the parameter
 * order here and the argument order there must stay in step. The toolbar and file operation
 * layouts arrive as their own binding objects. Each one that is not null is registered with
 * setContainedBinding, so the library treats it as a child of this binding.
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

/**
 * View references for the file list screen. The toolbar and file_operation layouts are held as
 * their own bindings.
 */
public abstract class ImagesBinding extends ViewDataBinding {
  public final FileOperationBinding bottomBar;

  public final MainToolbarBinding toolbar;

  public final LinearLayout llTotalSize;

  public final LinearLayout emptyLayout;

  public final LinearLayout headerLayout;

  public final ProgressBar progressBar;

  public final RelativeLayout bannerAdContainer;

  public final RecyclerView rvHeaders;

  /**
   * The declared type is FastScrollRecyclerView, so the view the subclass passes in this position
   * must be of that class or its cast fails.
   */
  public final FastScrollRecyclerView rvImages;

  public final SwipeRefreshLayout swipeRefresh;

  public final AppCompatImageView homeIcon;

  public final AppCompatImageView nextIcon;

  public final AppCompatImageView btnScrollTop;

  public final AppCompatTextView tvStorageSize;

  /**
   * The file operation binding comes first and the toolbar binding comes just before the last text
   * view. The subclass call must follow this order.
   */
  public ImagesBinding(Object object, View view, int i, FileOperationBinding fileOperationBinding, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, ProgressBar progressBar, RelativeLayout relativeLayout, RecyclerView recyclerView, FastScrollRecyclerView fastScrollRecyclerView, SwipeRefreshLayout swipeRefreshLayout, MainToolbarBinding mainToolbarBinding, AppCompatTextView appCompatTextView) {
    // The third argument is the local field count, which ImagesBindingImpl passes as 2, one for
    // each include.
    super(object, view, i);
    this.bottomBar = fileOperationBinding;
    // Either included binding may be null here, but ImagesBindingImpl calls both without a
    // check, so that subclass needs them non-null.
    if (fileOperationBinding != null) {
      // link the included binding to this one
      setContainedBinding(fileOperationBinding);
    }
    // The three image views are matched only by position: home, then next, then scroll-to-top,
    // which ImagesBindingImpl takes from slots 7, 8 and 14.
    this.homeIcon = appCompatImageView;
    this.nextIcon = appCompatImageView2;
    this.btnScrollTop = appCompatImageView3;
    // In the subclass, llTotalSize is slot 2, the same slot that sIncludes names as the host of
    // file_operation.
    this.llTotalSize = linearLayout;
    // The second and third LinearLayout parameters are also matched only by position: the subclass
    // passes llEmpty second (slot 13) and llHeader third (slot 6).
    this.emptyLayout = linearLayout2;
    this.headerLayout = linearLayout3;
    this.progressBar = progressBar;
    this.bannerAdContainer = relativeLayout;
    this.rvHeaders = recyclerView;
    this.rvImages = fastScrollRecyclerView;
    this.swipeRefresh = swipeRefreshLayout;
    this.toolbar = mainToolbarBinding;
    if (mainToolbarBinding != null) {
      // link the included binding to this one
      setContainedBinding(mainToolbarBinding);
    }
    this.tvStorageSize = appCompatTextView;
  }
}
