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

/**
 * Reports an ad as shown once at least 80% of its view's height is on screen. Mode 0 is banner, 1
 * native, anything else splash, and the loader must match or the cast fails.
 */
public final class AdExposureListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BaseAdLoader loader;

    public final View view;

    public AdExposureListener(View view, BaseAdLoader loader, int i) {

        this.mode = i;
        this.view = view;
        this.loader = loader;

    }

    public final int mode;

    @Override
    public void onGlobalLayout() {
        switch (this.mode) {
            case 0: {
                BannerAdLoader bannerAdLoader = (BannerAdLoader) this.loader;
                Rect rect = new Rect();
                View localView = this.view;
                if (localView.getGlobalVisibleRect(rect)) {
                    int height = rect.bottom - rect.top;
                    int viewHeight = localView.getHeight();
                    // Percent of height visible, e.g. 80 of 100 pixels gives 80. A zero viewHeight
                    // makes this NaN or infinity, which is why viewHeight > 0 is checked.
                    float f = (float) height / viewHeight * 100;
                    if (viewHeight > 0 && f >= 80.0f) {
                        bannerAdLoader.statExpose();
                        OnBannerAdListener onBannerAdListener = bannerAdLoader.listener;
                        if (onBannerAdListener != null) {
                            onBannerAdListener.onAdShow(bannerAdLoader.getAdInfo());
                        }
                    }
                }
                // Removed after the first layout pass whether or not the view was visible enough,
                // so exposure is checked only once per listener.
                localView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            }
            case 1: {
                NativeAdLoader nativeAdLoader = (NativeAdLoader) this.loader;
                Rect rect2 = new Rect();
                View element = this.view;
                if (element.getGlobalVisibleRect(rect2)) {
                    int height = rect2.bottom - rect2.top;
                    int viewHeight = element.getHeight();
                    float f = (float) height / viewHeight * 100;
                    if (viewHeight > 0 && f >= 80.0f) {
                        if (nativeAdLoader.getBaseAdSlot().getWidth() > 0 || nativeAdLoader.getBaseAdSlot().getHeight() > 0) {
                        }
                        nativeAdLoader.statExpose();
                        OnNativeAdListener onNativeAdListener = nativeAdLoader.listener;
                        if (onNativeAdListener != null) {
                            onNativeAdListener.onAdShow(nativeAdLoader.getAdInfo());
                        }
                    }
                }
                element.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            }
            default: {
                SplashAdLoader splashAdLoader = (SplashAdLoader) this.loader;
                Rect rect2 = new Rect();
                View element = this.view;
                if (element.getGlobalVisibleRect(rect2)) {
                    int height = rect2.bottom - rect2.top;
                    int viewHeight = element.getHeight();
                    float f = (float) height / viewHeight * 100;
                    if (viewHeight > 0 && f >= 80.0f) {
                        splashAdLoader.statExpose();
                        // The splash is marked shown before the listener hears of it.
                        splashAdLoader.hasShow = true;
                        OnSplashAdListener onSplashAdListener = splashAdLoader.listener;
                        if (onSplashAdListener != null) {
                            AdInfo adInfo = splashAdLoader.getAdInfo();
                            // For splash ads the shown view travels to the listener inside the
                            // AdInfo.
                            adInfo.setView(element);
                            onSplashAdListener.onAdShow(adInfo);
                        }
                    }
                }
                element.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            }
        }
    }
}
