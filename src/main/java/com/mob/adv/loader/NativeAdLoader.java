/*
 * Builds a native ad view and reports it to an OnNativeAdListener, using either a network
 * session's view or a locally inflated layout. With a session, startLoad takes the handle's native
 * view as contentView and binds Show, Click and Close events to NativeAdSupplier objects. Without
 * one, startLoad loads the cached image, and initView fills the layout, sets up an image or video
 * playback, wires the click, close and layout listeners, and stores the result in contentView. The
 * adInfo field keeps that view for isReady. destroy detaches contentView from its parent and
 * releases any video player.
 */
package com.mob.adv.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.adv.internal.AdEventType;
import com.mob.adv.internal.AdExposureListener;
import com.mob.adv.internal.AdPayload;
import com.mob.adv.internal.AdSlotUtil;
import com.mob.adv.internal.BackgroundRunnable;
import com.mob.adv.internal.DispatchRunnable;
import com.mob.adv.internal.LayoutIds;
import com.mob.adv.internal.NativeAdClickListener;
import com.mob.adv.internal.NativeAdSupplier;
import com.mob.adv.internal.PlaybackAction;
import com.mob.adv.internal.TakuSession;
import com.mob.adv.internal.TaskExecutor;
import com.mob.adv.internal.UnitValue;
import com.mob.adv.internal.VideoPlayerController;
import com.mob.adv.internal.ViewIds;
import com.mob.adv.manager.AdManager;
import com.mob.adv.taku.TakuAdHandle;
import com.mob.adv.util.LogUtil;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.inter.NativeAdLoaderInter;
import com.mob.dc.listener.OnAdListener;
import com.mob.dc.listener.OnNativeAdListener;
import com.mob.dc.param.AdInfo;

public final class NativeAdLoader extends BaseAdLoader implements NativeAdLoaderInter {
    /**
     * Starts as an AdInfo with no view, so on the local path isReady stays false until startLoad
     * stores a view here.
     */
    private AdInfo adInfo = new AdInfo();
    /**
     * The view handed to the listener; notifyClick and notifyClose do nothing while it is null.
     */
    private View contentView;
    private Bitmap curBitmap;
    public OnNativeAdListener listener;
    /**
     * Set only for video creatives in initView; destroy releases it.
     */
    private VideoPlayerController videoPlayer;

    /**
     * The listener receives the ad view, so a click is only reported once contentView exists.
     */
    public static final UnitValue notifyClick(NativeAdLoader nativeAdLoader) {
        View view = nativeAdLoader.contentView;
        if (view != null) {
            OnNativeAdListener onNativeAdListener = nativeAdLoader.listener;
            if (onNativeAdListener != null) {
                onNativeAdListener.onAdClick(view);
            }
        }
        return UnitValue.INSTANCE;
    }

    public static final UnitValue notifyClose(NativeAdLoader nativeAdLoader) {
        View view = nativeAdLoader.contentView;
        if (view != null) {
            OnNativeAdListener onNativeAdListener = nativeAdLoader.listener;
            if (onNativeAdListener != null) {
                onNativeAdListener.onAdClose(view);
            }
        }
        return UnitValue.INSTANCE;
    }

    public static final UnitValue notifyShow(NativeAdLoader nativeAdLoader) {
        OnNativeAdListener onNativeAdListener = nativeAdLoader.listener;
        if (onNativeAdListener != null) {
            onNativeAdListener.onAdShow(nativeAdLoader.getAdInfo());
        }
        return UnitValue.INSTANCE;
    }

    public NativeAdLoader(Activity activity) {
        super(activity);
        AdSlotUtil.checkNotNullParameter(activity, "activity");
    }

    /**
     * handleClick runs before the listener is told. The clicked view argument is not used.
     */
    public static final void performAdClick(NativeAdLoader nativeAdLoader, View view, View clickedView) {
        nativeAdLoader.handleClick();
        OnNativeAdListener onNativeAdListener = nativeAdLoader.listener;
        if (onNativeAdListener != null) {
            onNativeAdListener.onAdClick(view);
        }
    }

    /**
     * destroy runs first, so the listener gets a view that has already been removed from its
     * parent, with any video released.
     */
    public static final void performAdClose(NativeAdLoader nativeAdLoader, View view, View clickedView) {
        nativeAdLoader.destroy();
        OnNativeAdListener onNativeAdListener = nativeAdLoader.listener;
        if (onNativeAdListener != null) {
            onNativeAdListener.onAdClose(view);
        }
    }

    public final void setAdListener(OnAdListener onAdListener) {
        this.listener = onAdListener instanceof OnNativeAdListener ? (OnNativeAdListener) onAdListener : null;
    }

    public final void setAdSlot(AdSlot adSlot) {
        AdSlotUtil.checkNotNullParameter(adSlot, "adSlot");
        setBaseAdSlot(adSlot);
    }

    @Override
    public final void startLoad() {
        AdPayload networkSession = getNetworkSession();
        if (networkSession != null) {
            TakuAdHandle takuAdHandle = ((TakuSession) networkSession).handle;
            // contentView is set before the bindings so that Click and Close events have a view to
            // pass on.
            this.contentView = takuAdHandle.getNativeView();
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.Show), new NativeAdSupplier(this, 0));
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.Click), new NativeAdSupplier(this, 1));
            takuAdHandle.bind(TakuSession.mapEvent(AdEventType.Close), new NativeAdSupplier(this, 2));
            OnNativeAdListener onNativeAdListener = this.listener;
            if (onNativeAdListener != null) {
                // This local AdInfo gets the network view attached before onAdLoad; without a
                // listener the bindings and contentView still remain.
                AdInfo adInfo = getAdInfo();
                adInfo.setView(this.contentView);
                onNativeAdListener.onAdLoad(adInfo);
                return;
            }
            return;
        }
        // curBitmap must be loaded before initView, which uses it for the image or the blurred
        // video background.
        this.curBitmap = AdSlotUtil.loadCachedBitmap(getActivity(), getAdvertBean().imageUrl);
        initView();
        // Kept for isReady, with or without a listener.
        adInfo = getAdInfo();
        adInfo.setView(this.contentView);
        OnNativeAdListener onNativeAdListener = this.listener;
        if (onNativeAdListener != null) {
            onNativeAdListener.onAdLoad(adInfo);
        }
    }

    private final void initView() {
        View view = getView(LayoutIds.layout_native);
        View fingerView = view.findViewById(ViewIds.iv_finger);
        AdSlotUtil.checkNotNullExpressionValue(fingerView, "findViewById(...)");
        // Posting defers the finger view's work to the view's message queue instead of running it
        // during setup.
        fingerView.post(new BackgroundRunnable(6, fingerView));
        TextView descView = view.findViewById(ViewIds.tv_desc);
        // The description view is VISIBLE only when the description is non-empty; otherwise GONE.
        if (getAdvertBean().description.length() > 0) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(getAdvertBean().description);
        } else {
            descView.setVisibility(View.GONE);
        }
        ImageView imageView = view.findViewById(ViewIds.iv);
        ImageView blurView = view.findViewById(ViewIds.iv_blur);
        TextureView textureView = view.findViewById(ViewIds.texture_view);
        // Video hides the still image and shows the blur layer and texture surface; a still image
        // does the reverse.
        if (isVideo()) {
            imageView.setVisibility(View.GONE);
            blurView.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.VISIBLE);
            // Resolves the video URL to a path through AdManager.
            String pathByUrl = AdManager.INSTANCE.getPathByUrl(getActivity(), getAdvertBean().videoUrl);
            Bitmap bitmap = this.curBitmap;
            AdSlotUtil.checkNotNullParameter(pathByUrl, "videoPath");
            blurView.setVisibility(View.VISIBLE);
            // The blur uses a scaled thumbnail of the cached bitmap, falls back to the full bitmap
            // if scaling throws, and is skipped when no bitmap was cached.
            if (bitmap != null) {
                try {
                    blurView.setImageBitmap(AdSlotUtil.scaleToThumbnail(bitmap));
                } catch (Throwable th) {
                    LogUtil.INSTANCE.printException(th);
                    blurView.setImageBitmap(bitmap);
                }
            }
            TaskExecutor.execute(new DispatchRunnable(pathByUrl, blurView, 4));
            VideoPlayerController videoPlayerController = new VideoPlayerController(getActivity());
            // The player draws on the texture view and is given a PlaybackAction carrying the
            // video path; it is kept for destroy.
            videoPlayerController.bindTextureView(textureView, new PlaybackAction(videoPlayerController, pathByUrl, 0));
            this.videoPlayer = videoPlayerController;
        } else {
            imageView.setVisibility(View.VISIBLE);
            blurView.setVisibility(View.GONE);
            textureView.setVisibility(View.GONE);
            imageView.setImageBitmap(this.curBitmap);
        }
        ((TextView) view.findViewById(ViewIds.tv_app_name)).setText(getAdvertBean().appName);
        // The root view and the close button share one listener class, told apart by the last
        // argument.
        view.setOnClickListener(new NativeAdClickListener(this, view, 0));
        view.findViewById(ViewIds.iv_close).setOnClickListener(new NativeAdClickListener(this, view, 1));
        // A global layout listener is called on layout changes of the view tree, not only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new AdExposureListener(view, this, 1));
        TextView downloadButton = view.findViewById(ViewIds.btn_download);
        // The button may be missing from the layout; its label depends only on whether downloadUrl
        // is non-empty, so an empty URL gets the details label.
        if (downloadButton != null) {
            if (getAdvertBean().downloadUrl.length() > 0) {
                downloadButton.setText("立即下载");
            } else {
                downloadButton.setText("查看详情");
            }
        }
        // contentView is set last, so an exception above leaves it unchanged.
        this.contentView = view;
    }

    /**
     * Errors are logged, not thrown, and neither field is cleared here.
     */
    public final void destroy() {
        try {
            View view = this.contentView;
            if (view != null) {
                ViewParent parent = view.getParent();
                // A view without a parent, or with a parent that is not a ViewGroup, is left
                // alone.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
            VideoPlayerController videoPlayerController = this.videoPlayer;
            if (videoPlayerController != null) {
                videoPlayerController.release();
            }
        } catch (Throwable th) {
            LogUtil.INSTANCE.printException(th);
        }
    }

    /**
     * On the local path the stored adInfo view decides; it is set whether or not a listener was
     * present.
     */
    public final boolean isReady() {
        return isNetworkSdkFill() || this.adInfo.getView() != null;
    }

    @Override
    public final void onError(String str) {
        AdSlotUtil.checkNotNullParameter(str, "error");
        OnNativeAdListener onNativeAdListener = this.listener;
        if (onNativeAdListener != null) {
            onNativeAdListener.onError(str);
        }
    }
}
