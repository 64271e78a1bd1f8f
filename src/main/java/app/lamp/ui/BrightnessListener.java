/*
 * Applies seek bar moves to the lamp: it sends the bar value plus one as both light values through
 * VelocityManager, updates the panel's level label and asks the panel's handler for a status
 * refresh.
 */
package app.lamp.ui;

import android.widget.SeekBar;

import mylib.player.VelocityManager;

final class BrightnessListener 
implements SeekBar.OnSeekBarChangeListener {

	final ControlPanel panel;
	
	BrightnessListener(ControlPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The flash runs only while pendingReset is false, and setting it true here stops later
		// moves from flashing again.
		if ( VelocityManager.pendingReset == false ) {
			VelocityManager.getInstance().flashAllLights( VelocityManager.getOutput() );
			VelocityManager.pendingReset = true;
		}
		VelocityManager.getInstance().setLightColors(
				VelocityManager.getOutput(), 
				( byte )( seekBar.getProgress() + 1 ), 
				( byte )( seekBar.getProgress() + 1 )
		);
		panel.setLightLevel( seekBar.getProgress() + 1 );
		//发送连接状态
		panel.uiHandler.sendEmptyMessage(3);
	}
	
}
