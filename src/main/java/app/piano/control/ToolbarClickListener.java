/*
 * Handles the toolbar and pop-out buttons of a PianoPlayerView. It first closes the control panel
 * and the function view unless the click is the one that toggles them, so after any click at most
 * one of the two is open. Each case then does one of these: toggles a group of key buttons
 * together with dimOverlay and the trigger's selected icon, calls the player manager for playback,
 * stepping, loop marks, restart or download, exits through the callback, or toggles the popup
 * window.
 */
package app.piano.control;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import com.ralvora.R;
import mylib.player.VelocityManager;

/**
 * Toolbar click handler for {@link PianoPlayerView}, dispatching on the
 * buttons' drawable resource ids.
 */
final class ToolbarClickListener implements View.OnClickListener
{
	final PianoPlayerView panel;

	ToolbarClickListener(PianoPlayerView panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		int id = v.getId();
		// Any control panels other than the one being opened are hidden.
		if (id != R.drawable.phone_gong_neng
				&& panel.panelView.getVisibility() != View.GONE)
		{
			panel.panelView.setVisibility(View.GONE);
			// Closing the control panel here also puts its button back to the unselected icon, as
			// the toggle case does.
			panel.keyButtons[1].setBackgroundResource(R.drawable.phone_gong_neng);
		}
		if (id != R.drawable.gentan_bantan
				&& panel.functionView.getVisibility() != View.GONE)
		{
			panel.functionView.setVisibility(View.GONE);
		}
		switch (id)
		{
			// Opens or closes the function view; warns when the piano is not
			// connected.
			case R.drawable.gentan_bantan:
				if (panel.functionView.getVisibility() == View.GONE)
				{
					// The warning dialog does not stop the view from opening; the dialog is shown
					// on top and the view is refreshed either way.
					if (!VelocityManager.getInstance().connected)
						new AlertDialog.Builder(panel.context).setTitle("提示")
								.setMessage("本功能需要链接极客智能钢琴后才能正常使用！")
								.setNegativeButton("确定", null).show();
					panel.functionView.setVisibility(View.VISIBLE);
					panel.functionView.refresh();
				}
				else
					panel.functionView.setVisibility(View.GONE);
				break;
			case R.drawable.phone_bo_fang:
				// Play and pause both go through panel.setPlaying, the same method PlayerView
				// calls when playback changes.
				panel.setPlaying(true);
				break;
			case R.drawable.phone_zhan_ting:
				panel.setPlaying(false);
				break;
			case R.drawable.phone_xia_zai:
				panel.playerManager.downloadSong();
				break;
			case R.drawable.phone_xiang_hou:
				panel.playerManager.stepBack();
				break;
			case R.drawable.phone_xiang_qian:
				panel.playerManager.stepForward();
				break;
			case R.drawable.phone_bu_jin:
				// Toggles the extra buttons 9 and 10.
				if (panel.keyButtons[9].getVisibility() == View.GONE)
				{
					PianoPlayerView.hideAllPanels(panel);
					panel.keyButtons[9].setVisibility(View.VISIBLE);
					panel.keyButtons[10].setVisibility(View.VISIBLE);
					panel.dimOverlay.setVisibility(View.VISIBLE);
					v.setBackgroundResource(R.drawable.phone_bu_jin_xuan_zhong);
				}
				else
				{
					panel.keyButtons[9].setVisibility(View.GONE);
					panel.keyButtons[10].setVisibility(View.GONE);
					panel.dimOverlay.setVisibility(View.GONE);
					v.setBackgroundResource(R.drawable.phone_bu_jin);
					// Closing the group also makes shortcutButton visible again.
					panel.shortcutButton.setVisibility(View.VISIBLE);
				}
				break;
			case R.drawable.phone_bu_jin_hou:
				// Same action as phone_xiang_hou.
				panel.playerManager.stepBack();
				break;
			case R.drawable.phone_bu_jin_qian:
				// Same action as phone_xiang_qian.
				panel.playerManager.stepForward();
				break;
			case R.drawable.phone_fan_fu:
				// Toggles the extra buttons 11 to 13.
				if (panel.keyButtons[11].getVisibility() == View.GONE)
				{
					PianoPlayerView.hideAllPanels(panel);
					panel.keyButtons[11].setVisibility(View.VISIBLE);
					panel.keyButtons[12].setVisibility(View.VISIBLE);
					panel.keyButtons[13].setVisibility(View.VISIBLE);
					panel.dimOverlay.setVisibility(View.VISIBLE);
					v.setBackgroundResource(R.drawable.phone_fan_fu_xuan_zhong);
				}
				else
				{
					panel.keyButtons[11].setVisibility(View.GONE);
					panel.keyButtons[12].setVisibility(View.GONE);
					panel.keyButtons[13].setVisibility(View.GONE);
					panel.dimOverlay.setVisibility(View.GONE);
					v.setBackgroundResource(R.drawable.phone_fan_fu);
					panel.shortcutButton.setVisibility(View.VISIBLE);
				}
				break;
			case R.drawable.phone_fan_fu_a:
				// Setting a loop mark does not redraw by itself, so the sheet is redrawn after
				// each model change.
				panel.playerManager.model.setLoopStart();
				panel.playerManager.redrawSheet();
				break;
			case R.drawable.phone_fan_fu_b:
				panel.playerManager.model.setLoopEnd();
				panel.playerManager.redrawSheet();
				break;
			case R.drawable.phone_qu_xiao:
				panel.playerManager.model.clearLoop();
				panel.playerManager.redrawSheet();
				break;
			case R.drawable.phone_fan_hui:
				// "Back" button.
				panel.callback.exit();
				break;
			case R.drawable.phone_fan_hui_bo_fang:
				panel.playerManager.restart();
				break;
			case R.drawable.phone_gong_neng:
				// Function panel.
				if (panel.panelView.getVisibility() == View.GONE)
				{
					// Opening follows the same pattern as the step group: hide everything else,
					// show the panel, and switch this button to its selected icon.
					PianoPlayerView.hideAllPanels(panel);
					panel.panelView.setVisibility(View.VISIBLE);
					v.setBackgroundResource(R.drawable.phone_gong_neng_xuan_zhong);
				}
				else
				{
					panel.panelView.setVisibility(View.GONE);
					v.setBackgroundResource(R.drawable.phone_gong_neng);
					panel.shortcutButton.setVisibility(View.VISIBLE);
				}
				break;
			case R.drawable.zhinenggangqin_weixuan:
				// Clicks do nothing while popupWindow is null. Otherwise each click alternates
				// between dismissing it and showing it centred on the panel with no offset.
				if (panel.popupWindow != null)
				{
					if (panel.popupWindow.isShowing())
						panel.popupWindow.dismiss();
					else
					{
						int location[] = new int[2];
						v.getLocationOnScreen(location);
						panel.popupWindow.showAtLocation(panel, Gravity.CENTER,
								0, 0);
					}
				}
				break;
		}
	}
}
