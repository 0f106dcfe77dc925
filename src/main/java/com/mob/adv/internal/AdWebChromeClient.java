package com.mob.adv.internal;

import android.content.Context;
import android.os.Message;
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


    /**
     * Without a WebViewTransport in the message, the new window is refused.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView.WebViewTransport transport = null;
        Object obj = resultMsg != null ? resultMsg.obj : null;
        if (obj instanceof WebView.WebViewTransport) {
            transport = (WebView.WebViewTransport) obj;
        }

        if (transport == null) return false;

        // The new window gets a RedirectWebViewClient, so its first navigation is handed to the
        // fragment instead of being shown.
        WebView newWebView = new WebView(context);
        newWebView.setWebViewClient(new RedirectWebViewClient(owner, newWebView));
        transport.setWebView(newWebView);

        // The transport must hold the new view before the message is sent back to the opener.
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
        ProgressBar progressBar2 = owner.pbWeb;
        if (progressBar2 == null) {
            AdSlotUtil.throwUninitialized("progressBar");
            return;
        }
        // 0 is VISIBLE and 8 is GONE, so the bar hides once progress reaches 100.
        progressBar2.setVisibility(newProgress < 100 ? 0 : 8);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        CharSequence charSequence;
        // Blank titles and titles starting with http are skipped, leaving the current text.
        if (title != null && !TextUtilsKt.isBlank(charSequence = title)) {
            boolean startsWithHttp = StringMatchUtils.startsWith(title, "http", false);
            if (!startsWithHttp) {
                TextView textView = owner.tvTitle;
                if (textView == null) {
                    AdSlotUtil.throwUninitialized("tvTitle");
                    return;
                }
                textView.setText(title);
                return;
            }
        }
    }
}
