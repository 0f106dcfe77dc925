/*
 * Keeps the browser fragment's progress bar and title in step with page loads, and sends every URL
 * navigation through WebBrowserFragment.handleUrl. onPageStarted shows the bar; onPageFinished
 * hides it and copies a non-empty page title into the title view. Both need views the fragment has
 * already assigned. A null progress bar or title view ends in throwUninitialized rather than being
 * skipped.
 */
package com.mob.adv.internal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public final class PageWebViewClient extends WebViewClient {

    public final WebBrowserFragment page;

    public PageWebViewClient(WebBrowserFragment page) {
        this.page = page;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        WebBrowserFragment fragment = this.page;
        View progressBar = fragment.pbWeb;
        if (progressBar == null) {
            AdSlotUtil.throwUninitialized("progressBar");
            throw null;
        }
        // GONE when loading ends; onPageStarted sets VISIBLE.
        progressBar.setVisibility(View.GONE);
        String title = webView != null ? webView.getTitle() : null;
        String pageTitle = title != null ? title : "";
        // An empty or missing title leaves whatever title was shown before.
        if (pageTitle.length() <= 0) {
            return;
        }
        TextView titleView = fragment.tvTitle;
        if (titleView != null) {
            titleView.setText(pageTitle);
        } else {
            AdSlotUtil.throwUninitialized("tvTitle");
            throw null;
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        View progressBar = this.page.pbWeb;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            AdSlotUtil.throwUninitialized("progressBar");
            throw null;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        Uri requestUri;
        // A null request or URL becomes an empty string, so handleUrl always receives a non-null
        // string. Its return value decides whether the WebView skips loading the URL.
        String url = (request == null || (requestUri = request.getUrl()) == null) ? null : requestUri.toString();
        if (url == null) {
            url = "";
        }
        return WebBrowserFragment.handleUrl(this.page, url);
    }

    /**
     * The String overload, called where the platform uses the deprecated form, follows the same
     * rule.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url == null) {
            url = "";
        }
        return WebBrowserFragment.handleUrl(this.page, url);
    }
}
