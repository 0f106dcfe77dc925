/*
 * Acts as a Runnable that calls one static BaseAdLoader step for a loader, chosen by kind. Kind 0
 * runs onTooFrequent, 1 runs waitForInitAndFill, and any other value runs fillInBackground.
 */
package com.mob.adv.internal;

import com.mob.adv.loader.BaseAdLoader;

public final class AdLoaderAction implements Runnable {

    public final BaseAdLoader loader;

    public final int kind;


    public AdLoaderAction(BaseAdLoader loader, int kind) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                BaseAdLoader.onTooFrequent(this.loader);
                break;
            case 1:
                BaseAdLoader.waitForInitAndFill(this.loader);
                break;
            default:
                BaseAdLoader.fillInBackground(this.loader);
                break;
        }
    }
}
