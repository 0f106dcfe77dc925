/*
 * Renders the full-screen reward ad inside its proxy activity. initData makes the status bar
 * transparent and fills the text views. For mp4 material it builds a VideoPlayerController bound
 * to the TextureView with an AdCallbackTask for completion; otherwise it shows a static image and
 * starts countDownTask. countDownTask, elapsedSeconds and getRemainingSeconds together keep the
 * countdown shown in tvCountDown. showExitDialog and onDestroy both release the player and cancel
 * the countdown. initView reads tvSkip and ivSound, which initData assigns, and throws if they are
 * still null.
 */
package com.mob.adv.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.adv.manager.AdManager;
import com.mob.adv.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.Locale;

public final class RewardVideoFragment extends ProxyFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Defaults to an empty bean; ActivityLifecycleHook replaces it before the fragment is shown,
     * and initData reads it.
     */
    public AdvertBean adInfo = new AdvertBean();
    public AdLoadTask loadTask;
    /**
     * The one instance that is both posted and removed, so removeCallbacks(countDownTask) cancels
     * every pending tick.
     */
    public final CountDownRunnable countDownTask = new CountDownRunnable(0, this);
    /**
     * Incremented once per counted countdown tick; for image ads the remaining time is the
     * duration minus this value.
     */
    public int elapsedSeconds;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageView ivSound;
    public boolean rewardGiven;
    /**
     * Checked by the image countdown so that reaching zero ends the ad only while this is false.
     */
    public boolean rewardSent;
    public TextView tvCountDown;
    public TextView tvSkip;
    public VideoPlayerController videoPlayer;

    @Override
    public final void initData() {
        Window window = getProxyActivity().getWindow();
        AdSlotUtil.checkNotNullExpressionValue(window, "getWindow(...)");
        View decorView = window.getDecorView();
        AdSlotUtil.checkNotNullExpressionValue(decorView, "getDecorView(...)");
        // Lets the layout draw under a transparent status bar; StatusBarAwareLayout is added into
        // layout_status in place of the bar's area.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        ((ViewGroup) findView(ViewIds.layout_status)).addView(new StatusBarAwareLayout(getProxyActivity()));
        this.tvSkip = (TextView) findView(ViewIds.tv_skip);
        this.ivSound = (ImageView) findView(ViewIds.iv_sound);
        this.tvCountDown = (TextView) findView(ViewIds.tv_count_down);
        ((TextView) findView(ViewIds.btn_download)).setText(this.adInfo.downloadUrl.length() > 0 ? "立即下载" : "查看详情");
        ((TextView) findView(ViewIds.tv_app_name)).setText(this.adInfo.appName);
        TextView descView = (TextView) findView(ViewIds.tv_desc);
        // An empty description hides the view, so it takes no space.
        if (this.adInfo.description.length() > 0) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(this.adInfo.description);
        } else {
            descView.setVisibility(View.GONE);
        }
        View finger = findView(ViewIds.iv_finger);
        finger.post(new BackgroundRunnable(6, finger));
        TextureView textureView = (TextureView) findView(ViewIds.texture_view);
        ImageView imageView = (ImageView) findView(ViewIds.iv);
        String materialType = this.adInfo.materialType.toLowerCase(Locale.ROOT);
        AdSlotUtil.checkNotNullExpressionValue(materialType, "toLowerCase(...)");
        if (materialType.equals("mp4")) {
            // Prefers the activity ActivityTracker holds, and falls back to the proxy activity
            // when that reference is missing or has been cleared.
            SoftReference<Activity> activityRef = ActivityTracker.activityRef;
            Activity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                activity = getProxyActivity();
            }
            this.videoPlayer = new VideoPlayerController(activity);
            textureView.setVisibility(View.VISIBLE);
            Context context = super.overrideContext;
            if (context == null) {
                context = getProxyActivity();
            }
            String videoPath = AdManager.INSTANCE.getPathByUrl(context, this.adInfo.videoUrl);
            Bitmap bitmap = null;
            // A cover bitmap is loaded only when imageUrl is non-empty; scaling to a thumbnail is
            // tried first, and the full bitmap is used if scaling throws.
            if (this.adInfo.imageUrl.length() > 0) {
                bitmap = AdSlotUtil.loadCachedBitmap(context, this.adInfo.imageUrl);
            }
            AdSlotUtil.checkNotNullParameter(videoPath, "videoPath");
            imageView.setVisibility(View.VISIBLE);
            if (bitmap != null) {
                try {
                    imageView.setImageBitmap(AdSlotUtil.scaleToThumbnail(bitmap));
                } catch (Throwable th) {
                    LogUtil.INSTANCE.printException(th);
                    imageView.setImageBitmap(bitmap);
                }
            }
            // Runs the cover work on the shared pool rather than on the main thread.
            TaskExecutor.execute(new DispatchRunnable(videoPath, imageView, 4));
            VideoPlayerController videoPlayerController = this.videoPlayer;
            if (videoPlayerController != null) {
                // The mp4 path returns here without posting countDownTask, so its countdown is not
                // started by initData.
                videoPlayerController.bindTextureView(textureView, new AdCallbackTask(videoPlayerController, videoPath, this, 1));
                return;
            }
            AdSlotUtil.throwUninitialized("playerVideoLoader");
            throw null;
        }
        textureView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        Context context = super.overrideContext;
        if (context == null) {
            context = getProxyActivity();
        }
        imageView.setImageBitmap(AdSlotUtil.loadCachedBitmap(context, this.adInfo.imageUrl));
        // Image ads start the countdown after 100 ms; the first tick shows the full duration.
        this.handler.postDelayed(this.countDownTask, 100);
    }

    @Override
    public final int getLayoutId() {
        return LayoutIds.fragment_portrait_reward_video;
    }

    @Override
    public final void initView() {
        View skipView = this.tvSkip;
        if (skipView != null) {
            skipView.setOnClickListener(new ClickListenerImpl(this, 0));
            View soundView = this.ivSound;
            if (soundView != null) {
                soundView.setOnClickListener(new ClickListenerImpl(this, 1));
                ClickListenerImpl adClickListener = new ClickListenerImpl(this, 2);
                findView(ViewIds.layout_main).setOnClickListener(adClickListener);
                findView(ViewIds.btn_download).setOnClickListener(adClickListener);
                findView(ViewIds.layout_action_bar).setOnClickListener(adClickListener);
                return;
            }
            AdSlotUtil.throwUninitialized("ivSound");
            throw null;
        }
        AdSlotUtil.throwUninitialized("tvSkip");
        throw null;
    }

    /**
     * Releases the player and cancels countdown ticks before hiding the page, so no tick updates
     * views once the finish dialog is up.
     */
    public final void showExitDialog() {
        VideoPlayerController videoPlayerController = this.videoPlayer;
        if (videoPlayerController != null) {
            videoPlayerController.release();
        }
        this.handler.removeCallbacks(this.countDownTask);
        View view = super.baseView;
        if (view != null) {
            view.setVisibility(View.GONE);
            Context context = super.overrideContext;
            if (context == null) {
                context = getProxyActivity();
            }
            RewardFinishDialog rewardFinishDialog = new RewardFinishDialog(context);
            AdvertBean advertBean = this.adInfo;
            AdSlotUtil.checkNotNullParameter(advertBean, "<set-?>");
            rewardFinishDialog.rewardInfo = advertBean;
            // AdDoneCallback kinds 0 and 1 handle the dialog's primary and secondary buttons for
            // this fragment.
            rewardFinishDialog.onPrimaryAction = new AdDoneCallback(this, 0);
            rewardFinishDialog.onSecondaryAction = new AdDoneCallback(this, 1);
            rewardFinishDialog.show();
            return;
        }
        AdSlotUtil.throwUninitialized("baseView");
        throw null;
    }

    /**
     * For mp4 with a player, duration and position are each cut to whole seconds before
     * subtracting: duration 15500 ms and position 3900 ms give 15 − 3 = 12. A missing MediaPlayer
     * or any exception gives 0, and negative results are clamped to 0.
     */
    public final int getRemainingSeconds() {
        String materialType = this.adInfo.materialType.toLowerCase(Locale.ROOT);
        AdSlotUtil.checkNotNullExpressionValue(materialType, "toLowerCase(...)");
        if (materialType.equals("mp4")) {
            VideoPlayerController videoPlayerController = this.videoPlayer;
            if (videoPlayerController != null) {
                MediaPlayer mediaPlayer = videoPlayerController.player;
                int remaining;
                if (mediaPlayer != null) {
                    try {
                        remaining = (mediaPlayer.getDuration() / 1000) - (mediaPlayer.getCurrentPosition() / 1000);
                    } catch (Throwable th) {
                        remaining = 0;
                    }
                } else {
                    remaining = 0;
                }
                return remaining >= 0 ? remaining : 0;
            }
        }
        // Image ads (or no player yet) count down from the configured duration, 30 s by default
        int duration = this.adInfo.duration;
        // With duration 15: elapsedSeconds 4 gives 11, and elapsedSeconds 20 gives −5, which is
        // returned as 0. A duration of 0 or less counts from 30 instead.
        int remaining = (duration <= 0 ? 30 : duration) - this.elapsedSeconds;
        if (remaining < 0) {
            return 0;
        }
        return remaining;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VideoPlayerController videoPlayerController = this.videoPlayer;
        if (videoPlayerController != null) {
            videoPlayerController.release();
        }
        this.handler.removeCallbacks(this.countDownTask);
        finishActivity();
    }
}
