/*
 * Wraps one of the loader's three static notifications as a ValueSupplier, chosen by kind: 0 is
 * show, 1 is click, any other kind is close.
 */
package com.mob.adv.internal;

import com.mob.adv.loader.InterstitialAdLoader;

public final class InterstitialLoaderSupplier implements ValueSupplier {
    public final int kind;
    public final InterstitialAdLoader loader;

    public InterstitialLoaderSupplier(InterstitialAdLoader loader, int kind) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return InterstitialAdLoader.notifyShow(this.loader);
            case 1:
                return InterstitialAdLoader.notifyClick(this.loader);
            // Every kind other than 0 and 1 lands here, so an unexpected value reports a close.
            default:
                return InterstitialAdLoader.notifyClose(this.loader);
        }
    }
}
