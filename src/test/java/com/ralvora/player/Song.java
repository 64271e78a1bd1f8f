package com.ralvora.player;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.ralvora.activity.MainActivity;
import com.ralvora.application.TanApplication;
import com.ralvora.config.AppConfig;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.StubServer;
import yp.download.YpLoadTask;
import yp.download.YpLoadedListener;
import yp.download.YpProgressDialog;

/** Fetches a song as the play button does (YpLoadTask mode 2 with its progress dialog), from the stand-in server. */
final class Song implements YpLoadedListener {
    /**
     * Only onSuccess sets this, so it stays false when the load fails.
     */
    boolean loaded;

    @Override
    public void onSuccess() {
        loaded = true;
    }

    /**
     * What the launch has set up before a song is played: the native library (splash), an empty storage folder, the tab
     * screen under the detail page (its constructor makes the offline and recent lists); returns the detail page.
     */
    static Activity prepare() {
        StubServer.ensureStarted();
        System.loadLibrary("clib");
        clearStorage();
        // A plain activity is made the top activity so that dialogs attach to it.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        TanApplication.topActivity = detail;
        // MainActivity is built but not set up, so only its constructor runs.
        TanApplication.mainActivity = Robolectric.buildActivity(MainActivity.class).get();
        return detail;
    }

    static void clearStorage() {
        File storage = new File(AppConfig.getStoragePath());
        // mkdirs comes first because listFiles returns null for a missing folder.
        storage.mkdirs();
        for (File f : storage.listFiles())
            f.delete();
    }

    /** The text of the latest alert: its message, or the text view that DialogHelper puts in. */
    static String alertText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View view = shadowOf(dialog).getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : shadowOf(dialog).getMessage().toString();
    }

    static Song load(Activity activity, int id) {
        Song song = new Song();
        YpProgressDialog dialog = new YpProgressDialog(activity);
        // The task runs on its own thread as in the app. waitFor idles the main looper so that the
        // dialog updates the task posts can run.
        Thread task = new Thread(new YpLoadTask(id, 2, dialog, dialog, song));
        task.start();
        waitFor(() -> !task.isAlive());
        return song;
    }

    static void logIn(String user, String password) {
        String sid = StubServer.login(user, password);
        // The session cookie is set for every host the server answers on, so every request carries
        // the login.
        for (String host : StubServer.hosts())
            CookieManager.getInstance().setCookie("http://" + host + "/", sid);
    }

    /** Lets the main looper run until the condition holds (the work runs on other threads and posts to it). */
    static void waitFor(BooleanSupplier done) {
        // After 60 s this returns without failing, and the caller's assertion reports the stall.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs anything posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
