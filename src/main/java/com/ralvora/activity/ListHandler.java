/*
 * Turns messages 0, 1 and 2 into loadList calls on the activity's current url, using the message
 * code as the load mode; DelayedRefreshRunnable posts 1 and DelayedLoadMoreRunnable posts 2.
 */
package com.ralvora.activity;

import android.os.Handler;
import android.os.Message;

final class ListHandler extends Handler {

	final MusicListWithTitleActivity activity;

	ListHandler(MusicListWithTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0: {
			// A message whose obj is null is ignored, so senders must set obj.
			if (message.obj != null) {
				activity.loadList(activity.url, 0);
			}
			break;
		}
		case 1: {
			if (message.obj != null) {
				activity.loadList(activity.url, 1);
			}
			break;
		}
		case 2: {
			if (message.obj != null) {
				activity.loadList(activity.url, 2);
			}
			break;
		}
		}
	}

}
