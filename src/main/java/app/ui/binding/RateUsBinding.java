/*
 * Base type for a rate-us binding that holds the views of a rating and feedback layout as public
 * final fields. These are a feedback edit text, five linear layouts, a rating bar, a header layout
 * and seven text views. A subclass finds the views and passes them in one constructor call. The
 * fields are assigned once and read directly by callers, and no binding logic lives here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.fuzzproductions.ratingbar.RatingBar;

public abstract class RateUsBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatEditText edtFeedBack;
    @NonNull
    public final LinearLayout layoutMessage;
    @NonNull
    public final LinearLayout llFeedBack;
    @NonNull
    public final LinearLayout llFeedBackSubmit;
    @NonNull
    public final LinearLayout llRateLayout;
    @NonNull
    public final LinearLayout llRateSubmit;
    @NonNull
    public final AppCompatTextView msg1;
    /**
     * RatingBar here is the imported type, not android.widget.RatingBar.
     */
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final RelativeLayout relFeedBackHeader;
    @NonNull
    public final AppCompatTextView tvCancel;
    @NonNull
    public final AppCompatTextView tvFeedBackAdditionalTitle;
    @NonNull
    public final AppCompatTextView tvMaybeLater;
    @NonNull
    public final AppCompatTextView tvRateUs;
    @NonNull
    public final AppCompatTextView tvRateUsTitle;
    @NonNull
    public final AppCompatTextView tvSubmit;

    /**
     * Seven text-view parameters and five linear-layout parameters share types, so argument order
     * alone decides which view lands in which field.
     */
    public RateUsBinding(Object bindingComponent,
                            View view,
                            int localFieldCount,
                            AppCompatEditText appCompatEditText,
                            LinearLayout linearLayout,
                            LinearLayout linearLayout2,
                            LinearLayout linearLayout3,
                            LinearLayout linearLayout4,
                            LinearLayout linearLayout5,
                            AppCompatTextView appCompatTextView,
                            RatingBar ratingBar,
                            RelativeLayout relativeLayout,
                            AppCompatTextView appCompatTextView4,
                            AppCompatTextView appCompatTextView5,
                            AppCompatTextView appCompatTextView6,
                            AppCompatTextView appCompatTextView7,
                            AppCompatTextView appCompatTextView8,
                            AppCompatTextView appCompatTextView9) {
        super(bindingComponent, view, localFieldCount);
        // Each parameter is stored exactly as given, in declaration order, with no checks.
        this.edtFeedBack = appCompatEditText;
        this.layoutMessage = linearLayout;
        this.llFeedBack = linearLayout2;
        this.llFeedBackSubmit = linearLayout3;
        this.llRateLayout = linearLayout4;
        this.llRateSubmit = linearLayout5;
        this.msg1 = appCompatTextView;
        this.ratingBar = ratingBar;
        this.relFeedBackHeader = relativeLayout;
        this.tvCancel = appCompatTextView4;
        this.tvFeedBackAdditionalTitle = appCompatTextView5;
        this.tvMaybeLater = appCompatTextView6;
        this.tvRateUs = appCompatTextView7;
        this.tvRateUsTitle = appCompatTextView8;
        this.tvSubmit = appCompatTextView9;
    }

}
