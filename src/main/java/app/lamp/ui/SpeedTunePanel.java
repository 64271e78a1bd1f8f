package app.lamp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.playback.PlaybackController;
import com.ralvora.R;
import com.ralvora.application.TanApplication;
import mylib.player.SoundManager;
import mylib.player.VelocityManager;

/**
 * Panel for controlling playback speed and tune.
 */
public final class SpeedTunePanel
{
	/** View of the speed/tune panel. */
	public View view;
	/** Current playback speed. */
	double speed = 1.0D;
	/** Base key of the current piece. */
	private int baseKey = 0;
	/** Current transposition in semitones relative to the base key. */
	int tune = 0;
	/** Key names, indexed by semitone from C. */
	private static final String keyNames[] = {
			"C", "bD/#C", "D", "bE/#D", "E", "F", "bG/#F", "G", "bA/#G", "A",
			"bB/#A", "B" };

	/**
	 * One listener serves all twelve buttons and dispatches on view id.
	 */
	private View.OnClickListener clickListener = new SpeedTuneClickListener(this);

	public SpeedTunePanel(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.v1, null);
		int buttons[] = { R.id.on2, R.id.off2, R.id.scale0, R.id.scale1,
				R.id.scale1_5, R.id.scale2, R.id.speed_fast, R.id.speed_show,
				R.id.speed_slow, R.id.tune_down, R.id.tune_show, R.id.tune_up };
		// Every id in buttons must exist in layout v1, or findViewById returns null and setting
		// the listener fails.
		for (int i = 0; i < buttons.length; i++)
			((Button) view.findViewById(buttons[i]))
					.setOnClickListener(clickListener);

	}

	/** Sets a new base key and resets the tune. */
	public final void setBaseKey(int baseKey)
	{
		this.baseKey = baseKey;
		// A new key always starts untransposed.
		this.tune = 0;
		updateLabels();
	}

	/** Applies the tune and updates the displayed labels. */
	final void updateLabels()
	{
		// The tune value in semitones is what gets passed to seekToTick.
		PlaybackController.getInstance().seekToTick(tune);
		Button button = (Button) view.findViewById(R.id.tune_show);
		// Wraps the key into 0..11, which is enough because tune stays within -11..11; base 2 with
		// tune -5 gives -3 + 12 = 9, so "A".
		int currentKey = baseKey + tune;
		if (currentKey < 0)
			currentKey += 12;
		if (currentKey > 11)
			currentKey -= 12;
		button.setText(tune == 0 ? "原调" : tune + "");
		((TextView) view.findViewById(R.id.yd)).setText("原调:"
				+ keyNames[baseKey]);
		((TextView) view.findViewById(R.id.dqd)).setText("当前调:"
				+ keyNames[currentKey]);
	}

	/**
	 * Sets the playback speed, clamped to 0.1..4.0. A speed of 1.0 is the
	 * original speed.
	 */
	public final void setSpeed(double speed)
	{
		// Clamps before storing, so with repeated 0.1 steps the speed never leaves 0.1..4.0.
		if (speed < 0.1D)
			speed = 0.1D;
		else if (speed > 4.0D)
			speed = 4.0D;
		this.speed = speed;
		Button button = (Button) view.findViewById(R.id.speed_show);
		// An exact comparison; after floating steps such as 0.9 + 0.1 the label can show x1.0
		// instead of the original-speed text.
		if (speed == 1.0D)
			button.setText("原速");
		else
			button.setText(String.format("x%.1f", speed));
		PlaybackController.getInstance().model.speed = this.speed;
	}

	/** Switches sustain on or off. */
	public final void setOn(boolean enabled)
	{
		Button onButton = (Button) view.findViewById(R.id.on2);
		Button offButton = (Button) view.findViewById(R.id.off2);
		if (enabled)
		{
			onButton.setBackgroundResource(R.drawable.phone_yi_xuan_ze_zuo);
			offButton.setBackgroundResource(R.drawable.phone_wei_xuan_ze_you);
		}
		else
		{
			onButton.setBackgroundResource(R.drawable.phone_wei_xuan_ze_zuo);
			offButton.setBackgroundResource(R.drawable.phone_yi_xuan_ze_you);
		}
		VelocityManager.setSustainOn(enabled);
		// The sustain state is both stored and sent right away; muting follows the same flag.
		VelocityManager.getInstance().sendSustain(enabled);
		SoundManager soundManager = TanApplication.soundManager;
		SoundManager.setMuted(enabled);
	}

}
