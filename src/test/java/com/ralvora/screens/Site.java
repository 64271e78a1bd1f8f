package com.ralvora.screens;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** The stand-in server, and what the WebView does with it in the tests (Robolectric's WebView loads nothing). */
final class Site {
    /** Submits the login form at this address; returns the connection, whose Location is the address the page leads to. */
    static HttpURLConnection submitLogin(String login, String user, String password) throws Exception {
        StubServer.ensureStarted();
        HttpURLConnection c = (HttpURLConnection) new URL(login).openConnection();
        // Redirects are not followed, so the caller can read the Location header on the returned
        // connection.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // Sends the form and reads the reply before returning.
        c.getResponseCode();
        return c;
    }

    /** Logs in as the WebView would and keeps the session cookie for the hosts of the app's requests. */
    static void logIn(String user, String password) {
        StubServer.ensureStarted();
        String sid = StubServer.login(user, password);
        // The same cookie is set for every host the server answers for, whichever one a request
        // goes to.
        for (String host : StubServer.hosts()) CookieManager.getInstance().setCookie("http://" + host, sid);
    }

    /** Lets the main looper run until the condition holds (server answers come from other threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s. It returns without failing if the condition
        // never holds, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs whatever the last check left posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
