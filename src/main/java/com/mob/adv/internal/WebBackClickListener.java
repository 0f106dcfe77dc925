/*
 * Handles the browser toolbar's two buttons by mode. Mode 0 steps back in WebView history when it
 * can and otherwise closes the activity; any other mode closes it directly.
 */
package com.mob.adv.internal;

import android.view.View;
import android.webkit.WebView;

public final class WebBackClickListener implements View.OnClickListener {
    public final int mode;
    public final WebBrowserFragment page;

    public WebBackClickListener(WebBrowserFragment page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                WebBrowserFragment webBrowserFragment = this.page;
                // webView is read twice. If the first read is null, control falls through to
                // finishActivity instead of raising the uninitialized error.
                WebView webView = webBrowserFragment.webView;
                if (webView != null && webView.canGoBack()) {
                    WebView currentWebView = webBrowserFragment.webView;
                    if (currentWebView == null) {
                        AdSlotUtil.throwUninitialized("webView");
                        throw null;
                    }
                    currentWebView.goBack();
                } else {
                    webBrowserFragment.finishActivity();
                }
                return;
            }
            default:
                this.page.finishActivity();
                return;
        }
    }
}
