/*
 * Tests the account screens: the login page opened from the My tab, logging out from the settings
 * screen, and two rows of the settings screen. Login and logout are driven by passing addresses to
 * the WebView client's shouldOverrideUrlLoading. The results are then read from UserSession,
 * PreferenceUtil, the activity's result code and whether it is finishing. The native library is
 * loaded once for the class, and each test starts logged out because UserSession is shared through
 * the application.
 */
package com.ralvora.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.ralvora.R;
import com.ralvora.activity.MyLoginInfoActivity;
import com.ralvora.application.TanApplication;
import com.ralvora.activity.MySettingActivity;
import com.ralvora.base.BaseNormalViewActivity;
import com.ralvora.config.CategoryLists;
import com.ralvora.config.UserSession;
import com.ralvora.fragment.MySettingFragment;
import com.ralvora.ui2.PreferenceUtil;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @BeforeClass
    public static void nativeLib() {
        // The screens need the clib native library; it is loaded once for all tests of the class.
        System.loadLibrary("clib");
    }

    @Before
    public void loggedOut() {
        // Clears the shared session, so a login left by one test does not carry into the next.
        UserSession.getInstance(RuntimeEnvironment.getApplication()).clearSession();
    }

    @Test
    public void loginPageFromTheMyTabSignsInOnTheSuccessAddressOnly() throws Exception {
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Hosts MySettingFragment in a plain FragmentActivity; executePendingTransactions applies
        // the commit now, so the fragment's views can be found.
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MySettingFragment()).commit();
        tab.getSupportFragmentManager().executePendingTransactions();
        tab.findViewById(R.id.myset_myview).performClick();
        // The click must have started an activity; its loginInfoUrl extra is the address the login
        // screen is expected to load.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        String login = intent.getStringExtra("loginInfoUrl");
        MyLoginInfoActivity a = Robolectric.buildActivity(MyLoginInfoActivity.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.bnv_detail_wv);
        assertEquals(login, shadowOf(web).getLastLoadedUrl());
        // the page that the WebView shows, from the stand-in over https
        StubServer.ensureStarted();
        // Fetches the same login page directly to check that the server answers it with 200.
        HttpURLConnection page = (HttpURLConnection) new URL(login).openConnection();
        assertEquals(200, page.getResponseCode());

        // a wrong password: the form answers with itself, no success address
        String other = login + "&username=piano&password=wrong";
        // false means the client leaves the address to the WebView, which loads it. The session
        // stays logged out and the screen stays open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        assertFalse(UserSession.getInstance(a).isLoggedIn());
        assertFalse(a.isFinishing());

        // submitLogin sends the right password. The Location header is the address the server
        // redirects to, and it must be https and carry the success marker.
        String success = Site.submitLogin(login, "piano", "piano123").getHeaderField("Location");
        assertTrue(success, success.startsWith("https://") && success.contains("ios_login_result_true"));
        // true means the client handled the success address itself: it logs in, stores uid 1 for
        // this user, sets result code 1111 and finishes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, success));
        assertTrue(UserSession.getInstance(a).isLoggedIn());
        assertEquals(1, PreferenceUtil.getInt2("ClientInfo_Uid", 0));
        assertEquals(1111, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void logoutClearsTheUserAndThePaidFlag() throws Exception {
        Site.logIn("student", "student123");
        // Marks the local session as logged in and paid, so the test can see the logout clear
        // both.
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setVip(true);
        MySettingActivity a = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        a.findViewById(R.id.logout_nv).performClick();
        // webView is a private field, read by reflection to get the address the logout click
        // loaded.
        Field field = MySettingActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView web = (WebView) field.get(a);
        String logout = shadowOf(web).getLastLoadedUrl();
        assertTrue(logout, logout.endsWith("m=login_out"));

        HttpURLConnection c = (HttpURLConnection) new URL(logout).openConnection();
        // Redirects are not followed, so the Location header stays readable. The cookie from
        // Site.logIn is copied by hand from the WebView CookieManager into the request.
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Cookie", android.webkit.CookieManager.getInstance().getCookie(logout));
        String redirect = c.getHeaderField("Location");
        // Handing the redirect target to the client completes the logout: the session ends, the
        // paid flag is false, the result is 1111 and the screen finishes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        assertFalse(UserSession.getInstance(a).isLoggedIn());
        assertFalse(PreferenceUtil.getBoolean2("ClientInfo_IsVip_bool"));
        assertEquals(1111, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsRowsOpenTheMarketAndTheAboutPage() {
        // Loads the menu list first, because the about row opens the address of menuList entry 1.
        CategoryLists.loadMenu();
        ActivityController<MySettingActivity> screen = Robolectric.buildActivity(MySettingActivity.class).setup();
        MySettingActivity a = screen.get();
        // The rating row must send an ACTION_VIEW intent with the market address of the app's
        // package.
        a.findViewById(R.id.haoping_nv).performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.ralvora", market.getDataString());
        a.findViewById(R.id.mycollection_titletext).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseNormalViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(CategoryLists.menuList.get(1).getUrl(), about.getStringExtra("normalInfoUrl"));
        // The activity is in TanApplication.activities while it lives and is removed once destroy
        // runs.
        assertTrue(TanApplication.activities.contains(a));
        screen.destroy();
        assertFalse(TanApplication.activities.contains(a));
    }
}
