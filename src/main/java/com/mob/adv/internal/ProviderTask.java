/*
 * Deferred value supplier whose two untyped arguments are cast according to kind. Kind 0 seals a
 * string with a context through NativeCrypto, and any other kind shows a network splash ad in a
 * frame layout. Arguments of the wrong type throw ClassCastException only when get runs.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.widget.FrameLayout;

import com.mob.adv.loader.SplashAdLoader;
import com.mob.adv.net.NativeCrypto;

public final class ProviderTask implements ValueSupplier {
    public final int kind;

    public final Object first;
    public final Object second;

    public ProviderTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return NativeCrypto.sealNative((Context) first, (String) second);
            default:
                return SplashAdLoader.onNetworkSplashShow((SplashAdLoader) first, (FrameLayout) second);
        }
    }
}
