/*
 * On each touch-down, hides the owning PianoPlayerView's panel view and resets keyButtons[1] to
 * its unselected icon. Returning false leaves the event to the view's other handlers.
 */
package app.piano.control;

import android.view.MotionEvent;
import android.view.View;

import com.ralvora.R;

final class FunctionTouchListener implements View.OnTouchListener
{
	final PianoPlayerView panel;

	FunctionTouchListener(PianoPlayerView panel)
	{
		this.panel = panel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			panel.panelView.setVisibility(View.GONE);
			panel.keyButtons[1].setBackgroundResource(R.drawable.phone_gong_neng);
		}
		return false;
	}
}
