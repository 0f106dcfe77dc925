/*
 * Click listener that passes the stored ad view and the clicked view to NativeAdLoader: actionType
 * 0 performs the ad click and any other value performs the close.
 */
package com.mob.adv.internal;

import android.view.View;

import com.mob.adv.loader.NativeAdLoader;

public final class NativeAdClickListener implements View.OnClickListener {
    /**
     * Only 0 is special; every nonzero value means close.
     */
    public final int actionType;
    public final NativeAdLoader loader;
    public final View view;


    public NativeAdClickListener(NativeAdLoader loader, View view, int actionType) {
        this.actionType = actionType;
        this.loader = loader;
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        switch (actionType) {
            case 0:
                NativeAdLoader.performAdClick(loader, this.view, clickedView);
                break;
            default:
                NativeAdLoader.performAdClose(loader, this.view, clickedView);
                break;
        }
    }
}
