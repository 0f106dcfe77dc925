package com.mob.adv.internal;

import android.media.MediaPlayer;

import com.mob.adv.util.LogUtil;

public final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtil.INSTANCE.warn("OnInfoListener what = " + what + ", extra = " + extra);
        // 3, 701 and 702 are MediaPlayer's render-start, buffering-start and buffering-end info
        // codes.
        switch (what) {
            case 3:
                LogUtil.INSTANCE.warn("开始渲染");
                break;
            case 701:
                LogUtil.INSTANCE.warn("开始缓冲");
                break;
            case 702:
                LogUtil.INSTANCE.warn("缓冲结束");
                break;
            default:
                break;
        }
        // Returning false reports the info as unhandled; this listener only logs.
        return false;
    }
}
