// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// reward video ad listener.
package com.mob.dc.listener;

import com.mob.dc.param.AdInfo;

public interface OnRewardVideoAdListener extends OnAdListener {

    void onAdLoad(AdInfo adInfo);

    void onAdShow(AdInfo adInfo);

    void onAdClick();

    void onAdClose();

    void onReward(boolean verified);

    void onSkip();

    void onVideoComplete();

    void onVideoError(AdInfo adInfo);
}
