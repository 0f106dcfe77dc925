// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// interstitial ad listener.
package com.mob.dc.listener;

import com.mob.dc.param.AdInfo;

public interface OnInterstitialAdListener extends OnAdListener {

    void onAdLoad(AdInfo adInfo);

    void onAdShow(AdInfo adInfo);

    void onAdClick();

    void onAdClose();
}
