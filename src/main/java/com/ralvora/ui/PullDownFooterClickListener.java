/*
 * Handles taps on the PullDownView footer: the first tap sets footerLoading and shows the footer
 * progress, and later taps are ignored until the handler's message 5 clears the flag.
 */
package com.ralvora.ui;

import android.view.View;

final class PullDownFooterClickListener implements View.OnClickListener {
    final PullDownView pullDownView;

    PullDownFooterClickListener(PullDownView pulldownview) {
        pullDownView = pulldownview;
    }

    @Override
    public final void onClick(View view) {
        if (!pullDownView.footerLoading) {
            pullDownView.footerLoading = true;
            pullDownView.footerProgressView.setVisibility(View.VISIBLE);
            PullDownCallback pulldowncallback = pullDownView.callback;
        }
    }
}
