/*
 * Serves as the WebChromeClient for WebBrowserFragment. New-window requests are given a throwaway
 * WebView whose RedirectWebViewClient hands the first URL back to the fragment. Load progress
 * drives the fragment's pbWeb bar, and page titles go into its tvTitle view.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class AdWebChromeClient extends WebChromeClient {

    public final Context context;

    public final WebBrowserFragment owner;


    public AdWebChromeClient(WebBrowserFragment fragment, Context context) {
        super();
        this.owner = fragment;
        this.context = context;
    }


    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView.WebViewTransport transport = null;
        Object payload = resultMsg != null ? resultMsg.obj : null;
        if (payload instanceof WebView.WebViewTransport) {
            transport = (WebView.WebViewTransport) payload;
        }

        // Returning false declines the new window when the message carries no WebViewTransport.
        if (transport == null) return false;

        WebView newWebView = new WebView(context);
        // The new WebView only catches the popup's first navigation: RedirectWebViewClient
        // forwards that URL to the fragment and then destroys the view.
        newWebView.setWebViewClient(new RedirectWebViewClient(owner, newWebView));
        transport.setWebView(newWebView);

        // Sending the message returns the transport to the opener, which then loads the popup into
        // newWebView.
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ProgressBar progressBar = owner.pbWeb;
        if (progressBar == null) {
            AdSlotUtil.throwUninitialized("progressBar");
            return;
        }
        progressBar.setProgress(newProgress);
        progressBar = owner.pbWeb;
        if (progressBar == null) {
            AdSlotUtil.throwUninitialized("progressBar");
            return;
        }
        // The bar hides once progress reaches 100.
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (title != null && !TextUtilsKt.isBlank(title)) {
            // Titles that are null, blank or start with "http" are not shown, so tvTitle keeps its
            // previous text.
            boolean startsWithHttp = StringMatchUtils.startsWith(title, "http", false);
            if (!startsWithHttp) {
                TextView titleView = owner.tvTitle;
                if (titleView == null) {
                    AdSlotUtil.throwUninitialized("tvTitle");
                    return;
                }
                titleView.setText(title);
                return;
            }
        }
    }
}
