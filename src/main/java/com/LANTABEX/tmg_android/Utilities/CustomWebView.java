/*
 * Loads every link the page navigates to back into the same WebView, and returning true stops the
 * system from handling it elsewhere.
 */
package com.LANTABEX.tmg_android.Utilities;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebView extends WebViewClient {

    public CustomWebView(Context context) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
