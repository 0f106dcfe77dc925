/*
 * Handles the three clickable parts of a RewardVideoFragment, with kind choosing which, and acts
 * on the fragment's video player and sound icon. Skip and ad clicks both end in AdDoneCallback
 * objects, whose kind numbers tell the fragment what to do next.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Kind 0 is the skip button, 1 the sound button, anything else a click on the ad.
 */
public final class ClickListenerImpl implements View.OnClickListener {
    public final RewardVideoFragment fragment;
    public final int kind;

    public ClickListenerImpl(RewardVideoFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        RewardVideoFragment fragment = this.fragment;
        // player may be null; the skip path still shows its dialog, and the sound path then does
        // nothing.
        VideoPlayerController player = fragment.videoPlayer;
        switch (this.kind) {
            case 0:
                // The video waits while the user decides: continue plays it on, skip ends the ad.
                if (player != null) {
                    player.pause();
                }
                // overrideContext, when set, hosts the dialog in place of the proxy activity.
                Context context = fragment.overrideContext;
                if (context == null) {
                    context = fragment.getProxyActivity();
                }
                ToastDialog dialog = new ToastDialog(context);
                dialog.message = "观看完整视频才能获得奖励，确定跳过吗？";
                dialog.oneText = "继续观看";
                dialog.twoText = "跳过";
                // Continue maps to AdDoneCallback kind 2 and skip to kind 3; the dialog itself
                // only offers the choice.
                dialog.oneCallback = new AdDoneCallback(fragment, 2);
                dialog.twoCallback = new AdDoneCallback(fragment, 3);
                dialog.show();
                return;
            case 1:
                if (player == null) {
                    return;
                }
                // Toggles sound: muting goes through player.mute(), while unmuting sets audible
                // and full volume on the MediaPlayer here.
                if (player.audible) {
                    player.mute();
                    fragment.ivSound.setImageResource(DrawableIds.sound_off);
                } else {
                    player.audible = true;
                    MediaPlayer mediaPlayer = player.player;
                    // With no MediaPlayer yet, only the flag and the icon change.
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                    fragment.ivSound.setImageResource(DrawableIds.sound);
                }
                return;
            default:
                // A click on the ad is reported at once through kind 1, with no dialog.
                new AdDoneCallback(fragment, 1).setDone(Boolean.TRUE);
                return;
        }
    }
}
