/*
 * Tests song loading through YpLoadTask against the local test server, using the Song helper for
 * setup, loading and reading alerts. Each test starts from the state Song.prepare builds: server
 * started, native library loaded, an empty storage folder, and the detail and main activities set
 * on TanApplication. The @After method empties the folder again. The tests check the stored files
 * and the fields of the static PlaybackController.currentSheet after a load, the alert text after
 * a failed load, the bytes FileUtil.downloadHttp returns under concurrency, and that two screens'
 * progress dialogs keep separate alerts.
 */
package com.ralvora.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.playback.PlaybackController;
import com.ralvora.config.AppConfig;
import com.ralvora.ui2.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import yp.download.YpProgressDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YpLoadTaskTest {
    /**
     * The detail page from Song.prepare, used as the owner of every YpProgressDialog that
     * Song.load creates.
     */
    Activity activity;

    @Before
    public void setUp() {
        // Runs before each test, so each one starts with an empty storage folder and freshly
        // registered top and main activities.
        activity = Song.prepare();
    }

    /** The stored song, with the stand-in data file of the second open, must not reach later tests or the start. */
    @After
    public void clearStorage() {
        Song.clearStorage();
    }

    @Test
    public void downloadsStoresAndReadsTheStoredSongAgain() throws Exception {
        // Storage is empty here, so everything must be fetched. Song.load pumps the main looper
        // until the task thread ends, so loaded is final when it is read.
        Song first = Song.load(activity, 1);
        assertTrue(first.loaded);
        String dir = AppConfig.getStoragePath();
        // Song 1 must leave its data file, its info file and one file per page, numbered from 0. A
        // page count of 2 gives _0_ and _1_.
        for (String name : new String[] {"1.yp", "1.yp_info", "1_0_.yp", "1_1_.yp"})
            assertTrue(name, new File(dir, name).exists());
        assertEquals(2, PlaybackController.currentSheet.yp_page_count);
        assertEquals(1450000000, PlaybackController.currentSheet.yp_create_time);
        // the progress dialog counted the data file, both pages and the info file
        ProgressDialog progress = null;
        // Keeps the last ProgressDialog shown, which can only be this first load's because no
        // other load has run yet.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
        // A max of 4 is 1 data file + 2 pages + 1 info file. Progress reaching 4 shows each step
        // was counted once, and the dialog is dismissed at the end.
        assertEquals(4, progress.getMax());
        assertEquals(4, progress.getProgress());
        assertFalse(progress.isShowing());

        // Not on Wi-Fi and not paid: the stored song is not opened.
        assertFalse(Song.load(activity, 1).loaded);
        // The refused load reports through an alert whose text must contain the given word;
        // alertText also asserts that the alert is still showing.
        assertTrue(Song.alertText().contains("付费"));

        // Second open on Wi-Fi, same version on the server: the stored data file is read, nothing is fetched again.
        byte[] stored = {0, 1, 2, 3};
        // Overwrites the stored data file with four known bytes, so the check below can tell a
        // read from disk apart from a new download.
        FileUtil.writeCacheFile("1.yp", stored);
        // Marks the active network as connected Wi-Fi, which turns the same load from refused into
        // accepted.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        Song second = Song.load(activity, 1);
        assertTrue(second.loaded);
        // The sheet must carry exactly the four bytes written above rather than the server's file,
        // and ypad_url must be the empty string.
        assertArrayEquals(stored, PlaybackController.currentSheet.ypadData);
        assertEquals("", PlaybackController.currentSheet.ypad_url);
    }

    @Test
    public void missingSongFailsWithTheServersMessage() throws Exception {
        // The server has no song 999, so the load fails: no info file is written, and the alert
        // shows the server's message.
        Song song = Song.load(activity, 999);
        assertFalse(song.loaded);
        assertFalse(new File(AppConfig.getStoragePath(), "999.yp_info").exists());
        assertTrue(Song.alertText().contains("乐谱暂未上线"));
    }

    /** The server answers 404 for the song's data file (its pages come): the song is not stored nor opened. */
    @Test
    public void missingDataFileFailsTheDownload() throws Exception {
        // Installs a JVM-wide ResponseCache that HttpURLConnection consults before the network.
        // Paths ending in .pad get a 404 with an empty body; null for every other path lets the
        // request reach the server.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                return !uri.getPath().endsWith(".pad") ? null : new CacheResponse() {
                    @Override
                    public Map<String, List<String>> getHeaders() {
                        // The null key of the header map holds the status line, which is where
                        // HttpURLConnection reads the response code of a cached response.
                        return Collections.singletonMap(null, List.of("HTTP/1.1 404 Not Found"));
                    }

                    @Override
                    public InputStream getBody() {
                        return new ByteArrayInputStream(new byte[0]);
                    }
                };
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                // Returning null declines to cache, so nothing fetched during the test lands in
                // this cache.
                return null;
            }
        });
        // The finally block resets the cache even if the assertion fails; otherwise later tests
        // would also get 404 for every .pad fetch.
        try {
            assertFalse(Song.load(activity, 1).loaded);
        } finally {
            ResponseCache.setDefault(null);
        }
        // With the data file failing, no info file is written, so the song is not recorded as
        // stored.
        assertFalse(new File(AppConfig.getStoragePath(), "1.yp_info").exists());
        assertTrue(Song.alertText().contains("下载失败"));
    }

    /** Two files fetched at once each come back whole and as themselves. */
    @Test
    public void simultaneousDownloadsKeepTheirOwnData() throws Exception {
        // Two threads make the two downloads run at the same time, and 20 rounds give the requests
        // repeated chances to interleave.
        ExecutorService pool = Executors.newFixedThreadPool(2);
        for (int i = 0; i < 20; i++) {
            // Each .px address must return the bytes of the matching .png in the server's data
            // folder, read by a path relative to the working directory.
            Future<byte[]> first = pool.submit(() -> FileUtil.downloadHttp("http://www.musicscore.example/yp/1.0.px"));
            Future<byte[]> second = pool.submit(() -> FileUtil.downloadHttp("http://www.musicscore.example/yp/2.2.px"));
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/songs/1.0.png")), first.get());
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/songs/2.2.png")), second.get());
        }
        pool.shutdown();
    }

    /** A second screen's progress dialog leaves the first screen's dialogs to it. */
    @Test
    public void eachScreenKeepsItsOwnDialogs() {
        // A second activity, so each YpProgressDialog below is bound to a different screen.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        YpProgressDialog first = new YpProgressDialog(activity);
        YpProgressDialog second = new YpProgressDialog(other);
        first.showMessage("first");
        AlertDialog firstAlert = ShadowAlertDialog.getLatestAlertDialog();
        second.showMessage("second");
        // The second alert is a new dialog, while the first still shows its own message, so one
        // screen's alert neither replaces nor dismisses the other's.
        assertNotSame(firstAlert, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("first", shadowOf(firstAlert).getMessage().toString());
        assertTrue(firstAlert.isShowing());
    }
}
