/*
 * Shows two rows of three toggle buttons, one row for the mode and one for the hand. Every click
 * writes the choice into the shared DisplayConfig singleton, and refresh then restyles every
 * button from that config, so the panel always mirrors the config rather than holding its own
 * state. The constructor must build both rows before calling refresh, because refresh indexes both
 * button arrays.
 */
package app.lamp.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralvora.R;
import com.ralvora.config.DisplayConfig;

/**
 * Follow / accompany panel (跟弹/伴弹) of the toolbar: the mode and the hand that the player and the
 * on-screen piano follow, kept in DisplayConfig. Hand 1 is track 1 (left), 2 track 0 (right), 3 both.
 */
public final class FunctionView extends LinearLayout implements View.OnClickListener
{
	/**
	 * The array index is the mode number 0 to 2. The hand value stored in the config is the index
	 * plus one.
	 */
	private static final int modeNames[] = { R.string.pn_off, R.string.pn_follow,
			R.string.pn_accompany };
	private static final int handNames[] = { R.string.pn_left_hand,
			R.string.pn_right_hand, R.string.pn_both_hands };
	private Button modeButtons[];
	private Button handButtons[];

	public FunctionView(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xffe8e4e1);
		modeButtons = addRow(context, modeNames);
		handButtons = addRow(context, handNames);
		refresh();
	}

	private Button[] addRow(Context context, int names[])
	{
		LinearLayout row = new LinearLayout(context);
		Button buttons[] = new Button[names.length];
		for (int i = 0; i < names.length; i++)
		{
			buttons[i] = new Button(context);
			buttons[i].setText(names[i]);
			buttons[i].setOnClickListener(this);
			// Width 0 with weight 1 splits the row into three equal buttons. The -2 is
			// WRAP_CONTENT for the height.
			row.addView(buttons[i], new LinearLayout.LayoutParams(0, -2, 1F));
		}
		addView(row);
		return buttons;
	}

	@Override
	public final void onClick(View v)
	{
		DisplayConfig config = DisplayConfig.getInstance();
		// The count 3 matches the length of both name arrays, so the loop checks every button in
		// both rows.
		for (int i = 0; i < 3; i++)
		{
			if (v == modeButtons[i])
			{
				// The mode becomes two flags: index 0 clears both, 1 sets only showHints and 2
				// sets only accompanyMode.
				config.showHints = i == 1;
				config.accompanyMode = i == 2;
				// Following with no hand chosen yet follows both.
				if (i == 1 && config.hand == 0)
					config.hand = 3;
			}
			else if (v == handButtons[i])
				config.hand = i + 1;
		}
		refresh();
	}

	/** Shows the current settings. */
	public final void refresh()
	{
		DisplayConfig config = DisplayConfig.getInstance();
		// If both flags are set, accompanyMode wins and the third button is lit.
		int mode = config.accompanyMode ? 2 : config.showHints ? 1 : 0;
		for (int i = 0; i < 3; i++)
		{
			style(modeButtons[i], i == mode);
			// A hand of 0 matches no index plus one, so no hand button is lit.
			style(handButtons[i], config.hand == i + 1);
		}
	}

	private static void style(Button button, boolean checked)
	{
		button.setBackgroundColor(checked ? 0xffec6000 : 0xffd0d0d0);
		button.setTextColor(checked ? 0xffffffff : 0xff333333);
	}
}
