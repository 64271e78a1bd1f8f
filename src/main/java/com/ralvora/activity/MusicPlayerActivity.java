package com.ralvora.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import app.piano.control.PlayerView;
import app.playback.PlaybackController;
import com.ralvora.base.BaseActivity;
import com.ralvora.d.MidiEventHandler;

import mylib.BufferDialog;
import mylib.player.VelocityManager;

/**
 * The song player. The sheet comes from PlaybackController.currentSheet, which YpLoadTask has
 * filled before it opened this screen with the extra "musicId".
 */
public class MusicPlayerActivity extends BaseActivity implements MidiEventHandler {

	/** Handles PlayerCountDownTimer's message 0; not BaseActivity's progress handler. */
	Handler handler;
	PlayerView playerView;
	private PlaybackController controller;

	/**
	 * The order matters: BufferDialog's context sizes the panels, the controller exists only once
	 * it knows this activity, and loadSongInfo needs the listener.
	 */
	@Override
	protected void initViews() {
		BufferDialog.show(this);
		PlaybackController.setActivity(this);
		controller = PlaybackController.getInstance();
		playerView = new PlayerView(this);
		setContentView(playerView);
		controller.listener = playerView;
		controller.loadSongInfo();
		handler = new PlayerHandler(this);
		// The timer posts message 0 to handler, so the handler is created first.
		new PlayerCountDownTimer(this).start();
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.onResumeActivity();
		// Receives MIDI events only while this screen is in front.
		if (EntryActivity.instance != null)
			EntryActivity.instance.midiListener = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears only its own registration, so a listener set by another screen stays.
		if (EntryActivity.instance != null && EntryActivity.instance.midiListener == this)
			EntryActivity.instance.midiListener = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.release();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish the activity here.
		playerView.onStop();
	}

	/**
	 * Result 1111 is a finished login, asked for by the offline download: it is tried again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request and the result code have to be 1111.
		if (requestCode == 1111 && resultCode == 1111)
			controller.downloadSong();
	}

	public final void showMessage(String message) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new PlayerDismissListener(this))
				.setNegativeButton("取消", new PlayerCancelListener(this)).show();
	}

	public final void onKeyPressed(int note) {
		VelocityManager.getInstance().blinkLight(VelocityManager.getOutput(), note);
	}

	/**
	 * track is ignored; every note goes to the same output.
	 */
	public final void onKeyReleased(int note, int track) {
		VelocityManager.getInstance().sendNoteOff(VelocityManager.getOutput(), note);
	}

	public final void onNoteDown(int note, int velocity, int track) {
		VelocityManager.getInstance().sendVelocity(VelocityManager.getOutput(), note, velocity);
	}

	public final void onNoteUp(int note, int track) {
		VelocityManager.getInstance().sendNoteOff(VelocityManager.getOutput(), note);
	}

	public final void onLampChanged(boolean on, int note, int track) {
		// The light state is sent as 1 for on and 0 for off.
		VelocityManager.getInstance().sendLightSwitch(VelocityManager.getOutput(), note, on ? 1 : 0);
	}

	@Override
	public final void onDeviceAttached(UsbDevice device) {
		// Each attached device is sent the light colours.
		VelocityManager.getInstance().sendLightColors();
	}

	@Override
	public final void onDeviceDetached(UsbDevice device) {
	}

	@Override
	public final void onStatus(int status) {
	}
}
