/*
 * Turns clicks on the speed/tune panel's buttons, matched by view id, into calls on the owning
 * SpeedTunePanel or on the PlaybackController singleton.
 */
package app.lamp.ui;

import android.view.View;

import app.playback.PlaybackController;
import com.ralvora.R;

final class SpeedTuneClickListener implements View.OnClickListener
{
	final SpeedTunePanel panel;

	SpeedTuneClickListener(SpeedTunePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
			// Sustain on/off.
			case R.id.on2:
				panel.setSustain(true);
				break;
			case R.id.off2:
				panel.setSustain(false);
				break;
			// Display scale.
			case R.id.scale0:
				PlaybackController.getInstance().setZoom(0.0F);
				break;
			case R.id.scale1:
				PlaybackController.getInstance().setZoom(1.0F);
				break;
			case R.id.scale1_5:
				PlaybackController.getInstance().setZoom(1.5F);
				break;
			case R.id.scale2:
				PlaybackController.getInstance().setZoom(2.0F);
				break;
			// Playback speed.
			case R.id.speed_slow:
				// Speed steps by 0.1 and setSpeed clamps the result, so a slow click at 0.1 gives
				// 0.0, which is raised back to 0.1.
				panel.setSpeed(panel.speed - 0.1D);
				break;
			case R.id.speed_show:
				panel.setSpeed(1.0D);
				break;
			case R.id.speed_fast:
				panel.setSpeed(panel.speed + 0.1D);
				// Only speeding up also steps forward, which stops playback.
				PlaybackController.getInstance().stepForward();
				break;
			// Tune.
			case R.id.tune_down:
				// Tune stays within −11 to 11 semitones, and a click at a limit does nothing. Each
				// change reaches playback through updateLabels.
				if (panel.tune > -11)
				{
					panel.tune--;
					panel.updateLabels();
				}
				break;
			case R.id.tune_show:
				panel.tune = 0;
				panel.updateLabels();
				break;
			case R.id.tune_up:
				if (panel.tune < 11)
				{
					panel.tune++;
					panel.updateLabels();
				}
				break;
		}
	}
}
