// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// splash ad listener.
package com.mob.dc.listener;

import com.mob.dc.param.AdInfo;

public interface OnSplashAdListener extends OnAdListener {

    void onAdLoad(AdInfo adInfo);

    void onAdShow(AdInfo adInfo);

    void onAdClick();

    void onSkip();

    void onAdClose();
}
