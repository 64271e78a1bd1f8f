/*
 * A WebView client that hands URL interception to an optional UrlOverrideListener and otherwise
 * keeps the default WebViewClient behaviour. The class and its overrides are final.
 */
package com.ralvora.ui2;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CustomWebViewClient extends WebViewClient {

    private final UrlOverrideListener listener;

    CustomWebViewClient(UrlOverrideListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With no listener it returns false, so the WebView loads the URL itself. With a listener,
        // the listener's answer is returned unchanged.
        if (listener != null) {
            return listener.shouldOverrideUrl(view, url);
        }
        return false;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Falls through to the platform default, which cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
    }

}
