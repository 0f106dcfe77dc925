/*
 * Drives one MediaPlayer that draws video into a TextureView surface for an activity. The surface
 * comes from TextureSurfaceListener after bindTextureView. The prepare method rebuilds the player
 * from the file path, or from the URI string when the path is empty, and restores the saved
 * position and sound state. The pause and play methods do nothing until both a player and a
 * surface exist, and release tears both down.
 */
package com.mob.adv.internal;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.mob.adv.util.LogUtil;

public final class VideoPlayerController {
    public final Activity activity;
    public AdSlotUtil listener;
    public String filePath = "";
    public final String uriString;  // 视频地址
    public final Handler handler;
    public int position = 0;//播放位置
    public boolean paused;
    public boolean audible;//是否有声
    /**
     * Set to true by the surface listener once a surface first becomes available.
     */
    public boolean prepared;
    public TextureView textureView;
    public MediaPlayer player;
    /**
     * Owned here: release frees it, while prepare keeps it and hands it to each new player.
     */
    public Surface surface;

    public VideoPlayerController(Activity activity) {
        this.activity = activity;
        audible = true;

        ActivityTracker.register(new ActivityLifecycleHook(2, this));
        filePath = "";
        uriString = "";
        // Messages are handled on the main thread by a MessageDispatcher bound to this controller.
        handler = new Handler(Looper.getMainLooper(),
                new MessageDispatcher(0, this));
    }

    public final void bindTextureView(TextureView textureView, AdSlotUtil listener) {
        this.listener = listener;
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(new TextureSurfaceListener(this, listener));
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
        // Only posts message 1; filePath is read later, when prepare runs.
        handler.sendEmptyMessage(1);
    }

    public final void mute() {
        // Recorded before any player exists, so a player built later by prepare also starts muted.
        audible = false;
        try {
            MediaPlayer player = this.player;
            if (player != null) {
                player.setVolume(0.0F, 0.0F);
            }
        } catch (Throwable t) {
            LogUtil.INSTANCE.printException(t);
        }
    }

    public final void pause() {
        // Before the surface is available, the call is dropped silently.
        if (player == null || surface == null) {
            return;
        }
        try {
            MediaPlayer mp = player;
            mp.pause();
            // Saved on pause; prepare starts the next player from this position.
            position = mp.getCurrentPosition();
        } catch (Throwable t) {
            LogUtil.INSTANCE.printException(t);
        }
    }

    public final void play() {
        if (player == null || surface == null) {
            return;
        }
        try {
            MediaPlayer mp = player;
            // Starts only a player that is not playing, so repeated calls have no effect.
            if (!mp.isPlaying()) {
                mp.start();
            }
        } catch (Throwable t) {
            LogUtil.INSTANCE.printException(t);
        }
    }

    public final void prepare() {
        MediaPlayer created = null;
        try {
            // Any previous player is released first, so this.player is null below and a new one is
            // always built. The surface is kept out of release(), which would free it, so the new
            // player draws into it too.
            Surface kept = this.surface;
            this.surface = null;
            release();
            this.surface = kept;
            MediaPlayer player = this.player;

            if (player == null) {
                player = created = new MediaPlayer();
                MediaPlayer mp = player;
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build();
                mp.setAudioAttributes(attrs);
                mp.setSurface(this.surface);
                LogUtil.INSTANCE.warn("filePath = " + filePath);

                // An empty path selects the URI string as the data source instead.
                if (filePath.length() > 0) {
                    mp.setDataSource(filePath);
                } else {
                    mp.setDataSource(this.activity, Uri.parse(uriString));
                }

                LogUtil.INSTANCE.info("开始播放位置：" + position);
                // The synchronous prepare blocks until the source is ready; seeking afterwards
                // resumes at the saved position, for example 12000 ms after a pause.
                mp.prepare();
                if (position > 0) {
                    mp.seekTo(position);
                }
                mp.setOnPreparedListener(new VideoPreparedListener(this));
                mp.setOnVideoSizeChangedListener(new VideoSizeAdjuster(this));
                mp.setOnCompletionListener(new PlaybackCompletionListener(this));
                mp.setOnInfoListener(new VideoInfoListener());
                mp.setOnErrorListener(new VideoErrorListener(this));

                // 先保存播放器，音量设置才能作用到新播放器上
                this.player = mp;

                // The audible flag chooses full volume on the new player; otherwise mute()
                // silences it.
                if (this.audible) {
                    this.audible = true;
                    try {
                        MediaPlayer currentPlayer = this.player;
                        if (currentPlayer != null) {
                            currentPlayer.setVolume(1.0F, 1.0F);
                        }
                    } catch (Throwable t) {
                        LogUtil.INSTANCE.printException(t);
                    }
                } else {
                    this.mute();
                }
                return;
            }
        } catch (Throwable t) {
            // Any setup failure is logged, frees the player it built and releases the host listener
            // instead of propagating.
            LogUtil.INSTANCE.printException(t);
            // Frees only a player that was built but not yet stored in this.player.
            if (created != null && created != this.player) {
                created.release();
            }
            AdSlotUtil listener = this.listener;
            if (listener != null) {
                listener.onPlaybackError();
            }
        }
    }

    public final void release() {
        MediaPlayer player = this.player;
        if (player == null) {
            return;
        }

        // Clearing the field first drops the player even if a later step throws.
        this.player = null;

        // Each teardown step has its own try block, so one failing step does not skip the rest.
        try {
            MediaPlayer mp = player;
            mp.setVolume(0.0F, 0.0F);
            if (mp.isPlaying()) {
                mp.stop();
            }
        } catch (Throwable t) {
            // suppressed
        }

        try {
            player.release();
        } catch (Throwable t) {
            // suppressed
        }

        try {
            Surface surface = this.surface;
            if (surface != null) {
                surface.release();
            }
        } catch (Throwable t) {
            // suppressed
        }

        // Cleared even when releasing the surface threw.
        this.surface = null;
    }
}
