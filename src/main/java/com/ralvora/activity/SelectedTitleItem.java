/*
 * One row of the title list in edit mode, holding its id, its title and whether it is checked.
 */
package com.ralvora.activity;

final class SelectedTitleItem {

	final MusicTitleIDListActivity activity;
	public String id;
	public boolean selected;
	public String title;

	SelectedTitleItem(MusicTitleIDListActivity activity) {
		this.activity = activity;
	}

}
