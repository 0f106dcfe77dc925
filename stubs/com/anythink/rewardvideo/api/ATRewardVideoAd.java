// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// a reward video. show puts its plain view over the activity; it has no video to play, so its "Close"
// label ends the play: play end, reward, then close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdInfo info;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.answer(() -> {
            AdError error = StandIn.loadError(placementId);
            if (error != null) {
                listener.onRewardedVideoAdFailed(error);
                return;
            }
            info = new ATAdInfo(0);
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return info != null;
    }

    public void show(Activity activity) {
        ATAdInfo shown = info;
        if (shown == null) {
            listener.onRewardedVideoAdPlayFailed(new AdError("3", "no ad ready"), null);
            return;
        }
        info = null;
        activity.addContentView(StandIn.adView(activity, "Close", v -> listener.onRewardedVideoAdPlayClicked(shown), () -> {
            listener.onRewardedVideoAdPlayEnd(shown);
            listener.onReward(shown);
            listener.onRewardedVideoAdClosed(shown);
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onRewardedVideoAdPlayStart(shown);
    }
}
