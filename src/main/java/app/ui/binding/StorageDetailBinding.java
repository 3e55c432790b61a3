/*
 * Holds typed references to the views of a storage listing screen as a data-binding base: the
 * coordinator layout, the header, list, progress and empty views, and the two included bindings.
 * Every field is final and set once in the constructor. StorageDetailBindingImpl supplies the
 * values from its mapped array in this parameter order. Each included binding that is not null is
 * registered with setContainedBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilemex.fileshare.myfiles.view.FastScrollRecyclerView;

/**
 * Base for the file list layout. It holds final references to each view and to the two included
 * bindings, all set once in the constructor.
 */
public abstract class StorageDetailBinding extends ViewDataBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final FileOperationBinding bottomOptions;

  public final AppCompatImageView ivHome;

  public final AppCompatImageView ivNext;

  public final AppCompatImageView btnScrollTop;

  public final LinearLayout emptyView;

  public final LinearLayout llHeader;

  public final ProgressBar progressBar;

  public final RecyclerView rvHeaders;

  public final FastScrollRecyclerView rvFiles;

  public final SwipeRefreshLayout swipeRefresh;

  public final MainToolbarBinding toolbar;

  /**
   * Arguments after the first three are stored exactly as given. A subclass passes them in this
   * order, whatever its own array indices are.
   */
  public StorageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinatorLayout, FileOperationBinding fileOperation,
      AppCompatImageView ivHome, AppCompatImageView ivNext, AppCompatImageView ivScrollUp,
      LinearLayout llEmpty, LinearLayout llHeader, ProgressBar progressBar, RecyclerView rvHeader,
      FastScrollRecyclerView rvStorage, SwipeRefreshLayout swipeRefresh,
      MainToolbarBinding toolBar) {
    // The local field count comes from the subclass as 2.
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.bottomOptions = fileOperation;
    // Attach the included binding to this containing binding.
    if (fileOperation != null) {
      setContainedBinding(fileOperation);
    }
    this.ivHome = ivHome;
    this.ivNext = ivNext;
    // Several fields are named differently from their parameters: btnScrollTop takes ivScrollUp,
    // emptyView takes llEmpty, rvHeaders takes rvHeader and rvFiles takes rvStorage. Match them by
    // position, not by name.
    this.btnScrollTop = ivScrollUp;
    this.emptyView = llEmpty;
    this.llHeader = llHeader;
    this.progressBar = progressBar;
    this.rvHeaders = rvHeader;
    this.rvFiles = rvStorage;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolBar;
    // A null toolbar is stored as is, and nothing is linked to it.
    if (toolBar != null) {
      setContainedBinding(toolBar);
    }
  }
}
