/*
 * Timer step that lowers PullDownView's scrollOffset by 10 each run and posts message 4 for the
 * handler to apply, until it reaches 0 or the view is destroyed.
 */
package com.ralvora.ui;

import java.util.TimerTask;

final class PullDownResetTask extends TimerTask {
    final PullDownView pullDownView;

    PullDownResetTask(PullDownView pulldownview) {
        super();
        pullDownView = pulldownview;
    }

    @Override
    public final void run() {
        if (pullDownView.destroyed) {
            cancel();
            return;
        }
        pullDownView.scrollOffset = pullDownView.scrollOffset - 10;
        if (pullDownView.scrollOffset > 0) {
            pullDownView.handler.sendEmptyMessage(4);
            return;
        } else {
            // Clamps, so 5 becomes 0 rather than -5.
            pullDownView.scrollOffset = 0;
            pullDownView.handler.sendEmptyMessage(4);
            cancel();
            return;
        }
    }
}
