/*
 * Holds typed references to the views of the audio list screen, including two bindings for
 * included layouts: a toolbar and a file-operation bar. A subclass such as FragmentAudiosBinding
 * maps the views from the inflated layout and passes them to the constructor. The constructor
 * stores each one and registers each non-null included binding with this outer binding. No data is
 * read or written here, and the fields are final, so the set of views is fixed once construction
 * ends.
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

public abstract class AbstractAudiosBinding extends ViewDataBinding {

  public final FileOperationBinding fileOperation;
  public final AppCompatImageView ivHome;
  public final AppCompatImageView ivNext;
  public final AppCompatImageView ivScrollUp;
  public final LinearLayout contentLayout;
  public final LinearLayout emptyLayout;
  public final LinearLayout headerLayout;
  /**
   * Filled from the constructor's progressBar parameter, while AbstractDocumentsBinding and
   * AbstractVideosBinding keep the same view in a field named progressBar.
   */
  public final ProgressBar loadingView;
  public final RelativeLayout bannerAdContainer;
  public final FastScrollRecyclerView audiosList;
  public final RecyclerView headerList;
  public final SwipeRefreshLayout swipeRefresh;
  public final MainToolbarBinding toolBar;
  public final AppCompatTextView totalSize;

  public AbstractAudiosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FileOperationBinding fileOperation, AppCompatImageView ivHome, AppCompatImageView ivNext,
      AppCompatImageView ivScrollUp, LinearLayout contentLayout, LinearLayout emptyLayout,
      LinearLayout headerLayout, ProgressBar progressBar, RelativeLayout bannerAdContainer,
      FastScrollRecyclerView audiosList, RecyclerView headerList, SwipeRefreshLayout swipeRefresh,
      MainToolbarBinding toolBar, AppCompatTextView totalSize) {
    // The base is set up first, so setContainedBinding below acts on a fully built
    // ViewDataBinding. FragmentAudiosBinding passes 2 here, one for each included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.fileOperation = fileOperation;
    // An included binding may be null. Only a non-null one gets its containing binding pointed back
    // at this outer binding, and toolBar below is handled the same way.
    if(this.fileOperation !=  null)
    {
    setContainedBinding(fileOperation);
    }
    this.ivHome = ivHome;
    this.ivNext = ivNext;
    this.ivScrollUp = ivScrollUp;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.headerLayout = headerLayout;
    this.loadingView = progressBar;
    this.bannerAdContainer = bannerAdContainer;
    this.audiosList = audiosList;
    this.headerList = headerList;
    this.swipeRefresh = swipeRefresh;
    this.toolBar = toolBar;
    if(this.toolBar !=  null)
    {
    setContainedBinding(toolBar);
    }
    this.totalSize = totalSize;
  }

}
