package com.mob.adv.internal;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.mob.adv.util.LogUtil;

public final class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    public final VideoPlayerController owner;
    public final AdSlotUtil host;

    public TextureSurfaceListener(VideoPlayerController owner, AdSlotUtil host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        LogUtil.INSTANCE.info("onSurfaceTextureAvailable");
        // Stored before host.onSurfaceReady() so anything run from it sees the new surface.
        owner.surface = new Surface(surfaceTexture);
        host.onSurfaceReady();
        // Set once here and never reset by this listener.
        if (!owner.prepared) {
            owner.prepared = true;
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        LogUtil.INSTANCE.info("onSurfaceTextureDestroyed");
        Surface stored = owner.surface;
        owner.surface = null;
        MediaPlayer mp = owner.player;
        if (mp != null) {
            try {
                // Saved before release so the stop position survives; if getCurrentPosition
                // throws, the previous value stays.
                owner.position = mp.getCurrentPosition();
            } catch (Throwable t) {
                // suppressed
            }
            LogUtil.INSTANCE.info("结束播放位置：" + owner.position);
            owner.release();
        }
        // Freed after the player that drew into it.
        if (stored != null) {
            stored.release();
        }
        // Returning true lets the system release the SurfaceTexture itself after this callback.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        LogUtil.INSTANCE.info("onSurfaceTextureSizeChanged surfaceTexture = " + surfaceTexture
                + ", width = " + width + ", height = " + height);
        // The replacement Surface is handed to an existing player at once; without a player it is
        // only stored. The one it replaces is freed.
        Surface previous = owner.surface;
        owner.surface = new Surface(surfaceTexture);
        MediaPlayer mp = owner.player;
        if (mp != null) {
            mp.setSurface(owner.surface);
        }
        if (previous != null) {
            previous.release();
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        MediaPlayer mp = owner.player;
        if (mp != null && owner.surface == null) {
            // Called for every new frame; a Surface is wrapped and set only while the player has
            // none stored, so frames do not each create one.
            owner.surface = new Surface(surface);
            mp.setSurface(owner.surface);
        }
    }
}
