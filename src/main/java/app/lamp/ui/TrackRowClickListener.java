/*
 * Applies clicks from a TrackRow to the PlaybackController model entries at the row's index. It
 * then rebinds the row so the row shows the new values.
 */
package app.lamp.ui;

import android.view.View;

import app.playback.PlaybackController;
import com.ralvora.config.AppConfig;

/**
 * Handles the checkbox, color and volume buttons of a {@link TrackRow}.
 */
final class TrackRowClickListener implements View.OnClickListener
{
	final TrackRow row;

	TrackRowClickListener(TrackRow row)
	{
		this.row = row;
	}

	@Override
	public final void onClick(View v)
	{
		if (row.enableBox == v)
		{
			if (row.enableBox.isChecked())
			{
				// Checking restores the same defaults as TrackList.resetTracks: gain 1 and palette
				// color index % 3.
				PlaybackController.getInstance().model.gains[row.index] = 1.0F;
				PlaybackController.getInstance().model.trackEnabled[row.index] = AppConfig.colorPalette[row.index % 3];
			}
			else
			{
				// Unchecking writes gain 0 and palette[3], the exact pair that bindTrack reads as
				// unchecked.
				PlaybackController.getInstance().model.gains[row.index] = 0.0F;
				PlaybackController.getInstance().model.trackEnabled[row.index] = AppConfig.colorPalette[3];
			}
		}
		else
		{
			int id = v.getId();
			if (id == 100)
			{
				// Each limit is tested on the current gain before the 0.1 step is applied.
				if (PlaybackController.getInstance().model.gains[row.index] > 0.0F)
					PlaybackController.getInstance().model.gains[row.index] -= 0.1D;
			}
			else if (id == 101)
			{
				if (PlaybackController.getInstance().model.gains[row.index] < 2.0F)
					PlaybackController.getInstance().model.gains[row.index] += 0.1D;
			}
			else
				PlaybackController.getInstance().model.trackEnabled[row.index] = AppConfig.colorPalette[id];
		}
		row.bindTrack(row.index);
	}
}
