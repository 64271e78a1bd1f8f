/*
 * Routes clicks from the panel's three buttons by view id: the first two open the direct and
 * router dialogs, and help passes AppConfig.productUrl to PlaybackController's showMessage.
 */
package app.lamp.ui;

import android.view.View;

import app.playback.PlaybackController;
import app.wifi.AppConfig;
import com.ralvora.R;

final class ModeButtonListener 
implements View.OnClickListener {
	
	final ControlPanel panel;
	
	ModeButtonListener(ControlPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.mode1:
				panel.directDialog.show();
			break;
			
			case R.id.mode2:
				panel.routerDialog.show();
			break;
			
			case R.id.help:
				PlaybackController.getInstance().showMessage( AppConfig.productUrl );
			break;
		}
	}
	
}
