/*
 * Adapts a RewardVideoAdLoader to ValueSupplier: `kind` picks which of the loader's static notify
 * methods get() calls, so one class can stand in for seven separate event callbacks.
 */
package com.mob.adv.internal;

import com.mob.adv.loader.RewardVideoAdLoader;

public final class RewardLoaderValueSupplier implements ValueSupplier {
    public final int kind;
    public final RewardVideoAdLoader loader;

    public RewardLoaderValueSupplier(RewardVideoAdLoader loader, int kind) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return RewardVideoAdLoader.notifyShow(this.loader);
            case 1:
                return RewardVideoAdLoader.notifyClick(this.loader);
            case 2:
                return RewardVideoAdLoader.notifySkip(this.loader);
            case 3:
                return RewardVideoAdLoader.notifyVideoComplete(this.loader);
            case 4:
                return RewardVideoAdLoader.notifyVideoError(this.loader);
            case 5:
                return RewardVideoAdLoader.notifyReward(this.loader);
            default:
                // Every kind outside 0 to 5 notifies close, so a wrong kind fails silently as a
                // close event.
                return RewardVideoAdLoader.notifyClose(this.loader);
        }
    }
}
