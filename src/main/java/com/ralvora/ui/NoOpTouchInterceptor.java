/*
 * Default ListTouchHandler for InterceptListView: every hook returns false, so the list handles
 * each touch with its normal scrolling. A true from any of them would make InterceptListView
 * consume the event instead.
 */
package com.ralvora.ui;

import android.view.MotionEvent;

final class NoOpTouchInterceptor implements ListTouchHandler {
    final InterceptListView list;

    NoOpTouchInterceptor(InterceptListView interceptlistview) {
        list = interceptlistview;
    }

    @Override
    public final boolean handleScrollState(int deltaY) {
        return false;
    }

    @Override
    public final boolean canScrollUp() {
        return false;
    }

    @Override
    public final boolean onTouchMotion(MotionEvent motionevent) {
        return false;
    }

    @Override
    public final boolean onTouchMotionAt(MotionEvent motionevent, int deltaY) {
        return false;
    }

    @Override
    public final boolean canScrollDown() {
        return false;
    }
}
