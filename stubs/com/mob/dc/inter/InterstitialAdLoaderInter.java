// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// InterstitialAdLoaderInter, the calls a host makes on an interstitial loader.
package com.mob.dc.inter;

import android.app.Activity;

import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnAdListener;

public interface InterstitialAdLoaderInter {

    void setAdSlot(AdSlot adSlot);

    void setAdListener(OnAdListener listener);

    void loadAd();

    boolean isReady();

    void destroy();

    void showAd(Activity activity);
}
