/*
 * Logs every MediaPlayer info event, adding a line for render start and for buffering start and
 * end.
 */
package com.mob.adv.internal;

import android.media.MediaPlayer;

import com.mob.adv.util.LogUtil;

public final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtil.INSTANCE.warn("OnInfoListener what = " + what + ", extra = " + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                LogUtil.INSTANCE.warn("开始渲染");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                LogUtil.INSTANCE.warn("开始缓冲");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogUtil.INSTANCE.warn("缓冲结束");
                break;
            default:
                break;
        }
        // Returning false marks the info as not handled; these events are only logged.
        return false;
    }
}
