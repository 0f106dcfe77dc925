/*
 * Routes a WebView download request from the browser fragment to FileDownloadUtil, passing the
 * fragment's proxy activity along with the URL, MIME type and content disposition.
 */
package com.mob.adv.internal;

import android.webkit.DownloadListener;

import com.mob.dc.activity.ProxyActivity;

public final class DownloadStartListener implements DownloadListener {

    public final WebBrowserFragment page;

    public DownloadStartListener(WebBrowserFragment page) {
        this.page = page;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        ProxyActivity proxyActivity = this.page.getProxyActivity();
        // Only these three values are checked as non-null; the user agent and content length are
        // ignored.
        AdSlotUtil.checkNotNull(url);
        AdSlotUtil.checkNotNull(mimetype);
        AdSlotUtil.checkNotNull(contentDisposition);
        FileDownloadUtil.download(proxyActivity, url, mimetype, contentDisposition);
    }
}
