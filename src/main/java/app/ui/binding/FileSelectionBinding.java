/*
 * Base type for the file selection screen binding. It holds the screen's icons, empty and header
 * layouts, progress bar, bottom bar, two lists, refresh layout and three text views, plus the
 * nested toolbar binding, as public final fields. A subclass finds every view and calls the
 * constructor once. The constructor assigns all fields and links the toolbar binding to this one
 * when it is non-null. Unlike FileListBinding, it has no bottom-actions binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilemex.fileshare.myfiles.view.FastScrollRecyclerView;

public abstract class FileSelectionBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView ivFileIcon;
    @NonNull
    public final AppCompatImageView homeIcon;
    @NonNull
    public final AppCompatImageView nextIcon;
    @NonNull
    public final AppCompatImageView scrollUpIcon;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout bottomBar;
    @NonNull
    public final RecyclerView headerList;
    /**
     * The main list is a FastScrollRecyclerView, while headerList above is a plain RecyclerView.
     */
    @NonNull
    public final FastScrollRecyclerView storageList;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * This is a nested binding rather than a view, so its views are reached through its own
     * fields.
     */
    @NonNull
    public final MainToolbarBinding toolBar;
    @NonNull
    public final AppCompatTextView cancelText;
    @NonNull
    public final AppCompatTextView operationTypeText;
    @NonNull
    public final AppCompatTextView totalItemText;

    /**
     * Four image views, two linear layouts and three text views share types, so only argument
     * order keeps each view in its right field.
     */
    public FileSelectionBinding(Object bindingComponent,
                                   View view,
                                   int localFieldCount,
                                   AppCompatImageView appCompatImageView,
                                   AppCompatImageView appCompatImageView2,
                                   AppCompatImageView appCompatImageView3,
                                   AppCompatImageView appCompatImageView4,
                                   LinearLayout linearLayout,
                                   LinearLayout linearLayout2,
                                   ProgressBar progressBar,
                                   RelativeLayout relativeLayout,
                                   RecyclerView recyclerView,
                                   FastScrollRecyclerView fastScrollRecyclerView,
                                   SwipeRefreshLayout swipeRefreshLayout,
                                   MainToolbarBinding mainToolbarBinding,
                                   AppCompatTextView appCompatTextView,
                                   AppCompatTextView appCompatTextView2,
                                   AppCompatTextView appCompatTextView3) {
        super(bindingComponent, view, localFieldCount);
        this.ivFileIcon = appCompatImageView;
        this.homeIcon = appCompatImageView2;
        this.nextIcon = appCompatImageView3;
        this.scrollUpIcon = appCompatImageView4;
        this.emptyLayout = linearLayout;
        this.headerLayout = linearLayout2;
        this.progressBar = progressBar;
        this.bottomBar = relativeLayout;
        this.headerList = recyclerView;
        this.storageList = fastScrollRecyclerView;
        this.swipeRefresh = swipeRefreshLayout;
        this.toolBar = mainToolbarBinding;
        // A null toolbar binding skips only the linking; the field is still assigned.
        if (mainToolbarBinding != null) {
            // the included layout's binding points back to this one
            setContainedBinding(mainToolbarBinding);
        }
        this.cancelText = appCompatTextView;
        this.operationTypeText = appCompatTextView2;
        this.totalItemText = appCompatTextView3;
    }

}
