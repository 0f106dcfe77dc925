package com.mob.adv.internal;

import android.view.View;

import com.mob.adv.loader.BannerAdLoader;

/**
 * Mode 0 sends clicks to the click handler; every other mode goes to the close handler.
 */
public final class BannerClickListener implements View.OnClickListener {

    public final int mode;

    public final BannerAdLoader loader;

    public BannerClickListener(BannerAdLoader loader, int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                BannerAdLoader.initViewClickCallback(loader, view);
                return;
            default:
                BannerAdLoader.initViewCloseCallback(loader, view);
                return;
        }
    }
}
