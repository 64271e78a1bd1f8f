package jp.selronia.driver.midi.a;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Stand-in for the USB-MIDI driver's output device: each send builds the USB-MIDI packets
 * (cable 0) and writes them with bulkTransfer to the OUT endpoint, on a writer thread so that a
 * slow device never holds the caller. The MIDI bytes of each send are also kept in {@link #sent},
 * so that a test or the start can see what the piano was told.
 */
public final class MidiOutputDevice {

	/** The MIDI message of each send, in order (a SysEx whole, from F0 to F7). */
	public final List<byte[]> sent = Collections.synchronizedList(new ArrayList<byte[]>());

	private final UsbDeviceConnection connection;
	private final UsbInterface usbInterface;
	private final UsbEndpoint endpoint;
	private final ExecutorService writer = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "MidiOutput");
		thread.setDaemon(true);
		return thread;
	});

	public MidiOutputDevice(UsbDevice device, UsbDeviceConnection connection, UsbInterface usbInterface, UsbEndpoint endpoint) {
		this.connection = connection;
		this.usbInterface = usbInterface;
		this.endpoint = endpoint;
		connection.claimInterface(usbInterface, true);
	}

	/** SysEx: 3 bytes a packet, code 4 while it goes on, 5, 6 or 7 for the last 1, 2 or 3 bytes. */
	public void sendMidiSystemExclusive(byte[] sysex) {
		byte[] packets = new byte[(sysex.length + 2) / 3 * 4];
		for (int i = 0, p = 0; i < sysex.length; i += 3, p += 4) {
			int left = sysex.length - i;
			packets[p] = (byte) (left > 3 ? 0x4 : 0x4 + left);
			System.arraycopy(sysex, i, packets, p + 1, Math.min(left, 3));
		}
		send(sysex.clone(), packets);
	}

	/** Note on; velocity 0 is taken as note off by the piano. */
	public void sendMidiNoteOn(int channel, int note, float velocity) {
		send3(0x9, 0x90 | (channel & 0xf), note, (int) velocity);
	}

	/** Polyphonic key pressure on channel 0: the key lights of the first keyboard model. */
	public void sendMidiPolyphonicAftertouch(int note, int pressure) {
		send3(0xa, 0xa0, note, pressure);
	}

	/** Control change. */
	public void sendMidiControlChange(int channel, int function, int value) {
		send3(0xb, 0xb0 | (channel & 0xf), function, value);
	}

	/** Program change. */
	public void sendMidiProgramChange(int channel, int program) {
		byte[] message = {(byte) (0xc0 | (channel & 0xf)), (byte) program};
		send(message, new byte[] {0xc, message[0], message[1], 0});
	}

	/** Stops the writer and gives the interface back; the device is gone or closing. */
	public void stop() {
		writer.shutdownNow();
		connection.releaseInterface(usbInterface);
	}

	private void send3(int code, int status, int data1, int data2) {
		byte[] message = {(byte) status, (byte) (data1 & 0x7f), (byte) (data2 & 0x7f)};
		send(message, new byte[] {(byte) code, message[0], message[1], message[2]});
	}

	private void send(byte[] message, final byte[] packets) {
		sent.add(message);
		try {
			writer.execute(() -> connection.bulkTransfer(endpoint, packets, packets.length, 1000));
		} catch (RejectedExecutionException e) {
			// stopped: the device is gone
		}
	}
}
