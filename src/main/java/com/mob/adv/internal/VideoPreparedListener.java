/*
 * Starts playback once the MediaPlayer is prepared and reports the outcome to the controller's
 * listener.
 */
package com.mob.adv.internal;

import android.media.MediaPlayer;

import com.mob.adv.util.LogUtil;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayerController controller;

    public VideoPreparedListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    /**
     * Success leads to listener.onPlaybackStarted and any throwable leads to listener.onPlaybackError. With no
     * listener set, nothing is notified.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        VideoPlayerController controller = this.controller;
        try {
            LogUtil.INSTANCE.info("准备播放");
            // The try also covers onPlaybackStarted, so an exception thrown by that callback is
            // logged and then reported as onPlaybackError as well.
            player.start();

            AdSlotUtil listener = controller.listener;
            if (listener != null) listener.onPlaybackStarted();

        } catch (Throwable throwable) {
            LogUtil.INSTANCE.printException(throwable);

            AdSlotUtil listener = controller.listener;
            if (listener != null) listener.onPlaybackError();


        }
    }
}
