/*
 * Routes one Activity lifecycle listener to one of three targets, chosen by `kind`, which also
 * fixes the runtime type `target` must have. Kind 0 drives a BaseAdLoader: it calls handleActivate
 * on every resume and unregisters once the loader's own activity is destroyed. Kind 1 drives a
 * RewardVideoAdLoader: when a StubPortraitActivity carrying the "rewardVideo" extra is created, it
 * installs a RewardVideoFragment and reports show and exposure, and it reports close when that
 * activity is destroyed. Kind 2 drives a VideoPlayerController: it pauses on pause or stop,
 * restarts on resume and releases on destroy. Each hook removes itself from
 * ActivityTracker.listeners once its work is done.
 */
package com.mob.adv.internal;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.mob.adv.loader.BaseAdLoader;
import com.mob.adv.loader.RewardVideoAdLoader;
import com.mob.adv.util.LogUtil;
import com.mob.dc.activity.StubPortraitActivity;
import com.mob.dc.listener.OnRewardVideoAdListener;
import com.mob.dc.param.AdInfo;

public final class ActivityLifecycleHook extends ActivityLifecycleCallback {
    /**
     * Selects the switch branch in every callback; a `target` whose type does not match the kind
     * fails with ClassCastException at the first callback that casts it.
     */
    public final int kind;
    public final Object target;

    public ActivityLifecycleHook(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        switch (this.kind) {
            case 0:
                // Uses identity comparison, so destroying any other activity leaves this hook
                // registered.
                if (activity == ((BaseAdLoader) this.target).getActivity()) ActivityTracker.listeners.remove(this);
                return;
            case 1:
                // getBooleanExtra defaults to false, so a StubPortraitActivity started without the
                // extra is ignored, both here and in onActivityCreated.
                boolean isRewardVideo = activity.getIntent().getBooleanExtra("rewardVideo", false);
                if ((activity instanceof StubPortraitActivity) && isRewardVideo) {
                    // Unregistering before calling onAdClose means a later destroy can't reach
                    // this hook, so close is reported at most once per hook.
                    ActivityTracker.listeners.remove(this);
                    OnRewardVideoAdListener onRewardVideoAdListener = ((RewardVideoAdLoader) this.target).listener;
                    if (onRewardVideoAdListener != null) {
                        onRewardVideoAdListener.onAdClose();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                VideoPlayerController videoPlayerController = (VideoPlayerController) this.target;
                try {
                    // Only the activity the player was built with is matched; any Throwable from
                    // the player is logged rather than thrown into the lifecycle dispatch.
                    if (activity.equals(videoPlayerController.activity)) {
                        ActivityTracker.listeners.remove(this);
                        // The hook is removed before release, so no further pause or resume for
                        // this activity reaches the released player.
                        videoPlayerController.release();
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    LogUtil.INSTANCE.printException(th);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        switch (this.kind) {
            case 1:
                RewardVideoAdLoader rewardVideoAdLoader = (RewardVideoAdLoader) this.target;
                boolean isRewardVideo = activity.getIntent().getBooleanExtra("rewardVideo", false);
                LogUtil.INSTANCE.info("RewardVideoAdLoader activity = " + activity + ", rewardVideo = " + isRewardVideo);
                // Both conditions must hold; the later cast to AppCompatActivity also requires
                // StubPortraitActivity to be an AppCompatActivity.
                if ((activity instanceof StubPortraitActivity) && isRewardVideo) {
                    RewardVideoFragment rewardVideoFragment = new RewardVideoFragment();
                    // The fragment takes its context and advert data from the loader before it is
                    // shown, because its initData reads adInfo and overrideContext.
                    rewardVideoFragment.overrideContext = rewardVideoAdLoader.getContext(activity);
                    AdvertBean advertBean = rewardVideoAdLoader.getAdvertBean();
                    AdSlotUtil.checkNotNullParameter(advertBean, "<set-?>");
                    rewardVideoFragment.adInfo = advertBean;
                    rewardVideoFragment.loadTask = new AdLoadTask(rewardVideoAdLoader, 2);
                    AdSlotUtil.showFragment((AppCompatActivity) activity, rewardVideoFragment);
                    OnRewardVideoAdListener onRewardVideoAdListener = rewardVideoAdLoader.listener;
                    if (onRewardVideoAdListener != null) {
                        // The listener gets a fresh, empty AdInfo rather than the advert's data;
                        // statExpose runs after it whether or not a listener is set.
                        onRewardVideoAdListener.onAdShow(new AdInfo());
                    }
                    rewardVideoAdLoader.statExpose();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        switch (this.kind) {
            // Unlike the destroy branch, this runs for every resumed activity, not only the
            // loader's own.
            case 0:
                ((BaseAdLoader) this.target).handleActivate();
                return;
            case 2:
                VideoPlayerController videoPlayerController = (VideoPlayerController) this.target;
                try {
                    // Playback restarts only when the paused flag is set, so a resume with no
                    // earlier pause or stop leaves the player alone; the flag is cleared after
                    // play.
                    if (activity.equals(videoPlayerController.activity) && videoPlayerController.paused) {
                        videoPlayerController.play();
                        videoPlayerController.paused = false;
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    LogUtil.INSTANCE.printException(th);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        switch (this.kind) {
            case 2:
                VideoPlayerController videoPlayerController = (VideoPlayerController) this.target;
                try {
                    if (activity.equals(videoPlayerController.activity)) {
                        // Sets paused so the next resume of the same activity restarts playback.
                        videoPlayerController.pause();
                        videoPlayerController.paused = true;
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    LogUtil.INSTANCE.printException(th);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        switch (this.kind) {
            case 2:
                VideoPlayerController videoPlayerController = (VideoPlayerController) this.target;
                try {
                    if (activity.equals(videoPlayerController.activity)) {
                        // Stop repeats the pause step, so whichever of pause or stop arrives, the
                        // following resume finds the flag set.
                        videoPlayerController.pause();
                        videoPlayerController.paused = true;
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    LogUtil.INSTANCE.printException(th);
                    return;
                }
            default:
                return;
        }
    }
}
