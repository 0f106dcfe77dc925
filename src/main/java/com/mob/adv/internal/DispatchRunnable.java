/*
 * Packs six actions behind one Runnable, chosen by id, each taking two untyped arguments whose
 * types depend on that id. The actions are: config init, fill success, fill exception, fanning an
 * init failure out to listeners, extracting a video cover, and setting a bitmap on an ImageView.
 * Id 4 does its decoding on whatever thread runs it, then posts an id 5 instance to the main
 * looper, so that path touches the ImageView only there. Callers must pass the arguments in the
 * order and types the chosen id casts to, or run throws ClassCastException.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.mob.adv.loader.BaseAdLoader;
import com.mob.adv.net.Api;
import com.mob.adv.util.LogUtil;
import com.mob.dc.DataCallBack;
import com.mob.dc.listener.OnInitListener;

import java.util.List;

public final class DispatchRunnable implements Runnable {

    public final int id;

    public final Object first;

    public final Object second;

    public DispatchRunnable(Object first, Object second, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (id) {
            case 0:
                Api.runConfigInit((DataCallBack) first, (Context) second);
                return;
            case 1:
                BaseAdLoader.onFillSuccess((BaseAdLoader) first, (FillResult) second);
                return;
            case 2:
                BaseAdLoader.onFillException((BaseAdLoader) first, (Throwable) second);
                return;
            case 3: {
                // Each listener's fail runs inside its own try, so one listener that throws does
                // not stop the rest from being told.
                List<OnInitListener> listeners = (List<OnInitListener>) first;
                String message = (String) second;
                for (OnInitListener listener : listeners) {
                    try {
                        listener.fail(message);
                    } catch (Throwable e) {
                        LogUtil.INSTANCE.printException(e);
                    }
                }
                return;
            }
            case 4: {
                String videoPath = (String) first;
                ImageView imageView = (ImageView) second;
                // The retriever is released after a successful read and after a logged failure. If
                // logging itself throws, it is released before that error is rethrown.
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                Bitmap bitmap;
                try {
                    mediaMetadataRetriever.setDataSource(videoPath);
                    // Takes the closest sync frame at time 0. If this fails, bitmap is null and
                    // nothing is posted.
                    bitmap = mediaMetadataRetriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (Throwable e) {
                    try {
                        LogUtil.INSTANCE.printException(e);
                        bitmap = null;
                    } catch (Throwable logError) {
                        try {
                            mediaMetadataRetriever.release();
                        } catch (Throwable ignored) {
                        }
                        throw logError;
                    }
                }
                try {
                    mediaMetadataRetriever.release();
                } catch (Throwable ignored) {
                }
                if (bitmap != null) {
                    // Shrinks the first frame and scales it back up to get a blurred cover
                    try {
                        float height = bitmap.getHeight();
                        int width = bitmap.getWidth();
                        // Height of a 48-pixel-wide copy that keeps the aspect ratio. For example,
                        // 1080x1920 gives 1920/1080*48 = 85.3, truncated to 85. The width is
                        // clamped to at least 1 to avoid dividing by zero, and the result is
                        // clamped to at least 1 so the bitmap size is never zero.
                        int scaledHeight = (int) (height / (width < 1 ? 1 : width) * 48);
                        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, 48, scaledHeight < 1 ? 1 : scaledHeight, true);
                        AdSlotUtil.checkNotNullExpressionValue(smallBitmap, "createScaledBitmap(...)");
                        int originalWidth = bitmap.getWidth();
                        int targetWidth = originalWidth < 1 ? 1 : originalWidth;
                        int originalHeight = bitmap.getHeight();
                        // Filtering the 48-wide copy back up to the original size produces the
                        // blur. If either scale throws, the unblurred frame is posted instead.
                        Bitmap blurredBitmap = Bitmap.createScaledBitmap(smallBitmap, targetWidth, originalHeight < 1 ? 1 : originalHeight, true);
                        AdSlotUtil.checkNotNullExpressionValue(blurredBitmap, "createScaledBitmap(...)");
                        bitmap = blurredBitmap;
                    } catch (Throwable e) {
                        LogUtil.INSTANCE.printException(e);
                    }
                    // The image view goes first and the bitmap second, matching the casts in the
                    // default branch.
                    new Handler(Looper.getMainLooper()).post(new DispatchRunnable(imageView, bitmap, 5));
                }
                return;
            }
            // Any id other than 0 to 4 lands here. A failure while setting the bitmap is logged,
            // not rethrown.
            default: {
                ImageView imageView = (ImageView) first;
                Bitmap bitmap = (Bitmap) second;
                try {
                    imageView.setImageBitmap(bitmap);
                } catch (Throwable e) {
                    LogUtil.INSTANCE.printException(e);
                }
                return;
            }
        }
    }
}
