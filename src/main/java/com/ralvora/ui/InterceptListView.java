/*
 * ListView that offers touch events to a replaceable ListTouchHandler before its own scrolling.
 * DOWN stores the Y and notifies the handler; MOVE lets it take the event anywhere, or only at the
 * top or bottom edge; UP lets it claim the release. The default NoOpTouchInterceptor declines all
 * of them, so the list scrolls normally until setInterceptor gives another handler.
 */
package com.ralvora.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public final class InterceptListView extends ListView {
    private ListTouchHandler interceptor;
    private int lastY;
    /**
     * Header and footer rows the edge tests skip; the constructor sets both to 0 and nothing here
     * changes them.
     */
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
        int action = motionevent.getAction();
        int y = (int) motionevent.getRawY();
        switch (action) {
        case MotionEvent.ACTION_MOVE:
            int childCount = getChildCount();
            if (childCount == 0)
                return super.onTouchEvent(motionevent);
            int itemCount = -footerCount + getAdapter().getCount();
            int deltaY = y - lastY;
            int firstTop = getChildAt(0).getTop();
            int topPadding = getListPaddingTop();
            int lastBottom = getChildAt(childCount -1 ).getBottom();
            int bottomEdge = getHeight() - getPaddingBottom();
            int firstVisible = getFirstVisiblePosition();
            // lastY is updated on every path, so deltaY is the change since the previous event, not
            // since DOWN.
            if (interceptor.onTouchMotionAt(motionevent, deltaY)) {
                lastY = y;
                return flag;
            }
            // Top edge: row 0 or a header row is first, its top has reached the padding, and the
            // finger moves down, e.g. lastY 300 and y 320 give deltaY 20.
            if (firstVisible <= headerCount && firstTop >= topPadding && deltaY > 0 && interceptor.handleScrollState(deltaY)) {
                lastY = y;
                return flag;
            }
            // Bottom edge: the last item is visible inside the bottom padding and the finger moves
            // up.
            if (childCount + firstVisible >= itemCount && lastBottom <= bottomEdge && deltaY < 0 && interceptor.canScrollUp()) {
                lastY = y;
                return flag;
            }
            break;

        case MotionEvent.ACTION_UP:
            if (interceptor.canScrollDown()) {
                lastY = y;
                return flag;
            }
            break;
        case MotionEvent.ACTION_DOWN:
            lastY = y;
            interceptor.onTouchMotion(motionevent);
            break;
        }
        lastY = y;
        flag = super.onTouchEvent(motionevent);
        return flag;
    }

    public final void setInterceptor(ListTouchHandler listtouchhandler) {
        interceptor = listtouchhandler;
    }
}
