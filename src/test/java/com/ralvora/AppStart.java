package com.ralvora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ralvora.config.AppConfig;
import com.ralvora.model.MusicEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.StubServer;

/**
 * The start command (see README): Robolectric plays the device. It launches the manifest's launcher
 * activity, lets the main looper run as a device would, follows each activity that the app starts,
 * prints each screen's class and visible texts and saves a screenshot of it under target/screens/.
 * Then it taps as a user would: the first song, its play link (the player), the first row of the
 * community and instrument tabs, and each entry of the "my" tab. The stand-in server (stubs/server) runs for the start; with -Dstart.offline=true it stays stopped
 * and the device has no network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    /**
     * Runs before each test: clears leftover storage and screenshots, then sets the network.
     */
    @Before
    public void startServer() {
        // a fresh install: the app's storage folder holds nothing that tests left
        File[] stored = new File(AppConfig.getStoragePath()).listFiles();
        // Only direct children are removed; a non-empty subfolder fails to delete and stays.
        for (int i = 0; stored != null && i < stored.length; i++) stored[i].delete();
        File[] screens = new File("target/screens").listFiles();
        for (int i = 0; screens != null && i < screens.length; i++) screens[i].delete();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Boolean.getBoolean("start.offline")) {
            // No active network makes isNetworkAvailable(Context) report false.
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            // the device is on Wi-Fi
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // Started only online; stopServer runs after every test either way.
            StubServer.ensureStarted();
        }
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private int screen;

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher; ResourcesTest checks there is exactly one.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity main = null;
        // the screens that the app opens by itself: the launcher, the splash, the tabs
        for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            main = show(intent);
        }
        // Offline the server is stopped, so the taps would find no rows.
        if (main == null || Boolean.getBoolean("start.offline")) return;
        // then a user's taps: a song, its play link, the other tabs' first rows, each entry of the "my" tab
        Activity detail = show(tapRow(main, 0, R.id.music_list_lv, "1"));
        show(followPlayLink(detail));
        show(tapRow(main, 1, R.id.community_list_lv, null));
        show(tapRow(main, 2, R.id.instrument_list_lv, null));
        tab(main, 3);
        tab(main, 4);
        main.findViewById(R.id.myset_myview).performClick();
        // Whatever the tap started, or null, which show skips.
        show(shadowOf(app).getNextStartedActivity());
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.myset_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).performClick();
            show(shadowOf(app).getNextStartedActivity());
        }
    }

    /** Shows a screen as Android would: creates it from the intent, lets it run, prints its texts and saves a screenshot. */
    private Activity show(Intent intent) throws Exception {
        if (intent == null) return null;
        String name = intent.getComponent().getClassName();
        // ++screen numbers screens from 1; the same number names the screenshot.
        System.out.println("== screen " + ++screen + ": " + name + " " + intent.getExtras());
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume to visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Up to 5 s, ending early once the app starts another screen.
        idle(5000);
        View root = activity.getWindow().getDecorView().getRootView();
        printTexts(root);
        save(root, new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png"));
        return activity;
    }

    /** Lets the main looper run for up to the given time, until the app starts another screen. */
    private void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end
                && shadowOf(app).peekNextStartedActivity() == null; ) {
            // idleFor advances the looper clock 100 ms; the 20 ms real sleep lets background
            // threads post results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private Intent tab(Activity main, int index) throws InterruptedException {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        idle(3000);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens a tab and, once the server's rows are in, taps the row of the given song (song 1 has its files), or the first row. */
    private Intent tapRow(Activity main, int index, int listId, String songId) throws InterruptedException {
        tab(main, index);
        ListView list = (ListView) main.findViewById(listId);
        // Two or fewer items count as not loaded yet; about 10 s of real time is allowed.
        for (int i = 0; i < 100 && list.getAdapter().getCount() <= 2; i++) idle(100);
        int row = 1;
        while (songId != null && row < list.getCount() - 2 && !songId.equals(((MusicEntity) list.getItemAtPosition(row)).getId())) row++;
        // Delivers the click to the list's item listener as a tap would, with a fresh row view.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        idle(1000);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the play link of the song's page: the page comes from the server, the link goes to the page's WebViewClient. */
    private Intent followPlayLink(Activity detail) throws Exception {
        WebView page = (WebView) detail.findViewById(R.id.detail_wv);
        String html;
        // The shadow WebView only records the URL, so the page is fetched here directly.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"([^\"]*ios_player[^\"]*)\"").matcher(html);
        // No play link gives null, which show skips.
        if (!link.find()) return null;
        // The href comes from raw HTML, so &amp; is unescaped first.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1).replace("&amp;", "&"));
        // Allows up to 300 rounds for the player to start.
        for (int i = 0; i < 300 && shadowOf(app).peekNextStartedActivity() == null; i++) idle(100);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void printTexts(View view) {
        // Invisible and gone views, with all their children, are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void save(View view, File file) throws Exception {
        // An unlaid view has zero size and createBitmap would throw, so no file is written.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }
}
