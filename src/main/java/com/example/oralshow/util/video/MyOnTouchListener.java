/*
 * Feeds every touch on a view to a gesture detector and calls the listener only on a confirmed
 * single tap, meaning a tap not followed by a second one.
 */
package com.example.oralshow.util.video;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Tells a single tap on the video. */
public class MyOnTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;
    private SingleTapListener singleTapListener;

    public interface SingleTapListener {
        void onSingleTap();
    }

    public MyOnTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes onTouch return true for the down event, so the view
                // keeps sending the rest of the gesture; without that, no tap would ever be
                // confirmed.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) singleTapListener.onSingleTap();
                return true;
            }
        });
    }

    public void setSingleTapListener(SingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
