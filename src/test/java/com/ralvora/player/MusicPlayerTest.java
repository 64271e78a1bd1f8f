package com.ralvora.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.piano.control.PianoPlayerView;
import app.playback.PlaybackController;
import com.ralvora.R;
import com.ralvora.activity.MusicPlayerActivity;
import com.ralvora.application.TanApplication;
import com.ralvora.config.UserSession;

import mylib.piano_v.PianoKey;
import mylib.player.SoundClip;
import mylib.player.SoundManager;
import mylib.roll.RollPlayer;
import mylib.sheet_v.PageGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    MusicPlayerActivity player;
    PianoPlayerView screen;
    PlaybackController controller;
    RollPlayer roll;

    @Before
    public void setUp() {
        Song.prepare();
        TanApplication.mainHelper = SoundManager.getInstance().start2();
    }

    /** Fetches song 1 and opens the player as the play button's callback does; play starts by itself. */
    void open() throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Song.load(detail, 1).loaded);
        player = Robolectric.buildActivity(MusicPlayerActivity.class, new Intent().putExtra("musicId", "1")).setup().get();
        controller = PlaybackController.getInstance();
        roll = controller.model;
        ViewGroup content = (ViewGroup) player.findViewById(android.R.id.content);
        screen = (PianoPlayerView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        Song.waitFor(() -> PlaybackController.paused);
    }

    void click(int drawable) {
        assertTrue(player.findViewById(drawable).performClick());
        Song.waitFor(() -> true);
    }

    @Test
    public void opensTheSongAndPlaysANote() throws Exception {
        open();
        assertFalse(PlaybackController.currentSheet.yp_title.isEmpty());
        assertEquals(PlaybackController.currentSheet.yp_title, screen.titleText.getText().toString());
        PageGrid grid = controller.sheetView.pageGrid;
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).getVisibility());
        // the first notes are C4 (key 39) and G4 (key 46): one of them is seen pressed while it sounds
        boolean[] pressed = new boolean[1];
        Song.waitFor(() -> (pressed[0] |= ((PianoKey) controller.pianoView.findViewById(39)).isPressed
                || ((PianoKey) controller.pianoView.findViewById(46)).isPressed)
                && screen.progressBar.getProgress() > 0);
        assertTrue(pressed[0]);
        assertTrue(screen.progressBar.getProgress() > 0);
        boolean sounding = false;
        for (SoundClip clip : SoundManager.cache.keySet())
            sounding |= !clip.isStopped();
        assertTrue(sounding);
    }

    @Test
    public void toolbarActions() throws Exception {
        open();
        click(R.drawable.phone_zhan_ting);
        assertFalse(PlaybackController.paused);
        assertEquals(View.VISIBLE, player.findViewById(R.drawable.phone_bo_fang).getVisibility());
        click(R.drawable.phone_bo_fang);
        assertTrue(PlaybackController.paused);

        double before = roll.getProgress();
        click(R.drawable.phone_xiang_qian);
        assertFalse(PlaybackController.paused);
        double next = roll.getProgress();
        assertTrue(next > before);
        click(R.drawable.phone_xiang_qian);
        click(R.drawable.phone_xiang_hou);
        assertEquals(next, roll.getProgress(), 1e-9);

        click(R.drawable.phone_fan_fu);
        assertEquals(View.VISIBLE, player.findViewById(R.drawable.phone_fan_fu_a).getVisibility());
        click(R.drawable.phone_fan_fu_a);
        assertTrue(roll.clipLeft >= 0);
        click(R.drawable.phone_xiang_qian);
        click(R.drawable.phone_fan_fu_b);
        assertTrue(roll.clipRight >= 0);
        click(R.drawable.phone_qu_xiao);
        assertEquals(-1, roll.clipLeft, 0);
        assertEquals(-1, roll.clipRight, 0);

        SeekBar bar = screen.progressBar;
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5000, true);
        assertEquals(0.5, roll.getProgress(), 0.05);
        click(R.drawable.phone_fan_hui_bo_fang);
        assertEquals(0, roll.getProgress(), 0);
        assertEquals(0, bar.getProgress());

        // not logged in: the offline download asks for the login first
        click(R.drawable.phone_xia_zai);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("还没有登录"));

        click(R.drawable.phone_gong_neng);
        assertEquals(View.VISIBLE, screen.panelView.getVisibility());
        click(R.drawable.gentan_bantan);
        assertEquals(View.GONE, screen.panelView.getVisibility());
        assertEquals(View.VISIBLE, screen.functionView.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        click(R.drawable.zhinenggangqin_weixuan);
        assertTrue(screen.popupWindow.isShowing());

        click(R.drawable.phone_fan_hui);
        assertFalse(PlaybackController.paused);
        assertTrue(player.isFinishing());
        assertEquals(0, shadowOf(player).getResultCode());
    }

    @Test
    public void offlineDownloadNeedsVip() throws Exception {
        Song.logIn("test7", "test");
        UserSession.getInstance(TanApplication.getContext()).setLoggedIn(true);
        StubServer.setPaid("test7", false);
        open();
        click(R.drawable.phone_xia_zai);
        assertFalse(app.wifi.AppConfig.primaryDevices.containsPage(1));
        AlertDialog member = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(member.isShowing());
        assertTrue(shadowOf(member).getMessage().toString().contains("会员"));

        StubServer.setPaid("test7", true);
        try {
            open();
            click(R.drawable.phone_xia_zai);
            assertTrue(app.wifi.AppConfig.primaryDevices.containsPage(1));
            assertEquals("下载成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            StubServer.setPaid("test7", false);
            UserSession.getInstance(player).clearSession();
        }
    }

    @Test
    public void tappingANoteSeeksAndTappingTwiceStartsPlay() throws Exception {
        open();
        click(R.drawable.phone_fan_hui_bo_fang);
        PageGrid grid = controller.sheetView.pageGrid;
        View zoom = (View) grid.getParent();
        // note 3 of page 0 (x 375..405, y 294..318) sounds at tick 1440
        tap(zoom, (390 - grid.offsetX) * grid.scale, (306 - grid.offsetY) * grid.scale);
        assertFalse(PlaybackController.paused);
        assertEquals(1440 / 23040.0, roll.getProgress(), 1e-9);
        tap(zoom, (390 - grid.offsetX) * grid.scale, (306 - grid.offsetY) * grid.scale);
        assertTrue(PlaybackController.paused);

        // a key of the on-screen piano sounds when touched
        SoundManager.cache.clear();
        PianoKey key = (PianoKey) controller.pianoView.findViewById(39);
        float x = key.getLeft() + key.getWidth() / 2f, y = key.getTop() + key.getHeight() - 2;
        long t = SystemClock.uptimeMillis();
        controller.pianoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(key.getAlpha() < 1);
        assertFalse(SoundManager.cache.isEmpty());
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Song.waitFor(() -> true);
    }
}
