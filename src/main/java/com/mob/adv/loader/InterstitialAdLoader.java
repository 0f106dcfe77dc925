/*
 * Loads and shows an interstitial ad through one of two paths, chosen by whether the base loader
 * holds a network session. With a session, startLoad only reports the load, and showAdInner binds
 * the handle's Show, Click and Close events to InterstitialLoaderSupplier objects and then hands
 * the activity and handle to TakuNetworkBridge. Without one, startLoad reads cached bitmaps for
 * the creative, and showAdInner registers activity callbacks and launches a stub activity by class
 * name. destroy finishes whatever activity stubActivity holds. Listener callbacks are skipped
 * whenever no interstitial listener is set.
 */
package com.mob.adv.loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mob.adv.internal.AdEventType;
import com.mob.adv.internal.ActivityTracker;
import com.mob.adv.internal.AdSlotUtil;
import com.mob.adv.internal.InterstitialActivityCallbacks;
import com.mob.adv.internal.InterstitialLoaderSupplier;
import com.mob.adv.internal.NoOpHolder;
import com.mob.adv.internal.TakuSession;
import com.mob.adv.internal.UnitValue;
import com.mob.adv.internal.AdPayload;
import com.mob.adv.taku.TakuAdHandle;
import com.mob.adv.taku.TakuNetworkBridge;
import com.mob.adv.util.LogUtil;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.inter.InterstitialAdLoaderInter;
import com.mob.dc.listener.OnAdListener;
import com.mob.dc.listener.OnInterstitialAdListener;

public final class InterstitialAdLoader extends BaseAdLoader implements InterstitialAdLoaderInter {
    private static final String EXTRA_INTERSTITIAL = "interstitial";
    public static final NoOpHolder Companion = new NoOpHolder();
    /**
     * The activity is started by class name inside the host package, so no class reference to it
     * is needed here.
     */
    private static final String STUB_PORTRAIT_T = "com.mob.dc.activity.StubPortraitActivity_T";
    /**
     * Filled only on the local path of startLoad, together with curBitmap; isReady checks
     * curBitmap but not this icon.
     */
    public Bitmap appIconBitmap;
    public Bitmap curBitmap;
    public OnInterstitialAdListener listener;
    public Activity stubActivity;

    /**
     * Returns UnitValue.INSTANCE so the method fits a value-returning callback; with no listener
     * it only returns.
     */
    public static final UnitValue notifyClick(InterstitialAdLoader interstitialAdLoader) {
        OnInterstitialAdListener onInterstitialAdListener = interstitialAdLoader.listener;
        if (onInterstitialAdListener != null) {
            onInterstitialAdListener.onAdClick();
        }
        return UnitValue.INSTANCE;
    }

    public static final UnitValue notifyClose(InterstitialAdLoader interstitialAdLoader) {
        OnInterstitialAdListener onInterstitialAdListener = interstitialAdLoader.listener;
        if (onInterstitialAdListener != null) {
            onInterstitialAdListener.onAdClose();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Unlike click and close, show passes the current AdInfo from getAdInfo to the listener.
     */
    public static final UnitValue notifyShow(InterstitialAdLoader interstitialAdLoader) {
        OnInterstitialAdListener onInterstitialAdListener = interstitialAdLoader.listener;
        if (onInterstitialAdListener != null) {
            onInterstitialAdListener.onAdShow(interstitialAdLoader.getAdInfo());
        }
        return UnitValue.INSTANCE;
    }

    public InterstitialAdLoader(Activity activity) {
        super(activity);
        AdSlotUtil.checkNotNullParameter(activity, "activity");
    }

    /**
     * Exceptions are not caught here; showAd turns them into onError.
     */
    private final void showAdInner(Activity activity) {
        // Stores the showing activity in the base state before either path uses it.
        setActivity(activity);
        AdPayload networkSession = getNetworkSession();
        if (networkSession != null) {
            TakuAdHandle takuAdHandle = ((TakuSession) networkSession).handle;
            // The bindings are made before showInterstitial so that events fired during the show
            // already have a target.
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.Show), new InterstitialLoaderSupplier(this, 0));
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.Click), new InterstitialLoaderSupplier(this, 1));
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.Close), new InterstitialLoaderSupplier(this, 2));
            AdSlotUtil.checkNotNullParameter(activity, "activity");
            TakuNetworkBridge.INSTANCE.showInterstitial(activity, takuAdHandle);
            return;
        }
        // The callbacks are registered before startActivity so they are in place when the stub
        // activity starts.
        ActivityTracker.register(new InterstitialActivityCallbacks(this, activity));
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), STUB_PORTRAIT_T);
        intent.putExtra(EXTRA_INTERSTITIAL, true);
        activity.startActivity(intent);
        // fade_in animates the entering stub activity; 0 gives the current activity no exit
        // animation.
        activity.overridePendingTransition(android.R.anim.fade_in, 0);
    }

    public final void setAdListener(OnAdListener onAdListener) {
        // A listener of any other type is stored as null, which silently turns off every callback.
        this.listener = onAdListener instanceof OnInterstitialAdListener ? (OnInterstitialAdListener) onAdListener : null;
    }

    public final void setAdSlot(AdSlot adSlot) {
        AdSlotUtil.checkNotNullParameter(adSlot, "adSlot");
        setBaseAdSlot(adSlot);
    }

    @Override
    public final void startLoad() {
        // With network fill nothing is read locally; both paths end by passing getAdInfo to
        // onAdLoad when a listener is set.
        if (!isNetworkSdkFill()) {
            // A cached bitmap that cannot be read leaves curBitmap null, which keeps isReady false
            // for a non-video creative.
            this.curBitmap = AdSlotUtil.loadCachedBitmap(getActivity(), getAdvertBean().imageUrl);
            Activity activity = getActivity();
            getAdvertBean().getClass();
            this.appIconBitmap = AdSlotUtil.loadCachedBitmap(activity, "");
            OnInterstitialAdListener onInterstitialAdListener = this.listener;
            if (onInterstitialAdListener != null) {
                onInterstitialAdListener.onAdLoad(getAdInfo());
                return;
            }
            return;
        }
        OnInterstitialAdListener onInterstitialAdListener2 = this.listener;
        if (onInterstitialAdListener2 != null) {
            onInterstitialAdListener2.onAdLoad(getAdInfo());
        }
    }

    /**
     * Any Throwable from showAdInner is logged; with a listener it becomes onError, using "show
     * exception" when the throwable has no message.
     */
    public final void showAd(Activity activity) {
        AdSlotUtil.checkNotNullParameter(activity, "activity");
        try {
            showAdInner(activity);
        } catch (Throwable th) {
            LogUtil.INSTANCE.printException(th);
            OnInterstitialAdListener onInterstitialAdListener = this.listener;
            if (onInterstitialAdListener == null) {
                return;
            }
            String message = th.getMessage();
            if (message == null) {
                message = "show exception";
            }
            onInterstitialAdListener.onError(message);
        }
    }

    /**
     * Finishes the stub only if it is not already finishing; a failure is logged and the field is
     * still cleared, so calling destroy again does nothing.
     */
    public final void destroy() {
        try {
            Activity activity = this.stubActivity;
            if (activity != null) {
                if (activity.isFinishing()) {
                    activity = null;
                }
                if (activity != null) {
                    activity.finish();
                    // 0 means no enter animation; fade_out animates the closing stub.
                    activity.overridePendingTransition(0, android.R.anim.fade_out);
                }
            }
        } catch (Throwable th) {
            LogUtil.INSTANCE.printException(th);
        }
        this.stubActivity = null;
    }

    /**
     * Ready if any one holds, e.g. a non-video local ad with a null curBitmap and no network fill
     * returns false.
     */
    public final boolean isReady() {
        return isNetworkSdkFill() || isVideo() || this.curBitmap != null;
    }

    @Override
    public final void onError(String str) {
        AdSlotUtil.checkNotNullParameter(str, "error");
        OnInterstitialAdListener onInterstitialAdListener = this.listener;
        if (onInterstitialAdListener != null) {
            onInterstitialAdListener.onError(str);
        }
    }
}
