/*
 * Builds the lamp control screen and the two Wi-Fi connection dialogs, then wires them to the
 * listener classes in this package, each of which keeps a reference back to this panel and reads
 * its package-visible fields. The panel registers itself as the status callback of the shared
 * session state and forwards toast and status texts to uiHandler as messages 1 and 2, so views
 * change on the handler's thread. Stored light codes and Wi-Fi settings from preferences are
 * applied during construction, and light changes are sent to VelocityManager.
 */
package app.lamp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.playback.PlaybackController;
import wifi.player.SheetPlayerHelper;
import wifi.session.StatusCallback;
import com.ralvora.R;
import com.ralvora.ui2.PreferenceUtil;
import mylib.player.VelocityManager;

public final class ControlPanel 
implements StatusCallback {
	
	/**
	 * Shared by all panels; ConnectionHandler sets it true when it sees a model 3 connection, and
	 * nothing here sets it back to false.
	 */
	public static boolean connected = false;
	public View rootView; //xxj
	/**
	 * Created during field initialization, so the panel must be built on a thread with a Looper;
	 * status refreshes are sent to it as message 3.
	 */
	public Handler uiHandler = new ConnectionHandler( this ); //ui更新
	private View modeTwoView; 	//模式二节面
	TextView statusText;
	EditText ssidInput;
	EditText passInput;
	Spinner securitySpinner;
	Dialog directDialog;
	Dialog routerDialog;
	SeekBar brightnessBar;
	Context context;
	SheetPlayerHelper sessionState;

	private TextView nameText; 
	private TextView lightText; 
	private TextView restoreButton; 
	
	/**
	 * Five label colours, one for each band that setLightLevel checks.
	 */
	private int[] lightColors = { -739334, -569126, 
		-778403, -778433, -777185 };
	
	private DialogInterface.OnClickListener wifiDialogListener =
		new ConnectButtonListener( this );

	private View.OnClickListener modeClickListener =
		new ModeButtonListener( this );
	
	public ControlPanel(Context context) {
		// Assigning the callback on the singleton's shared state replaces whatever callback it
		// held before.
		sessionState = PlaybackController.getInstance().learningMachine;
		sessionState.callback = this;
		this.context = context;
		//xxj
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.layout_xxj, null);
		modeTwoView = layoutInflater.inflate(R.layout.mode2, null);
		
		statusText = (TextView)rootView.findViewById(R.id.testshowTextView);

		int[] modes = new int[]{
				R.id.mode1,
				R.id.mode2,
				R.id.help,
		};
		for (int i=0; i<modes.length; i++){
			Button btn = (Button) rootView.findViewById(modes[i]);
			btn.setOnClickListener(modeClickListener);
		}
		
		ssidInput = (EditText)modeTwoView.findViewById(R.id.editText1);
		passInput = (EditText)modeTwoView.findViewById(R.id.editText2);
		//WPA2加密方式
		securitySpinner = (Spinner)modeTwoView.findViewById(R.id.spinner1);
		// These texts are replaced below by the stored wifi_name and wifi_pass values, which
		// default to empty.
		ssidInput.setText("123");
		passInput.setText("456");
		String[] types = new String[]{"AES","TKIP"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, types);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		securitySpinner.setAdapter(adapter);
		
		//直接连接
        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(context);
        dialog.setTitle("直接连接到学习机:");
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setMessage("直接连接到 wifi 77music");
        // The positive button is the cancel button and has no listener; the negative button
        // carries the connect action, and ConnectButtonListener tells the two dialogs apart by
        // identity.
        dialog.setPositiveButton("取消", null);
        dialog.setNegativeButton("连接", wifiDialogListener);
        directDialog = dialog.create();
        
		//路由器连接
        dialog = new AlertDialog.Builder(context);
        dialog.setTitle("通过路由器连接到学习机:");
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setView(modeTwoView);
        dialog.setPositiveButton("取消", null);
        dialog.setNegativeButton("连接", wifiDialogListener);
        routerDialog = dialog.create();
        
        ssidInput.setText( PreferenceUtil.getStringWithDefault("wifi_name", "") );
        passInput.setText( PreferenceUtil.getStringWithDefault("wifi_pass", "") ); 
        //wpa2加密方式
        if ( PreferenceUtil.getStringWithDefault("wifi_type", "AES").equals("TKIP") ) {
        	securitySpinner.setSelection(1);
        }
        statusText.setText( "未连接" );
        statusText.setTextColor(Color.RED);
		
		this.nameText = (TextView)rootView.findViewById(R.id.tv_name);
		
		this.lightText = (TextView)rootView.findViewById(R.id.tv_light);
		
		this.restoreButton = (TextView)rootView.findViewById(R.id.tv_restore);
		this.restoreButton.setClickable(true);
		this.restoreButton.setOnClickListener(new RestoreButtonListener(this));
		
		// This must follow the lookup of lightText, which setLightLevel writes to. The label comes
		// from mBlueLightCode while the bar uses mRedLightCode, and both default to 1.
		setLightLevel( PreferenceUtil.getInt2("mBlueLightCode",1) );
		brightnessBar = (SeekBar)rootView.findViewById(R.id.sb_xxj_deng);
		brightnessBar.setProgress( PreferenceUtil.getInt2("mRedLightCode",1) );
		VelocityManager.getInstance().setLightColors(
				VelocityManager.getOutput(), 
				( byte )PreferenceUtil.getInt2("mRedLightCode",1), 
				( byte )PreferenceUtil.getInt2("mBlueLightCode",1)
		);
		uiHandler.sendEmptyMessage(3); //发送连接状态
		// The listener is attached last, so the setProgress call above sends no flash or light
		// command.
		brightnessBar.setOnSeekBarChangeListener(new BrightnessListener(this));
	}

	/**
	 * Picks a colour by bands of 16 and shows value/6 with integer division; e.g. 40 falls in
	 * 33-48, takes the third colour and shows 6. Values below 0 take the first colour.
	 */
	public final void setLightLevel(int value) {
		int curColor;
		if (value <= 16) { // 0-16
			curColor = lightColors[0];
		} else if (value <= 32) { // 17-32
			curColor = lightColors[1];
		} else if (value <= 48) { // 33-48
			curColor = lightColors[2];
		} else if (value <= 64) { // 49-64
			curColor = lightColors[3];
		} else {
			curColor = lightColors[4];
		}
		this.lightText.setTextColor(curColor);
		this.lightText.setText(value/6+"");
	}

	@Override
	public final void showToast(String text) {
		// Message 1 carries the toast text, so the callback can be invoked from any thread while
		// the handler's thread shows the toast.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = text;
		uiHandler.sendMessage(msg);
	}

	@Override
	public final void showStatus(String text) {
		// Message 2 carries the address text that ConnectionHandler turns into a status label.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = text;
		uiHandler.sendMessage(msg);
	}
}
