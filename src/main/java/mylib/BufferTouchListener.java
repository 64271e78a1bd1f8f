/*
 * Gives a touched view pressed and released feedback through TouchFeedback.
 */
package mylib;

import android.view.MotionEvent;
import android.view.View;

import com.ralvora.ui2.TouchFeedback;

final class BufferTouchListener implements View.OnTouchListener {
    public final boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            TouchFeedback.press(v);
        }
        else if (e.getAction() == MotionEvent.ACTION_UP) {
            TouchFeedback.release(v);
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
