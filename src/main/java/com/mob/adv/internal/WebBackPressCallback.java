/*
 * Handles back presses for WebBrowserFragment and is enabled from construction. It steps back in
 * the fragment's WebView history when possible and otherwise closes the activity with
 * finishActivity.
 */
package com.mob.adv.internal;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

public final class WebBackPressCallback extends OnBackPressedCallback {

    public final WebBrowserFragment owner;

    public WebBackPressCallback(WebBrowserFragment fragment) {
        super(true);
        this.owner = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        WebView webView = owner.webView;
        // A null webView also goes to finishActivity, so back still leaves the screen before the
        // view exists.
        if (webView != null && webView.canGoBack()) {
            WebView currentWebView = owner.webView;
            if (currentWebView == null) {
                AdSlotUtil.throwUninitialized("webView");
                return;
            }
            currentWebView.goBack();
        } else {
            owner.finishActivity();
        }
    }
}
