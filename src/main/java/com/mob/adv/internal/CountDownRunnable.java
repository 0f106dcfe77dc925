/*
 * Drives three one-second countdowns, chosen by `kind`: the reward video fragment's timer (0), the
 * shake detector's auto-close (1), and the interstitial dialog's close button (any other value).
 * Each tick updates a TextView and reposts this same instance on the target's handler, so a
 * removeCallbacks(this) on that handler stops the loop. The loop also ends on its own when the
 * target is gone (detached, not animating, not added) or when the count reaches zero.
 */
package com.mob.adv.internal;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public final class CountDownRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CountDownRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                RewardVideoFragment rewardVideoFragment = (RewardVideoFragment) target;
                Handler handler = rewardVideoFragment.handler;
                // A detached fragment ends the loop for good, because nothing is reposted.
                if (rewardVideoFragment.isDetached()) {
                    return;
                }
                VideoPlayerController videoPlayerController = rewardVideoFragment.videoPlayer;
                if (videoPlayerController != null) {
                    // A player whose MediaPlayer is null ends the loop; for image ads videoPlayer
                    // is null and this block is skipped.
                    if (videoPlayerController.player == null) {
                        return;
                    }
                    // While playback is paused, the task polls every 100 ms without counting a
                    // second, so time spent paused doesn't use up the countdown.
                    if (videoPlayerController.paused) {
                        handler.postDelayed(this, 100L);
                        return;
                    }
                }
                TextView countdownView = rewardVideoFragment.tvCountDown;
                if (countdownView == null) {
                    // tvCountDown is assigned in the fragment's initData, so a tick before that
                    // throws here.
                    AdSlotUtil.throwUninitialized("tvCountDown");
                    throw null;
                }
                // For mp4 the shown value comes from the player position; otherwise it is the
                // configured duration minus elapsedSeconds.
                countdownView.setText(String.valueOf(rewardVideoFragment.getRemainingSeconds()));
                String materialType = rewardVideoFragment.adInfo.materialType.toLowerCase(Locale.ROOT);
                AdSlotUtil.checkNotNullExpressionValue(materialType, "toLowerCase(...)");
                // An image ad's countdown reaching zero ends it as a video's completion does: reward
                // once, onVideoComplete, the finish dialog, and no further ticks.
                if (!materialType.equals("mp4") && rewardVideoFragment.getRemainingSeconds() <= 0 && !rewardVideoFragment.rewardSent) {
                    new AdCallbackTask(videoPlayerController, "", rewardVideoFragment, 1).onCompletion();
                    return;
                }
                // Counting after the display makes the first tick show the full time: for a
                // duration of 15, ticks show 15, 14 … 1, and at elapsedSeconds 15 the display
                // reads 0 and the image branch above ends the ad.
                rewardVideoFragment.elapsedSeconds++;
                handler.postDelayed(this, 1000L);
                return;
            case 1:
                ShakeDetector shakeDetector = (ShakeDetector) target;
                // Once the detector stops animating, the loop ends without calling onFinish.
                if (shakeDetector.isAnimating) {
                    TextView secondCountView = shakeDetector.rootView.findViewById(ViewIds.tv_second_count);
                    // With autoCloseSeconds 3, ticks show 3, 2 and 1, each followed by a 1 s wait,
                    // and the fourth tick, about 3 s after the first, calls onFinish with FALSE.
                    if (shakeDetector.autoCloseSeconds > 0) {
                        if (secondCountView != null) {
                            secondCountView.setText(shakeDetector.autoCloseSeconds + "s 后自动关闭");
                        }
                        shakeDetector.autoCloseSeconds = shakeDetector.autoCloseSeconds + -1;
                        shakeDetector.handler.postDelayed(this, 1000L);
                        return;
                    }
                    shakeDetector.onFinish.apply(Boolean.FALSE);
                    return;
                }
                return;
            default:
                InterstitialDialogFragment interstitialDialogFragment = (InterstitialDialogFragment) target;
                // If the dialog is no longer attached, the loop ends without touching its views.
                if (interstitialDialogFragment.isAdded()) {
                    int seconds = interstitialDialogFragment.countDownSeconds;
                    // With countDownSeconds 5, ticks show 5 down to 1, and the sixth tick swaps
                    // the countdown for the close button.
                    if (seconds > 0) {
                        TextView secondsView = interstitialDialogFragment.countDownView;
                        if (secondsView == null) {
                            AdSlotUtil.throwUninitialized("tvCountDown");
                            throw null;
                        }
                        secondsView.setText(String.valueOf(seconds));
                        interstitialDialogFragment.countDownSeconds--;
                        interstitialDialogFragment.mainHandler.postDelayed(this, 1000L);
                        return;
                    }
                    // Also drops any other queued copy of this runnable, so no stray tick re-shows
                    // the countdown after the close button appears.
                    interstitialDialogFragment.mainHandler.removeCallbacks(this);
                    ImageView closeView = interstitialDialogFragment.closeView;
                    if (closeView == null) {
                        AdSlotUtil.throwUninitialized("ivClose");
                        throw null;
                    } else {
                        closeView.setVisibility(View.VISIBLE);
                        TextView secondsView = interstitialDialogFragment.countDownView;
                        if (secondsView == null) {
                            AdSlotUtil.throwUninitialized("tvCountDown");
                            throw null;
                        }
                        secondsView.setVisibility(View.GONE);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
