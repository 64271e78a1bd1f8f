package com.ralvora.base;

/**
 * 合并MIDI驱动的两个接口.
 */
public abstract interface MidiDeviceListener extends jp.selronia.driver.midi.c.OnMidiDeviceAttachedListener, jp.selronia.driver.midi.c.OnMidiDeviceDetachedListener {

}
