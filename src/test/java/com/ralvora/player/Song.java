package com.ralvora.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.CookieManager;

import com.ralvora.config.AppConfig;

import java.io.File;
import java.util.function.BooleanSupplier;

import mylib.RecentList;
import stub.server.StubServer;
import yp.download.YpLoadTask;
import yp.download.YpLoadedListener;
import yp.download.YpProgressDialog;

/** Fetches a song as the play button does (YpLoadTask mode 2 with its progress dialog), from the stand-in server. */
final class Song implements YpLoadedListener {
    boolean loaded;

    @Override
    public void onSuccess() {
        loaded = true;
    }

    /** What the launch sets up before any song: the native library (splash), the storage folder, the offline and recent lists (MainActivity). */
    static void prepare() {
        StubServer.ensureStarted();
        System.loadLibrary("clib");
        new File(AppConfig.getStoragePath()).mkdirs();
        app.wifi.AppConfig.secondaryDevices = new RecentList("ajbf.yp", 20);
        app.wifi.AppConfig.primaryDevices = new RecentList("lxk.yp", 40);
    }

    static Song load(Activity activity, int id) {
        Song song = new Song();
        YpProgressDialog dialog = new YpProgressDialog(activity);
        Thread task = new Thread(new YpLoadTask(id, 2, dialog, dialog, song));
        task.start();
        waitFor(() -> !task.isAlive());
        return song;
    }

    static void logIn(String user, String password) {
        String sid = StubServer.login(user, password);
        for (String host : StubServer.hosts())
            CookieManager.getInstance().setCookie("http://" + host + "/", sid);
    }

    /** Lets the main looper run until the condition holds (the work runs on other threads and posts to it). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
