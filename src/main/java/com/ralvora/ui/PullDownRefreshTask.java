/*
 * Timer step that lowers PullDownView's scrollOffset by 10 toward 105, posting message 4 each run
 * so the handler applies it. It cancels itself at 105 or when the view is destroyed.
 */
package com.ralvora.ui;

import java.util.TimerTask;

final class PullDownRefreshTask extends TimerTask {
    final PullDownView pullDownView;

    PullDownRefreshTask(PullDownView pulldownview) {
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
        // Example: 128 becomes 118 and posts 4; 112 becomes 102, is clamped to 105 and also posts
        // 2 once, guarded by refreshDone.
        if (pullDownView.scrollOffset > 105) {
            pullDownView.handler.sendEmptyMessage(4);
            return;
        } else {
            pullDownView.scrollOffset = 105;
            pullDownView.handler.sendEmptyMessage(4);
            if (!pullDownView.refreshDone) {
                pullDownView.refreshDone = true;
                pullDownView.handler.sendEmptyMessage(2);
            }
            cancel();
            return;
        }
    }
}
