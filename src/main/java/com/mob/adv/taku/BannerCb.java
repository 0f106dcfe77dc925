/*
 * Relays banner listener callbacks for one load to a TakuAdHandle. The loader shares done, ref and
 * latch with this listener. Whichever of loaded or failed arrives first claims done; loaded
 * publishes the handle into ref, and either path counts the latch down. Show, click and close pass
 * the ad info to takuEcpm before dispatching the matching event; auto-refresh callbacks are
 * ignored.
 */
package com.mob.adv.taku;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.mob.adv.util.LogUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

final class BannerCb implements ATBannerListener {


    private final AtomicBoolean done;

    private final TakuAdHandle handle;

    private final AtomicReference<TakuAdHandle> ref;

    private final CountDownLatch latch;

    public BannerCb(AtomicBoolean done, TakuAdHandle handle, AtomicReference<TakuAdHandle> ref, CountDownLatch latch) {

        this.done = done;
        this.handle = handle;
        this.ref = ref;
        this.latch = latch;
    }

    @Override  // com.anythink.banner.api.ATBannerListener
    public void onBannerAutoRefreshFail(AdError adError) {
    }

    @Override  // com.anythink.banner.api.ATBannerListener
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
    }

    @Override  // com.anythink.banner.api.ATBannerListener
    public void onBannerClicked(ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Click);

    }

    @Override  // com.anythink.banner.api.ATBannerListener
    public void onBannerClose(ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Close);

    }

    @Override  // com.anythink.banner.api.ATBannerListener
    public void onBannerFailed(AdError adError) {

        LogUtil.INSTANCE.warn("TakuNetworkBridge banner fail " + adError.getCode() + " " + adError.getDesc());
        // compareAndSet lets a failure count down only if no earlier outcome did; ref stays unset
        // on this path.
        if (done.compareAndSet(false, true)) {
            latch.countDown();
        }

    }

    @Override  // com.anythink.banner.api.ATBannerListener
    public void onBannerLoaded() {

        if (!done.compareAndSet(false, true)) {
            return;
        }
        // ref is set before countDown so a thread returning from await sees the handle.
        ref.set(handle);
        latch.countDown();

    }

    @Override  // com.anythink.banner.api.ATBannerListener
    public void onBannerShow(ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Show);

    }


}
