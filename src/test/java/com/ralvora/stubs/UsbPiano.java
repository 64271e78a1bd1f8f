/*
 * Builds a USB device with one audio-class interface and two bulk endpoints, registers it with
 * Robolectric's ShadowUsbManager, and sends the system attach or detach broadcast so the app's
 * receivers run. sysex packs raw bytes into 4-byte USB-MIDI packets and hands them to the
 * activity's input device.
 */
package com.ralvora.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import jp.selronia.driver.midi.activity.AbstractSingleMidiActivity;

/**
 * A USB piano for tests: one USB-MIDI class interface with a bulk OUT and a bulk IN endpoint,
 * attached and detached through ShadowUsbManager and the system's USB broadcasts.
 */
public final class UsbPiano {

	public static UsbDevice attach() {
		UsbInterface midi = new UsbInterface(1, 0, "MIDI", UsbConstants.USB_CLASS_AUDIO, 3, 0);
		// Endpoint address 0x01 is OUT and 0x81 IN; the 0x80 bit marks the device-to-host
		// direction in USB.
		midi.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
				new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
		UsbConfiguration config = new UsbConfiguration(1, "MIDI", 0, 0);
		config.setInterfaces(new UsbInterface[] {midi});
		UsbDevice piano = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "Ralvora", "Piano", "1.0",
				new UsbConfiguration[] {config}, "1", false, false, true, false, false).build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "1";
					}
				});
		// The second argument grants permission, so the app can open the device without a
		// permission prompt.
		shadowOf(usbManager()).addOrUpdateUsbDevice(piano, true);
		broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, piano);
		return piano;
	}

	public static void detach(UsbDevice piano) {
		shadowOf(usbManager()).removeUsbDevice(piano);
		broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, piano);
	}

	/** The piano sends a SysEx message (F0 .. F7) to the activity's input hooks, in this thread. */
	public static void sysex(AbstractSingleMidiActivity activity, int... sysex) {
		// Example: the 7 bytes F0 4D 4C 00 00 01 F7 give (7+2)/3*4 = 12 bytes: headers 0x4, 0x4
		// and, for the last one byte left, 0x4+1 = 0x5 followed by F7 and two zero pads, the same
		// as UsbPianoTest.MODEL_2_REPLY.
		byte[] packets = new byte[(sysex.length + 2) / 3 * 4];
		for (int i = 0, p = 0; i < sysex.length; i += 3, p += 4) {
			int left = sysex.length - i;
			packets[p] = (byte) (left > 3 ? 0x4 : 0x4 + left);
			for (int j = 0; j < Math.min(left, 3); j++) {
				packets[p + 1 + j] = (byte) sysex[i + j];
			}
		}
		activity.getMidiInputDevice().receive(packets, packets.length);
	}

	private static UsbManager usbManager() {
		return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
	}

	/**
	 * Idling the main looper makes the receivers finish before attach or detach returns, so
	 * callers can assert at once.
	 */
	private static void broadcast(String action, UsbDevice piano) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, piano));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
