/*
 * Implements the empty PullDownCallback and keeps the PullDownView it belongs to.
 */
package com.ralvora.ui;

final class PullDownCallbackAdapter implements PullDownCallback {
    final PullDownView pullDownView;

    PullDownCallbackAdapter(PullDownView pulldownview) {
        pullDownView = pulldownview;
    }
}
