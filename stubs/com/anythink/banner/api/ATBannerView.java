// Stand-in for the Taku SDK (com.anythink.*, an ad network service that cannot be had):
// the banner view. A loaded banner holds the plain ad view and reports show once it is attached to a window;
// its "Close" label closes it.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo info;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Fills from a local check posted to the main looper, with a plain grey view and no network
     * request, unlike the SDK, which fetches the banner from its servers.
     */
    public void loadAd() {
        StandIn.answer(() -> {
            AdError error = StandIn.loadError(placementId);
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            ATAdInfo loaded = new ATAdInfo(0);
            removeAllViews();
            addView(StandIn.adView(getContext(), "Close", v -> listener.onBannerClicked(loaded),
                    () -> listener.onBannerClose(loaded)));
            info = loaded;
            shown = false;
            listener.onBannerLoaded();
            reportShow();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        if (info != null && !shown && isAttachedToWindow()) {
            shown = true;
            listener.onBannerShow(info);
        }
    }
}
