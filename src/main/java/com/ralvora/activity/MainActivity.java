/*
 * Main screen that hosts five tabs, an overlay search fragment, and turns USB MIDI callbacks into
 * handler messages. The constructor prepares the two device lists and native code before any
 * lifecycle call. onCreateMidiActivity checks for updates, builds the tabs, restores the saved
 * tab, starts a repeating timer task and starts crash reporting. MIDI callbacks post to
 * MainHandler with what codes 0 for attach, 1 for detach, 2 for note off, 3 for note on and 4 for
 * sysex. While AppConfig.searchShown is set, the back key and tab changes remove the search
 * fragment.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvora.R;
import com.ralvora.application.TanApplication;
import com.ralvora.config.AppConfig;
import com.ralvora.config.UserSession;
import com.ralvora.fragment.CommunityListFragment;
import com.ralvora.fragment.InstrumentListFragment;
import com.ralvora.fragment.MusicListFragment;
import com.ralvora.fragment.MySettingFragment;
import com.ralvora.fragment.SearchFragment;
import com.ralvora.fragment.TeacherFragment;
import com.ralvora.d.MidiEventHandler;
import com.ralvora.ui2.AppUtil;
import com.draridor.update.UpdateChecker;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import mylib.RecentList;

import java.util.Timer;

import jp.selronia.driver.midi.activity.AbstractSingleMidiActivity;

public class MainActivity extends AbstractSingleMidiActivity implements TabHost.OnTabChangeListener {

	public static final String TAG = MainActivity.class.getSimpleName();

	public MainActivity() {
		// Runs at construction, before any lifecycle callback, and replaces both static device
		// lists each time a MainActivity is created.
		app.wifi.AppConfig.secondaryDevices = new RecentList("ajbf.yp", 20);
		app.wifi.AppConfig.primaryDevices = new RecentList("lxk.yp", 40);
		AppUtil.initNative();
	}

	static boolean isFirstLaunch = true;
	FragmentTabHost tabHost = null;
	public String currentTag = null;
	/**
	 * Starts at 0, so the first back press always shows the exit toast because the elapsed time
	 * exceeds 2000 ms.
	 */
	private long lastBackPressTime = 0;

	public MidiEventHandler midiHandler = null;
	UsbDevice usbDevice = null;

	static MainActivity instance;

	@Override
	protected final void onCreateMidiActivity() {
		instance = this;
		TanApplication.mainActivity = this;
		UpdateChecker checker = new UpdateChecker(this);
		checker.checkUpdate();
		setContentView(R.layout.activity_main);
		MobclickAgent.openActivityDurationTrack(false);

		UserSession.getInstance(this).syncVipStatus();
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(activity, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.addTab(
				tabHost.newTabSpec("TAB_TAG_MUSIC").setIndicator(createTabView(getString(R.string.name_music), R.drawable.tab_music_selector)),
				MusicListFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("TAB_TAG_COMMUNITY")
				.setIndicator(createTabView(getString(R.string.name_community), R.drawable.tab_community_selector)), CommunityListFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("TAB_TAG_INSTRUMENT")
				.setIndicator(createTabView(getString(R.string.name_instrument), R.drawable.tab_instrument_selector)), InstrumentListFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("TAB_TAG_TEACHER")
				.setIndicator(createTabView(getString(R.string.name_teacher), R.drawable.tab_teacher_selector)), TeacherFragment.class, null);
		tabHost.addTab(
				tabHost.newTabSpec("TAB_TAG_MYSET").setIndicator(createTabView(getString(R.string.name_myset), R.drawable.tab_myset_selector)),
				MySettingFragment.class, null);
		// 设置默认选择页
		tabHost.setCurrentTab(0);
		// 事件处理
		tabHost.setOnTabChangedListener(this);
		// When the base class's savedState is present, its "tab" string reselects the previous tab
		// after tab 0 was set as the default.
		if (savedState != null) {
			tabHost.setCurrentTabByTag(savedState.getString("tab"));
		}

		timer = new Timer();
		// Runs at once and then every 2000 ms. onDestroy cancels the timer; until then the timer
		// thread keeps running the task with its reference to this activity.
		timer.schedule(new MainRefreshTask(this), 0, 2000);

		// 初始化Bugly
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
		strategy.setAppReportDelay(5000);
		// Reports use the strategy's 5000 ms delay, and the user id is set only when a non-empty
		// user name is stored.
		CrashReport.initCrashReport(getApplicationContext(), AppConfig.appId, false, strategy);
		String userName = UserSession.getInstance(this).getUserName();
		if (!TextUtils.isEmpty(userName)) {
			CrashReport.setUserId(userName);
		}
	}

	@Override
	protected final void onDestroyMidiActivity() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed = true;

		// While the search page shows, back removes it, on both key down and key up.
		if (keyCode == KeyEvent.KEYCODE_BACK && AppConfig.searchShown) {
			this.removeContentFragment();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: presses at 10000 ms and 11500 ms. The first shows the toast and stores
			// 10000; the second comes 1500 ms later, so everything stops and the activity
			// finishes. A gap over 2000 ms would only show the toast again.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {

				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {

				TanApplication.stopAll(this);
				this.finish();
			}
		} else {
			// Every other key, and back events that are not ACTION_DOWN while search is hidden,
			// get the default handling.
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	private Timer timer;

	@Override
	protected void onDestroy() {
		tabHost = null;
		// The timer is null if onCreateMidiActivity never ran.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private View createTabView(String title, int iconID) {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_item_tab_widget, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_tab_image);

		iv.setImageResource(iconID);

		TextView tv = (TextView) view.findViewById(R.id.tab_tv);
		tv.setText(title);

		return view;
	}

	/**
	 * Removes the fragment in the tab content container and clears searchShown. The commit runs
	 * later on the main thread, but the flag clears at once.
	 */
	private void removeContentFragment() {
		FragmentManager fm = getSupportFragmentManager();
		SearchFragment currentFragment = (SearchFragment) fm.findFragmentById(R.id.realtabcontent);
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(currentFragment);
		ft.commit();
		AppConfig.searchShown = false;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onTabChanged(String tabId) {
		if (AppConfig.searchShown) {
			this.removeContentFragment();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("zhzd", "收到了返回消息!!");
		super.onActivityResult(requestCode, resultCode, data);
	}

	Handler handler = new MainHandler(this);

	FragmentActivity activity = this;

	int queryNote = 20;

	@Override
	public final void onDeviceDetached(final UsbDevice d) {
		// The detach toast uses this activity; the attach toast uses topActivity, and only when
		// one is set.
		Message msg = handler.obtainMessage(1, d);
		handler.sendMessage(msg);
		Toast.makeText(this, "极客智能钢琴已断开", Toast.LENGTH_SHORT).show();

	}

	@Override
	public final void onDeviceAttached(final UsbDevice d) {
		Message msg = handler.obtainMessage(0, d);
		handler.sendMessage(msg);
		if (TanApplication.topActivity != null) {
			Toast.makeText(TanApplication.topActivity, "极客智能钢琴已连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onMidiSystemExclusive(jp.selronia.driver.midi.a.MidiInputDevice sender, byte[] data) {
		MidiSysex sysex = new MidiSysex(this);
		sysex.data = data;
		sysex.device = sender;
		Message msg = handler.obtainMessage(4, sysex);
		handler.sendMessage(msg);

	}

	@Override
	public final void onMidiNoteOff(final int note, final int velocity) {
		// Note and velocity go as the message's two int arguments, so no object is allocated.
		Message msg = handler.obtainMessage(2, note, velocity);
		handler.sendMessage(msg);
	}

	@Override
	public final void onMidiNoteOn(jp.selronia.driver.midi.a.MidiInputDevice sender, final int channel, final int note, final int velocity) {
		// Note-on packs note, velocity, channel and sender into a new object. Four values do not
		// fit the message's two int arguments, unlike note-off.
		MidiEvent event = new MidiEvent(this);
		event.note = note;
		event.velocity = velocity;
		event.channel = channel;
		event.device = sender;
		Message msg = handler.obtainMessage(3, event);
		handler.sendMessage(msg);
	}

}
