/*
 * Touch listener that returns true for every event, consuming each touch that reaches the view it
 * is set on.
 */
package app.piano.control;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchBlocker implements View.OnTouchListener
{
	final PianoPlayerView panel;

	PanelTouchBlocker(PianoPlayerView panel)
	{
		this.panel = panel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
