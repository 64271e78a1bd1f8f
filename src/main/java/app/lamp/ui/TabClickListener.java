/*
 * Handles the tab buttons and the reset button of a PanelContainer, switching on the ids the
 * container assigns to them.
 */
package app.lamp.ui;

import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.ralvora.ui2.AppUtil;

final class TabClickListener implements View.OnClickListener
{
	final PanelContainer container;

	TabClickListener(PanelContainer container)
	{
		this.container = container;
	}

	@Override
	public final void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			// Reset button on the track tab.
			case 99:
				Log.i("功能", "重置音轨");
				container.trackList.resetTracks();
				break;
			// Only the track tab (1001) shows the reset button. All tabs are greyed first, then
			// the chosen one is highlighted and its flipper child is shown.
			case 1000:case 1001:case 1002:
				container.resetButton.setVisibility(id == 1001 ? View.VISIBLE
						: View.GONE);
				container.tabs[0].setTextColor(0xff727272);
				container.tabs[1].setTextColor(0xff727272);
				container.tabs[2].setTextColor(0xff727272);
				int prev = container.currentTab;
				container.currentTab = id - 1000;
				int width = AppUtil.dipToPx(350F);
				// The indicator starts offset by the tab distance times a third of 350 dp and
				// slides to 0 in 200 ms. For example, going from tab 0 to tab 2 starts it two
				// thirds of that width to the left.
				TranslateAnimation animation = new TranslateAnimation(
						-(float) ((container.currentTab - prev) * (width / 3D)),
						0.0F, 0.0F, 0.0F);
				animation.setDuration(200L);
				container.indicator.startAnimation(animation);
				container.tabs[id - 1000].setTextColor(0xffec6000);
				container.flipper.setDisplayedChild(id - 1000);
				break;
		}
	}
}
