/*
 * Extends the device listener with one callback that takes an integer status.
 */
package com.ralvora.d;

import com.ralvora.base.MidiDeviceListener;

public interface MidiEventHandler extends MidiDeviceListener {
	void onStatus(int status);
}
