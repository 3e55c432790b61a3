/*
 * Holds typed references to the views of the video list screen, including bindings for an included
 * toolbar and an included file-operation bar. FragmentVideosBinding maps the views from the
 * inflated layout and passes them to the constructor. The constructor stores each one and
 * registers each non-null included binding with this outer binding. The fields are final and no
 * data is bound here.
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

public abstract class AbstractVideosBinding extends ViewDataBinding {

  public final FileOperationBinding fileOperation;
  public final AppCompatImageView ivHome;
  public final AppCompatImageView ivNext;
  public final AppCompatImageView ivScrollUp;
  public final LinearLayout contentLayout;
  public final LinearLayout emptyLayout;
  public final LinearLayout headerLayout;
  public final ProgressBar progressBar;
  public final RelativeLayout bannerAdContainer;
  /**
   * Declared, and taken by the constructor, before videosList, which is the reverse of the audio
   * and document bindings. A caller passing arguments by position must follow this order.
   */
  public final RecyclerView headerList;
  public final FastScrollRecyclerView videosList;
  public final SwipeRefreshLayout swipeRefresh;
  public final MainToolbarBinding toolBar;
  public final AppCompatTextView totalSize;

  public AbstractVideosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FileOperationBinding fileOperation, AppCompatImageView ivHome, AppCompatImageView ivNext,
      AppCompatImageView ivScrollUp, LinearLayout contentLayout, LinearLayout emptyLayout,
      LinearLayout headerLayout, ProgressBar progressBar, RelativeLayout bannerAdContainer,
      RecyclerView headerList, FastScrollRecyclerView videosList, SwipeRefreshLayout swipeRefresh,
      MainToolbarBinding toolBar, AppCompatTextView totalSize) {
    // FragmentVideosBinding passes 2 here, one local field for each included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.fileOperation = fileOperation;
    // fileOperation may be null. Only a non-null one gets its containing binding pointed back at
    // this outer binding.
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
    this.progressBar = progressBar;
    this.bannerAdContainer = bannerAdContainer;
    this.headerList = headerList;
    this.videosList = videosList;
    this.swipeRefresh = swipeRefresh;
    this.toolBar = toolBar;
    // Same rule for toolBar: its containing binding is set only when it is non-null.
    if(this.toolBar !=  null)
    {
    setContainedBinding(toolBar);
    }
    this.totalSize = totalSize;
  }

}
