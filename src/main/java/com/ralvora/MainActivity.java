/*
 * Picks a compact or wide keyboard view from the screen's physical diagonal, hands it to the
 * shared PianoEngine, and relays MIDI traffic between the piano and the USB MIDI output device.
 * onCreate must finish helper and audio setup before it builds the view. The method b releases a
 * key and its voices, and stops all sound once no key is still pressed. onResume and onStop toggle
 * PianoEngine.foreground.
 */
package com.ralvora;

import piano.KeyboardView;
import piano.PianoEngine;
import piano.compact.CompactKeyboardView;
import piano.wide.WideKeyboardView;

import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import audio.AudioEngine;
import audio.core.SoundManager;

import jp.selronia.driver.midi.a.MidiOutputDevice;
import jp.selronia.driver.midi.activity.AbstractSingleMidiActivity;

import mylib.AppHelper;

public class MainActivity extends AbstractSingleMidiActivity {
	/**
	 * Static handle to the running activity, null until onCreate runs.
	 */
	public static MainActivity instance = null;
	private KeyboardView contentView;

	// 是不是平板布局（屏幕足够大）
	public static boolean tabletLayout = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		CookieSyncManager.createInstance(this);
		AppHelper.context = this;
		AppHelper.init();

		AudioEngine.init();

		if (Build.VERSION.SDK_INT < 9) {
			AppHelper.showMessage("您的 android 系统版本太低，程序支持不佳，建议您升级到2.3或以上的系统版本。");
		}

		AppHelper.prepare();

		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Converts pixels to inches per axis, e.g. 1080/400 = 2.7 and 1920/400 = 4.8, giving a
		// diagonal of about 5.5, so the compact layout is used.
		double x = dm.widthPixels / dm.xdpi;
		double y = dm.heightPixels / dm.ydpi;
		// 屏幕尺寸
		double screenInches = Math.sqrt(x * x + y * y);

		// 屏幕尺寸判断，屏幕尺寸不小于6.9寸则使用平板布局
		if (screenInches >= 6.9){
			tabletLayout = true;
		}

		KeyboardView keyboard = null;

		// Uses the same 6.9 threshold as tabletLayout, so tabletLayout is true exactly when the
		// wide view is chosen.
		if (screenInches < 6.9) {
			keyboard = new CompactKeyboardView(this);
		} else {
			keyboard = new WideKeyboardView(this);
		}

		// The engine is given the view before it is shown.
		PianoEngine.getInstance().keyboardView = keyboard;

		setContentView((View) keyboard);
		this.contentView = keyboard;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by the view and always consumed; other keys fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.contentView.handleBack(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	public final void forwardMessage(int data1) {
		MidiOutputDevice device = getMidiOutputDevice();
		// With no output device attached, the message is dropped.
		if (device != null) {
			device.a(data1);
		}
	}

	public final void forwardNoteMessage(int note, int velocity) {
		MidiOutputDevice device = getMidiOutputDevice();
		if (device != null) {
			device.sendMidiPolyphonicAftertouch(note, velocity);
		}
	}

	@Override
	public final void a(int cable, int note, int velocity) {
		MidiOutputDevice device = getMidiOutputDevice();
		if (device != null) {
			device.sendMidiNoteOn(cable, note, velocity);
		}
	}

	@Override
	public final void a() {
		getMidiOutputDevice();
	}

	@Override
	public final void b(int note) {
		// Note 0 is ignored.
		if (PianoEngine.getInstance().locked || !PianoEngine.midiEnabled || note == 0) {
			return;
		}

		// MIDI 音符 21 对应钢琴的第一个键
		int index = note - 21;

		// Notes 21..108 map to keys 0..87, e.g. note 60 gives key 39; notes outside this range
		// skip the release but still reach the check below.
		if (index >= 0 && index < 88) {
			PianoEngine.getInstance().keyState.release(index);
			PianoEngine.getInstance().audio.voices.stopNote(index, 0);
			PianoEngine.getInstance().audio.voices.stopNote(index, 1);
		}
		// 所有键都已松开时才停止
		boolean isStop=true;
		// stopAll runs only when no key has pressed set to 1.
		for(int i=0;i<88;i++){
			if(PianoEngine.getInstance().keyState.pressed[i]==1){
				isStop=false;
				break;
			}
		}
		if(isStop)
			PianoEngine.getInstance().stopAll();
	}

	@Override
	public final void onDeviceAttached(UsbDevice usbDevice) {
		Toast.makeText(this,
				"USB MIDI Device " + usbDevice.getDeviceName() + " has been attached.",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onDeviceDetached(UsbDevice usbDevice) {
		Toast.makeText(this,
				"USB MIDI Device " + usbDevice.getDeviceName() + " has been detached.",
				Toast.LENGTH_LONG).show();
	}

	static {
		// The native library loads when the class loads, before any instance exists.
		System.loadLibrary("clib");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PianoEngine.foreground = true;
		
		// Sound and audio are restored on every return to the foreground.
		SoundManager.getInstance().refresh();

		AudioEngine.resume();
	}

    @Override
    protected void onStop() {
        super.onStop();
        PianoEngine.foreground = false;
    }
}
