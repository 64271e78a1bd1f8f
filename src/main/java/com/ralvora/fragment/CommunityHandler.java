/*
 * Turns messages into list requests for the currently chosen community category. msg.obj carries
 * the selected index into CategoryLists.communityList, whose entry supplies the URL. msg.what (0,
 * 1 or 2) is passed through unchanged as requestList's second argument. The refresh and load-more
 * runnables build messages with what 1 and 2 and the menu's selected index. Messages with a null
 * obj or any other what are ignored.
 */
package com.ralvora.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralvora.config.CategoryLists;

final class CommunityHandler extends Handler {
    private final CommunityListFragment fragment;

    CommunityHandler(CommunityListFragment communityListFragment) {
            this.fragment = communityListFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
            int index ;
            switch (msg.what) {
            case 0:
                    if (msg.obj != null) {
                            index = (Integer) msg.obj;
                            fragment.requestList(CategoryLists.communityList.get(index).getUrl(), 0);
                    }
                    break;
            case 1:
                    if (msg.obj != null) {
                            index = (Integer) msg.obj;
                            fragment.requestList(CategoryLists.communityList.get(index).getUrl(), 1);
                    }
                    break;
            case 2:
                    if (msg.obj != null) {
                            index = (Integer) msg.obj;
                            fragment.requestList(CategoryLists.communityList.get(index).getUrl(), 2);
                    }
                    break;
            default:
                    break;
            }
    }
}
