/*
 * Removes the checked titles from AppConfig.primaryDevices, then resets the selection, leaves edit
 * mode and reloads the list for the activity's current type.
 */
package com.ralvora.activity;

import android.content.DialogInterface;

import app.wifi.AppConfig;

final class TitleClearListener implements DialogInterface.OnClickListener {

	final MusicTitleIDListActivity activity;

	TitleClearListener(MusicTitleIDListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if ((activity.items != null) && (activity.items.size() > 0)) {
			for (SelectedTitleItem item : activity.items) {
				if (item.selected) {
					// Each id must parse as an int, or parseInt throws; ids not already present
					// are skipped.
					if (AppConfig.primaryDevices.containsPage(Integer.parseInt(item.id))) {
						AppConfig.primaryDevices.removePage(Integer.parseInt(item.id));
					}
				}
			}
		}
		activity.allSelected = false;
		// The items are cleared only after the loop above has read the selections.
		activity.items = null;
		activity.toggleEditMode();
		MusicTitleIDListActivity.reloadDataFor(activity, activity.type);
	}

}
