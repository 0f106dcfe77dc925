// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// SplashAdLoaderInter, the calls a host makes on a splash loader.
package com.mob.dc.inter;

import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnAdListener;

public interface SplashAdLoaderInter {

    void setAdSlot(AdSlot adSlot);

    void setAdListener(OnAdListener listener);

    void loadAd();

    boolean isReady();

    void destroy();
}
