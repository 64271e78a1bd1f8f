/*
 * Runs the music player end to end on song 1: a detail screen fetches the song, open() starts the
 * player and waits until playback runs, and each test then drives the toolbar, the sheet, the
 * on-screen piano or the file cleanup and checks the playback controller and its roll model. Views
 * are found by drawable resource ids used as view ids, and click and tap wait through Song.waitFor
 * after each action. After each test, finish closes the player through its back key and destroys
 * the activity, and clearStorage removes the stored song and lists.
 */
package com.ralvora.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.ralvora.config.AppConfig;
import com.ralvora.config.UserSession;

import java.io.File;

import mylib.piano_v.PianoKey;
import mylib.player.SoundClip;
import mylib.player.SoundManager;
import mylib.roll.RollPlayer;
import mylib.sheet_v.PageGrid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /**
     * Controller of the current player activity; null when no player is open, which makes finish
     * do nothing.
     */
    ActivityController<MusicPlayerActivity> started;
    MusicPlayerActivity player;
    PianoPlayerView screen;
    PlaybackController controller;
    RollPlayer roll;

    /**
     * Screen returned by Song.prepare, used to load song 1 before each player is opened.
     */
    Activity detail;

    @Before
    public void setUp() {
        detail = Song.prepare();
        // A started sound manager must be in place on the application before the player plays
        // anything.
        TanApplication.soundManager = SoundManager.getInstance().start2();
    }

    /** Fetches song 1 and opens the player as the play button's callback does; play starts by itself. */
    void open() throws Exception {
        assertTrue(Song.load(detail, 1).loaded);
        // Reopening closes the earlier player first, so only one player activity is live at a
        // time.
        if (started != null)
            finish();
        started = Robolectric.buildActivity(MusicPlayerActivity.class, new Intent().putExtra("musicId", "1")).setup();
        player = started.get();
        controller = PlaybackController.getInstance();
        roll = controller.model;
        ViewGroup content = (ViewGroup) player.findViewById(android.R.id.content);
        // The piano view is the first child of the content's first child.
        screen = (PianoPlayerView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        Song.waitFor(() -> PlaybackController.playing);
    }

    /** Leaves the player as its back key does; the activity is then destroyed. */
    @After
    public void finish() {
        if (started == null)
            return;
        // Skips the back key when the player is already finishing, as toolbarActions leaves it
        // after its back button.
        if (!player.isFinishing())
            player.onBackPressed();
        started.pause().stop().destroy();
    }

    /** The stored song and the offline and recent lists must not reach later tests or the start. */
    @After
    public void clearStorage() {
        Song.clearStorage();
    }

    void click(int drawable) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here.
        assertTrue(player.findViewById(drawable).performClick());
        // The condition is true at once, so this is just one pass through waitFor after the click.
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
        // seen while it plays: a key of the on-screen piano pressed, a sound started, the progress bar moved
        boolean[] seen = new boolean[2];
        Song.waitFor(() -> {
            // The 88 on-screen keys carry view ids 0 to 87.
            for (int k = 0; k < 88; k++)
                seen[0] |= ((PianoKey) controller.pianoView.findViewById(k)).isPressed;
            for (SoundClip clip : SoundManager.cache.keySet())
                seen[1] |= !clip.isStopped();
            return seen[0] && seen[1] && screen.progressBar.getProgress() > 0;
        });
        assertTrue(seen[0]);
        assertTrue(seen[1]);
        assertTrue(screen.progressBar.getProgress() > 0);
    }

    @Test
    public void toolbarActions() throws Exception {
        open();
        click(R.drawable.phone_zhan_ting);
        assertFalse(PlaybackController.playing);
        assertEquals(View.VISIBLE, player.findViewById(R.drawable.phone_bo_fang).getVisibility());
        click(R.drawable.phone_bo_fang);
        assertTrue(PlaybackController.playing);

        // Stepping forward must pause playback and move the position past where it was before.
        double before = roll.getProgress();
        click(R.drawable.phone_xiang_qian);
        assertFalse(PlaybackController.playing);
        double next = roll.getProgress();
        assertTrue(next > before);
        click(R.drawable.phone_bu_jin);
        assertEquals(View.VISIBLE, player.findViewById(R.drawable.phone_bu_jin_qian).getVisibility());
        click(R.drawable.phone_bu_jin_qian);
        double after = roll.getProgress();
        // After the step-back, the position must land at or after the forward point and before the
        // step's end.
        click(R.drawable.phone_xiang_hou);
        assertTrue(roll.getProgress() >= next && roll.getProgress() < after);

        click(R.drawable.phone_fan_fu);
        assertEquals(View.VISIBLE, player.findViewById(R.drawable.phone_fan_fu_a).getVisibility());
        click(R.drawable.phone_fan_fu_a);
        // Each repeat point is set to a non-negative position; cancelling puts both back to -1.
        assertTrue(roll.clipLeft >= 0);
        click(R.drawable.phone_xiang_qian);
        click(R.drawable.phone_fan_fu_b);
        assertTrue(roll.clipRight >= 0);
        click(R.drawable.phone_qu_xiao);
        assertEquals(-1, roll.clipLeft, 0);
        assertEquals(-1, roll.clipRight, 0);

        SeekBar bar = screen.progressBar;
        // Calls the bar's listener as a user drag would; progress 5000 must seek the roll to about
        // half the song.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5000, true);
        assertEquals(0.5, roll.getProgress(), 0.05);
        click(R.drawable.phone_fan_hui_bo_fang);
        // back at the start; it plays on, so a tick may already have moved it a little
        assertEquals(0, roll.getProgress(), 100 / 23040.0);
        assertTrue(bar.getProgress() < 50);

        // not logged in: the offline download asks for the login first
        click(R.drawable.phone_xia_zai);
        // The download must be refused with the login prompt, as no user is logged in here.
        assertTrue(Song.alertText().contains("还没有登录"));

        click(R.drawable.phone_gong_neng);
        assertEquals(View.VISIBLE, screen.panelView.getVisibility());
        click(R.drawable.gentan_bantan);
        assertEquals(View.GONE, screen.panelView.getVisibility());
        assertEquals(View.VISIBLE, screen.functionView.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The three seconds of idling let the function view finish its work before the tone button
        // is clicked.
        click(R.drawable.zhinenggangqin_weixuan);
        assertTrue(screen.popupWindow.isShowing());

        click(R.drawable.phone_fan_hui);
        assertFalse(PlaybackController.playing);
        assertTrue(player.isFinishing());
        // The back button must stop playback and finish the player with result code 0.
        assertEquals(0, shadowOf(player).getResultCode());
    }

    @Test
    public void offlineDownloadNeedsVip() throws Exception {
        Song.logIn("test7", "test");
        UserSession.getInstance(TanApplication.getContext()).setLoggedIn(true);
        StubServer.setPaid("test7", false);
        open();
        click(R.drawable.phone_xia_zai);
        // Without payment the download stores no page and the alert asks for membership.
        assertFalse(app.wifi.AppConfig.primaryDevices.containsPage(1));
        assertTrue(Song.alertText().contains("会员"));

        StubServer.setPaid("test7", true);
        try {
            // Storage is cleared so the page found afterwards must come from the new, paid
            // download.
            Song.clearStorage();
            open();
            click(R.drawable.phone_xia_zai);
            assertTrue(app.wifi.AppConfig.primaryDevices.containsPage(1));
            assertEquals("下载成功", Song.alertText());
        } finally {
            // Payment and the session are reset even on failure, since other tests expect a
            // logged-out user.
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
        assertFalse(PlaybackController.playing);
        // a tick already under way on the timer thread may still move it a little
        assertEquals(1440 / 23040.0, roll.getProgress(), 100 / 23040.0);
        // A second tap on the same note must start playback.
        tap(zoom, (390 - grid.offsetX) * grid.scale, (306 - grid.offsetY) * grid.scale);
        assertTrue(PlaybackController.playing);

        // a key of the on-screen piano sounds when touched
        SoundManager.cache.clear();
        PianoKey key = (PianoKey) controller.pianoView.findViewById(39);
        // The key is touched at its horizontal centre, 2 px above its bottom edge.
        float x = key.getLeft() + key.getWidth() / 2f, y = key.getTop() + key.getHeight() - 2;
        long t = SystemClock.uptimeMillis();
        controller.pianoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A pressed key is drawn with alpha below 1, and the cleared cache must now hold a started
        // clip.
        assertTrue(key.getAlpha() < 1);
        assertFalse(SoundManager.cache.isEmpty());
    }

    @Test
    public void aNoteOfATrackAtHalfVolumeStopsWhenReleased() throws Exception {
        open();
        click(R.drawable.phone_zhan_ting);
        // sustain off, so a released note fades out
        click(R.id.off2);
        // With track 0's gain at one half, the sound started below is the one that must fade on
        // release.
        roll.gains[0] = 0.5F;
        // Cleared so the only clip left is the one this key press starts.
        SoundManager.cache.clear();
        // MIDI 61 is a key that song 1 never plays itself
        controller.onKeyDownVelocity(61, 0, 100);
        SoundClip clip = SoundManager.cache.keySet().iterator().next();
        // The second call, without a velocity, releases the key, and the clip must then stop.
        controller.onKeyDown(61, 0);
        Song.waitFor(clip::isStopped);
        assertTrue(clip.isStopped());
    }

    @Test
    public void everyCleanupRemovesTheStaleSongFilesAndKeepsTheLists() throws Exception {
        app.wifi.AppConfig.secondaryDevices.push(5, "song 5");
        File storage = new File(AppConfig.getStoragePath());
        // Creates 101 song files numbered 1000 to 1100 before the first cleanup.
        for (int i = 0; i < 101; i++)
            new File(storage, (1000 + i) + ".yp").createNewFile();
        app.wifi.AppConfig.removeStaleFiles();
        // After a cleanup has already run, a new file for song 2000 must still be removed while
        // song 5, kept in the secondary list, survives.
        File stale = new File(storage, "2000.yp"), kept = new File(storage, "5.yp");
        stale.createNewFile();
        kept.createNewFile();
        app.wifi.AppConfig.removeStaleFiles();
        assertFalse(stale.exists());
        assertTrue(kept.exists());
        // The file named ajbf.yp must still exist after both cleanups.
        assertTrue(new File(storage, "ajbf.yp").exists());
    }

    @Test
    public void aFingerMovingOnItsKeyKeepsTheKeySounding() throws Exception {
        open();
        click(R.drawable.phone_fan_hui_bo_fang);
        SoundManager.cache.clear();
        PianoKey key = (PianoKey) controller.pianoView.findViewById(39);
        float x = key.getLeft() + key.getWidth() / 2f, y = key.getTop() + key.getHeight() - 2;
        long t = SystemClock.uptimeMillis();
        controller.pianoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A move of one pixel stays on the same key, so the key must stay pressed and all its
        // clips keep sounding through two seconds of idling.
        controller.pianoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 1, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(key.getAlpha() < 1);
        for (SoundClip clip : SoundManager.cache.keySet())
            assertFalse(clip.isStopped());
        controller.pianoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + 1, y, 0));
        // Lifting the finger must restore the key's alpha to 1.
        assertEquals(1, key.getAlpha(), 0);
    }

    @Test
    public void theSheetStopsItsFrameTicksOnceThePlayerIsClosed() throws Exception {
        open();
        PageGrid grid = controller.sheetView.pageGrid;
        finish();
        // Cleared so the @After finish does not close the player a second time.
        started = null;
        // ticks sent before the close have run
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // far past the left edge: a frame tick would pull it back
        grid.offsetX = -100000;
        // Waits 200 ms and runs the looper; an unchanged offset shows that no frame tick ran after
        // the close.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(-100000, grid.offsetX, 0);
    }

    /**
     * Sends a down and, 50 ms later, an up at the same point, then one pass through Song.waitFor.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Song.waitFor(() -> true);
    }
}
