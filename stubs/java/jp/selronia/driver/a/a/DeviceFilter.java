package jp.selronia.driver.a.a;

import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the USB-MIDI driver's device filter: tells whether a device whose interface is
 * outside the USB-MIDI class is to be taken as MIDI. The host activity knows no such device.
 */
public interface DeviceFilter {

	boolean matches(UsbDevice device);
}
