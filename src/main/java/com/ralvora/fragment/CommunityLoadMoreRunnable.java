/*
 * Waits two seconds on the calling thread, then posts a what 2 message carrying the menu's
 * selected index to fragment.handler, which handles it on that handler's own thread; an
 * interrupted sleep is printed and the message still goes out.
 */
package com.ralvora.fragment;

import android.os.Message;

final class CommunityLoadMoreRunnable implements Runnable {

    private final CommunityListFragment fragment ;
    
    CommunityLoadMoreRunnable(CommunityListFragment communityListFragment) {
            this.fragment = communityListFragment;
    }

    @Override
    public final void run() {
            try {
                    Thread.sleep(2000);
            } catch (InterruptedException e) {
                    e.printStackTrace();
            }
            // 发送消息，此消息发送到主线程，更新UI
            Message msg = fragment.handler.obtainMessage(2);
            msg.obj = fragment.menuView.getSelectedIndex();
            msg.sendToTarget();
    }

}
