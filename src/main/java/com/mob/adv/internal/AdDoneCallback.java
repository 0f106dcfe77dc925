/*
 * Runs the follow-up work when an ad dialog or player action completes, chosen by type. Types 0 to
 * 3 come from the RewardVideoFragment constructor and act on that fragment: 0 closes it, 1
 * forwards a click, 2 resumes the player and 3 skips. The InterstitialAdLoader constructor fixes
 * type 4, which lands in the default branch and reports an interstitial click. Because the cast of
 * owner depends on type, the two must stay matched.
 */
package com.mob.adv.internal;

import android.app.Activity;

import com.mob.adv.loader.InterstitialAdLoader;
import com.mob.adv.loader.RewardVideoAdLoader;
import com.mob.dc.DataCallBack;
import com.mob.dc.listener.OnInterstitialAdListener;
import com.mob.dc.listener.OnRewardVideoAdListener;

public final class AdDoneCallback extends DataCallBack {

    /**
     * Holds either a RewardVideoFragment or an InterstitialAdLoader; onDone casts it according to
     * type.
     */
    public final Object owner;
    public final int type;

    public AdDoneCallback(RewardVideoFragment fragment, int type) {
        super(fragment);
        this.type = type;
        this.owner = fragment;
    }

    /**
     * Type 4 is not a listed case, so it reaches the default branch.
     */
    public AdDoneCallback(InterstitialAdLoader loader, Activity activity) {
        super(activity);
        this.type = 4;
        this.owner = loader;
    }

    @Override
    public void onDone(Object data) {
        switch (this.type) {
            case 0:
                // getClass() makes a null argument fail at once with NullPointerException.
                data.getClass();
                ((RewardVideoFragment) this.owner).finishActivity();
                return;
            case 1: {
                data.getClass();
                RewardVideoFragment fragment = (RewardVideoFragment) this.owner;
                AdLoadTask loadTask = fragment.loadTask;
                // With no load task the click is dropped, and neither the listener nor handleClick
                // runs.
                if (loadTask != null) {
                    RewardVideoAdLoader loader = (RewardVideoAdLoader) loadTask.loader;
                    OnRewardVideoAdListener listener = loader.listener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    loader.handleClick();
                    return;
                }
                return;
            }
            case 2: {
                data.getClass();
                VideoPlayerController player = ((RewardVideoFragment) this.owner).videoPlayer;
                if (player != null) {
                    player.play();
                    return;
                }
                return;
            }
            case 3: {
                data.getClass();
                RewardVideoFragment fragment = (RewardVideoFragment) this.owner;
                fragment.rewardGiven = true;
                VideoPlayerController player = fragment.videoPlayer;
                if (player != null) player.release();
                // Removes the pending countdown so that it cannot fire after the skip has closed
                // the fragment.
                fragment.handler.removeCallbacks(fragment.countDownTask);
                AdLoadTask loadTask = fragment.loadTask;
                if (loadTask != null) {
                    RewardVideoAdLoader loader = (RewardVideoAdLoader) loadTask.loader;
                    loader.statSkip();
                    OnRewardVideoAdListener listener = loader.listener;
                    if (listener != null) listener.onSkip();
                }
                fragment.finishActivity();
                return;
            }
            // The Boolean cast and unboxing throw on null or non-Boolean data before any click
            // handling runs.
            default: {
                ((Boolean) data).booleanValue();
                InterstitialAdLoader loader = (InterstitialAdLoader) this.owner;
                // Here handleClick runs before the listener, whereas case 1 notifies the listener
                // first.
                loader.handleClick();
                OnInterstitialAdListener listener = loader.listener;
                if (listener != null) listener.onAdClick();
            }
        }
    }
}
