/*
 * Package-level forwarder that records an ad's eCPM on its handle through TakuCb.noteEcpm.
 */
package com.mob.adv.taku;

import com.anythink.core.api.ATAdInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TakuNetworkBridgeKt {

    static void takuEcpm(
            @NotNull TakuAdHandle adHandle,
            @Nullable ATAdInfo info
    ) {
        TakuCb.noteEcpm(adHandle, info);
    }
}
