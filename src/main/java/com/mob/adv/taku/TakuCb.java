/*
 * Helpers for Taku callbacks: one stores a positive eCPM on an ad handle in fen, the other reads a
 * splash dismiss type, taking the extra info before the ad info.
 */
package com.mob.adv.taku;

import com.anythink.core.api.ATAdInfo;
import com.anythink.splashad.api.ATSplashAdExtraInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Misc callback-side helpers shared by the Taku listeners.
 */
public final class TakuCb {

    public static final TakuCb INSTANCE = new TakuCb();

    private TakuCb() {
    }

    public static void noteEcpm(@NotNull TakuAdHandle adHandle, @Nullable ATAdInfo info) {
        if (info == null) {
            return;
        }
        // eCPM 1.2 gives 120 fen, while 0.004 gives rint(0.4) = 0, which is dropped so the handle
        // keeps its earlier value.
        int fen = (int) Math.rint(info.getEcpm() * 100);
        if (fen > 0) {
            adHandle.setEcpmFen(fen);
        }
    }

    public static boolean isSplashSkip(@Nullable ATSplashAdExtraInfo extra, @Nullable ATAdInfo info) {
        // -1 when both are null, so no info counts as no skip.
        int dismissType = extra != null ? extra.getDismissType()
                : info != null ? info.getDismissType() : -1;
        // dismiss type 2 marks a skip
        return dismissType == 2;
    }
}
