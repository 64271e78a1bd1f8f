/*
 * Opens the music player on song 1 the way the app does, then drives its speed, transpose, track,
 * lamp, tone, Wi-Fi, follow-hand, sheet-viewer and layout panels by clicking views and checking
 * the model, the saved preferences and the MIDI messages sent to the piano. Each test starts from
 * openPlayer, which resets the shared display singleton, attaches a USB piano, loads the sheet
 * bytes over HTTP and builds the activity, so the order of its steps matters. The static helpers
 * walk the decor view breadth-first to find views by type, id or label.
 */
package com.ralvora.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.lamp.ui.FunctionView;
import app.lamp.ui.PanelContainer;
import app.lamp.ui.TrackRow;
import app.piano.control.PianoPlayerView;
import app.playback.PlaybackController;
import com.ralvora.R;
import com.ralvora.activity.MainActivity;
import com.ralvora.application.TanApplication;
import com.ralvora.activity.MusicPlayerActivity;
import com.ralvora.activity.SheetActivity;
import com.ralvora.config.AppConfig;
import com.ralvora.config.DisplayConfig;
import com.ralvora.model.SheetEntity;
import com.ralvora.stubs.UsbPiano;
import com.ralvora.ui2.AppUtil;
import com.ralvora.ui2.PreferenceUtil;
import com.ralvora.view.SingleToneSection;
import com.ralvora.view.ToneSeekBar;
import com.ralvora.view.TonePopupWindow;
import jp.selronia.driver.midi.a.MidiOutputDevice;
import mylib.player.VelocityManager;
import mylib.roll.RollPlayer;
import stub.device.LearningMachine;
import stub.server.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The player's panels, opened on song 1 of the stand-in server as the player opens it. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
	/**
	 * The activity under test; its decor view is the root every view search starts from.
	 */
	private MusicPlayerActivity player;
	/**
	 * First PanelContainer found breadth-first under the player's decor view.
	 */
	private PanelContainer panel;
	private RollPlayer model;
	/**
	 * The piano's output device; its sent list records each MIDI message the app writes, which
	 * sent() scans.
	 */
	private MidiOutputDevice piano;

	@Before
	public void openPlayer() throws Exception {
		// The server must be running before the sheet URL below is read.
		StubServer.ensureStarted();
		System.loadLibrary("clib");
		// The splash screen is on top when the main screen is made.
		TanApplication.topActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// DisplayConfig is a singleton that outlives each test, and the follow-hand test changes
		// showHints and hand, so all three are reset before the main screen reads them.
		DisplayConfig.getInstance().showHints = false;
		DisplayConfig.getInstance().accompanyMode = false;
		DisplayConfig.getInstance().hand = 0;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		UsbPiano.attach();
		// The "Geek 2.0" piano (model 3) answers the model query.
		UsbPiano.sysex(main, (byte) 0xF0, 0x4D, 0x4E, (byte) 0xF7);
		// Runs the posted reply to the model query so the main screen has its output device before
		// it is read on the next line.
		ShadowLooper.idleMainLooper();
		piano = main.getMidiOutputDevice();
		SheetEntity sheet = new SheetEntity(1);
		sheet.yp_title = "song 1";
		sheet.yp_page_count = 2;
		sheet.yp_page_width = 1000;
		sheet.yp_page_height = 1400;
		try (InputStream in = new URL("http://www.musicscore.example/yp/1.pad").openStream()) {
			sheet.ypadData = in.readAllBytes();
		}
		// Set before the player is built, so the sheet is in place while the activity is set up.
		PlaybackController.currentSheet = sheet;
		player = Robolectric.buildActivity(MusicPlayerActivity.class, new Intent().putExtra("musicId", "1")).setup().get();
		panel = find(root(player), PanelContainer.class);
		model = PlaybackController.getInstance().model;
	}

	@Test
	public void speedStaysWithinItsBounds() {
		// Fifteen clicks are more than enough to reach the floor, so the extra ones must be
		// clamped and the speed rests at 0.1.
		for (int i = 0; i < 15; i++)
			click(panel, R.id.speed_slow);
		assertEquals(0.1, model.speed, 1e-9);
		assertEquals("x0.1", text(panel, R.id.speed_show));
		// Forty-five clicks run past the top; the speed must stop at 4.0, and clicking the readout
		// resets it to 1.0.
		for (int i = 0; i < 45; i++)
			click(panel, R.id.speed_fast);
		assertEquals(4.0, model.speed, 1e-9);
		click(panel, R.id.speed_show);
		assertEquals(1.0, model.speed, 0);
		assertEquals("原速", text(panel, R.id.speed_show));
	}

	@Test
	public void transposeMovesTheKeyWithinAnOctave() {
		// Thirteen raises from 0 would reach 13 without a cap; the offset must stop at 11, one key
		// short of an octave.
		for (int i = 0; i < 13; i++)
			click(panel, R.id.tune_up);
		assertEquals(11, model.xOffset);
		assertEquals("当前调:B", text(panel, R.id.dqd));
		// From 11, twenty-five lowerings would reach -14; the floor holds it at -11.
		for (int i = 0; i < 25; i++)
			click(panel, R.id.tune_down);
		assertEquals(-11, model.xOffset);
		assertEquals("当前调:bD/#C", text(panel, R.id.dqd));
		click(panel, R.id.tune_show);
		assertEquals(0, model.xOffset);
		assertEquals("原调:C", text(panel, R.id.yd));
	}

	@Test
	public void aDisabledTrackIsNeitherShownNorSoundedAndResetRestoresIt() {
		TrackRow row = find(panel.trackList, TrackRow.class);
		find(row, CheckBox.class).performClick();
		// Unchecking a track both mutes it (gain 0) and clears its enabled colour.
		assertEquals(0, model.gains[0], 0);
		assertEquals(0, model.trackEnabled[0]);
		// MIDI 61 is a key that song 1 never plays itself.
		PlaybackController.getInstance().onKeyDownVelocity(61, 0, 100);
		// Key arrays are indexed from the lowest piano key, MIDI 21, so MIDI 61 lands at 61 - 21 =
		// 40; a disabled track must leave it unlit.
		assertEquals(0, PlaybackController.getInstance().learningMachine.noteDisplay.keys[40]);

		// Clicking the view with id 99 must give the track back its gain of 1, its palette colour
		// and its checked box.
		panel.findViewById(99).performClick();
		assertEquals(1, model.gains[0], 0);
		assertEquals(AppConfig.colorPalette[0], model.trackEnabled[0]);
		assertTrue(find(row, CheckBox.class).isChecked());
		PlaybackController.getInstance().onKeyDownVelocity(61, 0, 100);
		assertEquals(1, PlaybackController.getInstance().learningMachine.noteDisplay.keys[40]);
	}

	@Test
	public void lampBrightnessGoesToTheGeekPianoAndIsSaved() {
		SeekBar bar = (SeekBar) panel.sheetPanel.rootView.findViewById(R.id.sb_xxj_deng);
		// A progress of 40 must be sent and saved as 41, one above the bar's progress, and the
		// label must show 6.
		bar.setProgress(40);
		assertTrue(sent(new byte[] { (byte) 0xF0, 77, 76, 78, 126, 41, 41, (byte) 0xF7 }));
		assertEquals(41, PreferenceUtil.getInt2("mRedLightCode", 1));
		assertEquals("6", text(panel.sheetPanel.rootView, R.id.tv_light));
	}

	@Test
	public void aToneChosenInThePopupGoesToThePianoAndDefaultRestoresThePiano() {
		// Runs main-looper tasks queued up to four seconds ahead before the tone popup's content
		// is read.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		PianoPlayerView view = find(root(player), PianoPlayerView.class);
		TonePopupWindow tones = (TonePopupWindow) view.popupWindow.getContentView();
		SingleToneSection single = tones.singleSection;
		// Strings, first tone: the violin, General MIDI program 40.
		single.bigClassList.performItemClick(single.bigClassList.getAdapter().getView(6, null, single.bigClassList), 6, 6);
		single.subClassGrid.performItemClick(single.subClassGrid.getAdapter().getView(0, null, single.subClassGrid), 0, 0);
		assertTrue(sent(new byte[] { (byte) 0xCE, 40 }));
		// Cleared so the next check can only match a message sent by the default button.
		piano.sent.clear();
		tones.findViewById(R.id.bt_default).performClick();
		assertTrue(sent(new byte[] { (byte) 0xCE, 0 }));
	}

	@Test
	public void aSecondToneClassLeavesOnlyItsRowChecked() {
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		TonePopupWindow tones = (TonePopupWindow) find(root(player), PianoPlayerView.class).popupWindow.getContentView();
		ListView classes = tones.singleSection.bigClassList;
		// A ListView has no child rows until it is measured and laid out, so without these two
		// calls getChildAt would return null.
		classes.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		classes.layout(0, 0, 400, 4000);
		classes.performItemClick(classes.getChildAt(6), 6, 6);
		// a checked row hides its arrow
		assertEquals(View.VISIBLE, classes.getChildAt(0).findViewById(R.id.iv_arrow).getVisibility());
		assertEquals(View.INVISIBLE, classes.getChildAt(6).findViewById(R.id.iv_arrow).getVisibility());
	}

	@Test
	public void theRestoreButtonSetsTheMiddleSplitLevel() {
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		TonePopupWindow tones = (TonePopupWindow) find(root(player), PianoPlayerView.class).popupWindow.getContentView();
		ToneSeekBar bar = find(tones.resizeSection, ToneSeekBar.class);
		// Both the bar and the velocity level start at 10 so the restore button has something to
		// move back.
		bar.seekBar.setProgress(10);
		VelocityManager.setResizeLevel(10);
		tones.resizeSection.findViewById(R.id.bt_restore).performClick();
		// The restore button must set the bar to half its maximum and save that same value under
		// mResizeProgress.
		assertEquals(bar.seekBar.getMax() / 2, bar.seekBar.getProgress());
		assertEquals(bar.seekBar.getMax() / 2, PreferenceUtil.getInt2("mResizeProgress", 0));
	}

	@Test
	public void theDirectWifiCommandAndThenTheNotesReachTheLearningMachine() throws Exception {
		// The request checked below must carry the same 5000 that the machine is started with
		// here.
		LearningMachine machine = LearningMachine.ensureStarted(5000);
		machine.clear();
		panel.sheetPanel.rootView.findViewById(R.id.mode1).performClick();
		// The negative button of the dialog that the mode1 click opens sends the Wi-Fi setup
		// request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(machine.waitFor("req_set:nt=1,ssid=77music,et=0,dhcp=1,ct=1,cm=0,srvp=5000,\n", 5000));
		String status = "";
		// Polls up to 100 times, 20 ms apart (about two seconds), running the looper each time
		// until the status label ends with the connected text.
		for (int i = 0; i < 100 && !status.endsWith("已连接"); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			status = text(panel.sheetPanel.rootView, R.id.testshowTextView);
		}
		assertTrue(status, status.endsWith("已连接"));
		// Once connected, a note played on the controller must reach the machine as 40:1,.
		PlaybackController.getInstance().noteOn(40);
		assertTrue(machine.received(), machine.waitFor("40:1,", 5000));
	}

	@Test
	public void theFollowHandChosenInTheFunctionViewIsWhatThePlayerShows() {
		FunctionView function = find(root(player), FunctionView.class);
		// Buttons are found by label, so these clicks depend on the displayed text.
		button(function, "跟弹").performClick();
		button(function, "左手").performClick();
		assertTrue(DisplayConfig.getInstance().showHints);
		assertEquals(1, DisplayConfig.getInstance().hand);
		PlaybackController ctrl = PlaybackController.getInstance();
		// Track 0 is the right hand; MIDI 61 and 63 are keys that song 1 never plays itself.
		ctrl.onKeyDownVelocity(61, 0, 100);
		assertEquals(0, ctrl.learningMachine.noteDisplay.keys[40]);
		assertEquals(0, ctrl.pianoView.keyActive[40]);

		// After switching to the right hand, key 63 lights index 63 - 21 = 42 in both arrays.
		button(function, "右手").performClick();
		ctrl.onKeyDownVelocity(63, 0, 100);
		assertEquals(1, ctrl.learningMachine.noteDisplay.keys[42]);
		assertEquals(1, ctrl.pianoView.keyActive[42]);
	}

	@Test
	public void theSheetViewerShowsOnePagePerSheetPageWithItsDot() {
		View opener = null;
		// Every view is scanned, so the last view in breadth-first order whose click listener
		// class is SheetClickListener is the one clicked.
		for (View v : all(root(player)))
			if (shadowOf(v).getOnClickListener() != null
					&& shadowOf(v).getOnClickListener().getClass().getSimpleName().equals("SheetClickListener"))
				opener = v;
		opener.performClick();
		// The click only records the start request under Robolectric, so the SheetActivity is
		// built from that intent by hand.
		Intent intent = shadowOf(player).getNextStartedActivity();
		assertEquals(SheetActivity.class.getName(), intent.getComponent().getClassName());
		SheetActivity sheet = Robolectric.buildActivity(SheetActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) sheet.findViewById(R.id.vp_sheet);
		LinearLayout dots = (LinearLayout) sheet.findViewById(R.id.ll_dots);
		// The sheet has 2 pages, so the pager and the dot row must each hold 2 items; the enabled
		// dot marks the current page.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled());
		pager.setCurrentItem(1);
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		sheet.findViewById(R.id.imbt_close).performClick();
		assertTrue(sheet.isFinishing());
	}

	@Test
	public void theOpenPanelFillsTheSpaceUnderTheTabs() {
		// Laying out the container at 3000 by 3000 must give the open panel the full width and the
		// height less the 50 dp tab row.
		panel.layout(0, 0, 3000, 3000);
		assertEquals(3000, panel.speedTunePanel.view.getWidth());
		assertEquals(3000 - AppUtil.dipToPx(50F), panel.speedTunePanel.view.getHeight());
	}

	/**
	 * Byte arrays compare by identity, so each logged message is matched by content with
	 * Arrays.equals; the scan holds the list's monitor throughout.
	 */
	private boolean sent(byte[] message) {
		synchronized (piano.sent) {
			for (byte[] m : piano.sent)
				if (Arrays.equals(m, message))
					return true;
		}
		return false;
	}

	/**
	 * The decor view holds the whole window, so searches from it reach views outside the content
	 * area too.
	 */
	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Fails the test with an AssertionError when no Button has that exact label.
	 */
	static Button button(View root, String text) {
		for (View v : all(root))
			if (v instanceof Button && ((Button) v).getText().toString().equals(text))
				return (Button) v;
		throw new AssertionError("no button " + text);
	}

	/**
	 * Returns the first view of the type in breadth-first order, starting with the root itself.
	 */
	static <T> T find(View root, Class<T> type) {
		for (View v : all(root))
			if (type.isInstance(v))
				return type.cast(v);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Breadth-first walk: the index loop reads views.size() on each pass, so children appended
	 * during the loop are visited too; an iterator over the growing list would throw
	 * ConcurrentModificationException.
	 */
	static java.util.List<View> all(View root) {
		java.util.List<View> views = new java.util.ArrayList<View>();
		views.add(root);
		for (int i = 0; i < views.size(); i++)
			if (views.get(i) instanceof ViewGroup)
				for (int j = 0; j < ((ViewGroup) views.get(i)).getChildCount(); j++)
					views.add(((ViewGroup) views.get(i)).getChildAt(j));
		return views;
	}
}
