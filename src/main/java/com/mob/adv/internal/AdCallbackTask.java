/*
 * Player-event callback whose behavior is chosen by type. Type 0 serves a SplashAdLoader and any
 * other value serves a RewardVideoFragment, with target cast to match. Both kinds load url once
 * the surface is ready. On completion a splash advances via enterSecond, while a reward video
 * grants the reward once, reports completion and shows the exit dialog. Playback start mutes a
 * splash or starts the reward countdown, and errors are reported only for type 1.
 */
package com.mob.adv.internal;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.mob.adv.loader.RewardVideoAdLoader;
import com.mob.adv.loader.SplashAdLoader;
import com.mob.dc.listener.OnRewardVideoAdListener;

public final class AdCallbackTask extends AdSlotUtil {
    public final String url;
    /**
     * Must be a SplashAdLoader when type is 0 and a RewardVideoFragment otherwise; a mismatch
     * throws ClassCastException at the first callback that casts it.
     */
    public final Object target;
    public final int type;
    public final VideoPlayerController controller;

    public AdCallbackTask(VideoPlayerController controller, String url, Object target, int type) {
        this.type = type;
        this.controller = controller;
        this.url = url;
        this.target = target;
    }

    @Override
    public void onSurfaceReady() {
        // Both branches load the same url, so type does not change this step.
        switch (type) {
            case 0:
                controller.setFilePath(url);
                break;
            default:
                controller.setFilePath(url);
                break;
        }
    }

    @Override
    public void onCompletion() {
        switch (type) {
            case 0:
                ((SplashAdLoader) target).enterSecond();
                break;
            default:
                RewardVideoFragment fragment = (RewardVideoFragment) target;
                // rewardSent makes the payout happen once even if completion fires again; both
                // flags are set before the loader and listener are told.
                if (!fragment.rewardSent) {
                    fragment.rewardSent = true;
                    fragment.rewardGiven = true;
                    AdLoadTask callback = fragment.loadTask;
                    if (callback != null) {
                        RewardVideoAdLoader loader = (RewardVideoAdLoader) callback.loader;
                        loader.statReward();
                        final OnRewardVideoAdListener listener = loader.listener;
                        if (listener != null) listener.onReward(true);
                    }
                }

                // Unlike the reward above, video completion is reported on every call.
                AdLoadTask callback = fragment.loadTask;
                if (callback != null) {
                    RewardVideoAdLoader loader = (RewardVideoAdLoader) callback.loader;
                    final OnRewardVideoAdListener listener = loader.listener;
                    if (listener != null) listener.onVideoComplete();
                }

                fragment.showExitDialog();
                break;
        }
    }

    @Override
    public void onPlaybackStarted() {
        switch (this.type) {
            case 0:
                this.controller.mute();
                break;
            default:
                RewardVideoFragment fragment = (RewardVideoFragment) target;
                VideoPlayerController videoPlayer = fragment.videoPlayer;
                if (videoPlayer == null) {
                    AdSlotUtil.throwUninitialized("playerVideoLoader");
                    throw null;
                }
                try {
                    MediaPlayer player = videoPlayer.player;
                    if (player != null) {
                        player.getDuration();
                    }
                } catch (Throwable ignored) {
                    // Only probes the player; failures are ignored.
                }

                TextView countdownView = fragment.tvCountDown;
                if (countdownView == null) {
                    AdSlotUtil.throwUninitialized("tvCountDown");
                    throw null;
                }

                // The label starts at the fragment's remaining seconds, and countDownTask is first
                // run 100 ms later on the controller's handler.
                countdownView.setText(String.valueOf(fragment.getRemainingSeconds()));
                controller.handler.postDelayed(fragment.countDownTask, 100L);
                break;
        }
    }

    @Override
    public void onPlaybackError() {
        switch (this.type) {
            // Only type 1 reports errors; type 0 and every other value ignore them.
            case 1:
                AdLoadTask callback = ((RewardVideoFragment) this.target).loadTask;
                if (callback != null) {
                    RewardVideoAdLoader loader = (RewardVideoAdLoader) callback.loader;
                    final OnRewardVideoAdListener listener = loader.listener;
                    if (listener != null)
                        listener.onVideoError(loader.getAdInfo());
                }
                break;
        }
    }
}
