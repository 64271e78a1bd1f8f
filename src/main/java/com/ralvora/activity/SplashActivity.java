/*
 * First screen of the app. initViews goes full screen, starts the shared SoundManager and writes
 * the launcher icon to a share image file if none exists. It then starts a two-second fade-in,
 * whose end is handled by SplashAnimationListener, and runs several background setups. That
 * listener opens MainActivity for a result, and when any result returns, onActivityResult finishes
 * the splash. The static block loads the native library clib when the class is first used.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.ralvora.R;
import com.ralvora.application.TanApplication;
import com.ralvora.base.BaseActivity;
import com.ralvora.e.HttpLoader;
import com.ralvora.e.RequestInfo;
import com.ralvora.ui2.FileUtil;
import com.ralvora.ui2.RequestHelper;
import com.ralvora.ui2.ScreenUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import mylib.player.SoundManager;
import mylib.player.VelocityManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class SplashActivity extends BaseActivity {
    // 应用程序启动起始界面

    static final String TAG = SplashActivity.class.getSimpleName();
    RelativeLayout rootLayout;

    @Override
    protected final void initViews() {
        // requestWindowFeature must run before setContentView; Android throws if content was
        // already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_splash_screen);

        TanApplication.soundManager = SoundManager.getInstance();
        TanApplication.soundManager.start2();
        TanApplication.topActivity = this;

        // 分享图片不存在时写入应用图标

        String filePath = getFilesDir() + "/community_share.png";
        File check = new File(filePath);
        // Done only once: when the file already exists, later starts skip decoding and compressing
        // the icon.
        if (!check.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument, so 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapBlob = baos.toByteArray();
            try {

                FileUtil.writeBytes(bitmapBlob, filePath);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        rootLayout = (RelativeLayout) findViewById(R.id.rl_splash_root);
        // Opacity goes from 0.4 to 1.0 over 2000 ms. Navigation waits for the animation's end, so
        // the splash shows for at least that long.
        AlphaAnimation fadeIn = new AlphaAnimation(0.4f, 1.0f);
        fadeIn.setDuration(2000);
        fadeIn.setAnimationListener(new SplashAnimationListener(this));
        rootLayout.startAnimation(fadeIn);

        // Any exception from this request is swallowed, so startup continues past it.
        try {
            HttpLoader loader = new HttpLoader();
            loader.start(new RequestInfo("http://www.baidu.com", this), null);
        } catch (Exception e) {
        }

        VelocityManager.getInstance().fetchVelocityArgs();
        ScreenUtil.detectScreenSize();
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);
        RequestHelper.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected final void loadData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called and false is returned for every key, so the activity's default key
        // handling, including back, does not run on this screen.
        return false;
    }

    static {
        System.loadLibrary("clib");
    }
}
