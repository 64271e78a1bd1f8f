package com.ralvora.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MusicTitleIDListActivity$NetworkServiceBroad extends BroadcastReceiver {
	final MusicTitleIDListActivity activity;
	public MusicTitleIDListActivity$NetworkServiceBroad(MusicTitleIDListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Each connectivity broadcast restarts NetworkService in the owning activity.
		activity.restartService();
	}
}
