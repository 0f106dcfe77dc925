package com.mob.adv.internal;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public final class CountDownRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CountDownRunnable(int i, Object obj) {
        kind = i;
        target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                RewardVideoFragment rewardVideoFragment = (RewardVideoFragment) target;
                Handler handler = rewardVideoFragment.handler;
                if (rewardVideoFragment.isDetached()) {
                    return;
                }
                VideoPlayerController videoPlayerController = rewardVideoFragment.videoPlayer;
                if (videoPlayerController != null) {
                    if (videoPlayerController.player == null) {
                        return;
                    }
                    if (videoPlayerController.paused) {
                        handler.postDelayed(this, 100L);
                        return;
                    }
                }
                TextView textView = rewardVideoFragment.tvCountDown;
                if (textView == null) {
                    AdSlotUtil.throwUninitialized("tvCountDown");
                    throw null;
                }
                textView.setText(String.valueOf(rewardVideoFragment.getRemainingSeconds()));
                Locale locale = Locale.ROOT;
                String materialType = rewardVideoFragment.adInfo.materialType.toLowerCase(locale);
                AdSlotUtil.checkNotNullExpressionValue(materialType, "toLowerCase(...)");
                // An image ad's countdown reaching zero ends it as a video's completion does: reward
                // once, onVideoComplete, the finish dialog, and no further ticks.
                if (!materialType.equals("mp4") && rewardVideoFragment.getRemainingSeconds() <= 0 && !rewardVideoFragment.rewardSent) {
                    new AdCallbackTask(videoPlayerController, "", rewardVideoFragment, 1).onCompletion();
                    return;
                }
                rewardVideoFragment.elapsedSeconds++;
                handler.postDelayed(this, 1000L);
                return;
            case 1:
                ShakeDetector shakeDetector = (ShakeDetector) target;
                if (shakeDetector.isAnimating) {
                    TextView textView2 = (TextView) shakeDetector.rootView.findViewById(ViewIds.tv_second_count);
                    if (shakeDetector.autoCloseSeconds > 0) {
                        if (textView2 != null) {
                            textView2.setText(shakeDetector.autoCloseSeconds + "s 后自动关闭");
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
                if (interstitialDialogFragment.isAdded()) {
                    int i = interstitialDialogFragment.countDownSeconds;
                    if (i > 0) {
                        TextView textView3 = interstitialDialogFragment.countDownView;
                        if (textView3 == null) {
                            AdSlotUtil.throwUninitialized("tvCountDown");
                            throw null;
                        }
                        textView3.setText(String.valueOf(i));
                        interstitialDialogFragment.countDownSeconds--;
                        interstitialDialogFragment.mainHandler.postDelayed(this, 1000L);
                        return;
                    }
                    interstitialDialogFragment.mainHandler.removeCallbacks(this);
                    ImageView imageView = interstitialDialogFragment.closeView;
                    if (imageView == null) {
                        AdSlotUtil.throwUninitialized("ivClose");
                        throw null;
                    } else {
                        imageView.setVisibility(0);
                        TextView textView4 = interstitialDialogFragment.countDownView;
                        if (textView4 == null) {
                            AdSlotUtil.throwUninitialized("tvCountDown");
                            throw null;
                        }
                        textView4.setVisibility(8);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
