/*
 * Player screen that receives PlaybackListener events and forwards them to a PianoPlayerView,
 * which it adds as its only child when the first sheet loads. Each loaded sheet resets the panel's
 * key, speed, sustain, title and track rows. onStop leaves through exit unless the panel is full
 * screen. The context must be a MusicPlayerActivity, because the constructor casts it.
 */
package app.piano.control;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import app.playback.PlaybackController;
import app.playback.PlaybackListener;
import com.ralvora.activity.MusicPlayerActivity;
import com.ralvora.model.SheetEntity;
import com.ralvora.ui2.StringUtil;
import mylib.player.VelocityManager;

public final class PlayerView extends ViewGroup implements PlaybackListener
{
	/** Whether the score has been shown yet. */
	private boolean sheetShown = false;
	private MusicPlayerActivity activity;
	private PianoPlayerView panel;

	public PlayerView(Context context)
	{
		super(context);
		activity = ((MusicPlayerActivity) context);
		// The panel is built here but stays detached until onSheetLoaded adds it.
		panel = new PianoPlayerView(context, this);
	}

	/**
	 * Leaves the player: stops playback, clears sustain, restores orientation, finishes the activity
	 * with result 0, then releases output.
	 */
	public final void exit()
	{
		// Playing and sustain are cleared before finishing so that no stale state carries over to
		// the next session.
		PlaybackController.getInstance().playing = false;
		sheetShown = false;
		VelocityManager.setSustainEnabled(false);
		VelocityManager.sendSustain(false);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		removeAllViews();
		activity.setResult(0, null);
		activity.finish();
		VelocityManager.getInstance().releaseOutput();
	}

	public final void refreshPanel()
	{
		panel.createPopup();
	}

	@Override
	public final void onSheetLoaded(SheetEntity sheetEntity)
	{
		// Only the first load swaps in the panel and lets orientation follow the sensor. exit
		// turns sheetShown back off and switches to sensor portrait.
		if (!sheetShown)
		{
			sheetShown = true;
			removeAllViews();
			addView(panel);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		// setBaseKey also sets tune to 0, so every sheet starts untransposed at speed 1.0, with
		// sustain on only when yp_is_yanyin is 1.
		panel.panelView.speedTunePanel.setBaseKey(sheetEntity.yp_key_note);
		panel.panelView.speedTunePanel.setSpeed(1.0D);
		panel.panelView.speedTunePanel
				.setSustain(sheetEntity.yp_is_yanyin == 1);
		panel.titleText.setText(sheetEntity.yp_title);
		panel.titleText.setTextColor(0xdddddddd);
		panel.panelView.trackList.refresh();
	}

	@Override
	public final void onPlayingChanged(boolean playing)
	{
		panel.setPlaying(playing);
	}

	@Override
	public final void onSeek(double progress)
	{
		panel.setProgress(progress);
	}

	@Override
	public final void onStop()
	{
		if (!panel.fullScreen)
			exit();
	}

	@Override
	protected final void onLayout(boolean flag, int left, int top, int right,
			int bottom)
	{
		int height = bottom - top;
		// The panel gets the full width and height, placed from the top.
		panel.measure(right - left, height);
		panel.layout(left, 0, right, height);
	}

	@Override
	public final void onMessage(String message)
	{
		// Blank messages are dropped before they reach the activity.
		if (!StringUtil.isBlank(message))
			activity.showMessage(message);
	}

}
