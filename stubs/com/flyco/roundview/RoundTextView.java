package com.flyco.roundview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for FlycoRoundView's RoundTextView (not served): a text view on a rounded, outlined box. */
public class RoundTextView extends TextView {
    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(12 * getResources().getDisplayMetrics().density);
        box.setStroke(2, getCurrentTextColor());
        setBackground(box);
    }
}
