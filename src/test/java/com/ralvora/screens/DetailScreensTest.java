/*
 * Tests the detail screens for songs, community posts, instruments and menu pages, each opened by
 * an Intent that carries an entity and a flag, or a URL. Most checks go through the WebView: the
 * address loaded on start, and what the client's shouldOverrideUrlLoading does with special
 * addresses. These include play, go-to-login, links to other apps and APK links. Button clicks
 * that reach the server are awaited with Site.waitFor until a toast, an alert or a started
 * activity appears. Tests that need a user log in on the server with Site.logIn and mark the
 * UserSession logged in; every test starts logged out.
 */
package com.ralvora.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvora.R;
import com.ralvora.activity.CommunityListDetailActivity;
import com.ralvora.activity.InstrumentListDetailActivity;
import com.ralvora.activity.MusicListDetailActivity;
import com.ralvora.activity.MyLoginInfoActivity;
import com.ralvora.base.BaseNormalViewActivity;
import com.ralvora.config.UserSession;
import com.ralvora.model.CommunityEntity;
import com.ralvora.model.InstrumentEntity;
import com.ralvora.model.MusicEntity;
import com.ralvora.ui2.PreferenceUtil;

import java.io.Serializable;
import java.util.Set;

import mylib.RecentList;

import stub.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * Detail address of song 2. The play and login actions are this address with a marker
     * appended.
     */
    static final String SONG = "http://www.scores.example/codeindex.php?c=yuepu&m=ypDisplay&yid=2";

    @BeforeClass
    public static void nativeLib() {
        System.loadLibrary("clib");
    }

    @Before
    public void loggedOut() {
        UserSession.getInstance(RuntimeEnvironment.getApplication()).clearSession();
    }

    /**
     * Builds and fully sets up an activity of the given type, with the item and flag extras these
     * screens read.
     */
    static <T extends Activity> T open(Class<T> type, Serializable item, String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("item", item).putExtra("flag", flag);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A MusicEntity for song 2 parsed from JSON, with SONG as its detail address.
     */
    static MusicEntity song() {
        return new Gson().fromJson("{\"id\":\"2\",\"title\":\"欢乐颂\",\"picfull\":\"http://www.pianoapp.example/pic/music.png\",\"detailurl\":\"" + SONG + "\"}", MusicEntity.class);
    }

    static String click(Activity a, int id) throws Exception {
        // Resets toasts first, so the wait ends only on a toast shown by this click; returns that
        // toast's text.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Site.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static WebView web(Activity a, int id) {
        return (WebView) a.findViewById(id);
    }

    @Test
    public void songDetailLoadsThePageAndCollectsThenUncollects() throws Exception {
        Site.logIn("test5", "test");
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        MusicListDetailActivity a = open(MusicListDetailActivity.class, song(), "music");
        assertEquals(SONG, shadowOf(web(a, R.id.detail_wv)).getLastLoadedUrl());
        // Two clicks toggle the collection: one must give each of the two messages. Set.of also
        // throws if both clicks return the same text.
        assertEquals(Set.of("收藏乐谱成功", "取消收藏成功"), Set.of(click(a, R.id.collect_tools), click(a, R.id.collect_tools)));

        a.findViewById(R.id.share_tools).performClick();
        // The share alert's message must contain both the song title and its detail address.
        String shared = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(shared, shared.contains("欢乐颂") && shared.contains(SONG));

        // play fetches the song; song 2 is for members only, so an unpaid user gets the server's message
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        WebView web = web(a, R.id.detail_wv);
        // The play marker makes the client start the song fetch and return true. The wait then
        // lasts until an alert other than the share alert appears.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SONG + "&ios_player"));
        Site.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != share);
        AlertDialog member = ShadowAlertDialog.getLatestAlertDialog();
        // The member alert has the given positive button text, and its message sits in a custom
        // TextView.
        assertEquals("成为会员", member.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(((TextView) shadowOf(member).getView()).getText().toString().contains("VIP"));

        // The login marker is handled by the client and starts the login screen with an https
        // address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SONG + "&android_goto_login"));
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("loginInfoUrl").startsWith("https://"));
    }

    @Test
    public void loggedOutDownloadOffersTheLoginPage() throws Exception {
        MusicListDetailActivity a = open(MusicListDetailActivity.class, song(), "music");
        // Logged out, the download tap shows an alert, and its positive button must lead to the
        // login screen.
        a.findViewById(R.id.download_tools).performClick();
        Site.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until an activity has been queued, because the button's work completes through the
        // main looper.
        Site.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(MyLoginInfoActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getStringExtra("loginInfoUrl").startsWith("https://"));
    }

    @Test
    public void unpaidUserGetsTheMemberDialogOnDownloadAndAPaidOneDoesNot() throws Exception {
        Site.logIn("test6", "test");
        // The server records test6 as unpaid, and fetchPaidStatus copies that into the stored paid
        // flag.
        StubServer.setPaid("test6", false);
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.fetchPaidStatus();
        assertFalse(PreferenceUtil.getBoolean2("ClientInfo_IsVip_bool"));
        // A new RecentList under lxk.yp with size 40 is set as primaryDevices before the screen
        // opens.
        app.wifi.AppConfig.primaryDevices = new RecentList("lxk.yp", 40);
        MusicListDetailActivity a = open(MusicListDetailActivity.class, song(), "music");
        a.findViewById(R.id.download_tools).performClick();
        Site.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("成为会员", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Switching the server to paid and fetching again sets the flag to true, so the next tap
        // goes past the member check.
        StubServer.setPaid("test6", true);
        session.fetchPaidStatus();
        assertTrue(PreferenceUtil.getBoolean2("ClientInfo_IsVip_bool"));
        // before the main screen has set up the offline library, the tap takes the stored one: song 2 leaves it
        app.wifi.AppConfig.primaryDevices.push(2, "欢乐颂");
        // push adds song 2 to the list kept under lxk.yp. With the field set to null, the tap uses
        // that stored list and removes song 2, which a new RecentList on the same name then
        // confirms.
        app.wifi.AppConfig.primaryDevices = null;
        assertEquals("乐谱已从离线库删除", click(a, R.id.download_tools));
        assertFalse(new RecentList("lxk.yp", 40).containsPage(2));
        // Resets test6 to unpaid on the server, whose state outlives this test.
        StubServer.setPaid("test6", false);
    }

    @Test
    public void communityPostLoadsAndItsLoginLinkOpensLogin() {
        String post = "http://www.pianoapp.example/codeindex.php?c=androidsq&m=sqDisplay&id=1";
        // A post entity with only a subject, a detail address and a picture.
        CommunityEntity item = new Gson().fromJson("{\"subject\":\"s\",\"detailurl\":\"" + post + "\",\"picfull\":\"http://www.pianoapp.example/pic/community.png\"}", CommunityEntity.class);
        CommunityListDetailActivity a = open(CommunityListDetailActivity.class, item, "community");
        WebView web = web(a, R.id.detail_wv);
        assertEquals(post, shadowOf(web).getLastLoadedUrl());
        // An address with m=android_goto_login is handled by the client, which starts the login
        // screen on an https login address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.pianoapp.example/codeindex.php?m=android_goto_login"));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(MyLoginInfoActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getStringExtra("loginInfoUrl").contains("m=login"));
        assertTrue(login.getStringExtra("loginInfoUrl").startsWith("https://"));
    }

    @Test
    public void instrumentDetailLoadsItsPage() {
        String page = "http://ask.pianoapp.example/index.php?c=androidVal&m=pnoDisplay&id=1";
        InstrumentEntity item = new Gson().fromJson("{\"detailurl\":\"" + page + "\"}", InstrumentEntity.class);
        InstrumentListDetailActivity a = open(InstrumentListDetailActivity.class, item, "instrument");
        // The instrument screen loads the entity's detail address unchanged.
        assertEquals(page, shadowOf(web(a, R.id.detail_wv)).getLastLoadedUrl());
    }

    @Test
    public void menuPageLoadsAndSendsLoginAndApkLinksOn() throws Exception {
        String about = "http://www.pianoapp.example/codeindex.php?c=about&m=dispalyAbout";
        // BaseNormalViewActivity takes its address from the normalInfoUrl extra rather than from
        // an item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseNormalViewActivity.class).putExtra("normalInfoUrl", about);
        BaseNormalViewActivity a = Robolectric.buildActivity(BaseNormalViewActivity.class, intent).setup().get();
        WebView web = web(a, R.id.anv_detail_wv);
        assertEquals(about, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.pianoapp.example/x?android_goto_login"));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(MyLoginInfoActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getStringExtra("loginInfoUrl").startsWith("https://"));
        // a page's own resources load as they are; a link to another app goes to that app (here none has it)
        ShadowToast.reset();
        // null from shouldInterceptRequest leaves the blob address for the WebView to load as
        // usual.
        assertEquals(null, shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "blob:http://www.pianoapp.example/1"));
        // A weixin: link is handled by the client. No app can open it here, so exactly one toast
        // with appNotFoundInPhone is shown.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        Site.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.appNotFoundInPhone), ShadowToast.getTextOfLatestToast());
        // An address ending in .apk is handed out as an ACTION_VIEW intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.music-site.example/android/update/apk/app.apk"));
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Any other page address returns false, and the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, about + "&p=2"));
        assertEquals(about + "&p=2", shadowOf(web).getLastLoadedUrl());
    }
}
