/*
 * Finds USB endpoints that can carry MIDI on a connected device and wraps each usable output
 * endpoint as a MidiOutputDevice. getMidiOutputDevices walks every interface and asks
 * findMidiEndpoint for an OUT endpoint. Interfaces of the standard USB audio MIDI-streaming
 * subclass are taken as they are. Any other interface is used only when one of the supplied
 * filters matches the whole device.
 */
package jp.selronia.driver.midi.e;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.selronia.driver.midi.a.MidiOutputDevice;

public final class UsbMidiDeviceUtils
{
	/**
	 * 连接的设备
	 */
	public static Set<MidiOutputDevice> getMidiOutputDevices(final UsbDevice usbDevice, final UsbDeviceConnection connection, List<jp.selronia.driver.a.a.DeviceFilter> supportedIFList)
	{
		// All wrappers built here share the single connection passed in.
		Set<MidiOutputDevice> devices = new HashSet<MidiOutputDevice>();
		int interfaceCount = usbDevice.getInterfaceCount();
		for (int i = 0; i < interfaceCount; i++) {
			final UsbInterface usbInterface = usbDevice.getInterface(i);
			if (usbInterface != null) {
				/*	在接口中传入的进行遍历并找到USB端点 */
				final UsbEndpoint usbEndpoint = findMidiEndpoint(usbDevice, usbInterface, UsbConstants.USB_DIR_OUT, supportedIFList);
				if (usbEndpoint != null) {
					devices.add(new MidiOutputDevice(usbDevice, connection, usbInterface, usbEndpoint));
				}
			}
		}
		// The caller gets a read-only view; an empty set means no interface offered a matching
		// endpoint.
		return Collections.unmodifiableSet(devices);
	}

	public static UsbEndpoint findMidiEndpoint(final UsbDevice usbDevice, final UsbInterface usbInterface, final int direction, List<jp.selronia.driver.a.a.DeviceFilter> list)
	{
		final int endpointCount = usbInterface.getEndpointCount();
		// Audio class with subclass 3 is the standard MIDI-streaming interface, so the first
		// endpoint in the requested direction is returned whatever its transfer type.
		if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO && usbInterface.getInterfaceSubclass() == 3) {
			for (int i = 0; i < endpointCount; i++) {
				final UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
				if (usbEndpoint.getDirection() == direction) {
					return usbEndpoint;
				}
			}
		} else {

			boolean interfaceDetected = false;
			for (jp.selronia.driver.a.a.DeviceFilter supportedMidiInterface : list) {
				// Filters are tested against the device, not this interface, so one match admits
				// every interface of that device; an empty list rejects it.
				if (supportedMidiInterface.matches(usbDevice)) {
					interfaceDetected = true;
					break;
				}
			}
			if (!interfaceDetected) {
				Log.d("MIDIDriver", "unsupported interface: " + usbInterface);
				
				return null;
			} else {
				for (int i = 0; i < endpointCount; i++) {
					final UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
					// Only bulk or interrupt endpoints qualify on this path; control or
					// isochronous endpoints, or a wrong direction, fall through to null.
					if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK || usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
						if (usbEndpoint.getDirection() == direction) {
							return usbEndpoint;
						}
					}
				}
			}
		}
		return null;
	}
}
