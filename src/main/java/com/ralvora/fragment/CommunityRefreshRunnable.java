/*
 * Same delay and message as the load-more runnable but with what 1, which the handler passes to
 * requestList as the load kind; the selected index is read after the two-second wait, so a menu
 * change during the wait is used.
 */
package com.ralvora.fragment;

import android.os.Message;

/* 
 * 延时刷新
 */
final class CommunityRefreshRunnable implements Runnable {
    private final CommunityListFragment fragment;

    CommunityRefreshRunnable(CommunityListFragment communityListFragment) {
            this.fragment = communityListFragment;
    }

    @Override
    public final void run() {
            try {
                    Thread.sleep(2000);// 延迟2秒
            } catch (InterruptedException e) {
                    e.printStackTrace();
            }
            // 发送消息，此消息发送到主线程，更新UI
            Message msg = fragment.handler.obtainMessage(1);
            msg.obj = fragment.menuView.getSelectedIndex();
            msg.sendToTarget();
    }
}
