/*
 * Attaches and detaches the USB piano while the entry screen runs, and checks that the screen's
 * MIDI output and the VelocityManager connected flag follow the device.
 */
package com.ralvora.stubs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.usb.UsbDevice;

import com.ralvora.activity.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mylib.player.VelocityManager;

@RunWith(RobolectricTestRunner.class)
public class MidiAttachTest {

	@Test
	public void attachedPianoMarksVelocityManagerConnectedUntilDetached() {
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		// VelocityManager is a process-wide singleton, so its connected state is reset before the
		// attach is observed.
		VelocityManager.getInstance().onDisconnected();

		UsbDevice piano = UsbPiano.attach();
		assertNotNull(entry.getMidiOutputDevice());
		assertTrue(VelocityManager.getInstance().connected);

		UsbPiano.detach(piano);
		assertNull(entry.getMidiOutputDevice());
		assertFalse(VelocityManager.getInstance().connected);
	}
}
