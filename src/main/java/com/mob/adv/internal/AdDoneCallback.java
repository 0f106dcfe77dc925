package com.mob.adv.internal;

import android.app.Activity;

import com.mob.adv.loader.BaseAdLoader;
import com.mob.adv.loader.InterstitialAdLoader;
import com.mob.adv.loader.RewardVideoAdLoader;
import com.mob.dc.DataCallBack;
import com.mob.dc.listener.OnInterstitialAdListener;
import com.mob.dc.listener.OnRewardVideoAdListener;

/**
 * One callback class for several actions: types 0 to 3 act on a RewardVideoFragment, and the
 * loader constructor fixes type 4 for an interstitial click.
 */
public final class AdDoneCallback extends DataCallBack {

    public final Object owner;
    public final int type;

    public AdDoneCallback(RewardVideoFragment fragment, int i) {
        super(fragment);
        this.type = i;
        this.owner = fragment;
    }

    public AdDoneCallback(InterstitialAdLoader loader, Activity activity) {
        super(activity);
        this.type = 4;
        this.owner = loader;
    }

    @Override
    public void onDone(Object obj) {
        switch (this.type) {
            case 0:
                // getClass() makes a null obj fail at once with NullPointerException.
                obj.getClass();
                ((RewardVideoFragment) this.owner).finishActivity();
                return;
            case 1:
                obj.getClass();
                RewardVideoFragment fragment = (RewardVideoFragment) this.owner;
                AdLoadTask callback2 = fragment.callback2;
                // Click handling needs the load task; without it nothing is reported.
                if (callback2 != null) {
                    RewardVideoAdLoader loader = (RewardVideoAdLoader) callback2.loader;
                    OnRewardVideoAdListener listener = loader.listener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    loader.handleClick();
                    return;
                }
                return;
            case 2:
                obj.getClass();
                VideoPlayerController videoPlayerController = ((RewardVideoFragment) this.owner).videoPlayer;
                if (videoPlayerController != null) {
                    videoPlayerController.play();
                    return;
                }
                return;
            case 3:
                obj.getClass();
                RewardVideoFragment fragment2 = (RewardVideoFragment) this.owner;
                // Skip path: reward flag set, playback released and countdown cancelled before the
                // skip is recorded, reported and the activity finished.
                fragment2.rewardGiven = true;
                VideoPlayerController videoPlayerController2 = fragment2.videoPlayer;
                if (videoPlayerController2 != null) videoPlayerController2.release();
                fragment2.handler.removeCallbacks((Runnable) fragment2.countDownTask);
                AdLoadTask loadTask = fragment2.callback2;
                if (loadTask != null) {
                    RewardVideoAdLoader loader2 = (RewardVideoAdLoader) loadTask.loader;
                    ((BaseAdLoader) loader2).statSkip();
                    OnRewardVideoAdListener listener2 = loader2.listener;
                    if (listener2 != null) listener2.onSkip();
                }
                ((ProxyFragment) fragment2).finishActivity();
                return;
            default:
                ((Boolean) obj).booleanValue();
                InterstitialAdLoader ad = (InterstitialAdLoader) this.owner;
                ((BaseAdLoader) ad).handleClick();
                OnInterstitialAdListener listener3 = ad.listener;
                if (listener3 != null) listener3.onAdClick();
        }
    }
}
