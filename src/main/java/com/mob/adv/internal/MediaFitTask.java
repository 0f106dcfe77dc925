/*
 * A Runnable that captures four arguments at construction and later passes them unchanged to
 * SplashAdLoader.fitSplashMedia, so that sizing work can be queued rather than run immediately.
 */
package com.mob.adv.internal;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.mob.adv.loader.SplashAdLoader;

public final class MediaFitTask implements Runnable {
    public final View rootView;
    public final DisplayMetrics metrics;
    public final View mainLayout;
    public final ImageView imageView;

    public MediaFitTask(View rootView, DisplayMetrics metrics, View mainLayout, ImageView imageView) {
        this.rootView = rootView;
        this.metrics = metrics;
        this.mainLayout = mainLayout;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        SplashAdLoader.fitSplashMedia(this.rootView, this.metrics, this.mainLayout, this.imageView);
    }
}
