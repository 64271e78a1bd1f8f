/*
 * Scroll view holding up to 16 reusable TrackRow views in a vertical LinearLayout. refresh shows
 * one row per track of the controller's model. resetTracks restores the model defaults, then
 * rebinds the rows that are shown.
 */
package app.lamp.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.playback.PlaybackController;
import com.ralvora.config.AppConfig;
import com.ralvora.ui2.AppUtil;

/**
 * Scrollable list of track rows; at most 16 tracks are shown.
 */
public final class TrackList extends ScrollView
{
	/**
	 * Rows are created once in the constructor and are rebound on each refresh rather than
	 * recreated.
	 */
	private TrackRow rows[] = new TrackRow[16];
	private LinearLayout container;

	public TrackList(Context context, int width, int height)
	{
		super(context);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
		for (int i = 0; i < rows.length; i++)
			rows[i] = new TrackRow(context);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	/**
	 * Repopulates the track panel.
	 */
	public final void refresh()
	{
		container.removeAllViews();
		for (int i = 0; i < PlaybackController.getInstance().model.trackCount
				&& i < rows.length; i++)
		{
			rows[i].bindTrack(i);
			// Each row fills the width (−1 is MATCH_PARENT) and is 60 dp high.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, AppUtil.dipToPx(60F)); 
			container.addView(rows[i], params);
		}
	}

	/**
	 * Resets volume and track colors.
	 */
	public final void resetTracks()
	{
		for (int i = 0; i < PlaybackController.getInstance().model.trackCount; i++)
		{
			// Colors cycle through the first three palette entries, so track 4 gets palette[1];
			// gain returns to 1.
			PlaybackController.getInstance().model.trackEnabled[i] = AppConfig.colorPalette[i % 3];
			PlaybackController.getInstance().model.gains[i] = 1;
		}
		for (int i = 0; i < PlaybackController.getInstance().model.trackCount && i < rows.length; i++)
			rows[i].bindTrack(i);
	}

}
