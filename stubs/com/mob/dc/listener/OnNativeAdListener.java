// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// native (feed) ad listener.
package com.mob.dc.listener;

import android.view.View;

import com.mob.dc.param.AdInfo;

public interface OnNativeAdListener extends OnAdListener {

    void onAdLoad(AdInfo adInfo);

    void onAdShow(AdInfo adInfo);

    void onAdClick(View view);

    void onAdClose(View view);
}
