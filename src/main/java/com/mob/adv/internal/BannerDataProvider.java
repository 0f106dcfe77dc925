package com.mob.adv.internal;

import com.mob.adv.loader.BannerAdLoader;

/**
 * Mode 0 gives the show callback, 1 the click callback, and any other value the close callback.
 */
public final class BannerDataProvider implements ValueSupplier {

    public final int mode;

    public final BannerAdLoader loader;

    public BannerDataProvider(BannerAdLoader bannerAdLoader, int i) {
        this.mode = i;
        this.loader = bannerAdLoader;
    }

    @Override
    public final Object get() {
        BannerAdLoader bannerAdLoader = this.loader;
        switch (mode) {
            case 0:
                return BannerAdLoader.startLoadShowCallback(bannerAdLoader);
            case 1:
                return BannerAdLoader.startLoadClickCallback(bannerAdLoader);
            default:
                return BannerAdLoader.startLoadCloseCallback(bannerAdLoader);
        }
    }
}
