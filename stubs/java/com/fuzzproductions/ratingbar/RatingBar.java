// Stand-in for com.fuzzproductions.ratingbar.RatingBar (the library is not served): the star bar
// that the rate-us dialog uses, handing everything on to android.widget.RatingBar.
package com.fuzzproductions.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
