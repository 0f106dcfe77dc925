/*
 * Logs MediaPlayer errors and notifies the controller's listener, when one is set.
 */
package com.mob.adv.internal;

import android.media.MediaPlayer;

import com.mob.adv.util.LogUtil;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoPlayerController owner;

    public VideoErrorListener(VideoPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.INSTANCE.warn("OnErrorListener what = " + what + ", extra = " + extra);
        AdSlotUtil listener = owner.listener;
        if (listener != null) {
            listener.onPlaybackError();
        }
        // Returning false marks the error as unhandled, so MediaPlayer then calls its completion
        // listener as well.
        return false;
    }
}
