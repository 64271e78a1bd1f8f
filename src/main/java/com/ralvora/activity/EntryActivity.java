/*
 * Starts the splash screen at once and receives USB MIDI callbacks. Attach, detach and note-on go
 * to VelocityManager and then to midiListener if one is set; sysex data goes only to
 * VelocityManager. onResume adds the app tag to AppUtil.loadedItems and onPause removes it. onStop
 * passes that collection to AppUtil.ensureLoaded.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.util.Log;

import com.ralvora.d.MidiEventHandler;
import com.ralvora.ui2.AppUtil;
import jp.selronia.driver.midi.activity.AbstractSingleMidiActivity;
import mylib.player.VelocityManager;

public class EntryActivity extends AbstractSingleMidiActivity {

	/**
	 * Set in onCreate and not cleared here, so it holds the most recently created instance.
	 */
	public static EntryActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		startActivity(new Intent(this, SplashActivity.class));
	}

@Override
	protected final void onDestroyMidiActivity() {

	}

@Override
	protected final void onCreateMidiActivity() {

	}

@Override
	protected void onResume() {
		super.onResume();
		AppUtil.loadedItems.add(AppUtil.appTag);
		Log.d("zhz", "EntryActivity执行了Resume:" + AppUtil.loadedItems.size());
	}

@Override
	protected void onPause() {
		super.onPause();
		AppUtil.loadedItems.remove(AppUtil.appTag);
		Log.d("zhz", "EntryActivity执行了onPause:" + AppUtil.loadedItems.size());
	}

@Override
	protected void onStop() {
		super.onStop();
		Log.d("zhz", "EntryActivity执行了onStop:" + AppUtil.loadedItems.size());
		AppUtil.ensureLoaded(AppUtil.loadedItems);
	}

	/**
	 * Stays null until other code assigns it, so each forwarding callback checks it first.
	 */
	public MidiEventHandler midiListener = null;

	@Override
	public final void onDeviceDetached(final UsbDevice device) {
		VelocityManager.getInstance().onDisconnected();
		if (midiListener != null) {
			midiListener.onDeviceDetached(device);
		}
	}

	@Override
	public final void onDeviceAttached(final UsbDevice device) {
		VelocityManager.getInstance().onConnected();
		if (midiListener != null) {
			midiListener.onDeviceAttached(device);
		}
	}

	@Override
	public final void onMidiControlChange() {
	}

	@Override
	public final void onMidiSystemExclusive(jp.selronia.driver.midi.a.MidiInputDevice sender, byte[] data) {
		VelocityManager.getInstance().onSysex(data);
	}

	@Override
	public final void onMidiNoteOff(int note, int velocity) {
	}

	@Override
	public final void onMidiNoteOn(jp.selronia.driver.midi.a.MidiInputDevice sender, int channel, int note, int velocity) {
		// A note-on also counts as a connection signal; only the note number is passed on, and
		// channel and velocity are dropped.
		VelocityManager.getInstance().onConnected();
		if (midiListener != null) {
			midiListener.onStatus(note);
		}
	}

	@Override
	public final void onMidiProgramChange() {
	}

	@Override
	public final void onMidiPitchWheel() {
	}
}
