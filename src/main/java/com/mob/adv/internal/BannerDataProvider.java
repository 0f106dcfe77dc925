/*
 * Supplies a banner callback from BannerAdLoader chosen by mode: 0 returns the show callback, 1
 * the click callback, and any other value the close callback. One class serves all three supplier
 * roles.
 */
package com.mob.adv.internal;

import com.mob.adv.loader.BannerAdLoader;

public final class BannerDataProvider implements ValueSupplier {

    public final int mode;

    public final BannerAdLoader loader;

    public BannerDataProvider(BannerAdLoader loader, int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0:
                return BannerAdLoader.startLoadShowCallback(loader);
            case 1:
                return BannerAdLoader.startLoadClickCallback(loader);
            default:
                return BannerAdLoader.startLoadCloseCallback(loader);
        }
    }
}
