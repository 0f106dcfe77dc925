/*
 * Ties a loader to the download events relayed through AdCallbackRegistry. accept filters for this
 * loader's video and, on the final event, unregisters and runs the load check. runTask can also be
 * called directly and does nothing unless kind is 1.
 */
package com.mob.adv.internal;

import android.content.Intent;

import com.mob.adv.loader.BaseAdLoader;

/**
 * Holds a loader for its callbacks: kind 1 checks the loaded material once the image request or
 * the video download is done (a download listener: it ends at 100% or on failure); kind 2 only
 * carries the reward loader to its fragment.
 */
public final class AdLoadTask implements IndexedCallback {
    public final BaseAdLoader loader;
    public final int kind;

    public AdLoadTask(BaseAdLoader loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    public final void runTask() {
        if (kind == 1) {
            loader.checkLoadStatus();
        }
    }

    @Override
    public final void accept(int what, Object data) {
        // Ignores events not tagged with DownloadManagerHelper's instanceHash or lacking an Intent
        // payload.
        if (what != DownloadManagerHelper.instanceHash || !(data instanceof Intent)) return;
        Intent intent = (Intent) data;
        // Events for other downloads are skipped by comparing downUrl with the loader's videoUrl.
        if (!loader.getAdvertBean().videoUrl.equals(intent.getStringExtra("downUrl"))) return;
        // Goes on when percent is 100 or status is 0; for example, percent 40 with status 1 is
        // ignored.
        if (intent.getIntExtra("percent", 0) != 100 && intent.getIntExtra("status", 0) != 0) return;
        // Unregistered before the check, so a later event for the same URL cannot run it twice.
        AdCallbackRegistry.removeCallBack(this);
        runTask();
    }
}
