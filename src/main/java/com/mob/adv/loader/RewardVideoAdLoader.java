/*
 * Loads and shows a reward video ad, choosing a network or local path by whether the base loader
 * holds a network session when the ad is shown. startLoad fetches nothing; it only sets isLoad and
 * reports a new AdInfo. With a session, showAdInner binds seven handle events (show, click, skip,
 * video complete, video error, reward and close) to RewardLoaderValueSupplier objects and calls
 * TakuNetworkBridge.showReward. Without one, it registers an activity lifecycle hook and starts
 * StubPortraitActivity with the rewardVideo extra. Every notify method skips the listener call
 * when no reward listener is set.
 */
package com.mob.adv.loader;

import android.app.Activity;
import android.content.Intent;

import com.mob.adv.internal.ActivityLifecycleHook;
import com.mob.adv.internal.ActivityTracker;
import com.mob.adv.internal.AdEventType;
import com.mob.adv.internal.AdPayload;
import com.mob.adv.internal.AdSlotUtil;
import com.mob.adv.internal.RewardLoaderValueSupplier;
import com.mob.adv.internal.TakuSession;
import com.mob.adv.internal.UnitValue;
import com.mob.adv.taku.TakuAdHandle;
import com.mob.adv.taku.TakuNetworkBridge;
import com.mob.adv.util.LogUtil;
import com.mob.dc.activity.StubPortraitActivity;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.inter.RewardVideoAdLoaderInter;
import com.mob.dc.listener.OnAdListener;
import com.mob.dc.listener.OnRewardVideoAdListener;
import com.mob.dc.param.AdInfo;

public final class RewardVideoAdLoader extends BaseAdLoader implements RewardVideoAdLoaderInter {
    /**
     * Set by startLoad and never reset in this class; makes isReady true.
     */
    private boolean isLoad;
    public OnRewardVideoAdListener listener;

    public static final UnitValue notifyClick(RewardVideoAdLoader rewardVideoAdLoader) {
        OnRewardVideoAdListener onRewardVideoAdListener = rewardVideoAdLoader.listener;
        if (onRewardVideoAdListener != null) {
            onRewardVideoAdListener.onAdClick();
        }
        return UnitValue.INSTANCE;
    }

    public static final UnitValue notifyClose(RewardVideoAdLoader rewardVideoAdLoader) {
        OnRewardVideoAdListener onRewardVideoAdListener = rewardVideoAdLoader.listener;
        if (onRewardVideoAdListener != null) {
            onRewardVideoAdListener.onAdClose();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * statNetworkReward runs even without a listener, and the listener is always told the reward
     * is granted.
     */
    public static final UnitValue notifyReward(RewardVideoAdLoader rewardVideoAdLoader) {
        rewardVideoAdLoader.statNetworkReward();
        OnRewardVideoAdListener onRewardVideoAdListener = rewardVideoAdLoader.listener;
        if (onRewardVideoAdListener != null) {
            onRewardVideoAdListener.onReward(true);
        }
        return UnitValue.INSTANCE;
    }

    public static final UnitValue notifyShow(RewardVideoAdLoader rewardVideoAdLoader) {
        OnRewardVideoAdListener onRewardVideoAdListener = rewardVideoAdLoader.listener;
        if (onRewardVideoAdListener != null) {
            onRewardVideoAdListener.onAdShow(rewardVideoAdLoader.getAdInfo());
        }
        return UnitValue.INSTANCE;
    }

    public static final UnitValue notifySkip(RewardVideoAdLoader rewardVideoAdLoader) {
        OnRewardVideoAdListener onRewardVideoAdListener = rewardVideoAdLoader.listener;
        if (onRewardVideoAdListener != null) {
            onRewardVideoAdListener.onSkip();
        }
        return UnitValue.INSTANCE;
    }

    public static final UnitValue notifyVideoComplete(RewardVideoAdLoader rewardVideoAdLoader) {
        OnRewardVideoAdListener onRewardVideoAdListener = rewardVideoAdLoader.listener;
        if (onRewardVideoAdListener != null) {
            onRewardVideoAdListener.onVideoComplete();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * The listener gets the current AdInfo with the error, not a message.
     */
    public static final UnitValue notifyVideoError(RewardVideoAdLoader rewardVideoAdLoader) {
        OnRewardVideoAdListener onRewardVideoAdListener = rewardVideoAdLoader.listener;
        if (onRewardVideoAdListener != null) {
            onRewardVideoAdListener.onVideoError(rewardVideoAdLoader.getAdInfo());
        }
        return UnitValue.INSTANCE;
    }

    public RewardVideoAdLoader(Activity activity) {
        super(activity);
        AdSlotUtil.checkNotNullParameter(activity, "activity");
    }

    /**
     * The activity is used only for this call and is not stored.
     */
    private final void showAdInner(Activity activity) {
        AdPayload networkSession = getNetworkSession();
        if (networkSession != null) {
            TakuAdHandle takuAdHandle = ((TakuSession) networkSession).handle;
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.Show), new RewardLoaderValueSupplier(this, 0));
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.Click), new RewardLoaderValueSupplier(this, 1));
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.Skip), new RewardLoaderValueSupplier(this, 2));
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.VideoComplete), new RewardLoaderValueSupplier(this, 3));
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.VideoError), new RewardLoaderValueSupplier(this, 4));
            // Reward is bound after the playback events and before Close, all of them before
            // showReward is called.
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.Reward), new RewardLoaderValueSupplier(this, 5));
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.Close), new RewardLoaderValueSupplier(this, 6));
            AdSlotUtil.checkNotNullParameter(activity, "activity");
            TakuNetworkBridge.INSTANCE.showReward(activity, takuAdHandle);
            return;
        }
        // The hook is registered before startActivity so it is in place when the stub activity
        // starts.
        ActivityTracker.register(new ActivityLifecycleHook(1, this));
        Intent intent = new Intent(activity, StubPortraitActivity.class);
        // Starts the stub through an explicit class intent, with no ad data in the intent apart
        // from this flag.
        intent.putExtra("rewardVideo", true);
        activity.startActivity(intent);
    }

    /**
     * A listener of any other type is stored as null, which turns off every callback.
     */
    public final void setAdListener(OnAdListener onAdListener) {
        this.listener = onAdListener instanceof OnRewardVideoAdListener ? (OnRewardVideoAdListener) onAdListener : null;
    }

    public final void setAdSlot(AdSlot adSlot) {
        AdSlotUtil.checkNotNullParameter(adSlot, "adSlot");
        setBaseAdSlot(adSlot);
    }

    @Override
    public final void startLoad() {
        // isLoad is set before the callback, so a listener that checks isReady inside onAdLoad
        // already sees true.
        this.isLoad = true;
        OnRewardVideoAdListener onRewardVideoAdListener = this.listener;
        if (onRewardVideoAdListener != null) {
            // A newly built AdInfo is passed, not the result of getAdInfo.
            onRewardVideoAdListener.onAdLoad(new AdInfo());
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
            OnRewardVideoAdListener onRewardVideoAdListener = this.listener;
            if (onRewardVideoAdListener == null) {
                return;
            }
            String message = th.getMessage();
            if (message == null) {
                message = "show exception";
            }
            onRewardVideoAdListener.onError(message);
        }
    }

    /**
     * The class keeps no views, players or activities in its fields, so there is nothing to
     * release.
     */
    public final void destroy() {
    }

    /**
     * Readiness only reflects that startLoad ran or that a network fill exists; no creative is
     * checked.
     */
    public final boolean isReady() {
        return isNetworkSdkFill() || this.isLoad;
    }

    @Override
    public final void onError(String str) {
        AdSlotUtil.checkNotNullParameter(str, "error");
        OnRewardVideoAdListener onRewardVideoAdListener = this.listener;
        if (onRewardVideoAdListener != null) {
            onRewardVideoAdListener.onError(str);
        }
    }
}
