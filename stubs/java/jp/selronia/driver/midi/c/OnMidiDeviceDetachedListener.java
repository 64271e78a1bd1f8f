package jp.selronia.driver.midi.c;

import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the USB-MIDI driver's detach listener: told when a MIDI device is detached.
 */
public interface OnMidiDeviceDetachedListener {

	void onDeviceDetached(UsbDevice device);
}
