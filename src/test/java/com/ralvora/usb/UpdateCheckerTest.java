/*
 * Runs the app's update check against the test server, which reports version 4.4.2. A newer offer
 * shows a dialog with the notes and starts DownloadService. Confirming downloads the APK to the
 * storage folder, and the service then reports failure and clears its progress map. When the
 * installed version equals the offer, no dialog or service appears.
 */
package com.ralvora.usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.draridor.update.DownloadService;
import com.draridor.update.UpdateChecker;
import com.ralvora.config.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The update check against the stand-in server, which offers version 4.4.2. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private Activity activity;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        // the check runs at once on the test thread; its result comes through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void newerVersionShowsTheDialogAndConfirmDownloadsTheApk() throws Exception {
        new UpdateChecker(activity).checkUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
        // The service start is recorded at the time the dialog shows, before any button is
        // pressed.
        assertEquals(DownloadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Robolectric records started services without running them, so the service is created by
        // hand to let the confirmed download run.
        Robolectric.buildService(DownloadService.class).create();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(AppConfig.getStoragePath(), "ralvora-4.4.2.apk");
        // Polls up to 100 rounds of 100 ms looper time until the failure toast appears.
        for (int i = 0; i < 100 && !"下载新版本失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // the stand-in APK is not signed like the app, so it is stored but not offered for install
        assertEquals("下载新版本失败", ShadowToast.getTextOfLatestToast());
        // The stored file must match the served APK byte for byte, so the download is complete
        // even though install is refused.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/update.apk")), Files.readAllBytes(apk.toPath()));
        assertEquals(0, DownloadService.progressMap.size());
    }

    @Test
    public void sameVersionShowsNothing() {
        // Setting the installed version to the offered one makes the check find nothing newer.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "4.4.2";
        new UpdateChecker(activity).checkUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
