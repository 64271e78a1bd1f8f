package com.ralvora.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that offers each drag to a ListTouchHandler before normal scrolling. The default
 * handler declines everything.
 */
public final class InterceptListView extends ListView {
    private ListTouchHandler interceptor;
    private int lastY;
    private int headerCount;
    private int footerCount;

    public InterceptListView(Context context) {
        super(context);
        interceptor = new NoOpTouchInterceptor(this);
        headerCount = 0;
        footerCount = 0;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        boolean flag = true;
        int i = motionevent.getAction();
        int j = (int) motionevent.getRawY();
        switch (i) {
        case MotionEvent.ACTION_MOVE:
            int l = getChildCount();
            // With no children there are no edges to measure, so normal handling is used.
            if (l == 0)
                return super.onTouchEvent(motionevent);
            // Index count excluding footers. headerCount and footerCount stay 0 unless changed
            // elsewhere.
            int i1 = -footerCount + getAdapter().getCount();
            int j1 = j - lastY;
            int k1 = getChildAt(0).getTop();
            int l1 = getListPaddingTop();
            int i2 = getChildAt(l -1 ).getBottom();
            int j2 = getHeight() - getPaddingBottom();
            int k2 = getFirstVisiblePosition();
            // lastY is updated on every path, so j1 is the change since the previous event, not
            // since DOWN.
            if (interceptor.onTouchMotionAt(motionevent, j1)) {
                lastY = j;
                return flag;
            }
            // Pull down at the top: the first visible row is within the headers, the first child
            // is at the top padding, and the finger moves down.
            if (k2 <= headerCount && k1 >= l1 && j1 > 0 && interceptor.handleScrollState(j1)) {
                lastY = j;
                return flag;
            }
            // Push up at the bottom: the last row is visible, its bottom is within the padding,
            // and the finger moves up.
            if (l + k2 >= i1 && i2 <= j2 && j1 < 0 && interceptor.canScrollUp()) {
                lastY = j;
                return flag;
            }
            break;

        case MotionEvent.ACTION_UP:
            if (interceptor.canScrollDown()) {
                lastY = j;
                return flag;
            }
            break;
        case MotionEvent.ACTION_DOWN:
            lastY = j;
            // DOWN always reaches both the handler and super, so the list still starts its own
            // gesture.
            interceptor.onTouchMotion(motionevent);
            break;
        }
        lastY = j;
        flag = super.onTouchEvent(motionevent);
        return flag;
    }

    public final void setInterceptor(ListTouchHandler listtouchhandler) {
        interceptor = listtouchhandler;
    }
}
