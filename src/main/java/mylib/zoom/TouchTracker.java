/*
 * Turns raw MotionEvents into drag, pinch and tap callbacks on a GestureListener, storing start
 * and current positions of the first two pointers in public fields that the listener reads during
 * each callback. One pointer means a drag; two or more means a pinch between pointers 0 and 1.
 * Taps are judged from the time of a single-pointer down and a count of single-pointer moves.
 */
package mylib.zoom;

import android.view.MotionEvent;

public final class TouchTracker {
    
    public GestureListener listener;
    
    public void handleEvent(MotionEvent t) {
        int action = t.getActionMasked();
        int pointerCount = t.getPointerCount();
        int pointerIndex = t.getActionIndex();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            active = true;
            // Cleared on every down, so only a touch that began with one pointer can later count
            // as a tap.
            downTime = -1;
            if (pointerCount == 1) {
                downTime = System.nanoTime();
                moves = 0;
                startX = t.getX(0);
                startY = t.getY(0);
                listener.onPointerDown();
            } else {
                // A third or later finger does not restart the pinch.
                if (pointerIndex >= 2) break;
                startX = t.getX(0);
                startY = t.getY(0);
                secondStartX = t.getX(1);
                secondStartY = t.getY(1);
                listener.onPinchStart();
            }
            break;
            
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            if (pointerCount == 1) {
                active = false;
                // A tap needs a recorded down time, under 0.8 seconds held and fewer than five
                // moves; e.g. a 0.5 s touch with three moves is a tap.
                listener.onPointerUp(downTime > 0 && (System.nanoTime() - downTime < 800000000) && moves < 5);
            } else {
                if (pointerIndex >= 2) break;
                // When one pinching finger lifts, the other becomes the new drag start; if more
                // than two were down, the pointer at index 2 fills the second slot and the pinch
                // restarts.
                if (pointerIndex == 0) {
                    startX = t.getX(1);
                    startY = t.getY(1);
                } else if (pointerIndex == 1) {
                    startX = t.getX(0);
                    startY = t.getY(0);
                }
                if (pointerCount == 2) {
                    listener.onPointerDown();
                } else {
                    secondStartX = t.getX(2);
                    secondStartY = t.getY(2);
                    listener.onPinchStart();
                }
            }
            break;
            
        case MotionEvent.ACTION_CANCEL:
            active = false;
            listener.onPointerUp(false);
            break;
            
        case MotionEvent.ACTION_MOVE:
            if (pointerCount == 1) {
                moves++;
                currentX = t.getX(0);
                currentY = t.getY(0);
                listener.onDrag();
            } else {
                currentX = t.getX(0);
                currentY = t.getY(0);
                secondCurrentX = t.getX(1);
                secondCurrentY = t.getY(1);
                listener.onPinch();
            }
            break;
        }
    }
    
    public boolean active;
    public float startX;
    public float startY;
    public float secondStartX;
    public float secondStartY;
    public float currentX;
    public float currentY;
    public float secondCurrentX;
    public float secondCurrentY;
    
    private long downTime = -1;
    private int moves = 0;
}
