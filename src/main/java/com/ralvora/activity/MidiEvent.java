/*
 * Carries one MIDI message's source device, channel, note and velocity; MainHandler's case 3 reads
 * only the channel.
 */
package com.ralvora.activity;

final class MidiEvent {

	final MainActivity activity;
	public jp.selronia.driver.midi.a.MidiInputDevice device;
	public int channel;
	public int note;
	public int velocity;

	MidiEvent(MainActivity activity) {
		this.activity = activity;
	}

}
