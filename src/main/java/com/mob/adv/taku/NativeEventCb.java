/*
 * Forwards a native ad's click and impression callbacks to one TakuAdHandle as Click and Show,
 * calling takuEcpm with the ad info first each time. Video start, progress and end are ignored.
 * NativeLoadCb attaches it to the ad right after building the handle it publishes, so these events
 * target that handle.
 */
package com.mob.adv.taku;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;

final class NativeEventCb implements ATNativeEventListener {


    private final TakuAdHandle handle;

    public NativeEventCb(TakuAdHandle handle) {

        this.handle = handle;
    }

    @Override  // com.anythink.nativead.api.ATNativeEventListener
    public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Click);

    }

    @Override  // com.anythink.nativead.api.ATNativeEventListener
    public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Show);

    }

    @Override  // com.anythink.nativead.api.ATNativeEventListener
    public void onAdVideoEnd(ATNativeAdView view) {
    }

    @Override  // com.anythink.nativead.api.ATNativeEventListener
    public void onAdVideoProgress(ATNativeAdView view, int progress) {
    }

    @Override  // com.anythink.nativead.api.ATNativeEventListener
    public void onAdVideoStart(ATNativeAdView view) {
    }


}
