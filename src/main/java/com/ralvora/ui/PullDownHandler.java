/*
 * Applies PullDownView's header and footer changes on the thread that created it, driven by
 * message codes. Code 1 resets the header, 2 shows the refresh progress, 3 ends a refresh and
 * jumps back to offset 0, 4 applies the current scrollOffset, and 5 ends a footer load. The timer
 * tasks run on a Timer thread, so they only change scrollOffset and post 4, leaving view changes
 * to this handler.
 */
package com.ralvora.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralvora.R;

import java.util.Date;

final class PullDownHandler extends Handler {
    final PullDownView pullDownView;

    PullDownHandler(PullDownView pulldownview) {
        super();
        pullDownView = pulldownview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;
        case 1:
            // Height 0 collapses the header; dateView is assigned here and read again by code 3.
            pullDownView.headerParams.height = 0;
            pullDownView.progressView.setVisibility(View.GONE);
            pullDownView.hintView.setText("下拉可以刷新");
            pullDownView.dateView = (TextView) pullDownView.contentView.findViewById(R.id.pulldown_header_date);
            pullDownView.dateView.setVisibility(View.VISIBLE);
            pullDownView.dateView.setText((new StringBuilder("更新于：")).append(PullDownView.dateFormat.format(new Date(System.currentTimeMillis()))).toString());
            pullDownView.arrowView.setVisibility(View.VISIBLE);
            PullDownView.access$5500(pullDownView);
            break;

        case 2:
            pullDownView.arrowView.clearAnimation();
            pullDownView.arrowView.setVisibility(View.INVISIBLE);
            pullDownView.progressView.setVisibility(View.VISIBLE);
            PullDownCallback pulldowncallback = pullDownView.callback;
            break;

        case 3:
            // Clearing refreshDone lets the next PullDownRefreshTask post code 2 again.
            pullDownView.refreshDone = false;
            PullDownView.access$5200(pullDownView);
            pullDownView.arrowView.setVisibility(View.VISIBLE);
            pullDownView.progressView.setVisibility(View.GONE);
            pullDownView.dateView.setText((new StringBuilder("更新于：")).append(PullDownView.dateFormat.format(new Date(System.currentTimeMillis()))).toString());
            // Jumps straight to 0 with no animation.
            pullDownView.setScrollOffset(0);
            PullDownView.access$5500(pullDownView);
            break;

        case 4:
            pullDownView.setScrollOffset(pullDownView.scrollOffset);
            break;

        case 5:
            pullDownView.footerLoading = false;
            pullDownView.footerTextView.setText("更多");
            pullDownView.footerProgressView.setVisibility(View.GONE);
            break;
        }
    }
}
