/*
 * Watches activity lifecycle events to run an interstitial inside its own stub activity. When a
 * StubPortraitActivity_T is created with the interstitial extra, it fills an
 * InterstitialDialogFragment from the loader's AdvertBean and bitmaps, shows it, records the stub
 * on the loader, and reports the show and the exposure. When that same stub is destroyed, it
 * unregisters itself from ActivityTracker.listeners, clears the stub and reports the close.
 */
package com.mob.adv.internal;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.mob.adv.loader.InterstitialAdLoader;
import com.mob.dc.activity.StubPortraitActivity_T;

/**
 * Shows the interstitial in the stub activity that showAd started, and reports its close when that
 * stub is destroyed.
 */
public final class InterstitialActivityCallbacks extends ActivityLifecycleCallback {
    public final InterstitialAdLoader loader;
    public final Activity activity;

    public InterstitialActivityCallbacks(InterstitialAdLoader loader, Activity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public final void onActivityCreated(Activity activity) {
        // Every other activity, and a stub started without the flag, is ignored, so this listener
        // can stay registered while unrelated activities come and go.
        if (!(activity instanceof StubPortraitActivity_T) || !activity.getIntent().getBooleanExtra("interstitial", false)) {
            return;
        }
        InterstitialAdLoader loader = this.loader;
        AdvertBean advertBean = loader.getAdvertBean();
        InterstitialDialogFragment fragment = new InterstitialDialogFragment();
        fragment.overrideContext = loader.getContext(activity);
        fragment.adMaterial = advertBean;
        fragment.downloadUrl = advertBean.downloadUrl;
        fragment.appName = advertBean.appName;
        fragment.adDesc = advertBean.description;
        // A missing or non-positive duration counts down from 5 s.
        fragment.countDownSeconds = advertBean.duration > 0 ? advertBean.duration : 5;
        fragment.iconBitmap = loader.appIconBitmap;
        fragment.imageBitmap = loader.curBitmap;
        // The done callback gets the activity given at construction, not the stub created here.
        fragment.dialogCallback = new AdDoneCallback(loader, this.activity);
        AdSlotUtil.showFragment((AppCompatActivity) activity, fragment);
        // Recorded so that onActivityDestroyed can recognise exactly this stub later.
        loader.stubActivity = activity;
        InterstitialAdLoader.notifyShow(loader);
        loader.statExpose();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Identity check: destroying any other activity, including the host, leaves the listener
        // registered.
        if (activity == this.loader.stubActivity) {
            ActivityTracker.listeners.remove(this);
            this.loader.stubActivity = null;
            InterstitialAdLoader.notifyClose(this.loader);
        }
    }
}
