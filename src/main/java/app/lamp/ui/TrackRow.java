/*
 * One row of the track panel, bound by bindTrack to a track index, showing that track's color
 * choice and gain from the PlaybackController model. Children run left to right: checkbox, label,
 * four color buttons, a minus button, the gain label and a plus button, with spacers added on
 * phones. All buttons share one TrackRowClickListener, which tells them apart by the ids set here
 * and rebinds the row after each change.
 */
package app.lamp.ui;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.playback.PlaybackController;
import com.ralvora.R;
import com.ralvora.config.AppConfig;
import com.ralvora.ui2.AppUtil;
import com.ralvora.ui2.ScreenUtil;

import java.text.DecimalFormat;

/**
 * A row in the track panel.
 */
public final class TrackRow extends LinearLayout
{
	/** Volume down/up button icons. */
	private static final int volumeIcons[] = {
			R.drawable.phone_sheng_yin_xiao, R.drawable.phone_sheng_yin_da };
	/** Track color button icons. */
	private static final int colorIcons[] = { R.drawable.phone_lan_se,
			R.drawable.phone_huang_se, R.drawable.phone_lv_se,
			R.drawable.phone_wu_se };
	/** Selected track color button icons. */
	private static final int colorSelectedIcons[] = {
			R.drawable.phone_lan_se_xuan_zhong,
			R.drawable.phone_huang_se_xuan_zhong,
			R.drawable.phone_lv_se_xuan_zhong, R.drawable.phone_wu_se_xuan_zhong };
	/** Turns the track on or off. */
	CheckBox enableBox;
	/** Track name, e.g. "音轨2". */
	private TextView trackLabel;
	/** Numeric display of the track's volume. */
	private TextView valueLabel;
	/** Track color buttons. */
	private Button colorButtons[] = new Button[4];
	/** Index of the track bound to this row, counting from 0. */
	int index;
	/**
	 * Handles the checkbox, color and volume buttons.
	 */
	private OnClickListener clickListener = new TrackRowClickListener(this);

	public TrackRow(Context context)
	{
		super(context);
		enableBox = new CheckBox(context);
		enableBox.setButtonDrawable(R.drawable.checkbox_style);
		enableBox.setOnClickListener(clickListener);
		addView(enableBox, AppUtil.createLayoutParams(50, 50));
		trackLabel = new TextView(context);
		trackLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F);
		trackLabel.setText("音轨0");
		trackLabel.setTextColor(0xff888888);
		trackLabel.setSingleLine(true);
		addView(trackLabel);
		TextView separator;
		// On phones, spacer text views pad the color button group; other screens give the buttons
		// fixed 40 by 40 layout params instead.
		if (ScreenUtil.isPhone)
		{
			separator = new TextView(context);
			separator.setText("     ");
			addView(separator, AppUtil.createLayoutParams(20, 40));
		}
		for (int i = 0; i < colorButtons.length; i++)
		{
			colorButtons[i] = new Button(context);
			colorButtons[i].setBackgroundResource(colorIcons[i]);
			// Color button ids 0 to 3 double as indexes into AppConfig.colorPalette for the click
			// listener.
			colorButtons[i].setId(i);
			colorButtons[i].setOnClickListener(clickListener);
			if (ScreenUtil.isPhone)
				addView(colorButtons[i]);
			else
				addView(colorButtons[i], AppUtil.createLayoutParams(40, 40));
		}
		if (ScreenUtil.isPhone)
		{
			separator = new TextView(context);
			separator.setText("     ");
			addView(separator, AppUtil.createLayoutParams(30, 40));
		}
		valueLabel = new TextView(context);
		valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F);
		valueLabel.setText("1.0");
		valueLabel.setTextColor(0xff888888);
		valueLabel.setSingleLine(true);
		for (int i = 0; i < volumeIcons.length; i++)
		{
			Button button = new Button(context);
			button.setBackgroundResource(volumeIcons[i]);
			button.setText(i == 0 ? "-" : "+");
			// Volume buttons take ids 100 (minus) and 101 (plus). The listener treats any other id
			// that is not the checkbox as a color index.
			button.setId(100 + i);
			button.setOnClickListener(clickListener);
			if (ScreenUtil.isPhone)
				addView(button);
			else
				addView(button, AppUtil.createLayoutParams(40, 40));
			// Adding valueLabel right after the minus button places the gain between minus and
			// plus.
			if (i == 0)
				addView(valueLabel);
		}
	}

	/**
	 * Shows the settings of the given track in this row.
	 */
	public final void bindTrack(int index)
	{
		this.index = index;
		if (ScreenUtil.isPhone)
			trackLabel.setText("音轨" + (this.index + 1));
		else
			trackLabel.setText(this.index + 1 + "");
		// The track's stored color is compared with each of the four palette entries to pick which
		// button shows its selected icon.
		int color = PlaybackController.getInstance().model.trackEnabled[this.index];
		for (int i = 0; i < 4; i++)
			if (color == AppConfig.colorPalette[i])
				colorButtons[i].setBackgroundResource(colorSelectedIcons[i]);
			else
				colorButtons[i].setBackgroundResource(colorIcons[i]);
		// The 0.0 pattern keeps one decimal, so a gain of 1 shows as 1.0, and 1.25 shows as 1.2
		// under DecimalFormat's default half-even rounding.
		valueLabel
				.setText((new DecimalFormat("0.0"))
						.format(PlaybackController.getInstance().model.gains[this.index]));
		// The checkbox is cleared only for the pair the listener writes on uncheck, gain 0 with
		// palette[3]; any other state shows it checked.
		if (PlaybackController.getInstance().model.gains[this.index] == 0.0F
				&& color == AppConfig.colorPalette[3])
			enableBox.setChecked(false);
		else
			enableBox.setChecked(true);
	}

}
