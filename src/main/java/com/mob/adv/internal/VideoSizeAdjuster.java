/*
 * Resizes the controller's texture view once the video size is known, fitting the video inside the
 * available box with its aspect ratio kept and centering it in FrameLayout or RelativeLayout
 * parents. The box is the parent's size when the parent is laid out, otherwise the texture view's
 * own size. Nothing changes when the video size, the texture view or a usable box is missing.
 */
package com.mob.adv.internal;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public final class VideoSizeAdjuster implements MediaPlayer.OnVideoSizeChangedListener {
    public final VideoPlayerController videoHolder;

    public VideoSizeAdjuster(VideoPlayerController videoHolder) {
        this.videoHolder = videoHolder;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int videoWidth, int videoHeight) {
        VideoPlayerController holder = this.videoHolder;
        // getClass() throws NullPointerException when no controller was passed in.
        holder.getClass();
        // A size with a zero or negative side is ignored, so no layout is changed until real
        // dimensions arrive.
        if (videoWidth > 0 && videoHeight > 0) {
            View textureView = holder.textureView;
            if (textureView != null) {
                ViewParent parent = textureView.getParent();
                View parentView;
                if (parent instanceof View) {
                    parentView = (View) parent;
                } else {
                    parentView = null;
                }
                int width;
                // If neither the parent nor the texture view has a positive width yet, the method
                // returns without changing the layout.
                if (parentView != null && parentView.getWidth() > 0) {
                    width = parentView.getWidth();
                } else {
                    View checkedView = holder.textureView;
                    // Each fresh read of textureView is null-checked again, and a null is handed
                    // to AdSlotUtil.throwUninitialized.
                    if (checkedView == null) {
                        AdSlotUtil.throwUninitialized("textureView");
                        throw null;
                    }
                    if (checkedView.getWidth() <= 0) {
                        return;
                    }
                    View widthView = holder.textureView;
                    if (widthView == null) {
                        AdSlotUtil.throwUninitialized("textureView");
                        throw null;
                    }
                    width = widthView.getWidth();
                }
                int height;
                if (parentView != null && parentView.getHeight() > 0) {
                    height = parentView.getHeight();
                } else {
                    View checkedView = holder.textureView;
                    if (checkedView == null) {
                        AdSlotUtil.throwUninitialized("textureView");
                        throw null;
                    }
                    if (checkedView.getHeight() <= 0) {
                        return;
                    }
                    View heightView = holder.textureView;
                    if (heightView == null) {
                        AdSlotUtil.throwUninitialized("textureView");
                        throw null;
                    }
                    height = heightView.getHeight();
                }
                float videoWidthF = videoWidth;
                float videoHeightF = videoHeight;
                // The smaller ratio keeps the whole frame inside the box. Example: box 1080x1920
                // and video 1920x1080 give scale = min(0.5625, 1.778) = 0.5625, so 1080x607 after
                // 607.5 is truncated.
                float scale = Math.min(width / videoWidthF, height / videoHeightF);
                int scaledWidth = (int) (videoWidthF * scale);
                // Both scaled sides are clamped to at least 1 pixel, so a tiny box never yields a
                // zero size.
                int scaledHeight = 1;
                if (scaledWidth < 1) {
                    scaledWidth = 1;
                }
                int scaledHeightRaw = (int) (videoHeightF * scale);
                if (scaledHeightRaw >= 1) {
                    scaledHeight = scaledHeightRaw;
                }
                View layoutView = holder.textureView;
                if (layoutView == null) {
                    AdSlotUtil.throwUninitialized("textureView");
                    throw null;
                }
                // The existing layout params are edited in place, so the parent's layout type
                // decides which centering rule applies.
                ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
                layoutParams.width = scaledWidth;
                layoutParams.height = scaledHeight;
                // Other parent types only get the new size.
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
                } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                View setView = holder.textureView;
                if (setView == null) {
                    AdSlotUtil.throwUninitialized("textureView");
                    throw null;
                }
                // Setting the params back and requesting layout makes the new size take effect on
                // the next layout pass.
                setView.setLayoutParams(layoutParams);
                View requestView = holder.textureView;
                if (requestView == null) {
                    AdSlotUtil.throwUninitialized("textureView");
                    throw null;
                }
                requestView.requestLayout();
                return;
            }
        }
    }
}
