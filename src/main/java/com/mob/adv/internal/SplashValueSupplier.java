/*
 * Returns the result of one SplashAdLoader network-splash callback, chosen by kind and evaluated
 * afresh on every get call. 0 selects close, 1 selects click and any other value selects skip.
 */
package com.mob.adv.internal;

import com.mob.adv.loader.SplashAdLoader;

public final class SplashValueSupplier implements ValueSupplier {
    public final int kind;
    public final SplashAdLoader loader;

    public SplashValueSupplier(SplashAdLoader loader, int kind) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return SplashAdLoader.onNetworkSplashClose(this.loader);
            case 1:
                return SplashAdLoader.onNetworkSplashClick(this.loader);
            default:
                return SplashAdLoader.onNetworkSplashSkip(this.loader);
        }
    }
}
