/*
 * Forwards clicks to SplashAdLoader's static handlers with the loader and the clicked view. Action
 * 0 goes to onCountDownClick and any other value to onSplashViewClick.
 */
package com.mob.adv.internal;

import android.view.View;

import com.mob.adv.loader.SplashAdLoader;

public final class SplashClickListener implements View.OnClickListener {
    public final SplashAdLoader loader;
    public final int action;

    public SplashClickListener(SplashAdLoader loader, int action) {
        this.action = action;
        this.loader = loader;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SplashAdLoader.onCountDownClick(this.loader, view);
                return;
            default:
                SplashAdLoader.onSplashViewClick(this.loader, view);
                return;
        }
    }
}
