package com.mob.adv.internal;

import com.mob.adv.net.NativeCrypto;
import com.mob.adv.taku.TakuNetworkBridge;

import java.io.Serializable;

public final class LazyValueTask implements ValueSupplier {
    public final int kind;
    public final Serializable payload;

    public LazyValueTask(Serializable payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object get() {
        // Kind 0 needs a String payload, any other kind an ObjectBox; a mismatched payload
        // throws ClassCastException.
        switch (kind) {
            case 0:
                return NativeCrypto.openNative((String) payload);
            default:
                return TakuNetworkBridge.resolve((ObjectBox) payload);
        }
    }
}
