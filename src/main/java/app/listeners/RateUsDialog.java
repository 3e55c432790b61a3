/*
 * Rate-us dialog fragment: the user picks a star rating and then taps rate. A rating of three or
 * less turns the dialog into a feedback form, and a higher rating is sent at once with empty text.
 * Sending goes through listener, which the caller must set and which is cast to HomeActivity, so
 * any other MarkerListener throws ClassCastException. The views are looked up in onViewCreated,
 * after onCreateView has inflated dialog_rate_us.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.callback.MarkerListener;
import app.dialog.AppUtils;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.ui.HomeActivity;
import com.fuzzproductions.ratingbar.RatingBar;

import androidx.fragment.app.DialogFragment;

public class RateUsDialog extends DialogFragment {


    public LinearLayout llFeedBack, llFeedBackSubmit, llRateSubmit, layoutMessage;

    public AppCompatTextView tvRateUs, tvSubmit, tvMaybeLater, tvCancel;
    public RelativeLayout relFeedBackHeader;
    public AppCompatEditText edtFeedBack;
    public RatingBar ratingBar;
    /**
     * A one-element array so the rating lambda can update it. It starts at 0, so tapping rate
     * without touching the stars takes the feedback path.
     */
    public float ratings[] = {0};
    public MarkerListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        return inflater.inflate(R.layout.dialog_rate_us, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog using the fragment's theme. Its window gets the popup animation and the
        // dialog_bg background before it is returned, and the inflated layout becomes its content.
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.popup_window_animation;
        dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        layoutMessage = view.findViewById(R.id.layoutMessage);
        llFeedBack = view.findViewById(R.id.llFeedBack);
        llRateSubmit = view.findViewById(R.id.llRateSubmit);
        llFeedBackSubmit = view.findViewById(R.id.llFeedBackSubmit);

        relFeedBackHeader = view.findViewById(R.id.relFeedBackHeader);

        ratingBar = view.findViewById(R.id.ratingBar);
        tvSubmit = view.findViewById(R.id.tvSubmit);
        tvRateUs = view.findViewById(R.id.tvRateUs);
        tvMaybeLater = view.findViewById(R.id.tvMaybeLater);
        edtFeedBack = view.findViewById(R.id.edtFeedBack);
        tvCancel = view.findViewById(R.id.tvCancel);

        // Keeps the latest rating, whether it was set by touch or in code.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
            ratings[0] = rating;
        });

        // "Maybe later" closes the dialog and also finishes the host activity together with every
        // activity below it that shares its affinity.
        tvMaybeLater.setOnClickListener(view1 -> {
            dismiss();
            getActivity().finishAffinity();
        });


        tvCancel.setOnClickListener(view1 -> {
            dismiss();
        });

        tvRateUs.setOnClickListener(view1 -> {
            // For example, 3.0 or 2.5 stars shows the feedback form and locks the stars, so the
            // rating sent later with the text is the one chosen here. Ratings of 3.5 and up skip
            // the form.
            if (ratings[0] <= 3f) {
                layoutMessage.setVisibility(View.GONE);
                relFeedBackHeader.setVisibility(View.VISIBLE);
                llFeedBack.setVisibility(View.VISIBLE);
                llFeedBackSubmit.setVisibility(View.VISIBLE);
                llRateSubmit.setVisibility(View.GONE);
                ratingBar.setEnabled(false);
            } else {
                // The float is truncated when cast, so 4.5 stars is sent as 4. If listener is null
                // the dialog still closes and nothing is sent.
                if (listener != null) {
                    ((HomeActivity) listener).sendFeedback((int) ratings[0], "");
                }
                dismiss();
            }
        });

        tvSubmit.setOnClickListener(view1 -> {
            String feedBack = edtFeedBack.getText().toString().trim();
            // The text is trimmed first, so feedback made only of spaces counts as empty and is
            // rejected with a toast.
            if (feedBack.length() != 0) {
                // With no network the dialog stays open and keeps the typed text, so the user can
                // submit again.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    if (listener != null) {
                        ((HomeActivity) listener).sendFeedback((int) ratings[0], feedBack);
                    }
                    dismiss();
                } else {
                    AppUtils.showToast(getActivity(), "Please turn on Internet Connection.");
                }
            } else {

                AppUtils.showToast(getActivity(), "Please write something.");
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
