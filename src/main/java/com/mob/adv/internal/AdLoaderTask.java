/*
 * Acts as a Runnable that reports a loader failure together with a url. Kind 0 calls
 * BaseAdLoader.onFillFailed, and any other kind calls onInitFailed.
 */
package com.mob.adv.internal;

import com.mob.adv.loader.BaseAdLoader;

public final class AdLoaderTask implements Runnable {

    public final int kind;

    public final BaseAdLoader loader;


    /**
     * Passed unchanged to whichever failure handler runs.
     */
    public final String url;

    public AdLoaderTask(BaseAdLoader loader, String url, int kind) {
        this.kind = kind;
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                BaseAdLoader.onFillFailed(this.loader, this.url);
                break;
            default:
                BaseAdLoader.onInitFailed(this.loader, this.url);
                break;

        }
    }

}
