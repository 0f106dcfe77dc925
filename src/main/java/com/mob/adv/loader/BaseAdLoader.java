/*
 * Runs one ad request from throttling through display tracking. loadAd enforces a per-ad-code
 * spacing and a pending set under a shared lock, waits for SDK initialization if needed, then
 * fillInBackground requests a fill on a worker thread and posts the outcome to the main looper. A
 * successful fill copies the advert into this loader's own AdvertBean, then either fetches the
 * image or video material first or calls the subclass's startLoad directly; failures reach the
 * subclass's onError, and fill and init outcomes call finishFill to release the request. Click,
 * expose, skip, reward, download, install and activate events are deduplicated per loader through
 * markEventOnce, and the server tracking calls are gated by ownsTracking.
 */
package com.mob.adv.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.mob.adv.internal.ActivityLifecycleHook;
import com.mob.adv.internal.ActivityTracker;
import com.mob.adv.internal.AdCallbackRegistry;
import com.mob.adv.internal.AdInitializer;
import com.mob.adv.internal.AdLoadTask;
import com.mob.adv.internal.AdPayload;
import com.mob.adv.internal.AdSlotUtil;
import com.mob.adv.internal.AdvertBean;
import com.mob.adv.internal.ApiCallback;
import com.mob.adv.internal.ApkInstallListener;
import com.mob.adv.internal.DownloadManagerHelper;
import com.mob.adv.internal.ExternalOpenResult;
import com.mob.adv.internal.FillResult;
import com.mob.adv.internal.NetRequest;
import com.mob.adv.internal.NumericStringsKt;
import com.mob.adv.internal.SharedState;
import com.mob.adv.internal.TakuSession;
import com.mob.adv.internal.TaskExecutor;
import com.mob.adv.internal.TextUtilsKt;
import com.mob.adv.internal.ToastUtil;
import com.mob.adv.manager.AdManager;
import com.mob.adv.net.Api;
import com.mob.adv.util.LogUtil;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnInitListener;
import com.mob.dc.param.AdInfo;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载器基类。
 *
 * 封装了初始化、请求广告填充、上报各类统计事件和打开广告链接。
 */
public abstract class BaseAdLoader {

    public static final AdInitializer Companion = new AdInitializer();
    /**
     * Polled by waitForInitAndFill on a worker thread: a non-null value ends the wait and becomes
     * the error message. Neither this field nor initFlag is assigned anywhere in this class.
     */
    public static volatile String initError = null;
    public static boolean initFlag = false;
    public static final CopyOnWriteArrayList<OnInitListener> initListeners = new CopyOnWriteArrayList<>();
    public static boolean startInit = false;
    /**
     * handleActivate acts only while this is true and clears it before launching the app.
     */
    public boolean needInstall;
    /** 当前关联的宿主 Activity。 */
    private Activity activity;
    /**
     * Final, so a fill copies into this instance instead of replacing it, and references handed
     * out by getAdvertBean see the new values.
     */
    private final AdvertBean advertBean = new AdvertBean();
    /**
     * Compared in seconds: statExpose multiplies by 1000 before checking the clock, and a value of
     * 0 or less means no expiry.
     */
    private long fillExpireAt;
    /**
     * Null until a fill succeeds; its extra field holds the third-party session read by
     * getNetworkSession.
     */
    private FillResult networkFill;
    /**
     * Preferred order id for tracking; when empty, the stat methods fall back to
     * advertBean.requestId.
     */
    private String fillOrderId = "";
    /**
     * One flag per event name, shared by all stat methods of this loader; see markEventOnce.
     */
    private final ConcurrentHashMap<String, AtomicBoolean> reportedEvents = new ConcurrentHashMap<>();
    /**
     * Set by loadAd and cleared by finishFill. While it is true, further loadAd calls return
     * without any callback.
     */
    private boolean isLoading;
    /**
     * Default slot built with no options; if its trimmed ad code is empty, loadAd skips the
     * throttle and finishFill has nothing to clear.
     */
    private AdSlot baseAdSlot = new AdSlot.Builder().build();

    /**
     * @param activity 绑定宿主 Activity。
     */
    public BaseAdLoader(Activity activity) {
        this.activity = activity;
        ActivityTracker.register(new ActivityLifecycleHook(0, this));

    }

    /**
     * 检查素材是否已就绪，并调用 {@link #onError} 或 {@link #startLoad()}。
     * <p>
     * <b class="internal">内部方法，请不要主动调用。</b>
     */
    public final void checkLoadStatus() {
        // The material must already be cached before startLoad runs. A video needs its downloaded
        // file at getPathByUrl, and an image needs a bitmap that loadCachedBitmap can return.
        if (isVideo()) {
            File file = new File(AdManager.INSTANCE.getPathByUrl(activity, advertBean.videoUrl));
            if (!file.exists()) {
                onError("广告资源加载失败");
                return;
            }
        } else {
            if (AdSlotUtil.loadCachedBitmap(activity, advertBean.imageUrl) == null) {
                onError("广告资源加载失败");
                return;
            }
        }

        // Wrapped so that an exception from the subclass's startLoad reaches onError, using its
        // message or a default text, instead of propagating.
        try {
            startLoad();
        } catch (Throwable t) {
            LogUtil.INSTANCE.printException(t);
            String message = t.getMessage();
            onError(message == null ? "广告加载失败" : message);
        }
    }

    /**
     * Field-by-field copy into the existing bean; any field not listed keeps its value from
     * earlier fills.
     */
    private void copyAdvBean(AdvertBean from, AdvertBean to) {
        to.requestId = from.requestId;
        to.adId = from.adId;
        to.packageName = from.packageName;
        to.appName = from.appName;
        to.downloadUrl = from.downloadUrl;
        to.duration = from.duration;
        to.description = from.description;
        to.openUrl = from.openUrl;
        to.imageUrl = from.imageUrl;
        to.videoUrl = from.videoUrl;
        to.materialType = from.materialType;
        to.ecpmText = from.ecpmText;
        to.extra = from.extra;
    }

    /**
     * 广告加载失败回调。
     *
     * @param error 错误信息
     */
    public abstract void onError(String error);

    /**
     * 填充完成、素材就绪后调用，由子类开始加载广告。
     */
    public abstract void startLoad();

    /**
     * Clears the pending mark but leaves the timestamp in SharedState.cache, so the five-second
     * spacing in loadAd still applies after the request finishes. The key is read from the current
     * baseAdSlot.
     */
    private void finishFill() {
        isLoading = false;
        synchronized (SharedState.lock) {
            String key = TextUtilsKt.trim(baseAdSlot.getAdCode()).toString();
            if (key.length() == 0) {
                return;
            }
            SharedState.pending.remove(key);
        }
    }

    public final void handleActivate() {
        //没有待安装的应用
        if (!needInstall) {
            return;
        }
        //当前是结束状态
        if (activity.isFinishing()) {
            return;
        }

        // Cleared before launching so that repeated activation checks do not relaunch.
        // markEventOnce also limits the launch to once per loader, even if needInstall is set
        // again.
        needInstall = false;
        if (markEventOnce("activate")) {
            LogUtil.INSTANCE.info("上报激活统计");

            Context context = activity;
            String packageName = advertBean.packageName;
            try {
                // Any failure to resolve or start the launch intent is logged and swallowed.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtil.INSTANCE.printException(e);
            }
        }
    }

    private void loadContent() {
        // A video is downloaded to getPathByUrl first; its listener checks the material when done.
        if (isVideo()) {
            // The task is added to the shared callback list before the download starts, so it is
            // already listening when the download completes.
            AdCallbackRegistry.callBacks.add(new AdLoadTask(this, 1));
            DownloadManagerHelper.startDownload(activity, advertBean.videoUrl);
            return;
        }
        // An image goes through NetRequest, with the same kind of AdLoadTask as its completion
        // listener.
        new NetRequest()
                .loadImage(activity, advertBean.imageUrl, new AdLoadTask(this, 1));
    }

    /**
     * Returns true only on the first call for a given event name on this loader; every later call
     * returns false.
     */
    private boolean markEventOnce(String event) {
        AtomicBoolean flag = reportedEvents.get(event);
        if (flag == null) {
            AtomicBoolean created = new AtomicBoolean(false);
            // putIfAbsent resolves a race between two threads creating the flag, so both end up
            // sharing one AtomicBoolean.
            AtomicBoolean existing = reportedEvents.putIfAbsent(event, created);
            flag = existing != null ? existing : created;
        }
        // Only one caller can flip false to true, so a concurrent duplicate still gets false.
        return flag.compareAndSet(false, true);
    }

    /**
     * 解析自有广告的 eCPM 文本并四舍五入取整，无法解析时返回 0。
     */
    private int parseOwnEcpm(String raw) {
        // Math.rint rounds half to even. For example, "12.5" gives 12, "13.5" gives 14, and "abc"
        // fails isFloatString and gives 0.
        String text = TextUtilsKt.trim(raw).toString();
        Double value = null;
        try {
            // The catch covers any text that isFloatString accepts but parseDouble rejects; value
            // then stays null and the method returns 0.
            if (NumericStringsKt.isFloatString(text)) value = Double.parseDouble(text);
        } catch (NumberFormatException ignored) {
        }
        if (value != null) return (int) Math.rint(value);
        return 0;
    }

    private void startDownloadFlow(String url) {

        String packageName = advertBean.packageName;

        boolean installed = false;
        // An empty package name skips the lookup, so it counts as not installed and falls through
        // to the download.
        if (packageName.length() > 0) {
            try {
                activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }

        // If the app is already installed, it is launched instead of downloaded, and no download
        // event or listener is recorded.
        if (installed) {
            Activity activity = this.activity;
            try {
                Intent launchIntent = activity.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                activity.startActivity(launchIntent);
            } catch (Exception e) {
                LogUtil.INSTANCE.printException(e);
            }
            return;
        }


        // Download tasks are keyed by URL, so a second click on the same URL only shows a toast.
        if (DownloadManagerHelper.tasks.containsKey(url)) {
            ToastUtil.showToast(activity,"已经在下载了");
            return;
        }

        ToastUtil.showToast(activity,"开始下载");
        statDownload();

        // Registered before startDownload so the install listener exists before the download can
        // finish.
        AdCallbackRegistry.callBacks.add(new ApkInstallListener(this,url));

        DownloadManagerHelper.startDownload(activity, url);
    }

    private void startFill() {
        // Runs the fill request off the calling thread; the results come back through main-looper
        // posts.
        TaskExecutor.execute(() -> fillInBackground(this));
    }

    /** 在后台线程请求广告填充，结果切回主线程处理。 */
    public static void fillInBackground(BaseAdLoader loader) {
        try {
            FillResult result = AdSlotUtil.requestFill(loader.activity, loader.baseAdSlot.getAdCode(),
                    loader.baseAdSlot.getUserId(), loader.baseAdSlot.getExtraInfo());
            AdvertBean advert = result.advert;
            String error = result.error;
            // A fill succeeds only with an empty error and either an advert or a third-party
            // extra. For example, error "" with both null becomes "no fill", and error "timeout"
            // fails even if an advert is present.
            if (!(error.length() == 0 && (advert != null || result.extra != null))) {
                if (error.length() == 0) {
                    error = "no fill";
                }
                LogUtil.INSTANCE.warn("BaseAdLoader", "no fill slot=" + loader.baseAdSlot.getAdCode() + " " + error);
                String message = error;
                new Handler(Looper.getMainLooper()).post(() -> onFillFailed(loader, message));
                return;
            }
            // These fields are written on the worker thread before the post; the main-thread
            // callbacks read them afterwards.
            loader.networkFill = result;
            loader.fillOrderId = result.orderId;
            loader.fillExpireAt = result.expireAt;
            // A fill carrying only a third-party extra leaves advertBean as it was.
            if (advert != null) {
                loader.copyAdvBean(advert, loader.advertBean);
            }
            new Handler(Looper.getMainLooper()).post(() -> onFillSuccess(loader, result));
        } catch (Throwable e) {
            LogUtil.INSTANCE.printException(e);
            // Any Throwable, including one from requestFill itself, ends in onFillException on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(() -> onFillException(loader, e));
        }
    }

    public static void onFillFailed(BaseAdLoader loader, String error) {
        // Guarded so that an exception thrown by the subclass's onError is only logged and does
        // not escape the posted runnable.
        try {
            loader.finishFill();
            loader.onError(error);
        } catch (Throwable e) {
            LogUtil.INSTANCE.printException(e);
        }
    }

    public static void onFillSuccess(BaseAdLoader loader, FillResult result) {
        try {
            loader.finishFill();
            // When the material still has to be fetched, loadContent runs instead, and startLoad
            // is left to its completion path.
            if (result.needLoadContent) {
                loader.loadContent();
                return;
            }
            loader.startLoad();
        } catch (Throwable e) {
            LogUtil.INSTANCE.printException(e);
            loader.finishFill();
            String message = e.getMessage();
            loader.onError(message == null ? "广告加载失败" : message);
        }
    }

    public static void onFillException(BaseAdLoader loader, Throwable error) {
        try {
            loader.finishFill();
            String message = error.getMessage();
            loader.onError(message == null ? "广告填充失败" : message);
        } catch (Throwable e) {
            LogUtil.INSTANCE.printException(e);
        }
    }

    /** 等待初始化结束（最多约 30 秒），成功后开始填充。 */
    public static void waitForInitAndFill(BaseAdLoader loader) {
        try {
            // Polls every 200 ms for at most 150 rounds (30000 ms), stopping early as soon as
            // initFlag is set or initError is non-null.
            for (int waited = 0; !initFlag && initError == null && waited < 30000; waited += 200) {
                Thread.sleep(200L);
            }
            if (initFlag) {
                LogUtil.INSTANCE.warn("初始化完成，开始加载");
                Thread.sleep(200L);
                loader.startFill();
                return;
            }
            // Reaching this point means either initialization failed or the 30 s ran out; a null
            // error is reported as a timeout.
            String error = initError;
            if (error == null) {
                error = "初始化超时";
            }
            LogUtil.INSTANCE.warn("初始化失败：".concat(error));
            String message = error;
            new Handler(Looper.getMainLooper()).post(() -> onInitFailed(loader, message));
        } catch (InterruptedException e) {
            // The InterruptedException is rethrown unchecked, and in that case no main-thread
            // callback is posted.
            throw sneakyThrow(e);
        }
    }

    public static void onInitFailed(BaseAdLoader loader, String error) {
        try {
            loader.finishFill();
            loader.onError(error);
        } catch (Throwable e) {
            LogUtil.INSTANCE.printException(e);
        }
    }

    /**
     * Does not call finishFill, because the rejected loadAd call never set isLoading or added a
     * pending entry.
     */
    public static void onTooFrequent(BaseAdLoader loader) {
        try {
            loader.onError("请求过于频繁");
        } catch (Throwable e) {
            LogUtil.INSTANCE.printException(e);
        }
    }

    private void statClick() {
        try {
            if (!ownsTracking()) return;
            // The flag is consumed before the order id check, so a click without any order id
            // still blocks later clicks on this loader.
            if (!markEventOnce("click")) return;

            String orderId = fillOrderId.length() == 0 ? advertBean.requestId : fillOrderId;

            if (orderId.length() == 0) return;

            LogUtil log = LogUtil.INSTANCE;
            log.warn(baseAdSlot.getAdCode() + " 点击统计 orderId=" + orderId);

            // A download URL takes precedence over openUrl; only one of the two actions runs per
            // click.
            if (advertBean.downloadUrl.length() > 0) startDownloadFlow(advertBean.downloadUrl);
            else if (advertBean.openUrl.length() > 0) {

                Activity activity = this.activity;
                String url = TextUtilsKt.trim(advertBean.openUrl).toString();

                // The literal text "null", in any case, is treated the same as an empty URL.
                if (url.length() == 0 || url.equalsIgnoreCase("null")) {
                    log.warn("gotoProtocol", "url empty, skip");
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        String scheme = uri.getScheme();
                        scheme = scheme != null ? scheme.toLowerCase(Locale.ROOT) : "";
                        if (scheme.length() == 0) {
                            log.warn("gotoProtocol", "url missing scheme: " + url);
                        } else if (scheme.equals("http") || scheme.equals("https")) {
                            // http/https 直接打开
                            AdSlotUtil.openUrlOrDownload(activity, url);
                        } else {
                            // 其它 scheme 按 deeplink 尝试打开
                            ExternalOpenResult result = AdSlotUtil.openExternalUrl(activity, url );
                            // When the deeplink cannot be opened, the fallback URL is used only if
                            // it is http or https.
                            String fallback = result.fallbackUrl;

                            // 打开失败时：兜底地址是 http/https 则打开，否则仅记录
                            if (!result.opened) {
                                if (AdSlotUtil.isHttpUrl(fallback)) {
                                    AdSlotUtil.openUrlOrDownload(activity, fallback);
                                } else {
                                    log.warn("gotoProtocol", "open app fail url=" + url);
                                }
                            }
                        }
                    } catch (Exception e) {
                        log.warn("gotoProtocol", "fail url=" + url + " err=" + e.getMessage());
                    }
                }
            }

            // The click is tracked after the action is attempted, whatever its outcome, because
            // failures while opening are caught above. A JSONException from put is rethrown
            // unchecked.
            Api api = Api.INSTANCE;
            JSONObject inner = api.newInner();
            inner.put("order_id", orderId);
            api.connect(api.apiUrl("/api/v1/track/click"), inner, new ApiCallback(1));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    private void statDownload() {
        // Logs only; no request is sent for this event.
        if (!markEventOnce("download")) return;
        LogUtil.INSTANCE.warn(baseAdSlot.getAdCode() + " 下载统计");
    }

    public final void statInstall() {
        // Deduplicated like the other events, and also logs only.
        if (!markEventOnce("install")) return;
        LogUtil.INSTANCE.warn(baseAdSlot.getAdCode() + " 安装统计");
    }
    // --- public API ---

    /** 返回当前 Activity。 */
    public final Activity getActivity() {
        return activity;
    }

    /** 返回当前广告的信息。 */
    public final AdInfo getAdInfo() {
        AdInfo info = new AdInfo();
        // Uses the opposite precedence from the stat methods: the advert's requestId comes first,
        // and fillOrderId is the fallback.
        info.setRequestId(advertBean.requestId.length() == 0 ? fillOrderId : advertBean.requestId);
        AdPayload networkSession = getNetworkSession();
        Integer availableEcpm =0;
        if (networkSession != null) {
            // Read from the third-party handle, where the value is in fen.
            availableEcpm = ((TakuSession) networkSession).handle.getEcpmFen();
        }
        // A missing or non-positive third-party value falls back to the advert's own text. For
        // example, a session value of 0 with ecpmText "8.6" gives 9.
        if (availableEcpm != null && availableEcpm > 0) {
            info.setEcpm(availableEcpm);
        } else {
            info.setEcpm(parseOwnEcpm(advertBean.ecpmText));
        }
        info.setAdCode(baseAdSlot.getAdCode());
        return info;
    }

    /** 返回当前加载的广告数据。 */
    public final AdvertBean getAdvertBean() {
        return advertBean;
    }

    /** 返回广告加载配置。 */
    public final AdSlot getBaseAdSlot() {
        return baseAdSlot;
    }

    /**
     * 根据宿主 Activity 解析其对应的 {@link Context}。
     * <p>
     * <b class="internal">内部方法，请不要主动调用。</b>
     *
     * @param activity 宿主 Activity。
     * @return 解析出的 {@link Context}。
     */
    public final Context getContext(Activity activity) {
        return AdManager.INSTANCE.getContext(activity);
    }


    public final AdPayload getNetworkSession() {
        FillResult fill = networkFill;
        // Null when no fill has succeeded or the fill carried no third-party extra.
        return fill != null ? fill.extra : null;
    }

    /**
     * 用 {@link LayoutInflater} 把指定布局初始化为 {@link View}。
     *
     * @param resource 布局文件 ID。
     * @return 填充后的 {@link View}。
     */
    public final View getView(int resource) {
        // Inflated with a null root, so the layout parameters of the root element are not applied
        // until the view is added to a parent.
        return LayoutInflater.from(this.getContext(this.activity)).inflate(resource, null, false);
    }

    /**
     * 处理通用点击：第三方 SDK 填充时由其自行统计，其它统计点击。
     * <p>
     * <b class="internal">内部方法，请不要主动调用。</b>
     */
    public final void handleClick() {
        // Any fill with a third-party extra returns here, even a cached one for which ownsTracking
        // would be true.
        if (isNetworkSdkFill()) return;
        statClick();
    }

    /** 当前广告是否由第三方网盟 SDK 填充展示。 */
    public final boolean isNetworkSdkFill() {
        return getNetworkSession() != null;
    }

    /**
     * 当前素材是否为视频，由素材文件类型判定。
     *
     * @return {@code true} 为视频。
     */
    public final boolean isVideo() {
        // The check ignores case, so "MP4" also counts as video; any other type is treated as an
        // image.
        return advertBean.materialType.toLowerCase(Locale.ROOT).equals("mp4");
    }

    /** 触发普通广告加载（走接口填充）。 */
    public final void loadAd() {
        if (isLoading) return;

        synchronized (SharedState.lock) {
            String key = TextUtilsKt.trim(baseAdSlot.getAdCode()).toString();
            // An empty ad code bypasses both the pending check and the five-second spacing.
            if (key.length() != 0) {
                long now = System.currentTimeMillis();
                Long last = SharedState.cache.get(key);
                // Example: if the last request was at 1000 ms and now is 4000 ms, the gap of 3000
                // is under 5000, so the call is rejected. With no earlier entry, last counts as 0
                // and the call passes.
                if (SharedState.pending.contains(key)
                        || (now - (last != null ? last : 0L)) < 5_000L) {
                    LogUtil.INSTANCE.warn(baseAdSlot.getAdCode() + " 请求过于频繁，已忽略");
                    new Handler(Looper.getMainLooper()).post(() -> onTooFrequent(this));
                    return;
                }
                // Recorded under the lock before the fill starts, so another loader using the same
                // code is rejected while this request is in flight.
                SharedState.pending.add(key);
                SharedState.cache.put(key, now);
            }
        }
        isLoading = true;
        if (initFlag) {
            startFill();
        } else {
            // Starts initialization with a null listener; the worker thread below then polls the
            // static flags instead of waiting for a callback.
            AdInitializer.init(activity, null);

            LogUtil.INSTANCE.warn("还没初始化，现在开始初始化");

            TaskExecutor.execute(() -> waitForInitAndFill(this));
        }
    }

    /** 是否由本端上报统计。 */
    public final boolean ownsTracking() {
        FillResult fill = networkFill;
        // True when no fill has succeeded yet, or when the stored fill is marked cached. Any other
        // successful fill makes it false, whether or not it carries a third-party session.
        return !(fill != null && !fill.cached);
    }

    public final void setActivity(Activity activity) {
        // getContext, getView and the stat and launch paths all read this field at the time they
        // run.
        this.activity = activity;
    }

    public final void setBaseAdSlot(AdSlot adSlot) {
        // finishFill reads the ad code when it runs, so the key it clears is this slot's code at
        // that moment.
        this.baseAdSlot = adSlot;
    }

    public final void statExpose() {
        try {
            if (!ownsTracking()) return;

            // The show flag is consumed before the order id and expiry checks, so an expose
            // skipped by those checks is not retried.
            if (!markEventOnce("show")) {
                LogUtil.INSTANCE.info(baseAdSlot.getAdCode() + " 曝光统计已上报，跳过");
                return;
            }
            String orderId = fillOrderId.length() == 0 ? advertBean.requestId : fillOrderId;
            if (orderId.length() == 0) return;
            // fillExpireAt is in seconds. For example, a value of 100 expires at 100000 ms on the
            // millisecond clock.
            if (fillExpireAt > 0 && fillExpireAt * 1000L <= System.currentTimeMillis()) {
                LogUtil.INSTANCE.warn(baseAdSlot.getAdCode() + " 曝光已过期 orderId="  + orderId);
                return;
            }
            LogUtil.INSTANCE.warn( baseAdSlot.getAdCode() + " 曝光统计 orderId=" + orderId );
            Api api = Api.INSTANCE;
            JSONObject inner = api.newInner();
            inner.put("order_id", orderId);
            api.connect(api.apiUrl("/api/v1/track/imp"), inner, new ApiCallback(1));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final void statNetworkReward() {
        try {
            // This is the inverse gate: it runs only for fills that this side does not track. It
            // shares the "reward" flag with statReward, so only one of the two is recorded per
            // loader.
            if (ownsTracking()) return;
            if (!markEventOnce("reward")) {
                LogUtil.INSTANCE.info(baseAdSlot.getAdCode() + " 三方发奖统计已上报，跳过");
                return;
            }
            String slotKey = baseAdSlot.getAdCode();
            if (slotKey.length() == 0) return;
            LogUtil.INSTANCE.warn(baseAdSlot.getAdCode() + " 三方发奖统计");

            String userId = baseAdSlot.getUserId();
            // The extra info passes through limitLength before it is sent; empty values and an
            // empty user id are left out of the request.
            String extraData = TextUtilsKt.limitLength(baseAdSlot.getExtraInfo());

            Api api = Api.INSTANCE;
            JSONObject inner = api.newInner();
            inner.put("slot_key", slotKey);
            if (userId.length() > 0) inner.put("user_id", userId);
            if (extraData.length() > 0) inner.put("extra_data", extraData);
            api.connect(api.apiUrl("/api/v1/track/reward-net"), inner, new ApiCallback(1));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final void statReward() {
        try {
            if (!ownsTracking()) return;
            if (!markEventOnce("reward")) {
                LogUtil.INSTANCE.info(baseAdSlot.getAdCode() + " 发奖统计已上报，跳过");
                return;
            }
            // Same order id fallback as the other stat methods; with no id at all, the
            // already-consumed flag still blocks retries.
            String orderId = fillOrderId.length() == 0 ? advertBean.requestId : fillOrderId;
            if (orderId.length() == 0) return;
            LogUtil.INSTANCE.warn( baseAdSlot.getAdCode() + " 发奖统计 orderId="+ orderId);
            Api api =Api.INSTANCE;
            JSONObject inner = api.newInner();
            inner.put("order_id", orderId );
            api.connect(api.apiUrl("/api/v1/track/reward"), inner, new ApiCallback(1));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final void statSkip() {
        try {
            if(!ownsTracking())return;
            if(!markEventOnce("skip")){
                LogUtil.INSTANCE.info(baseAdSlot.getAdCode() + " 跳过统计已上报，跳过");
                return;
            }

            // Same gate, dedup and order id rules as statReward, posting to the skip endpoint.
            String orderId = fillOrderId.length() == 0 ? advertBean.requestId : fillOrderId;
            if(orderId.length() == 0)return;

            LogUtil.INSTANCE.warn( baseAdSlot.getAdCode() + " 跳过统计 orderId=" + orderId);
            Api api = Api.INSTANCE;
            JSONObject inner = api.newInner();
            inner.put("order_id", orderId);
            api.connect(api.apiUrl("/api/v1/track/skip"), inner, new ApiCallback(1));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /** 不包装地重新抛出受检异常。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
