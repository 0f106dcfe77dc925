package com.mob.adv.internal;

import android.view.View;

import com.mob.adv.loader.BannerAdLoader;

/**
 * Mode 0 sends clicks to the click handler; every other mode goes to the close handler.
 */
public final class BannerClickListener implements View.OnClickListener {

    public final int mode;

    public final BannerAdLoader loader;

    public BannerClickListener(BannerAdLoader bannerAdLoader, int i) {
        this.mode = i;
        this.loader = bannerAdLoader;
    }

    @Override
    public final void onClick(View view) {
        BannerAdLoader bannerAdLoader = this.loader;
        switch (mode) {
            case 0:
                BannerAdLoader.initViewClickCallback(bannerAdLoader, view);
                return;
            default:
                BannerAdLoader.initViewCloseCallback(bannerAdLoader, view);
                return;
        }
    }
}
