// Stand-in for the host shell SDK (com.mob.dc, the program that loads this plug-in):
// BannerAdLoaderInter, the calls a host makes on a banner loader.
package com.mob.dc.inter;

import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnAdListener;

public interface BannerAdLoaderInter {

    void setAdSlot(AdSlot adSlot);

    void setAdListener(OnAdListener listener);

    void loadAd();

    boolean isReady();

    void destroy();
}
