package com.mob.adv.internal;

import android.webkit.DownloadListener;

import com.mob.dc.activity.ProxyActivity;

public final class DownloadStartListener implements DownloadListener {

    public final WebBrowserFragment page;

    public DownloadStartListener(WebBrowserFragment webBrowserFragment) {
        this.page = webBrowserFragment;
    }

    /**
     * Passes WebView downloads to FileDownloadUtil with the hosting activity.
     */
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        WebBrowserFragment webBrowserFragment = this.page;
        ProxyActivity proxyActivity = ((ProxyFragment) webBrowserFragment).getProxyActivity();
        // url, mimetype and contentDisposition must be non-null; userAgent and contentLength are
        // not passed on.
        AdSlotUtil.checkNotNull(url);
        AdSlotUtil.checkNotNull(mimetype);
        AdSlotUtil.checkNotNull(contentDisposition);
        FileDownloadUtil.download(proxyActivity, url, mimetype, contentDisposition);
    }
}
