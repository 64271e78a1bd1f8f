package app.piano.control;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import app.lamp.ui.FunctionView;
import app.lamp.ui.PanelContainer;
import app.playback.PlaybackController;
import com.ralvora.R;
import com.ralvora.ui2.AppUtil;
import com.ralvora.view.TonePopupWindow;
import mylib.BufferDialog;

/**
 * The player layout (layout_player): toolbar, progress bar, title, the controller's sheet and
 * piano views, and the panels over them.
 */
public final class PianoPlayerView extends FrameLayout
{
	/**
	 * Toolbar buttons by index; the layout gives each the id of its icon. 1 is the function
	 * button, 9 and 10 the step extras, 11 to 13 the loop extras.
	 */
	private static final int[] BUTTON_IDS = { R.drawable.phone_fan_hui,
			R.drawable.phone_gong_neng, R.drawable.phone_bo_fang,
			R.drawable.phone_zhan_ting, R.drawable.phone_xiang_hou,
			R.drawable.phone_xiang_qian, R.drawable.phone_bu_jin,
			R.drawable.phone_fan_fu, R.drawable.phone_fan_hui_bo_fang,
			R.drawable.phone_bu_jin_hou, R.drawable.phone_bu_jin_qian,
			R.drawable.phone_fan_fu_a, R.drawable.phone_fan_fu_b,
			R.drawable.phone_qu_xiao, R.drawable.phone_xia_zai,
			R.drawable.gentan_bantan, R.drawable.zhinenggangqin_weixuan };

	Context context;
	PlaybackController playerManager;
	PlayerView callback;
	public PanelContainer panelView;
	public FunctionView functionView;
	/**
	 * Same order as BUTTON_IDS: 2 play, 3 pause, 6 step, 7 loop, which setPlaying and
	 * hideAllPanels rely on.
	 */
	public Button[] keyButtons = new Button[BUTTON_IDS.length];
	View dimOverlay;
	View shortcutButton;
	public PopupWindow popupWindow;
	public TextView titleText;
	public boolean fullScreen = false;
	boolean dragging = false;
	public SeekBar progressBar;
	private View pianoBox;

	public PianoPlayerView(Context context, PlayerView callback)
	{
		super(context);
		this.context = context;
		this.callback = callback;
		playerManager = PlaybackController.getInstance();
		LayoutInflater.from(context).inflate(R.layout.layout_player, this);

		ToolbarClickListener toolbar = new ToolbarClickListener(this);
		for (int i = 0; i < BUTTON_IDS.length; i++)
		{
			// Every id has to exist in layout_player, or the next line fails on null.
			keyButtons[i] = (Button) findViewById(BUTTON_IDS[i]);
			keyButtons[i].setOnClickListener(toolbar);
			keyButtons[i].setOnTouchListener(BufferDialog.touchListener);
		}
		titleText = (TextView) findViewById(R.id.tv_title);
		dimOverlay = findViewById(R.id.v_dim);
		progressBar = (SeekBar) findViewById(R.id.sb_progress);
		progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

		// The controller keeps one sheet and one piano for every player screen, so they leave
		// the previous screen first.
		View sheet = playerManager.sheetView;
		View piano = playerManager.pianoView;
		// addView throws while the view still has a parent, so the removal has to come first.
		if (sheet.getParent() != null)
			((ViewGroup) sheet.getParent()).removeView(sheet);
		if (piano.getParent() != null)
			((ViewGroup) piano.getParent()).removeView(piano);
		((ViewGroup) findViewById(R.id.fl_sheet)).addView(sheet);
		pianoBox = findViewById(R.id.fl_piano);
		((ViewGroup) pianoBox).addView(piano);
		piano.setOnTouchListener(new FunctionTouchListener(this));
		// The page button belongs to the shared sheet view, so each new player screen replaces its
		// listener.
		shortcutButton = playerManager.sheetView.pageButton;
		shortcutButton.setOnClickListener(new SheetClickListener(this));

		ViewGroup panels = (ViewGroup) findViewById(R.id.fl_panels);
		panelView = new PanelContainer(context);
		panelView.setVisibility(View.GONE);
		// Both panels take the same 350 by 320 dp on the right; hideAllPanels closes both before
		// one is opened.
		panels.addView(panelView, new FrameLayout.LayoutParams(AppUtil.dipToPx(350F),
				AppUtil.dipToPx(320F), Gravity.RIGHT));
		functionView = new FunctionView(context);
		functionView.setVisibility(View.GONE);
		functionView.setOnTouchListener(new PanelTouchBlocker(this));
		panels.addView(functionView, new FrameLayout.LayoutParams(AppUtil.dipToPx(350F),
				AppUtil.dipToPx(320F), Gravity.RIGHT));
	}

	/**
	 * PlayerView measures this with plain sizes; they are taken as exact, and the keyboard is
	 * scaled to the width, which sets the height it needs.
	 */
	@Override
	protected final void onMeasure(int widthSpec, int heightSpec)
	{
		int width = MeasureSpec.getSize(widthSpec);
		// The height is set before super.onMeasure so this pass already lays out the piano at it.
		pianoBox.getLayoutParams().height = playerManager.pianoView.heightForWidth(width);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightSpec), MeasureSpec.EXACTLY));
	}

	/**
	 * Shows the pause button while playing and the play button otherwise, and starts or stops
	 * the controller.
	 */
	public final void setPlaying(boolean playing)
	{
		// Play and pause swap, so exactly one of the two is shown.
		keyButtons[2].setVisibility(playing ? View.GONE : View.VISIBLE);
		keyButtons[3].setVisibility(playing ? View.VISIBLE : View.GONE);
		playerManager.setPlaying(playing);
	}

	public final void setProgress(double progress)
	{
		// Progress runs from 0 to 1 and the bar counts ten-thousandths: 0.25 becomes 2500. While
		// the thumb is held, playback leaves it alone.
		if (!dragging)
			progressBar.setProgress((int) (progress * 10000));
	}

	public final void createPopup()
	{
		// Built on first use and reused afterwards.
		if (popupWindow == null)
			popupWindow = new PopupWindow(new TonePopupWindow(context, this),
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public final void dismissPopup()
	{
		// Does nothing before createPopup.
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	/**
	 * Closes the panels and the extra button groups, and hides the shortcut button while the
	 * caller opens one of them.
	 */
	static void hideAllPanels(PianoPlayerView panel)
	{
		panel.panelView.setVisibility(View.GONE);
		panel.functionView.setVisibility(View.GONE);
		// 9 to 13 are the step and loop extras.
		for (int i = 9; i <= 13; i++)
			panel.keyButtons[i].setVisibility(View.GONE);
		panel.dimOverlay.setVisibility(View.GONE);
		// Puts the function, step and loop buttons back to their BUTTON_IDS icons.
		panel.keyButtons[1].setBackgroundResource(R.drawable.phone_gong_neng);
		panel.keyButtons[6].setBackgroundResource(R.drawable.phone_bu_jin);
		panel.keyButtons[7].setBackgroundResource(R.drawable.phone_fan_fu);
		panel.shortcutButton.setVisibility(View.GONE);
	}
}
