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

    public PageWebViewClient(WebBrowserFragment webBrowserFragment) {
        this.page = webBrowserFragment;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        WebBrowserFragment webBrowserFragment = this.page;
        // progressBar and tvTitle must be set before any page event; a null one throws through
        // throwUninitialized.
        View view = webBrowserFragment.pbWeb;
        if (view == null) {
            AdSlotUtil.throwUninitialized("progressBar");
            throw null;
        }
        // 8 is GONE when loading ends; onPageStarted sets 0, VISIBLE.
        view.setVisibility(8);
        String title = webView != null ? webView.getTitle() : null;
        String pageTitle = title != null ? title : "";
        // An empty or missing title leaves the shown title unchanged.
        if (pageTitle.length() <= 0) {
            return;
        }
        TextView textView = webBrowserFragment.tvTitle;
        if (textView != null) {
            textView.setText(pageTitle);
        } else {
            AdSlotUtil.throwUninitialized("tvTitle");
            throw null;
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        WebBrowserFragment webBrowserFragment = this.page;
        View view = webBrowserFragment.pbWeb;
        if (view != null) {
            view.setVisibility(0);
        } else {
            AdSlotUtil.throwUninitialized("progressBar");
            throw null;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url;
        // Both overloads turn a null URL into "" and leave the decision to
        // WebBrowserFragment.handleUrl. The platform calls the request-based one on newer releases
        // and the string-based one on older ones.
        String uri = (webResourceRequest == null || (url = webResourceRequest.getUrl()) == null) ? null : url.toString();
        if (uri == null) {
            uri = "";
        }
        return WebBrowserFragment.handleUrl(this.page, uri);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str == null) {
            str = "";
        }
        return WebBrowserFragment.handleUrl(this.page, str);
    }
}
