/*
 * Shows an interstitial ad inside a proxy fragment. It is a card with an icon, name, description,
 * call-to-action button and either an image or, for mp4 material, a video on a TextureView.
 * initView attaches the close and ad-click handlers. initData sizes the card, fills the views from
 * fields set beforehand, and starts a delayed task and a back-press callback. onDestroy cancels
 * that task and releases the video player.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

import com.mob.adv.manager.AdManager;
import com.mob.adv.util.LogUtil;

import java.util.Locale;

public final class InterstitialDialogFragment extends ProxyFragment {
    public ImageView closeView;
    public TextView countDownView;
    public AdDoneCallback dialogCallback;
    public int countDownSeconds;
    /**
     * Empty by default, and a non-empty value switches the button to the download label.
     */
    public String downloadUrl = "";
    public String appName = "";
    public String adDesc = "";
    /**
     * Its materialType decides between video and image display, and videoUrl locates the saved
     * video file.
     */
    public AdvertBean adMaterial = new AdvertBean();
    public VideoPlayerController videoPlayer;
    public Bitmap iconBitmap;
    public Bitmap imageBitmap;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 100 ms into initData and removed in onDestroy, so it cannot fire after destruction.
     */
    public final CountDownRunnable dismissTask = new CountDownRunnable(2, this);

    @Override
    public final int getLayoutId() {
        return LayoutIds.dialog_interstitial;
    }

    @Override
    public final void initView() {
        // In this class closeView is assigned only in initData, so initView throws unless initData
        // has already run.
        ImageView closeView = this.closeView;
        if (closeView != null) {
            closeView.setOnClickListener(new ClickActionListener(this, 0));
            // One listener instance serves both the card and the download button, so both count as
            // the same ad click.
            ClickActionListener adClickListener = new ClickActionListener(this, 1);
            findView(ViewIds.layout_main).setOnClickListener(adClickListener);
            findView(ViewIds.btn_download).setOnClickListener(adClickListener);
            return;
        }
        AdSlotUtil.throwUninitialized("ivClose");
        throw null;
    }

    @Override
    public final void initData() {
        String downloadText;
        View mainLayout = findView(ViewIds.layout_main);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        // Integer division truncates; for example a 1080x2340 screen gives a card 720 wide and
        // 1170 high.
        layoutParams.width = (displayMetrics.widthPixels * 2) / 3;
        layoutParams.height = displayMetrics.heightPixels / 2;
        mainLayout.setLayoutParams(layoutParams);
        View fingerView = findView(ViewIds.iv_finger);
        fingerView.post(new BackgroundRunnable(6, fingerView));
        ImageView imageView = (ImageView) findView(ViewIds.iv);
        TextureView textureView = (TextureView) findView(ViewIds.texture_view);
        ((ImageView) findView(ViewIds.iv_icon)).setImageBitmap(this.iconBitmap);
        // Lower-casing with Locale.ROOT makes the check accept MP4 or Mp4 and avoids
        // locale-specific case rules.
        String materialType = this.adMaterial.materialType.toLowerCase(Locale.ROOT);
        AdSlotUtil.checkNotNullExpressionValue(materialType, "toLowerCase(...)");
        if (materialType.equals("mp4")) {
            textureView.setVisibility(View.VISIBLE);
            // Uses overrideContext when set and otherwise the proxy Activity to resolve where the
            // video was saved.
            Context context = this.overrideContext;
            if (context == null) {
                context = getProxyActivity();
            }
            String path = AdManager.INSTANCE.getPathByUrl(context, this.adMaterial.videoUrl);
            Bitmap bitmap = this.imageBitmap;
            AdSlotUtil.checkNotNullParameter(path, "videoPath");
            imageView.setVisibility(View.VISIBLE);
            // A scaled thumbnail of imageBitmap is shown in video mode, and if scaling throws the
            // full bitmap is used instead.
            if (bitmap != null) {
                try {
                    imageView.setImageBitmap(AdSlotUtil.scaleToThumbnail(bitmap));
                } catch (Throwable th) {
                    LogUtil.INSTANCE.printException(th);
                    imageView.setImageBitmap(bitmap);
                }
            }
            TaskExecutor.execute(new DispatchRunnable(path, imageView, 4));
            VideoPlayerController videoPlayerController = new VideoPlayerController(getProxyActivity());
            // The controller is kept in videoPlayer so onDestroy can release it.
            videoPlayerController.bindTextureView(textureView, new PlaybackAction(videoPlayerController, path, 1));
            this.videoPlayer = videoPlayerController;
        } else {
            textureView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(this.imageBitmap);
        }
        this.closeView = (ImageView) findView(ViewIds.iv_close);
        this.countDownView = (TextView) findView(ViewIds.tv_count_down);
        TextView downloadButton = (TextView) findView(ViewIds.btn_download);
        // The button reads as a download prompt when a URL is present and as a view-details prompt
        // otherwise.
        if (this.downloadUrl.length() > 0) {
            downloadText = "立即下载";
        } else {
            downloadText = "查看详情";
        }
        downloadButton.setText(downloadText);
        ((TextView) findView(ViewIds.tv_app_name)).setText(this.appName);
        TextView descView = (TextView) findView(ViewIds.tv_desc);
        // An empty description hides the view entirely instead of leaving a blank gap.
        if (this.adDesc.length() > 0) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(this.adDesc);
        } else {
            descView.setVisibility(View.GONE);
        }
        this.mainHandler.postDelayed(this.dismissTask, 100);
        OnBackPressedDispatcher dispatcher = getProxyActivity().getOnBackPressedDispatcher();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        AdSlotUtil.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // The callback is registered enabled and tied to the view lifecycle, so the dispatcher
        // drops it when the view is destroyed.
        dispatcher.addCallback(viewLifecycleOwner, new BackPressCallback(true));
    }

    @Override
    public final void onDestroy() {
        // The pending task is removed first so it cannot run during teardown. The player is
        // released and then cleared, so a repeated onDestroy skips it.
        this.mainHandler.removeCallbacks(this.dismissTask);
        VideoPlayerController videoPlayerController = this.videoPlayer;
        if (videoPlayerController != null) {
            videoPlayerController.release();
        }
        this.videoPlayer = null;
        super.onDestroy();
    }
}
