/*
 * Applies status messages from the panel to its views: what 3 rechecks VelocityManager's
 * connection and model, what 1 shows msg.obj as a long toast, and what 2 sets the status label
 * from the address text in msg.obj.
 */
package app.lamp.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import mylib.player.VelocityManager;

final class ConnectionHandler
extends Handler {
	
	final ControlPanel panel;
	
	ConnectionHandler(ControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void handleMessage(Message msg) {
		if ( msg.what == 3 ) {
			// Only a connected device of model 3 counts; this branch sets the static
			// ControlPanel.connected flag, and the else branch does not reset it.
			if ( VelocityManager.getInstance().connected
					&& VelocityManager.getInstance().model == 3 ) {
				ControlPanel.connected = true;
				panel.statusText.setText("Geek 2.0 已连接");
				panel.statusText.setTextColor(Color.rgb(0, 178, 0));
			}
			else {
				panel.statusText.setText("未连接");
				panel.statusText.setTextColor(Color.RED);
			}
		}
		else if ( msg.what == 1 ) {
			String text = (String) msg.obj;
			Toast.makeText(panel.context, text, Toast.LENGTH_LONG).show(); 
		}
		else if ( msg.what == 2 ) {
			String text = (String) msg.obj;
			// One fixed address means mode one, an empty string means not connected, and any other
			// text means mode two.
			if ( text.equals("192.168.2.3") ) {
				panel.statusText.setText("模式一 已连接");
				panel.statusText.setTextColor(Color.rgb(0, 178, 0));
			} 
			else if ( text.equals("") ) {
				panel.statusText.setText("未连接");
				panel.statusText.setTextColor(Color.RED);
			} 
			else {
				panel.statusText.setText("模式二 已连接");
				panel.statusText.setTextColor(Color.rgb(0, 178, 0));
			}
		}
	}
	
}
