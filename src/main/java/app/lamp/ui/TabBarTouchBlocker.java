/*
 * Touch listener that returns true for every event, so each touch reaching its view is consumed
 * there.
 */
package app.lamp.ui;

import android.view.MotionEvent;
import android.view.View;

final class TabBarTouchBlocker implements View.OnTouchListener
{
	final PanelContainer container;

	TabBarTouchBlocker(PanelContainer container)
	{
		this.container = container;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
