// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// a splash ad. show adds its plain view to the container; its "Skip" label dismisses it as skipped (type 2).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

public class ATSplashAd {

    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdInfo info;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.answer(() -> {
            AdError error = StandIn.loadError(placementId);
            if (error != null) {
                listener.onNoAdError(error);
                return;
            }
            info = new ATAdInfo(0);
            listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return info != null;
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo shown = info;
        if (shown == null) {
            return;
        }
        info = null;
        container.addView(StandIn.adView(activity, "Skip", v -> listener.onAdClick(shown),
                () -> listener.onAdDismiss(new ATAdInfo(2), new ATSplashAdExtraInfo(2))));
        listener.onAdShow(shown);
    }
}
