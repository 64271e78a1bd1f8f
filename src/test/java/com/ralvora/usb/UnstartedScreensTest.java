/*
 * Starts, one per test, the screens that nothing in the app launches and checks one visible effect
 * of each. These are a test screen that writes a file and then asks for a sheet, the player screen
 * registering itself for BufferDialog, the sheet viewer with no pages, a web page screen that
 * loads its URL and routes login links, and the WeChat entry screen. Each test builds its activity
 * through its full setup, so onCreate and onResume run before the asserts.
 */
package com.ralvora.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvora.R;
import com.ralvora.activity.EntryActivity;
import com.ralvora.activity.MyLoginInfoActivity;
import com.ralvora.activity.QulePlayerActivity;
import com.ralvora.activity.SheetActivity;
import com.ralvora.activity.TestActivity;
import com.ralvora.activity.WebUrlActivity;
import com.ralvora.config.AppConfig;
import com.ralvora.wxapi.WXEntryActivity;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import java.io.File;
import java.time.Duration;

import mylib.BufferDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The screens the manifest declares and nothing in the app starts. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void testActivityWritesTheTestFileAndLoadsItsSheet() throws Exception {
        StubServer.ensureStarted();
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        View write = activity.findViewById(R.id.btn_test_wf);
        // the storage folder persists between test classes
        new File(AppConfig.getStoragePath(), "testInfo").delete();
        // The write button is hidden, yet performClick still runs its listener, which is how the
        // test reaches it.
        assertEquals(View.GONE, write.getVisibility());
        write.performClick();
        assertEquals("测试结束  请通知开发人员", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(AppConfig.getStoragePath(), "testInfo").exists());

        Button load = (Button) activity.findViewById(R.id.btn_test);
        assertEquals("34621", load.getText().toString());
        load.performClick();
        // the stand-in server has no files for sheet 34621 and says so in the membership dialog
        String message = "";
        // Polls for up to 100 rounds, advancing the looper clock by 100 ms each, and reads the
        // text of the latest dialog's custom view; a missing dialog or a non-text view counts as
        // an empty message.
        for (int i = 0; i < 100 && !message.contains("乐谱暂未上线"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            View text = alert == null ? null : shadowOf(alert).getView();
            message = text instanceof TextView ? ((TextView) text).getText().toString() : "";
        }
        // The dialog text begins with two spaces, so the full string is compared, not just its
        // contents.
        assertEquals("  乐谱暂未上线", message);
    }

    @Test
    public void qulePlayerShowsThePlayerLayout() {
        QulePlayerActivity activity = Robolectric.buildActivity(QulePlayerActivity.class).setup().get();
        // Setup must leave BufferDialog's static context pointing at this very activity.
        assertSame(activity, BufferDialog.context);
    }

    @Test
    public void sheetViewerOpensWithNoStoredPages() {
        SheetActivity activity = Robolectric.buildActivity(SheetActivity.class).setup().get();
        // With no stored pages the dot indicator row gets no children.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_dots)).getChildCount());
    }

    @Test
    public void webUrlActivityLoadsItsUrlAndSendsLoginLinksToTheLoginScreen() {
        // its ImageLoader's cache goes to the sd card, which the app expects to be there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = "http://www.sheetmusic.example/codeindex.php?c=about";
        WebUrlActivity activity = Robolectric.buildActivity(WebUrlActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.detail_wv);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The override returns true for the login link and starts the login screen for a result
        // instead of loading the page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://www.sheetmusic.example/?android_goto_login"));
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MyLoginInfoActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void wxEntryShowsTheMessageAndOpensTheApp() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "分享的乐谱";
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = extend;
        // The shared extInfo is shown as a toast, and the message received next opens
        // EntryActivity.
        activity.onShowMessageFromWXReq(message);
        assertEquals("分享的乐谱", ShadowToast.getTextOfLatestToast());

        activity.onGetMessageFromWXReq(message);
        assertEquals(EntryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
