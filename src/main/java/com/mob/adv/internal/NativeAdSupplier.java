/*
 * Deferred call into NativeAdLoader: get() runs the show, click or close notification chosen by
 * kind and returns its result.
 */
package com.mob.adv.internal;

import com.mob.adv.loader.NativeAdLoader;

/**
 * 0 relays the show, 1 the click, and anything else the close.
 */
public final class NativeAdSupplier implements ValueSupplier {
    public final int kind;
    public final NativeAdLoader loader;

    public NativeAdSupplier(NativeAdLoader loader, int kind) {
        this.kind = kind;
        this.loader = loader;
    }

    /**
     * Each call runs the notification again; no result is cached.
     */
    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return NativeAdLoader.notifyShow(loader);
            case 1:
                return NativeAdLoader.notifyClick(loader);
            default:
                return NativeAdLoader.notifyClose(loader);
        }
    }
}
