/*
 * Completion callback that logs the end of playback and frees the finished MediaPlayer. It resets
 * the controller to no player and position 0, then tells the controller's listener, if one is set.
 */
package com.mob.adv.internal;

import android.media.MediaPlayer;

import com.mob.adv.util.LogUtil;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPlayerController videoHolder;

    public PlaybackCompletionListener(VideoPlayerController videoHolder) {
        this.videoHolder = videoHolder;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        LogUtil.INSTANCE.info("播放结束");
        // The player is released before the reference is cleared, so holder.player ends up null
        // rather than pointing at a released player.
        player.release();
        VideoPlayerController holder = this.videoHolder;
        holder.player = null;
        holder.position = 0;
        AdSlotUtil listener = holder.listener;
        if (listener != null) {
            listener.onCompletion();
        }
    }
}
