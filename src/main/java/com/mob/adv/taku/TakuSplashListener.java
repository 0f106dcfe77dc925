/*
 * Sends splash load results to a waiting thread and later display callbacks to the ad handle. The
 * shared done flag lets only the first of loaded, no-ad or timeout count the latch down. Only a
 * successful load puts the handle into ref, so ref stays empty after a failure or timeout. Show,
 * click and dismiss each record eCPM first and then dispatch events.
 */
package com.mob.adv.taku;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.mob.adv.util.LogUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Splash callback listener.
 */
public final class TakuSplashListener implements ATSplashAdListener {

    @NotNull
    private final AtomicBoolean done;

    @NotNull
    private final TakuAdHandle handle;

    @NotNull
    private final AtomicReference<TakuAdHandle> ref;

    @NotNull
    private final CountDownLatch latch;

    public TakuSplashListener(
            @NotNull AtomicBoolean done,
            @NotNull TakuAdHandle handle,
            @NotNull AtomicReference<TakuAdHandle> ref,
            @NotNull CountDownLatch latch
    ) {
        this.done = done;
        this.handle = handle;
        this.ref = ref;
        this.latch = latch;
    }

    @Override
    public void onNoAdError(@Nullable AdError error) {
        if (error != null) {
            LogUtil.INSTANCE.warn(
                    "TakuNetworkBridge splash fail " + error.getCode() + " " + error.getDesc()
            );
        }
        if (done.compareAndSet(false, true)) {
            latch.countDown();
        }
    }

    @Override
    public void onAdLoaded(boolean loaded) {
        // A load arriving after a failure or timeout returns here, so ref is not set and the latch
        // is not counted down twice.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        // Set before countDown so a thread released by the latch sees the handle.
        ref.set(handle);
        latch.countDown();
    }

    @Override
    public void onAdLoadTimeout() {
        LogUtil.INSTANCE.warn("TakuNetworkBridge splash timeout");
        if (done.compareAndSet(false, true)) {
            latch.countDown();
        }
    }

    @Override
    public void onAdShow(@Nullable ATAdInfo info) {
        TakuCb.noteEcpm(handle, info);
        handle.dispatch(TakuAdHandle.Event.Show);
    }

    @Override
    public void onAdDismiss(
            @Nullable ATAdInfo info,
            @Nullable ATSplashAdExtraInfo extra
    ) {
        TakuCb.noteEcpm(handle, info);
        // Skip is dispatched ahead of Close, so a skipped splash yields both events in that order.
        if (TakuCb.isSplashSkip(extra, info)) {
            handle.dispatch(TakuAdHandle.Event.Skip);
        }
        handle.dispatch(TakuAdHandle.Event.Close);
    }

    @Override
    public void onAdClick(@Nullable ATAdInfo info) {
        TakuCb.noteEcpm(handle, info);
        handle.dispatch(TakuAdHandle.Event.Click);
    }
}
