/*
 * Drives the launch chain with Robolectric. EntryActivity must start SplashActivity, and once the
 * main looper is advanced the splash must call startActivityForResult for MainActivity with
 * request code 1. One test runs StubServer and expects the categories it sends. The other sets no
 * active network and expects the built-in categories. The static CategoryLists are emptied before
 * each test so that one test's lists cannot satisfy the next.
 */
package com.ralvora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralvora.activity.EntryActivity;
import com.ralvora.activity.MainActivity;
import com.ralvora.activity.SplashActivity;
import com.ralvora.config.CategoryLists;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.server.StubServer;

/** The launch: EntryActivity opens the splash, whose fade ends in the intent for the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void clearLists() {
        CategoryLists.popularList.clear();
        CategoryLists.communityList.clear();
        CategoryLists.instrumentList.clear();
        CategoryLists.favoriteList.clear();
        CategoryLists.menuList.clear();
    }

    /** Launcher → splash → (fade, 2 s) → startActivityForResult(MainActivity, 1). */
    private void launch() {
        // setup() runs create, start and resume, during which EntryActivity must already have
        // started the splash.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        Intent toSplash = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        ShadowActivity.IntentForResult toMain = null;
        // Advances the main looper clock 100 ms per step, up to 50 steps or 5 s, so the splash's
        // delayed fade can finish. It stops at the first intent found.
        for (int i = 0; i < 50 && toMain == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            toMain = shadowOf(splash).getNextStartedActivityForResult();
        }
        assertNotNull("no intent for the main screen", toMain);
        assertEquals(MainActivity.class.getName(), toMain.intent.getComponent().getClassName());
        assertEquals(1, toMain.requestCode);
    }

    @Test
    public void launchTakesTheCategoriesFromTheServer() throws Exception {
        StubServer.ensureStarted();
        launch();
        // The config arrives through RequestController's background task.
        for (int i = 0; i < 100 && CategoryLists.menuList.isEmpty(); i++) {
            // The real sleep lets the background request run, and idle() then runs what it posted
            // to the main looper. This repeats up to 100 rounds, about 5 s.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // These sizes and names come from the server's config, not the built-in lists, which the
        // menuList check below tells apart.
        assertEquals(10, CategoryLists.popularList.size());
        assertEquals("热门", CategoryLists.popularList.get(0).getName());
        assertEquals(10, CategoryLists.communityList.size());
        // The server names the about page "关于"; the built-in list says "关于pianoapp".
        assertEquals("关于", CategoryLists.menuList.get(1).getName());
    }

    @Test
    public void launchWithoutNetworkLoadsTheBuiltInCategories() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, isNetworkAvailable(Context) returns false, so the app sees
        // no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        // No server is started and no wait follows, so the built-in lists must already be filled
        // when launch() returns.
        launch();
        assertEquals(10, CategoryLists.popularList.size());
        assertEquals(10, CategoryLists.communityList.size());
        assertEquals(10, CategoryLists.instrumentList.size());
        assertEquals(2, CategoryLists.favoriteList.size());
        assertEquals("关于pianoapp", CategoryLists.menuList.get(1).getName());
        assertEquals("http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_yuepu_hot",
                CategoryLists.popularList.get(0).getUrl());
    }
}
