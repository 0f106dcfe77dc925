package com.mob.adv.internal;

import com.mob.adv.loader.NativeAdLoader;

/**
 * 0 gives the default reward, 1 the suggested close position, and anything else the window focus
 * state.
 */
public final class NativeAdSupplier implements ValueSupplier {
    public final int index;
    public final NativeAdLoader loader;

    public NativeAdSupplier(NativeAdLoader loader, int index) {
        this.index = index;
        this.loader = loader;
    }

    @Override
    public Object get() {
        switch (index) {
            case 0:
                return NativeAdLoader.getDefaultReward(loader);
            case 1:
                return NativeAdLoader.getSuggestedClosePosition(loader);
            default:
                return NativeAdLoader.isWindowFocused(loader);
        }
    }
}
