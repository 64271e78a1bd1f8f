/*
 * Hosts three panels in a ViewFlipper under a bar of three tab buttons, with an indicator strip
 * marking the open tab and a reset button that only the track tab shows. The constructor builds
 * every child and gives the tabs and the reset button one shared TabClickListener. That listener
 * changes the package-private fields tabs, indicator, resetButton, flipper and currentTab.
 * onLayout then places all children by hand from the container's size and currentTab. The
 * flipper's child order must match the tab order, because the listener shows child id − 1000.
 */
package app.lamp.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.ralvora.R;
import com.ralvora.ui2.AppUtil;
import mylib.BufferDialog;

/**
 * Tabbed container of the speed/tune, track and third panels.
 */
public final class PanelContainer extends ViewGroup
{
	/** Buttons for switching the current panel. */
	Button tabs[];
	/** Indicator bar under the selected tab. */
	View indicator;
	/** Control panel — a ViewFlipper. */
	public ViewFlipper flipper;
	/** Speed/tune panel. */
	public SpeedTunePanel speedTunePanel;
	/** Track panel. */
	public TrackList trackList;
	/** Panel shown on the third tab. */
	public ControlPanel sheetPanel;
	/** Resets the tracks; shown on the track tab. */
	Button resetButton;
	/** Index of the currently open panel. */
	int currentTab = 0;

	/**
	 * Handles the tab buttons and the reset button.
	 */
	private OnClickListener tabClickListener = new TabClickListener(this);

	public PanelContainer(Context context)
	{
		super(context);
		flipper = new ViewFlipper(context);
		addView(flipper);
		String tabNames[] = new String[3];
		tabNames[0] = getResources().getString(R.string.menu1);
		tabNames[1] = getResources().getString(R.string.menu2);
		tabNames[2] = getResources().getString(R.string.menu3);
		tabs = new Button[tabNames.length];
		for (int i = 0; i < tabNames.length; i++)
		{
			tabs[i] = new Button(context);
			tabs[i].setOnTouchListener(BufferDialog.touchListener);
			tabs[i].setBackgroundColor(0xffedecea);
			tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F);
			// Ids 1000 to 1002 are what TabClickListener switches on; it recovers the tab index as
			// id − 1000.
			tabs[i].setId(i + 1000);
			tabs[i].setOnClickListener(tabClickListener);
			tabs[i].setTextColor(0xff727272);
			tabs[i].setText(tabNames[i]);
			addView(tabs[i]);
		}
		tabs[0].setTextColor(0xffec6000);
		indicator = new View(context);
		indicator.setBackgroundResource(R.drawable.phone_er_ji_dao_hang_tiao_2);
		addView(indicator);
		setBackgroundColor(0xffcc66ff);
		// The track list is 350 dp wide and 320 − 132.8 = 187.2 dp tall, both converted to pixels.
		trackList = new TrackList(context, AppUtil.dipToPx(350F),
				AppUtil.dipToPx(320F)
						- AppUtil.dipToPx(132.8F));
		setBackgroundColor(0xffe8e4e1);
		trackList.setBackgroundColor(0);
		// Touches that reach the container itself, and are not taken by a child, are consumed
		// here.
		setOnTouchListener(new TabBarTouchBlocker(this));
		sheetPanel = new ControlPanel(context);
		speedTunePanel = new SpeedTunePanel(context);
		// Flipper children are added in tab order: index 0 is speed/tune, 1 is tracks, 2 is the
		// third panel.
		flipper.addView(speedTunePanel.view);
		flipper.addView(trackList);
		flipper.addView(sheetPanel.rootView);
		resetButton = new Button(context);
		resetButton.setBackgroundResource(R.drawable.phone_huan_yuan);
		resetButton.setText(R.string.pn_reset);
		resetButton.setOnTouchListener(BufferDialog.touchListener);
		// Id 99 is the reset case in TabClickListener.
		resetButton.setId(99);
		resetButton.setVisibility(View.GONE);
		addView(resetButton);
		resetButton.setOnClickListener(tabClickListener);
	}

	@Override
	protected final void onLayout(boolean flag, int left, int top, int right,
			int bottom)
	{
		int width = right - left;
		int height = bottom - top;
		// The tab bar is 50 dp tall, and the flipper is measured exactly to fill the height below
		// it.
		int tabHeight = AppUtil.dipToPx(50F);
		flipper.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height - tabHeight, MeasureSpec.EXACTLY));
		flipper.layout(0, tabHeight, width, height);
		// Tab edges use double division, so a width of 350 px gives 0–116, 116–233 and 233–350.
		tabs[0].layout(0, 0, (int) (width / 3D), tabHeight);
		tabs[1].layout((int) (width / 3D), 0, (int) (width / 3D * 2D), tabHeight);
		tabs[2].layout((int) (width / 3D * 2D), 0, width, tabHeight);
		// The indicator uses integer thirds, so with width 350 and currentTab 2 it spans 232 to
		// 348. Vertically it runs from 47 to 53 dp, across the tab bar's bottom edge.
		indicator.layout(width / 3 * currentTab, AppUtil.dipToPx(47F), width
				/ 3 * (currentTab + 1), AppUtil.dipToPx(53F));
		resetButton.layout(width - AppUtil.dipToPx(65.600006F), height
				- AppUtil.dipToPx(30.800001F), width - AppUtil.dipToPx(2.0F),
				height - AppUtil.dipToPx(2.0F));
	}
}
