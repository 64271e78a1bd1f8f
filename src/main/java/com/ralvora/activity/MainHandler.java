/*
 * Dispatches USB MIDI events and timer ticks for MainActivity on the handler's thread. Messages 0
 * and 1 record the attach or detach of the USB device and pass it to the activity's midiHandler,
 * while 2, 3 and 4 report traffic from a connected device to VelocityManager. Message 1001, the
 * code MainRefreshTask posts, advances queryNote and sends a query to the MIDI output device.
 */
package com.ralvora.activity;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;

import mylib.player.VelocityManager;

final class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		MidiEvent event;
		switch (message.what) {
		case 1001:
			// cycles through the note range 20..108
			activity.queryNote = activity.queryNote + 1;
			// For example, 108 becomes 109 here and is reset to 20.
			if (activity.queryNote > 108) {
				activity.queryNote = 20;
			}
			VelocityManager.getInstance().sendQuery(activity.getMidiOutputDevice());
			break;
		case 1:// 设备拔了
			if (activity.midiHandler != null) {
				// usbDevice is cleared before the detach is reported; the detached device itself
				// comes from message.obj.
				activity.usbDevice = null;
				VelocityManager.getInstance().onDisconnected();
				activity.midiHandler.onDeviceDetached((UsbDevice) message.obj);
			}
			break;
		case 0:// 设备连上
			if (activity.midiHandler != null) {
				activity.usbDevice = (UsbDevice) message.obj;
				VelocityManager.getInstance().onConnected();
				activity.midiHandler.onDeviceAttached(activity.usbDevice);
			}
			break;
		case 2:
			if (activity.midiHandler != null) {
				VelocityManager.getInstance().onConnected();
			}
			break;
		case 3:// 数据
			if (activity.midiHandler != null) {
				VelocityManager.getInstance().onConnected();
				// Only the channel of the MidiEvent is read here.
				event = (MidiEvent) message.obj;
				activity.midiHandler.onStatus(event.channel);
			}
			break;
		case 4:// 数据,SysEx
			// Unlike cases 1 to 3, this runs even when midiHandler is null.
			VelocityManager.getInstance().onConnected();
			MidiSysex sysex = (MidiSysex) message.obj;
			VelocityManager.getInstance().onSysex(sysex.data);
			break;
		default:
			break;
		}
	}
}
