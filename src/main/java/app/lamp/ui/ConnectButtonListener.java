/*
 * Handles the connect button of both connection dialogs by writing a req_set command string into
 * the shared session state and setting connectMode to 1 for the direct dialog or 2 for the router
 * dialog. The router path first saves the entered SSID, password and security choice to
 * preferences.
 */
package app.lamp.ui;

import android.content.DialogInterface;

import com.ralvora.ui2.PreferenceUtil;

final class ConnectButtonListener
implements DialogInterface.OnClickListener {
	
	final ControlPanel panel;
	
	ConnectButtonListener(ControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if ( dialog == panel.directDialog ) {
			panel.sessionState.directCommand = "req_set:nt=1,ssid=77music,et=0,dhcp=1,ct=1,cm=0,srvp=5000,";
			panel.sessionState.connectMode = 1;
		}
		else {
			panel.sessionState.ssid = panel.ssidInput.getText().toString();
			panel.sessionState.password = panel.passInput.getText().toString();
			String choice = panel.securitySpinner.getSelectedItem().toString();
			// Only "AES" gives et=4; any other spinner choice, which here can only be "TKIP",
			// gives 3.
			int encryption = ( choice.equals("AES") ) ? 4 : 3;
			//保存ssid/password
			PreferenceUtil.putStringCached( "wifi_name", panel.sessionState.ssid );
			PreferenceUtil.putStringCached( "wifi_pass", panel.sessionState.password );
			//保存wifi认证加密选项
			PreferenceUtil.putStringCached( "wifi_type", choice );
			// An empty password sends et=0 and leaves out the pass field, e.g. SSID home gives
			// "req_set:nt=0,ssid=home,et=0,...".
			if ( panel.sessionState.password.equals("") ) {
				panel.sessionState.routerCommand = "req_set:nt=0,ssid="+panel.sessionState.ssid+",et=0,dhcp=1,ct=1,cm=0,srvp=5000,";
			}
			else {
				panel.sessionState.routerCommand = "req_set:nt=0,ssid="+panel.sessionState.ssid
					+",et="+encryption+",pass="+panel.sessionState.password+",dhcp=1,ct=1,cm=0,srvp=5000,";
			}
			panel.sessionState.connectMode = 2;
		}
	}

}
