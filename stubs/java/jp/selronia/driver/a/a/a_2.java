package jp.selronia.driver.a.a;

import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the USB-MIDI driver's device filter: names a device by vendor and product id, so
 * that an interface outside the USB-MIDI class is taken as MIDI for that device.
 */
public final class a_2 {

	private final int vendorId;
	private final int productId;

	public a_2(int vendorId, int productId) {
		this.vendorId = vendorId;
		this.productId = productId;
	}

	public boolean a(UsbDevice device) {
		return device.getVendorId() == vendorId && device.getProductId() == productId;
	}
}
