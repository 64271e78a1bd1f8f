/*
 * Carries one SysEx message's bytes and source device; MainHandler passes data to
 * VelocityManager.onSysex.
 */
package com.ralvora.activity;

final class MidiSysex {

	final MainActivity activity;
	public jp.selronia.driver.midi.a.MidiInputDevice device;
	public byte[] data;

	MidiSysex(MainActivity activity) {
		this.activity = activity;
	}

}
