/*
 * Renders a splash ad in one of two ways, chosen in startLoad. If a network session exists,
 * startNetworkSplash gives the SDK a container, binds its show, click, skip and close events, and
 * shows it once the container is attached, with a 5000 ms fallback close. Otherwise it builds the
 * layout from the cached image or video, starts the countdown task on the main-looper handler,
 * wires a ShakeDetector for sensor, swipe and second-stage input, and reports onAdLoad. The static
 * on* methods take the loader as an argument so helper tasks and listeners can call back into it.
 * splashClosed makes closing happen once, and destroy releases the player, detector and pending
 * callbacks.
 */
package com.mob.adv.loader;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.adv.internal.AdCallbackTask;
import com.mob.adv.internal.AdEventType;
import com.mob.adv.internal.AdExposureListener;
import com.mob.adv.internal.AdPayload;
import com.mob.adv.internal.AdSlotUtil;
import com.mob.adv.internal.AttachInsetListener;
import com.mob.adv.internal.AdDispatchTask;
import com.mob.adv.internal.LayoutIds;
import com.mob.adv.internal.LoaderMapper;
import com.mob.adv.internal.MediaFitTask;
import com.mob.adv.internal.ProviderTask;
import com.mob.adv.internal.RunOnAttachListener;
import com.mob.adv.internal.ShakeDetector;
import com.mob.adv.internal.SkipClickListener;
import com.mob.adv.internal.SplashClickListener;
import com.mob.adv.internal.SplashCountDownTask;
import com.mob.adv.internal.SplashValueSupplier;
import com.mob.adv.internal.SwipeUpTouchListener;
import com.mob.adv.internal.TakuSession;
import com.mob.adv.internal.TextViewInsetsListener;
import com.mob.adv.internal.UnitValue;
import com.mob.adv.internal.ValueSupplier;
import com.mob.adv.internal.VideoPlayerController;
import com.mob.adv.internal.ViewIds;
import com.mob.adv.manager.AdManager;
import com.mob.adv.taku.TakuNetworkBridge;
import com.mob.adv.util.LogUtil;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.inter.SplashAdLoaderInter;
import com.mob.dc.listener.OnAdListener;
import com.mob.dc.listener.OnSplashAdListener;
import com.mob.dc.param.AdInfo;

import java.util.ArrayList;

/**
 * 开屏广告加载器。
 * <p>
 * 存在联网 SDK 会话时由 SDK 渲染开屏；否则使用自有物料（图片/视频）渲染，
 * 并驱动倒计时、跳过、点击与摇一摇/上滑交互。
 */
public final class SplashAdLoader extends BaseAdLoader implements SplashAdLoaderInter {
    /**
     * Cached image loaded in startLoad; a non-null value alone makes isReady true, and destroy
     * clears it.
     */
    private Bitmap curBitmap;
    /**
     * Total countdown length: 5 unless the advert's duration is positive. enterSecond reuses it as
     * the second-stage auto-close length.
     */
    private int countDownSeconds = 5;
    /**
     * Null when the layout has no countdown view; every use checks for null.
     */
    public TextView tvCountDown;
    /**
     * Set to countDownSeconds in startLoad and shown as "<n>s" on the countdown view.
     */
    public int curCountDown;
    public boolean hasShow;
    public OnSplashAdListener listener;
    /**
     * Main-looper handler that holds countDownTask and networkSplashTimeout; destroy removes both.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private ShakeDetector shakeDetector;
    private VideoPlayerController videoPlayer;
    /**
     * Built in the constructor with this loader; posted by startLoad and removed by enterSecond,
     * finishSplash and destroy.
     */
    private final SplashCountDownTask countDownTask;
    /**
     * Set only by finishSplash. After that, enterSecond, finishSplash and notifySplashClick return
     * at once. destroy alone does not set it.
     */
    private boolean splashClosed;

    public SplashAdLoader(Activity activity) {
        super(activity);
        countDownTask = new SplashCountDownTask(activity, this);
    }

    /**
     * Always cancels the main countdown. The UI switch needs a ShakeDetector, so on the network
     * path, or before startLoad has run, only the cancel happens.
     */
    public void enterSecond() {
        if (splashClosed) return;
        handler.removeCallbacks(countDownTask);
        final ShakeDetector detector = shakeDetector;
        if (detector != null) {
            final View root = detector.rootView;
            // The isAnimating flag makes entry happen only once. A repeated call still cancels
            // the main countdown but does not reset or restart the second-stage timer.
            if (!detector.isAnimating) {
                detector.isAnimating = true;
                // A duration of 0 gives countDownSeconds 5, so the second stage also closes after
                // 5 s; a duration of 8 gives 8. The fallback to 5 covers a value that is not
                // positive.
                detector.autoCloseSeconds = countDownSeconds <= 0 ? 5 : countDownSeconds;
                final View countDown = root.findViewById(ViewIds.tv_count_down);
                if (countDown != null) {
                    countDown.setVisibility(View.GONE);
                }
                final View dock = root.findViewById(ViewIds.layout_dock);
                if (dock != null) {
                    dock.setVisibility(View.GONE);
                }
                final View second = root.findViewById(ViewIds.layout_second);
                if (second != null) {
                    second.setVisibility(View.VISIBLE);
                }
                final TextView secondCount = root.findViewById(ViewIds.tv_second_count);
                if (secondCount != null) {
                    secondCount.setText(detector.autoCloseSeconds + "s 后自动关闭");
                }
                // The refresher runs on the detector's own handler, not on this.handler; destroy
                // clears that handler's whole queue to stop it.
                detector.handler.post(detector.refresher);
            }
        }
    }

    /**
     * The minimum size is set to the screen size first, so the media covers the screen before any
     * layout. The fit task then runs once on the next message and again after every layout of
     * rootView, so the image follows later size changes of the root.
     */
    private void fillSplashMedia(View rootView, ImageView iv) {
        iv.setAdjustViewBounds(false);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        iv.setMinimumWidth(metrics.widthPixels);
        iv.setMinimumHeight(metrics.heightPixels);
        final View layoutMain = rootView.findViewById(ViewIds.layout_main);
        final Runnable apply = new MediaFitTask(rootView, metrics, layoutMain, iv);
        rootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> apply.run());
        rootView.post(apply);
    }

    /**
     * 让图片铺满根视图尺寸（尚未布局时退回屏幕尺寸），主布局保持 MATCH_PARENT。
     */
    public static void fitSplashMedia(View rootView, DisplayMetrics metrics, View mainLayout, ImageView imageView) {
        // Uses the root's real size once it is laid out, otherwise the screen size. For example,
        // width 0 gives metrics.widthPixels (say 1080), while a laid-out 1080x2200 root gives a
        // 1080x2200 image.
        final int width = rootView.getWidth();
        final int targetWidth = width > 0 ? width : metrics.widthPixels;
        final int height = rootView.getHeight();
        final int targetHeight = height > 0 ? height : metrics.heightPixels;
        final ViewGroup.LayoutParams mainParams = mainLayout != null ? mainLayout.getLayoutParams() : null;
        // New params are set only when a dimension differs from MATCH_PARENT. The replacement is a
        // fresh FrameLayout.LayoutParams, so any other settings on the old params are dropped.
        if (mainParams != null && (mainParams.width != ViewGroup.LayoutParams.MATCH_PARENT
                || mainParams.height != ViewGroup.LayoutParams.MATCH_PARENT)) {
            mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        // setLayoutParams requests a new layout, and this runs from a layout-change listener.
        // Setting params only when the size differs keeps each pass from starting another one.
        if (imageParams == null || imageParams.width != targetWidth || imageParams.height != targetHeight) {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(targetWidth, targetHeight));
        }
        // The same change-only check is used for the minimum sizes.
        if (imageView.getMinimumWidth() != targetWidth) {
            imageView.setMinimumWidth(targetWidth);
        }
        if (imageView.getMinimumHeight() != targetHeight) {
            imageView.setMinimumHeight(targetHeight);
        }
    }

    /**
     * splashClosed is set before any listener call, so a listener that calls back into close or
     * click is ignored. onAdClose is reported exactly once, after destroy has released resources.
     * onSkip and the skip stat come only when reportSkip is true.
     */
    private void finishSplash(boolean reportSkip) {
        if (splashClosed) return;
        splashClosed = true;
        handler.removeCallbacks(countDownTask);
        if (reportSkip) {
            statSkip();
            final OnSplashAdListener l = listener;
            if (l != null) {
                l.onSkip();
            }
        }
        destroy();
        final OnSplashAdListener closeListener = listener;
        if (closeListener != null) {
            closeListener.onAdClose();
        }
    }

    /**
     * Records the click and reports onAdClick, then closes without a skip report, so the host sees
     * a click followed by a close. Taps after closing do nothing.
     */
    private void notifySplashClick() {
        if (splashClosed) return;
        handleClick();
        final OnSplashAdListener l = listener;
        if (l != null) {
            l.onAdClick();
        }
        finishSplash(false);
    }

    /**
     * If the view is already attached, the task is posted to run on a later message. Otherwise it
     * is left to a RunOnAttachListener registered on the view.
     */
    private void showWhenAttached(View view, ValueSupplier action) {
        final AdDispatchTask task = new AdDispatchTask(action, 0);
        if (view.isAttachedToWindow()) {
            view.post(task);
            return;
        }
        view.addOnAttachStateChangeListener(new RunOnAttachListener(view, task));
    }

    /**
     * Runs the supplier and discards its result.
     */
    public static void runAttachedAction(ValueSupplier action) {
        action.get();
    }

    /**
     * The view argument is unused; this only enters the second stage.
     */
    public static void onCountDownClick(SplashAdLoader loader, View view) {
        loader.enterSecond();
    }

    public static void onSplashViewClick(SplashAdLoader loader, View view) {
        loader.notifySplashClick();
    }

    /**
     * The action string is ignored: any interaction counts as a click and closes the splash.
     */
    public static UnitValue onInteractClick(SplashAdLoader loader, String action) {
        loader.notifySplashClick();
        return UnitValue.INSTANCE;
    }

    /**
     * Returns UnitValue.INSTANCE so it can serve where a value-returning callback is expected.
     */
    public static UnitValue onSplashFinish(SplashAdLoader loader, boolean reportSkip) {
        loader.finishSplash(reportSkip);
        return UnitValue.INSTANCE;
    }

    /**
     * Reports the shown container through AdInfo. It does nothing without a listener, and it does
     * not start the timeout.
     */
    public static UnitValue onNetworkSplashShow(SplashAdLoader loader, FrameLayout container) {
        final OnSplashAdListener l = loader.listener;
        if (l != null) {
            final AdInfo info = loader.getAdInfo();
            info.setView(container);
            l.onAdShow(info);
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Forwards the SDK click only; unlike notifySplashClick it neither records the click nor
     * closes.
     */
    public static UnitValue onNetworkSplashClick(SplashAdLoader loader) {
        final OnSplashAdListener l = loader.listener;
        if (l != null) {
            l.onAdClick();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Forwards the SDK skip; no stat is recorded and no state changes.
     */
    public static UnitValue onNetworkSplashSkip(SplashAdLoader loader) {
        final OnSplashAdListener l = loader.listener;
        if (l != null) {
            l.onSkip();
        }
        return UnitValue.INSTANCE;
    }

    public static UnitValue onNetworkSplashClose(SplashAdLoader loader) {
        // The timeout is cancelled first so the fallback cannot dispatch a second Close after the
        // SDK's own. The network close neither calls destroy nor sets splashClosed.
        loader.handler.removeCallbacks(loader.networkSplashTimeout);
        final OnSplashAdListener l = loader.listener;
        if (l != null) {
            l.onAdClose();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Does the same as the networkSplashTimeout runnable.
     */
    public static void onNetworkSplashTimeout(SplashAdLoader loader) {
        forceCloseOnTimeout(loader);
    }

    /**
     * Safe to call more than once: after the first call the player is released and the detector
     * reference is null. Any Throwable is logged, not rethrown, so finishSplash still goes on to
     * report onAdClose.
     */
    public void destroy() {
        try {
            curBitmap = null;
            final VideoPlayerController player = videoPlayer;
            if (player != null) {
                player.release();
            }
            final ShakeDetector detector = shakeDetector;
            if (detector != null) {
                final ArrayList<ObjectAnimator> animators = detector.animators;
                // Passing null removes every pending callback and message on the detector's
                // handler, including the second-stage refresher.
                detector.handler.removeCallbacksAndMessages(null);
                final SensorManager sensorManager = detector.sensorManager;
                if (sensorManager != null) {
                    sensorManager.unregisterListener(detector);
                }
                // Dropping the SensorManager reference keeps the detector from holding the system
                // service after it is unregistered.
                detector.sensorManager = null;
                // Each animator is cancelled before the list is cleared so none keeps running on
                // the views.
                for (ObjectAnimator animator : animators) {
                    animator.cancel();
                }
                animators.clear();
            }
            shakeDetector = null;
            // 移除倒计时与联网开屏超时回调。
            handler.removeCallbacks(countDownTask);
            handler.removeCallbacks(networkSplashTimeout);
        } catch (Throwable e) {
            LogUtil.INSTANCE.printException(e);
        }
    }

    /**
     * After destroy an image ad reports false because curBitmap is null; video and network fills
     * still report true.
     */
    public boolean isReady() {
        return isNetworkSdkFill() || isVideo() || curBitmap != null;
    }

    @Override
    public void onError(String errorMsg) {
        final OnSplashAdListener l = listener;
        if (l != null) {
            l.onError(errorMsg);
        }
    }

    /**
     * Any listener that is not an OnSplashAdListener is stored as null, so every later callback is
     * skipped.
     */
    public void setAdListener(OnAdListener adListener) {
        this.listener = (adListener instanceof OnSplashAdListener) ? (OnSplashAdListener) adListener : null;
    }

    public void setAdSlot(AdSlot adSlot) {
        setBaseAdSlot(adSlot);
    }

    @Override
    public void startLoad() {
        // A network session takes priority; the own-media layout is then never built.
        final AdPayload networkSession = getNetworkSession();
        if (networkSession != null) {
            startNetworkSplash(networkSession);
            return;
        }
        // Loaded before the layout so that setImageBitmap and isReady see the same bitmap.
        curBitmap = AdSlotUtil.loadCachedBitmap(getActivity(), getAdvertBean().imageUrl);

        final View rootView = getView(LayoutIds.layout_splash);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // downloadUrl and appName must be non-null, since length() is called on them. A non-empty
        // downloadUrl picks the download label, otherwise the details label.
        final String cta = getAdvertBean().downloadUrl.length() > 0 ? "立即下载" : "查看详情";
        final TextView countDownView = rootView.findViewById(ViewIds.tv_count_down);
        tvCountDown = countDownView;
        if (countDownView != null) {
            final Context context = getActivity();
            // Converts 16 dp to pixels with rounding: density 2.75 gives 44 + 0.5, which becomes
            // 44; density 3 gives 48.
            final int topGap = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
            // The status-bar margin is applied now if the view is attached, otherwise on attach.
            // The insets listener applies it again whenever insets are dispatched.
            if (countDownView.isAttachedToWindow()) {
                countDownView.post(() -> AdSlotUtil.adjustTopMarginForStatusBar(countDownView, topGap));
            } else {
                countDownView.addOnAttachStateChangeListener(new AttachInsetListener(countDownView, topGap));
            }
            countDownView.setOnApplyWindowInsetsListener(new TextViewInsetsListener(countDownView, topGap));
        }
        final View countDownView2 = tvCountDown;
        if (countDownView2 != null) {
            countDownView2.setClickable(false);
        }
        final View countDownView3 = tvCountDown;
        if (countDownView3 != null) {
            countDownView3.setFocusable(false);
        }
        final View countDownView4 = tvCountDown;
        if (countDownView4 != null) {
            // setOnClickListener marks the view clickable again, so this listener works despite
            // the setClickable(false) above.
            countDownView4.setOnClickListener(new SplashClickListener(this, 0));
        }
        final TextView appNameView = rootView.findViewById(ViewIds.tv_app_name);
        if (appNameView != null) {
            // An empty appName falls back to a generic label; the second-stage name uses the same
            // rule.
            appNameView.setText(getAdvertBean().appName.length() == 0 ? "广告" : getAdvertBean().appName);
        }
        final TextView secondNameView = rootView.findViewById(ViewIds.tv_second_name);
        if (secondNameView != null) {
            secondNameView.setText(getAdvertBean().appName.length() == 0 ? "广告" : getAdvertBean().appName);
        }
        final TextView askView = rootView.findViewById(ViewIds.tv_second_ask);
        if (askView != null) {
            askView.setText(getAdvertBean().downloadUrl.length() > 0 ? "要不要现在下载？" : "要不要再看一眼？");
        }
        final TextView titleView = rootView.findViewById(ViewIds.tv_wave_title);
        if (titleView != null) {
            titleView.setText(cta);
        }
        final TextView ctaView = rootView.findViewById(ViewIds.tv_wave_cta);
        if (ctaView != null) {
            ctaView.setText("点击" + cta);
        }
        final TextView secondCta = rootView.findViewById(ViewIds.btn_second_cta);
        if (secondCta != null) {
            secondCta.setText("点击" + cta);
        }

        final ImageView iv = rootView.findViewById(ViewIds.iv);
        final TextureView texture = rootView.findViewById(ViewIds.texture_view);
        // Runs for both media types, so the ImageView is sized even when hidden. iv and texture
        // must exist in the layout, since neither is null-checked.
        fillSplashMedia(rootView, iv);
        if (!isVideo()) {
            iv.setVisibility(View.VISIBLE);
            texture.setVisibility(View.GONE);
            iv.setImageBitmap(curBitmap);
        } else {
            iv.setVisibility(View.GONE);
            texture.setVisibility(View.VISIBLE);
            // The video path is resolved from videoUrl. The player is kept in videoPlayer so
            // destroy can release it.
            final String resPath = AdManager.INSTANCE.getPathByUrl(getActivity(), getAdvertBean().videoUrl);
            final VideoPlayerController player = new VideoPlayerController(getActivity());
            player.bindTextureView(texture, new AdCallbackTask(player, resPath, this, 0));
            videoPlayer = player;
        }
        // A duration of 3 gives a 3 s countdown; 0 or a negative value gives 5.
        countDownSeconds = (getAdvertBean().duration > 0) ? getAdvertBean().duration : 5;
        this.curCountDown = countDownSeconds;
        final TextView countDownView5 = tvCountDown;
        if (countDownView5 != null) {
            countDownView5.setText(this.curCountDown + "s");
        }
        // The first countdown tick comes 100 ms after setup.
        handler.postDelayed(countDownTask, 100);

        rootView.setOnClickListener(new SplashClickListener(this, 1));

        final Activity activity = getActivity();
        // The detector keeps rootView; enterSecond later looks up its second-stage views through
        // it.
        final ShakeDetector shakeHelper = new ShakeDetector(
                activity, rootView,
                new LoaderMapper(0, this),
                new LoaderMapper(1, this));
        final View dockLayout = rootView.findViewById(ViewIds.layout_dock);
        final View dockCta = rootView.findViewById(ViewIds.tv_wave_cta);
        // The three arrows get the delays 0, 120 and 240 and increasing third arguments, so their
        // animations are offset from each other.
        shakeHelper.startBounceAnimation(rootView.findViewById(ViewIds.tv_swipe_arrow), 0L, 10f);
        shakeHelper.startBounceAnimation(rootView.findViewById(ViewIds.tv_swipe_arrow_mid), 120L, 14f);
        shakeHelper.startBounceAnimation(rootView.findViewById(ViewIds.tv_swipe_arrow_bot), 240L, 18f);
        if (dockCta != null) {
            dockCta.setOnClickListener(new SkipClickListener(shakeHelper, 0));
        }
        final View secondCtaButton = rootView.findViewById(ViewIds.btn_second_cta);
        if (secondCtaButton != null) {
            secondCtaButton.setOnClickListener(new SkipClickListener(shakeHelper, 1));
        }
        final View secondCrossClose = rootView.findViewById(ViewIds.btn_second_close);
        if (secondCrossClose != null) {
            secondCrossClose.setOnClickListener(new SkipClickListener(shakeHelper, 2));
        }
        final View secondBg = rootView.findViewById(ViewIds.layout_second);
        if (secondBg != null) {
            secondBg.setOnClickListener(new SkipClickListener(shakeHelper, 3));
        }
        if (dockLayout != null) {
            // Swipe gestures on the dock go to the detector through SwipeUpTouchListener.
            dockLayout.setOnTouchListener(new SwipeUpTouchListener(shakeHelper));
        }
        final Object mgrService = activity.getSystemService(Context.SENSOR_SERVICE);
        final SensorManager sensorManager = (mgrService instanceof SensorManager) ? (SensorManager) mgrService : null;
        Sensor sensor = (sensorManager != null) ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        // Without an accelerometer the detector is never registered and its sensorManager stays
        // null, so destroy skips the unregister.
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(shakeHelper, sensor, SensorManager.SENSOR_DELAY_UI);
            shakeHelper.sensorManager = sensorManager;
        }
        // Stored only after setup, so enterSecond and destroy act on the detector from here on.
        shakeDetector = shakeHelper;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new AdExposureListener(rootView, this, 2));
        // onAdLoad comes last, after the view, media, countdown and listeners are all in place.
        final OnSplashAdListener loadedListener = this.listener;
        if (loadedListener != null) {
            final AdInfo info = getAdInfo();
            info.setView(rootView);
            loadedListener.onAdLoad(info);
        }

    }

    /**
     * 以联网广告 SDK 渲染开屏：SDK 在 [showSplash] 内将开屏填充至 [container]，
     * 展示后启动超时兜底关闭。
     */
    private void startNetworkSplash(AdPayload session) {
        // The container fills its parent; the SDK renders into it through setBannerView.
        final FrameLayout container = new FrameLayout(getActivity());
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TakuSession) session).handle.setBannerView(container);
        ((TakuSession) session).handle.bind(TakuSession.mapEvent(AdEventType.Show),
                new ProviderTask(this, container, 1));
        ((TakuSession) session).handle.bind(TakuSession.mapEvent(AdEventType.Click),
                new SplashValueSupplier(this, 1));
        ((TakuSession) session).handle.bind(TakuSession.mapEvent(AdEventType.Skip),
                new SplashValueSupplier(this, 2));
        ((TakuSession) session).handle.bind(TakuSession.mapEvent(AdEventType.Close),
                new SplashValueSupplier(this, 0));
        // 通知上层容器已就绪，宿主可立即绑定 container
        final OnSplashAdListener loadedListener = this.listener;
        // onAdLoad is reported before the SDK shows, so the host can add the container to a
        // window; showWhenAttached waits for that attach.
        if (loadedListener != null) {
            final AdInfo info = getAdInfo();
            info.setView(container);
            loadedListener.onAdLoad(info);
        }
        showWhenAttached(container, () -> {
            TakuNetworkBridge.INSTANCE.showSplash(getActivity(), ((TakuSession) session).handle, container);
            // Any pending timeout is removed before posting, so a repeated show leaves only one
            // fallback, 5000 ms after the latest show.
            handler.removeCallbacks(networkSplashTimeout);
            handler.postDelayed(networkSplashTimeout, 5000);
            return UnitValue.INSTANCE;
        });
    }

    /**
     * 联网开屏超时后强制关闭。
     */
    private final Runnable networkSplashTimeout = () -> forceCloseOnTimeout(this);

    /**
     * Close is dispatched through the session handle rather than by calling the listener, so
     * whatever is bound to Close on that handle runs as for a real close. Without a session this
     * only logs.
     */
    private static void forceCloseOnTimeout(SplashAdLoader loader) {
        LogUtil.INSTANCE.warn("SplashAdLoader",
                "network splash timeout, force close");
        final AdPayload session = loader.getNetworkSession();
        if (session != null) {
            ((TakuSession) session).handle.dispatch(TakuSession.mapEvent(AdEventType.Close));
        }
    }

}
