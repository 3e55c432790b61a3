/*
 * Abstract holder for a screen layout with a content frame and option rows, a progress frame with
 * a cancel row and a linear progress indicator, an included toolbar binding, and many text views.
 * A subclass maps its layout and passes every view to the constructor. The constructor stores them
 * and registers the included toolbar as a contained binding, so the toolbar's rebind requests
 * reach this binding. Dirty tracking and executeBindings are left to subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class ProgressLayoutBinding extends ViewDataBinding {
    public final FrameLayout contentFrame;
    public final RelativeLayout optionsRow;
    public final RelativeLayout sortRow;
    public final RelativeLayout viewRow;
    public final RelativeLayout selectRow;
    public final RelativeLayout deleteRow;
    public final RelativeLayout shareRow;

    /**
     * These are the views for a running operation, including the cancel row and the progress
     * indicator.
     */
    public final FrameLayout progressFrame;
    public final RelativeLayout cancelRow;
    public final LinearProgressIndicator progressIndicator;

    /**
     * Binding for the included toolbar layout; it may be null, which the constructor checks before
     * linking it.
     */
    public final MainToolbarBinding includedToolBar;

    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    /**
     * Text views for item properties, assigned from the matching constructor parameters.
     */
    public final AppCompatTextView sizeText;
    public final AppCompatTextView dateText;
    public final AppCompatTextView countText;
    public final AppCompatTextView pathText;
    public final AppCompatTextView typeText;
    public final AppCompatTextView nameText;

    public final AppCompatTextView detailText;
    public final AppCompatTextView statusText;
    public final AppCompatTextView infoText;
    public final AppCompatTextView timeText;
    public final AppCompatTextView valueText;
    public final AppCompatTextView labelText;

    public ProgressLayoutBinding(Object bindingComponent, View view, int localFieldCount,
                                    FrameLayout contentFrame, RelativeLayout optionsRow,
                                    RelativeLayout sortRow, RelativeLayout viewRow,
                                    RelativeLayout selectRow, RelativeLayout deleteRow,
                                    RelativeLayout shareRow, FrameLayout progressFrame,
                                    RelativeLayout cancelRow, LinearProgressIndicator progressIndicator,
                                    MainToolbarBinding includedToolBar, AppCompatTextView titleText,
                                    AppCompatTextView subtitleText, AppCompatTextView sizeText,
                                    AppCompatTextView dateText, AppCompatTextView countText,
                                    AppCompatTextView pathText, AppCompatTextView typeText,
                                    AppCompatTextView nameText, AppCompatTextView detailText,
                                    AppCompatTextView statusText, AppCompatTextView infoText,
                                    AppCompatTextView timeText, AppCompatTextView valueText,
                                    AppCompatTextView labelText) {
        // The superclass is built first, as Java requires, so setContainedBinding below works on
        // an initialised binding.
        super(bindingComponent, view, localFieldCount);

        this.contentFrame = contentFrame;
        this.optionsRow = optionsRow;
        this.sortRow = sortRow;
        this.viewRow = viewRow;
        this.selectRow = selectRow;
        this.deleteRow = deleteRow;
        this.shareRow = shareRow;

        this.progressFrame = progressFrame;
        this.cancelRow = cancelRow;
        this.progressIndicator = progressIndicator;

        this.includedToolBar = includedToolBar;
        // link the included tool bar binding back to this one
        if (includedToolBar != null) {
            // Skipped when no toolbar binding is supplied, so a layout without the include still
            // constructs.
            setContainedBinding(includedToolBar);
        }

        // The remaining text views are only stored; nothing here sets their text.
        this.titleText = titleText;
        this.subtitleText = subtitleText;

        this.sizeText = sizeText;
        this.dateText = dateText;
        this.countText = countText;
        this.pathText = pathText;
        this.typeText = typeText;
        this.nameText = nameText;

        this.detailText= detailText;
        this.statusText= statusText;
        this.infoText= infoText;
        this.timeText= timeText;
        this.valueText= valueText;
        this.labelText= labelText;
    }
}
