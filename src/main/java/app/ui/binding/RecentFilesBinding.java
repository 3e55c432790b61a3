/*
 * Holds final references to nine views of a list screen and two nested bindings for included
 * layouts, one stored as bottomBar and one as toolbar. The constructor stores each argument in
 * order. It registers each non-null nested binding with setContainedBinding before the
 * RecentFilesBindingImpl constructor body can invalidate or bind them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.view.FastScrollRecyclerView;

public abstract class RecentFilesBinding extends ViewDataBinding {
  public final FileOperationBinding bottomBar;

  public final AppCompatImageView homeIcon;

  public final AppCompatImageView nextIcon;

  public final AppCompatImageView scrollUpIcon;

  public final LinearLayout emptyLayout;

  public final LinearLayout headerLayout;

  public final ProgressBar progressBar;

  public final RecyclerView headerList;

  public final FastScrollRecyclerView fileList;

  /**
   * A MainToolbarBinding, not a Toolbar widget; the widget itself is its own toolbar field,
   * reached as toolbar.toolbar.
   */
  public final MainToolbarBinding toolbar;

  public final AppCompatTextView totalSizeText;

  /**
   * The parameter fileOperation is stored in bottomBar and toolBar in toolbar, so callers must use
   * those field names.
   */
  public RecentFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FileOperationBinding fileOperation, AppCompatImageView homeIcon, AppCompatImageView nextIcon,
      AppCompatImageView scrollUpIcon, LinearLayout emptyLayout, LinearLayout headerLayout,
      ProgressBar progressBar, RecyclerView headerList, FastScrollRecyclerView fileList,
      MainToolbarBinding toolBar, AppCompatTextView totalSizeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = fileOperation;
    // link the included binding back to this parent binding
    if (this.bottomBar != null) {
      setContainedBinding(this.bottomBar);
    }
    this.homeIcon = homeIcon;
    this.nextIcon = nextIcon;
    this.scrollUpIcon = scrollUpIcon;
    this.emptyLayout = emptyLayout;
    this.headerLayout = headerLayout;
    this.progressBar = progressBar;
    this.headerList = headerList;
    this.fileList = fileList;
    this.toolbar = toolBar;
    // link the included binding back to this parent binding
    if (this.toolbar != null) {
      setContainedBinding(this.toolbar);
    }
    this.totalSizeText = totalSizeText;
  }
}
