/*
 * Performs a one-shot exposure check for banner, native or splash ads, attached as a global layout
 * listener on the ad view. On the first layout pass it measures how much of the view's height is
 * on screen. At 80 percent or more it records the exposure on the loader and tells the loader's
 * listener. The listener removes itself after that single pass, whatever the result.
 */
package com.mob.adv.internal;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mob.adv.loader.BannerAdLoader;
import com.mob.adv.loader.BaseAdLoader;
import com.mob.adv.loader.NativeAdLoader;
import com.mob.adv.loader.SplashAdLoader;
import com.mob.dc.listener.OnBannerAdListener;
import com.mob.dc.listener.OnNativeAdListener;
import com.mob.dc.listener.OnSplashAdListener;
import com.mob.dc.param.AdInfo;

public final class AdExposureListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BaseAdLoader loader;

    public final View view;

    public AdExposureListener(View view, BaseAdLoader loader, int mode) {

        this.mode = mode;
        this.view = view;
        this.loader = loader;

    }

    /**
     * A mode of 0 means banner and 1 means native; any other value is treated as splash. The
     * loader passed in must be of the matching class, or the cast fails.
     */
    public final int mode;

    @Override
    public void onGlobalLayout() {
        switch (this.mode) {
            case 0: {
                BannerAdLoader bannerAdLoader = (BannerAdLoader) this.loader;
                Rect rect = new Rect();
                View view = this.view;
                if (view.getGlobalVisibleRect(rect)) {
                    // Only vertical visibility counts. For example, a view 200 tall with a visible
                    // rect from top 50 to bottom 220 gives 170/200*100 = 85 and is counted. A
                    // visible span of 150 gives 75 and is not.
                    int visibleHeight = rect.bottom - rect.top;
                    int viewHeight = view.getHeight();
                    float visiblePercent = (float) visibleHeight / viewHeight * 100;
                    // The viewHeight > 0 test rejects zero-height views. For those, the float
                    // division above yields NaN or Infinity instead of throwing.
                    if (viewHeight > 0 && visiblePercent >= 80.0f) {
                        bannerAdLoader.statExpose();
                        OnBannerAdListener onBannerAdListener = bannerAdLoader.listener;
                        if (onBannerAdListener != null) {
                            onBannerAdListener.onAdShow(bannerAdLoader.getAdInfo());
                        }
                    }
                }
                // Removal happens even when the view was hidden or below the threshold. A view
                // that is off screen on this first pass is therefore never reported by this
                // listener.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            }
            case 1: {
                NativeAdLoader nativeAdLoader = (NativeAdLoader) this.loader;
                Rect rect = new Rect();
                View view = this.view;
                if (view.getGlobalVisibleRect(rect)) {
                    int visibleHeight = rect.bottom - rect.top;
                    int viewHeight = view.getHeight();
                    float visiblePercent = (float) visibleHeight / viewHeight * 100;
                    if (viewHeight > 0 && visiblePercent >= 80.0f) {
                        if (nativeAdLoader.getBaseAdSlot().getWidth() > 0 || nativeAdLoader.getBaseAdSlot().getHeight() > 0) {
                        }
                        nativeAdLoader.statExpose();
                        OnNativeAdListener onNativeAdListener = nativeAdLoader.listener;
                        if (onNativeAdListener != null) {
                            onNativeAdListener.onAdShow(nativeAdLoader.getAdInfo());
                        }
                    }
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            }
            default: {
                SplashAdLoader splashAdLoader = (SplashAdLoader) this.loader;
                Rect rect = new Rect();
                View view = this.view;
                if (view.getGlobalVisibleRect(rect)) {
                    int visibleHeight = rect.bottom - rect.top;
                    int viewHeight = view.getHeight();
                    float visiblePercent = (float) visibleHeight / viewHeight * 100;
                    if (viewHeight > 0 && visiblePercent >= 80.0f) {
                        splashAdLoader.statExpose();
                        // hasShow is set before the listener call, so the loader already counts as
                        // shown inside onAdShow.
                        splashAdLoader.hasShow = true;
                        OnSplashAdListener onSplashAdListener = splashAdLoader.listener;
                        if (onSplashAdListener != null) {
                            AdInfo adInfo = splashAdLoader.getAdInfo();
                            // The splash view is attached to the AdInfo only on this path, before
                            // it goes to onAdShow.
                            adInfo.setView(view);
                            onSplashAdListener.onAdShow(adInfo);
                        }
                    }
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            }
        }
    }
}
