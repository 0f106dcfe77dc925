/*
 * A Runnable that carries one ValueSupplier and, when run, hands it to
 * SplashAdLoader.runAttachedAction or to TakuAdHandle.runCallback, chosen by kind.
 */
package com.mob.adv.internal;

import com.mob.adv.loader.SplashAdLoader;
import com.mob.adv.taku.TakuAdHandle;

/**
 * Kind 0 runs a splash action once its container is attached; kind 1 delivers a network event.
 */
public final class AdDispatchTask implements Runnable {
    public final ValueSupplier action;
    public final int kind;

    public AdDispatchTask(ValueSupplier action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SplashAdLoader.runAttachedAction(this.action);
                return;
            // Every kind other than 0 comes here, not only 1.
            default:
                TakuAdHandle.runCallback(this.action);
                return;
        }
    }
}
