/*
 * Listens to download events for one URL. On the 100% event it unregisters, installs the file
 * stored for that URL and records the install on the loader.
 */
package com.mob.adv.internal;

import android.content.Intent;

import com.mob.adv.loader.BaseAdLoader;
import com.mob.adv.manager.AdManager;

/**
 * Installs the loader's downloaded APK once its download reaches 100%, then marks the install so
 * the app is launched on resume.
 */
public final class ApkInstallListener implements IndexedCallback {
    public final BaseAdLoader loader;
    public final String url;

    public ApkInstallListener(BaseAdLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public final void accept(int what, Object data) {
        // Events without DownloadManagerHelper's instanceHash or an Intent payload are ignored.
        if (what != DownloadManagerHelper.instanceHash || !(data instanceof Intent)) return;
        Intent intent = (Intent) data;
        // Only the completion event for this URL counts; progress and failure events are ignored.
        if (!url.equals(intent.getStringExtra("downUrl")) || intent.getIntExtra("percent", 0) != 100) return;
        // Removed first, so a repeated 100% event cannot install twice.
        AdCallbackRegistry.removeCallBack(this);
        AdManager.INSTANCE.installApk(loader.getActivity(), AdManager.INSTANCE.getPathByUrl(loader.getActivity(), url));
        loader.statInstall();
        // Set after statInstall, once the install has been started.
        loader.needInstall = true;
    }
}
