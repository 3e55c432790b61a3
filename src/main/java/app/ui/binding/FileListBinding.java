/*
 * Base type for the file list screen binding. It stores the screen's image views, layouts, lists,
 * progress bar and text view, plus two nested bindings, as public final fields. A subclass finds
 * every view and calls the constructor once. The constructor assigns the fields and registers each
 * non-null nested binding through setContainedBinding(). After construction the fields never
 * change, and callers read them directly to wire up the screen.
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

/**
 * Base binding for the file list screen. Besides plain views, it holds two nested bindings,
 * toolbar and bottomActions, for layouts included into this one.
 */
public abstract class FileListBinding extends ViewDataBinding {

    /**
     * This is a nested binding, not a view, so its views are reached through its own fields.
     */
    @NonNull
    public final FileOperationBinding bottomActions;
    @NonNull
    public final AppCompatImageView homeIcon;
    @NonNull
    public final AppCompatImageView nextIcon;
    @NonNull
    public final AppCompatImageView ivScrollTop;
    @NonNull
    public final LinearLayout optionsLayout;
    @NonNull
    public final LinearLayout llEmpty;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout bannerAdContainer;
    /**
     * The main list uses FastScrollRecyclerView, while rvHeader below is a plain RecyclerView.
     */
    @NonNull
    public final FastScrollRecyclerView rvFiles;
    @NonNull
    public final RecyclerView rvHeader;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final MainToolbarBinding toolbar;
    @NonNull
    public final AppCompatTextView totalSizeText;

    /**
     * Parameters arrive in the fixed order the subclass passes them. Swapping two of the same
     * type, such as the three image views, would still compile but put the wrong views in the
     * fields.
     */
    public FileListBinding(Object bindingComponent,
                              View view,
                              int localFieldCount,
                              FileOperationBinding fileOperationBinding,
                              AppCompatImageView appCompatImageView,
                              AppCompatImageView appCompatImageView2,
                              AppCompatImageView appCompatImageView3,
                              LinearLayout linearLayout,
                              LinearLayout linearLayout2,
                              LinearLayout linearLayout3,
                              ProgressBar progressBar,
                              RelativeLayout relativeLayout,
                              FastScrollRecyclerView fastScrollRecyclerView,
                              RecyclerView recyclerView,
                              SwipeRefreshLayout swipeRefreshLayout,
                              MainToolbarBinding mainToolbarBinding,
                              AppCompatTextView appCompatTextView) {
        super(bindingComponent, view, localFieldCount);
        this.bottomActions = fileOperationBinding;
        // A null binding is tolerated here: the field is still assigned and only the linking is
        // skipped.
        if (fileOperationBinding != null) {
            // the included layout's binding points back to this one
            setContainedBinding(fileOperationBinding);
        }
        this.homeIcon = appCompatImageView;
        this.nextIcon = appCompatImageView2;
        this.ivScrollTop = appCompatImageView3;
        this.optionsLayout = linearLayout;
        this.llEmpty = linearLayout2;
        this.headerLayout = linearLayout3;
        this.progressBar = progressBar;
        this.bannerAdContainer = relativeLayout;
        this.rvFiles = fastScrollRecyclerView;
        this.rvHeader = recyclerView;
        this.swipeRefresh = swipeRefreshLayout;
        this.toolbar = mainToolbarBinding;
        // This is the same check as for bottomActions, so both nested bindings are linked in field
        // order.
        if (mainToolbarBinding != null) {
            setContainedBinding(mainToolbarBinding);
        }
        this.totalSizeText = appCompatTextView;
    }

}
