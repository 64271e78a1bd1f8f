/*
 * Resets brightness on click to bar progress 15 and lamp values 11, then requests a status
 * refresh; the label gets 10, which setLightLevel shows as 1.
 */
package app.lamp.ui;

import android.view.View;

import mylib.player.VelocityManager;

final class RestoreButtonListener
implements View.OnClickListener {
	
	final ControlPanel panel;
	
	RestoreButtonListener(ControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if ( panel.brightnessBar != null ) {
			int progress = 15;
			panel.brightnessBar.setProgress(progress);
			// This runs after setProgress, whose attached listener may already have sent 16, so
			// these calls override that result.
			panel.setLightLevel(10);
			VelocityManager.getInstance().setLightColors(
					VelocityManager.getOutput(), 
					( byte )11, 
					( byte )11
			);
			//发送连接状态
			panel.uiHandler.sendEmptyMessage(3);
		}
	}
	
}
