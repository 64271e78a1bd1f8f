/*
 * Click handler for the jump button that scrolls to the current page unless a touch is in
 * progress.
 */
package mylib.sheet_v;

import android.view.View;

final class GridClickListener implements View.OnClickListener {
	final PageGrid grid;

	GridClickListener(PageGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View v) {
		if (!grid.zoomView.touchTracker.active)
			grid.scrollToCurrentPage();
	}
}
