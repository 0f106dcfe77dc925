// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// an interstitial ad. show puts its plain view over the activity; its "Close" label closes it.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo info;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Fills from a local check on the main looper without any network request, unlike the SDK,
     * which fetches the ad from its servers.
     */
    public void load() {
        StandIn.answer(() -> {
            AdError error = StandIn.loadError(placementId);
            if (error != null) {
                listener.onInterstitialAdLoadFail(error);
                return;
            }
            info = new ATAdInfo(0);
            listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return info != null;
    }

    public void show(Activity activity) {
        ATAdInfo shown = info;
        if (shown == null) {
            return;
        }
        info = null;
        activity.addContentView(StandIn.adView(activity, "Close", v -> listener.onInterstitialAdClicked(shown),
                () -> listener.onInterstitialAdClose(shown)),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onInterstitialAdShow(shown);
    }
}
