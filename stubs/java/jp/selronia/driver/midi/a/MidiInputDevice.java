package jp.selronia.driver.midi.a;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import jp.selronia.driver.midi.activity.AbstractSingleMidiActivity;

/**
 * Stand-in for the USB-MIDI driver's input device: a reader thread waits for transfers on the IN
 * endpoint (UsbRequest) and hands the USB-MIDI packets in them to the activity's input hooks, on
 * that thread. A buffer padded with zero packets is fine: code 0 is skipped.
 */
public final class MidiInputDevice {

	private final AbstractSingleMidiActivity listener;
	private final ByteArrayOutputStream sysex = new ByteArrayOutputStream();
	private final UsbRequest request = new UsbRequest();
	private volatile boolean stopped;

	public MidiInputDevice(final UsbDeviceConnection connection, UsbInterface usbInterface, final UsbEndpoint endpoint,
			AbstractSingleMidiActivity listener) {
		this.listener = listener;
		connection.claimInterface(usbInterface, true);
		request.initialize(connection, endpoint);
		Thread reader = new Thread("MidiInput") {
			@Override
			public void run() {
				ByteBuffer buffer = ByteBuffer.allocate(endpoint.getMaxPacketSize());
				while (!stopped) {
					Arrays.fill(buffer.array(), (byte) 0);
					buffer.clear();
					if (!request.queue(buffer, buffer.capacity()) || connection.requestWait() != request) {
						break;
					}
					receive(buffer.array(), buffer.capacity());
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * Hands each 4-byte packet to its hook: note on, note off (note and velocity only), SysEx once
	 * it ends; control change, program change and pitch wheel reach the hooks without values,
	 * which no caller reads.
	 */
	public void receive(byte[] data, int length) {
		for (int i = 0; i + 3 < length; i += 4) {
			int status = data[i + 1] & 0xff;
			int data1 = data[i + 2] & 0x7f;
			int data2 = data[i + 3] & 0x7f;
			switch (data[i] & 0xf) {
			case 0x4:
				sysex.write(data, i + 1, 3);
				break;
			case 0x5:
			case 0x6:
			case 0x7:
				sysex.write(data, i + 1, (data[i] & 0xf) - 4);
				byte[] message = sysex.toByteArray();
				sysex.reset();
				if ((message[0] & 0xff) == 0xf0) {
					listener.onMidiSystemExclusive(this, message);
				}
				break;
			case 0x8:
				listener.onMidiNoteOff(data1, data2);
				break;
			case 0x9:
				listener.onMidiNoteOn(this, status & 0xf, data1, data2);
				break;
			case 0xb:
				listener.onMidiControlChange();
				break;
			case 0xc:
				listener.onMidiProgramChange();
				break;
			case 0xe:
				listener.onMidiPitchWheel();
				break;
			default:
				break;
			}
		}
	}

	/** Ends the reader thread; the device is gone or closing. */
	public void stop() {
		stopped = true;
		request.close();
	}
}
