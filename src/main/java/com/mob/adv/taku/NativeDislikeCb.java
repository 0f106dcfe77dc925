/*
 * Turns the native ad's close-button click into a Close event on the given handle, after passing
 * the ad info to takuEcpm. The handle fires each event once, so repeated close clicks reach its
 * callback at most once.
 */
package com.mob.adv.taku;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

final class NativeDislikeCb extends ATNativeDislikeListener {


    private final TakuAdHandle handle;

    public NativeDislikeCb(TakuAdHandle handle) {

        this.handle = handle;
    }

    @Override  // com.anythink.nativead.api.ATNativeDislikeListener
    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {

        TakuNetworkBridgeKt.takuEcpm(handle, atAdInfo);
        handle.dispatch(TakuAdHandle.Event.Close);

    }


}
