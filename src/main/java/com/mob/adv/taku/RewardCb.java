/*
 * Carries rewarded-video listener callbacks for one load to a TakuAdHandle. Loaded and failed
 * compete for the shared done flag, and the winner counts down the shared latch; loaded first
 * stores the handle in ref. During playback each callback first hands its ad info to takuEcpm,
 * then dispatches an event: start maps to Show, click to Click, reward to Reward, end to
 * VideoComplete, close to Close and play failure to VideoError. The handle fires each event once,
 * so a second reward or close reaches the bound callback no more than once.
 */
package com.mob.adv.taku;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.mob.adv.util.LogUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

final class RewardCb implements ATRewardVideoListener {


    private final AtomicBoolean done;

    private final TakuAdHandle handle;

    private final AtomicReference<TakuAdHandle> ref;

    private final CountDownLatch latch;

    public RewardCb(AtomicBoolean done, TakuAdHandle handle, AtomicReference<TakuAdHandle> ref, CountDownLatch latch) {

        this.done = done;
        this.handle = handle;
        this.ref = ref;
        this.latch = latch;
    }

    @Override  // com.anythink.rewardvideo.api.ATRewardVideoListener
    public void onReward(ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Reward);

    }

    @Override  // com.anythink.rewardvideo.api.ATRewardVideoListener
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Close);

    }

    @Override  // com.anythink.rewardvideo.api.ATRewardVideoListener
    public void onRewardedVideoAdFailed(AdError adError) {

        // This is a load failure and only releases the waiter; a playback failure is reported
        // separately as VideoError.
        LogUtil.INSTANCE.warn("TakuNetworkBridge reward fail " + adError.getCode() + " " + adError.getDesc());
        if (done.compareAndSet(false, true)) {
            latch.countDown();
        }

    }

    @Override  // com.anythink.rewardvideo.api.ATRewardVideoListener
    public void onRewardedVideoAdLoaded() {

        if (!done.compareAndSet(false, true)) {
            return;
        }
        // Published before countDown so the handle is visible once await returns.
        ref.set(handle);
        latch.countDown();

    }

    @Override  // com.anythink.rewardvideo.api.ATRewardVideoListener
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Click);

    }

    @Override  // com.anythink.rewardvideo.api.ATRewardVideoListener
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.VideoComplete);

    }

    @Override  // com.anythink.rewardvideo.api.ATRewardVideoListener
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.VideoError);

    }

    @Override  // com.anythink.rewardvideo.api.ATRewardVideoListener
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Show);

    }


}
