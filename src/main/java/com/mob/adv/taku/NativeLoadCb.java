/*
 * Waits for a native ad load. On success it builds a feed handle around a fresh ATNativeView
 * container, wires the ad's event and dislike listeners to that handle, renders and prepares the
 * ad in the container, then publishes the handle through ref. As with the other load listeners,
 * the shared done flag lets only the first of success or failure release the latch.
 */
package com.mob.adv.taku;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativeView;
import com.anythink.nativead.api.NativeAd;
import com.mob.adv.internal.ValueSupplier;
import com.mob.adv.util.LogUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Unlike the other listeners, this one builds its handle only after a successful load, from the
 * ATNative that nativeSupplier supplies.
 */
final class NativeLoadCb implements ATNativeNetworkListener {


    private final Activity activity;

    private final String placementId;

    private final AtomicBoolean done;

    private final AtomicReference<TakuAdHandle> ref;

    private final CountDownLatch latch;

    private final ValueSupplier nativeSupplier;

    public NativeLoadCb(Activity activity, String placementId, AtomicBoolean done, AtomicReference<TakuAdHandle> ref, CountDownLatch latch, ValueSupplier nativeSupplier) {

        this.activity = activity;
        this.placementId = placementId;
        this.done = done;
        this.ref = ref;
        this.latch = latch;
        this.nativeSupplier = nativeSupplier;
    }

    @Override  // com.anythink.nativead.api.ATNativeNetworkListener
    public void onNativeAdLoadFail(AdError adError) {

        LogUtil.INSTANCE.warn("TakuNetworkBridge native fail " + adError.getCode() + " " + adError.getDesc());
        if (done.compareAndSet(false, true)) {
            latch.countDown();
        }

    }

    @Override  // com.anythink.nativead.api.ATNativeNetworkListener
    public void onNativeAdLoaded() {

        if (!done.compareAndSet(false, true)) {
            return;
        }
        try {
            // The ATNative is taken from nativeSupplier when the callback runs; if the supplier
            // yields another type, the cast throws and the catch logs it.
            ATNative atNative = (ATNative) nativeSupplier.get();
            NativeAd ad = atNative.getNativeAd();
            ATNativeView container = new ATNativeView(activity);
            // Mask 188 is 4+8+16+32+128, so splash, reward, interstitial and bannerView become
            // null and ecpmFen becomes 0. Bit 64 is clear, so the container stays as nativeView.
            TakuAdHandle handle = new TakuAdHandle("feed", placementId, null, null, null, null, container, 0, 188, null);
            // With no ad the handle is still published, holding an empty container and no
            // listeners.
            if (ad != null) {
                ad.setNativeEventListener(new NativeEventCb(handle));
                ad.setDislikeCallbackListener(new NativeDislikeCb(handle));
                ad.renderAdContainer(container, null);
                ad.prepare(container, new ATNativePrepareExInfo());
            }
            ref.set(handle);
        } catch (Throwable e) {
            LogUtil.INSTANCE.printException(e);
        }
        // This call sits outside the try, so the latch is released even when building the handle
        // threw; ref then stays unset.
        latch.countDown();

    }


}
