/*
 * Test screen for the music load path. initViews sets up crash reporting and starts
 * NetworkService. It creates two RecentList instances in AppConfig and sets up native helpers, the
 * velocity and sound managers and the screen size. It then wires two buttons: a hidden file-write
 * test and a load test whose label is the music id to fetch.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ralvora.R;
import com.ralvora.application.TanApplication;
import com.ralvora.base.BaseActivity;
import com.ralvora.service.NetworkService;
import com.ralvora.ui2.AppUtil;
import com.ralvora.ui2.ScreenUtil;
import com.tencent.bugly.crashreport.CrashReport;

import mylib.RecentList;
import mylib.player.SoundManager;
import mylib.player.VelocityManager;

import app.wifi.AppConfig;

public class TestActivity extends BaseActivity {
    protected String tag = TestActivity.class.getSimpleName();
    static {
        // Loads the native library clib once, when the class is first used, so it is present
        // before initViews makes its native setup calls.
        System.loadLibrary("clib");
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.music_test_act);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
        startService(new Intent(this, NetworkService.class));
        TanApplication.topActivity = this;
        AppConfig.secondaryDevices = new RecentList("ajbf.yp", 20);
        AppConfig.primaryDevices = new RecentList("lxk.yp", 40);
        // ajbf.yp 20
        // lxk.yp 40

        AppUtil.initNative();
        VelocityManager.getInstance().fetchVelocityArgs();
        SoundManager.getInstance().start2();

        // 获取当前设备的宽度

        ScreenUtil.detectScreenSize();

        final View writeTestButton = findViewById(R.id.btn_test_wf);
        // The write-test button is hidden but still gets its listener, so making it visible is all
        // that is needed to use it.
        writeTestButton.setVisibility(View.GONE);

        writeTestButton.setOnClickListener(new TestWriteClickListener(this));

        final Button loadTestButton = (Button) findViewById(R.id.btn_test);
        // 音频测试
        loadTestButton.setText("34621");
        loadTestButton.setOnClickListener(new TestButtonClickListener(this));
    }

    @Override
    protected final void loadData() {
    }
}
