/*
 * Serves as the WebViewClient for the popup WebView that AdWebChromeClient creates. On the popup's
 * first URL it lets WebBrowserFragment.handleUrl act on that URL, or else loads it in the
 * fragment's main WebView. It then stops and destroys the popup.
 */
package com.mob.adv.internal;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class RedirectWebViewClient extends WebViewClient {

    public final WebView webView;

    public final WebBrowserFragment owner;

    public RedirectWebViewClient(WebBrowserFragment fragment, WebView webView) {
        super();
        this.owner = fragment;
        this.webView = webView;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request != null ? request.getUrl() : null;
        String url = uri != null ? uri.toString() : null;
        // A missing request or URL becomes an empty string, which still passes through handleUrl.
        if (url == null) {
            url = "";
        }
        // A page link that handleUrl leaves to the WebView opens in the fragment's own view.
        if (!WebBrowserFragment.handleUrl(owner, url)) owner.webView.loadUrl(url);
        // webView is the popup given at construction, not the fragment's main view, so only the
        // throwaway view is torn down.
        webView.stopLoading();
        webView.destroy();
        // Returning true keeps the popup from loading the URL itself.
        return true;
    }
}
