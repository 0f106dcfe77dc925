// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// banner ad listener.
package com.mob.dc.listener;

import com.mob.dc.param.AdInfo;

public interface OnBannerAdListener extends OnAdListener {

    void onAdLoad(AdInfo adInfo);

    void onAdShow(AdInfo adInfo);

    void onAdClick();

    void onAdClose();
}
