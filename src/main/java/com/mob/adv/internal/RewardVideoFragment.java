package com.mob.adv.internal;

import android.app.Activity;
import android.content.Context;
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
    public AdvertBean adInfo = new AdvertBean();
    public AdLoadTask loadTask;
    public final CountDownRunnable countDownTask = new CountDownRunnable(0, this);
    public int elapsedSeconds;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageView ivSound;
    public boolean rewardGiven;
    public boolean rewardSent;
    public TextView tvCountDown;
    public TextView tvSkip;
    public VideoPlayerController videoPlayer;

    @Override
    public final void initData() {
        Window window = ((Activity) getProxyActivity()).getWindow();
        AdSlotUtil.checkNotNullExpressionValue(window, "getWindow(...)");
        View decorView = window.getDecorView();
        AdSlotUtil.checkNotNullExpressionValue(decorView, "getDecorView(...)");
        decorView.setSystemUiVisibility(1280);
        window.setStatusBarColor(0);
        ((ViewGroup) findView(ViewIds.layout_status)).addView(new StatusBarAwareLayout(getProxyActivity()));
        this.tvSkip = (TextView) findView(ViewIds.tv_skip);
        this.ivSound = (ImageView) findView(ViewIds.iv_sound);
        this.tvCountDown = (TextView) findView(ViewIds.tv_count_down);
        ((TextView) findView(ViewIds.btn_download)).setText(this.adInfo.downloadUrl.length() > 0 ? "立即下载" : "查看详情");
        ((TextView) findView(ViewIds.tv_app_name)).setText(this.adInfo.appName);
        TextView textView = (TextView) findView(ViewIds.tv_desc);
        if (this.adInfo.description.length() > 0) {
            textView.setVisibility(0);
            textView.setText(this.adInfo.description);
        } else {
            textView.setVisibility(8);
        }
        View findView = findView(ViewIds.iv_finger);
        findView.post(new BackgroundRunnable(6, findView));
        TextureView textureView = (TextureView) findView(ViewIds.texture_view);
        ImageView imageView = (ImageView) findView(ViewIds.iv);
        String materialType = this.adInfo.materialType.toLowerCase(Locale.ROOT);
        AdSlotUtil.checkNotNullExpressionValue(materialType, "toLowerCase(...)");
        if (materialType.equals("mp4")) {
            SoftReference<Activity> softReference = ActivityTracker.activityRef;
            Activity activity = softReference != null ? (Activity) softReference.get() : null;
            if (activity == null) {
                activity = getProxyActivity();
            }
            this.videoPlayer = new VideoPlayerController(activity);
            textureView.setVisibility(0);
            Context context = super.overrideContext;
            if (context == null) {
                context = getProxyActivity();
            }
            String pathByUrl = AdManager.INSTANCE.getPathByUrl(context, this.adInfo.videoUrl);
            Bitmap bitmap = null;
            if (this.adInfo.imageUrl.length() > 0) {
                bitmap = AdSlotUtil.loadCachedBitmap(context, this.adInfo.imageUrl);
            }
            AdSlotUtil.checkNotNullParameter(pathByUrl, "videoPath");
            imageView.setVisibility(0);
            if (bitmap != null) {
                try {
                    imageView.setImageBitmap(AdSlotUtil.scaleToThumbnail(bitmap));
                } catch (Throwable th) {
                    LogUtil.INSTANCE.printException(th);
                    imageView.setImageBitmap(bitmap);
                }
            }
            TaskExecutor.execute(new DispatchRunnable(pathByUrl, imageView, 4));
            VideoPlayerController videoPlayerController = this.videoPlayer;
            if (videoPlayerController != null) {
                videoPlayerController.bindTextureView(textureView, new AdCallbackTask(videoPlayerController, pathByUrl, this, 1));
                return;
            }
            AdSlotUtil.throwUninitialized("playerVideoLoader");
            throw null;
        }
        textureView.setVisibility(8);
        imageView.setVisibility(0);
        Context context2 = super.overrideContext;
        if (context2 == null) {
            context2 = getProxyActivity();
        }
        imageView.setImageBitmap(AdSlotUtil.loadCachedBitmap(context2, this.adInfo.imageUrl));
        this.handler.postDelayed(this.countDownTask, 100);
    }

    @Override
    public final int getLayoutId() {
        return LayoutIds.fragment_portrait_reward_video;
    }

    @Override
    public final void initView() {
        View view = this.tvSkip;
        if (view != null) {
            view.setOnClickListener(new ClickListenerImpl(this, 0));
            View view2 = this.ivSound;
            if (view2 != null) {
                view2.setOnClickListener(new ClickListenerImpl(this, 1));
                ClickListenerImpl clickListenerImpl = new ClickListenerImpl(this, 2);
                ((ViewGroup) findView(ViewIds.layout_main)).setOnClickListener(clickListenerImpl);
                findView(ViewIds.btn_download).setOnClickListener(clickListenerImpl);
                findView(ViewIds.layout_action_bar).setOnClickListener(clickListenerImpl);
                return;
            }
            AdSlotUtil.throwUninitialized("ivSound");
            throw null;
        }
        AdSlotUtil.throwUninitialized("tvSkip");
        throw null;
    }

    public final void showExitDialog() {
        VideoPlayerController videoPlayerController = this.videoPlayer;
        if (videoPlayerController != null) {
            videoPlayerController.release();
        }
        this.handler.removeCallbacks(this.countDownTask);
        View view = super.baseView;
        if (view != null) {
            view.setVisibility(8);
            Context context = super.overrideContext;
            if (context == null) {
                context = getProxyActivity();
            }
            RewardFinishDialog rewardFinishDialog = new RewardFinishDialog(context);
            AdvertBean advertBean = this.adInfo;
            AdSlotUtil.checkNotNullParameter(advertBean, "<set-?>");
            rewardFinishDialog.rewardInfo = advertBean;
            rewardFinishDialog.onPrimaryAction = new AdDoneCallback(this, 0);
            rewardFinishDialog.onSecondaryAction = new AdDoneCallback(this, 1);
            rewardFinishDialog.show();
            return;
        }
        AdSlotUtil.throwUninitialized("baseView");
        throw null;
    }

    public final int getRemainingSeconds() {
        Locale locale = Locale.ROOT;
        String materialType = this.adInfo.materialType.toLowerCase(locale);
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
