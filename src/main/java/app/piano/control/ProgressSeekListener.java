/*
 * Connects a SeekBar to playback. User moves seek to progress / 10000, so 2500 becomes 0.25, and
 * panel.dragging stays true between the start and end of a touch drag.
 */
package app.piano.control;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final PianoPlayerView panel;

	ProgressSeekListener(PianoPlayerView panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		if (fromUser)
			panel.playerManager.setProgress(progress / 10000.0);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
		panel.dragging = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		panel.dragging = false;
	}
}
