/*
 * Gesture callbacks for GestureItemTouchListener. A single tap up returns true so the owner's
 * detector reports the tap, while a long press finds the child under the touch and calls the
 * owner's clickListener directly.
 */
package com.jalbemex.eia.util;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final GestureItemTouchListener owner;
    final RecyclerView recyclerView;

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && owner.clickListener != null) {
            owner.clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
        }
    }

    GestureListener(GestureItemTouchListener owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

}
