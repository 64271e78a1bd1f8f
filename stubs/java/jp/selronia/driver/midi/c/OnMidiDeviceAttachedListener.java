package jp.selronia.driver.midi.c;

import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the USB-MIDI driver's attach listener: told when a MIDI device is attached.
 */
public interface OnMidiDeviceAttachedListener {

	void onDeviceAttached(UsbDevice device);
}
