/*
 * Adapts interstitial listener callbacks to a TakuAdHandle for a single load. Load success and
 * load failure race on the shared done flag, so only the first of them counts down the shared
 * latch; success also stores the handle in ref beforehand. Clicked, shown and closed become Click,
 * Show and Close on the handle, each preceded by takuEcpm with that callback's ad info. The three
 * video callbacks do nothing, so this format sends no video events to the handle.
 */
package com.mob.adv.taku;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.mob.adv.util.LogUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

final class InterstitialCb implements ATInterstitialListener {


    private final AtomicBoolean done;

    private final TakuAdHandle handle;

    private final AtomicReference<TakuAdHandle> ref;

    private final CountDownLatch latch;

    public InterstitialCb(AtomicBoolean done, TakuAdHandle handle, AtomicReference<TakuAdHandle> ref, CountDownLatch latch) {

        this.done = done;
        this.handle = handle;
        this.ref = ref;
        this.latch = latch;
    }

    @Override  // com.anythink.interstitial.api.ATInterstitialListener
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Click);

    }

    @Override  // com.anythink.interstitial.api.ATInterstitialListener
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Close);

    }

    @Override  // com.anythink.interstitial.api.ATInterstitialListener
    public void onInterstitialAdLoadFail(AdError adError) {

        // A failure after a success, or a repeated failure, is logged but does not touch the latch
        // again.
        LogUtil.INSTANCE.warn("TakuNetworkBridge interstitial fail " + adError.getCode() + " " + adError.getDesc());
        if (done.compareAndSet(false, true)) {
            latch.countDown();
        }

    }

    @Override  // com.anythink.interstitial.api.ATInterstitialListener
    public void onInterstitialAdLoaded() {

        // Returns early once the outcome is decided, so a success after a failure neither sets ref
        // nor counts down a second time.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        ref.set(handle);
        latch.countDown();

    }

    @Override  // com.anythink.interstitial.api.ATInterstitialListener
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Show);

    }

    @Override  // com.anythink.interstitial.api.ATInterstitialListener
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
    }

    @Override  // com.anythink.interstitial.api.ATInterstitialListener
    public void onInterstitialAdVideoError(AdError adError) {
    }

    @Override  // com.anythink.interstitial.api.ATInterstitialListener
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
    }


}
