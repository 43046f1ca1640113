/*
 * Reports a tap or long press on a row of a RecyclerView. Every intercepted touch that lands over
 * a row goes to a GestureDetector. A completed single tap makes onTouchEvent return true, and that
 * triggers onClick. A long press is reported through the detector's own callback. Interception
 * always returns false, so scrolling and the row's own views still get every touch.
 */
package com.lanlarel.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells a screen which row of a RecyclerView was tapped or long-pressed.
 */
public class RecyclerTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    public interface RecyclerClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final RecyclerClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes onTouchEvent report the tap.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press arrives later through the detector's callback, so the row is
                // looked up again from the press's coordinates.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) for a row that is being
                    // removed, so listeners should allow for it.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuiting, the detector is fed only touches over a row and only when a
        // listener exists.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }
}
