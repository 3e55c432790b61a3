/*
 * Base type for the bottom file-operation bar binding. It stores six linear layouts, the copy,
 * delete, details, move and share items and the bar's root, as public final fields. A subclass
 * finds the views and passes them in constructor order, and the fields never change afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FileOperationBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llCopy;
    @NonNull
    public final LinearLayout llDelete;
    @NonNull
    public final LinearLayout llDetails;
    @NonNull
    public final LinearLayout llMove;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout llShare;

    /**
     * All six parameters share one type, so only their order decides which view each field gets.
     */
    public FileOperationBinding(Object bindingComponent,
                                   View view,
                                   int localFieldCount,
                                   LinearLayout linearLayout,
                                   LinearLayout linearLayout2,
                                   LinearLayout linearLayout3,
                                   LinearLayout linearLayout4,
                                   LinearLayout linearLayout5,
                                   LinearLayout linearLayout6) {
        super(bindingComponent, view, localFieldCount);
        this.llCopy = linearLayout;
        this.llDelete = linearLayout2;
        this.llDetails = linearLayout3;
        this.llMove = linearLayout4;
        this.rootLayout = linearLayout5;
        this.llShare = linearLayout6;
    }

}
