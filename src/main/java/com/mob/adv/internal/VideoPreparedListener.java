package com.mob.adv.internal;

import android.media.MediaPlayer;

import com.mob.adv.util.LogUtil;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayerController task;

    public VideoPreparedListener(VideoPlayerController task) {
        this.task = task;
    }

    /**
     * Success leads to listener.destroy and any throwable leads to listener.release. With no
     * listener set, nothing is notified.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        VideoPlayerController controller = this.task;
        try {
            LogUtil.INSTANCE.info("准备播放");
            player.start();

            AdSlotUtil listener = controller.listener;
            if (listener != null) listener.destroy();

        } catch (Throwable throwable) {
            LogUtil.INSTANCE.printException(throwable);

            AdSlotUtil listener = controller.listener;
            if (listener != null) listener.release();


        }
    }
}
