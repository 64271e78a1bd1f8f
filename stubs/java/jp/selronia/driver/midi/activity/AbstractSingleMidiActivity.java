package jp.selronia.driver.midi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.selronia.driver.midi.a.MidiInputDevice;
import jp.selronia.driver.midi.a.MidiOutputDevice;

/**
 * Stand-in for the USB-MIDI driver's host activity for one device: it listens for USB attach and
 * detach broadcasts (and takes a device that is already attached when it starts), opens the
 * device, keeps its first MIDI output and input and tells the subclass through the hooks below.
 */
public abstract class AbstractSingleMidiActivity extends FragmentActivity {

	/** The saved state onCreate was given. */
	protected Bundle savedState;

	/** Devices that are not USB-MIDI class but speak MIDI: none known here. */
	private final List<jp.selronia.driver.a.a.DeviceFilter> filters = new ArrayList<jp.selronia.driver.a.a.DeviceFilter>();
	private UsbManager usbManager;
	private UsbDevice device;
	private UsbDeviceConnection connection;
	private MidiOutputDevice output;
	private MidiInputDevice input;

	private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UsbDevice attached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
				open(attached);
			} else if (attached != null && attached.equals(device)) {
				close();
				onDeviceDetached(attached);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
		IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		registerReceiver(usbReceiver, filter);
		onCreateMidiActivity();
		for (UsbDevice attached : usbManager.getDeviceList().values()) {
			open(attached);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(usbReceiver);
		close();
		onDestroyMidiActivity();
		super.onDestroy();
	}

	/** The output of the attached device, or null. */
	public final MidiOutputDevice getMidiOutputDevice() {
		return output;
	}

	/** The input of the attached device, or null: a test hands it USB-MIDI packets with receive. */
	public final MidiInputDevice getMidiInputDevice() {
		return input;
	}

	private void open(UsbDevice attached) {
		if (device != null || attached == null) {
			return;
		}
		UsbDeviceConnection opened = usbManager.openDevice(attached);
		if (opened == null) {
			return;
		}
		Set<MidiOutputDevice> outputs = jp.selronia.driver.midi.e.UsbMidiDeviceUtils.getMidiOutputDevices(attached, opened, filters);
		if (outputs.isEmpty()) {
			opened.close();
			return;
		}
		device = attached;
		connection = opened;
		output = outputs.iterator().next();
		for (int i = 0; i < attached.getInterfaceCount() && input == null; i++) {
			UsbEndpoint in = jp.selronia.driver.midi.e.UsbMidiDeviceUtils.findMidiEndpoint(attached, attached.getInterface(i), UsbConstants.USB_DIR_IN, filters);
			if (in != null) {
				input = new MidiInputDevice(opened, attached.getInterface(i), in, this);
			}
		}
		onDeviceAttached(attached);
	}

	private void close() {
		if (device == null) {
			return;
		}
		if (input != null) {
			input.stop();
		}
		output.stop();
		connection.close();
		device = null;
		connection = null;
		output = null;
		input = null;
	}

	/** onCreate's body, after the base has set up. */
	protected abstract void onCreateMidiActivity();

	/** At onDestroy, after the device is closed. */
	protected abstract void onDestroyMidiActivity();

	/** The device was detached. */
	public abstract void onDeviceDetached(UsbDevice device);

	/** A device was attached and opened. */
	public abstract void onDeviceAttached(UsbDevice device);

	/** Note on. */
	public abstract void onMidiNoteOn(MidiInputDevice sender, int channel, int note, int velocity);

	/** Note off: note and velocity. */
	public abstract void onMidiNoteOff(int note, int velocity);

	/** A whole SysEx message, F0 to F7. */
	public abstract void onMidiSystemExclusive(MidiInputDevice sender, byte[] sysex);

	/** Control change. */
	public void onMidiControlChange() {
	}

	/** Program change. */
	public void onMidiProgramChange() {
	}

	/** Pitch wheel. */
	public void onMidiPitchWheel() {
	}
}
