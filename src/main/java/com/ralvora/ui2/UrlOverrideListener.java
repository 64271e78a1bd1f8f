/*
 * Lets a caller decide whether CustomWebViewClient intercepts a URL.
 */
package com.ralvora.ui2;

import android.webkit.WebView;

public interface UrlOverrideListener {
    public boolean shouldOverrideUrl(WebView view, String url);
}
