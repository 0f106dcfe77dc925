/*
 * Loads and manages a banner ad along one of two paths chosen in startLoad. With a network
 * session, the banner view comes from the session's handle, and its show, click and close events
 * are bound to BannerDataProvider objects. Otherwise the loader builds its own view from the
 * advert's cached image, text and download link, and wires click, close and exposure listeners.
 * Either way the view goes into an AdInfo passed to the listener's onAdLoad; the public static
 * methods forward to private handlers, and the view click and close handlers run handleClick or
 * destroy before notifying.
 */
package com.mob.adv.loader;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.mob.adv.internal.BannerClickListener;
import com.mob.adv.internal.BannerDataProvider;
import com.mob.adv.internal.LayoutIds;
import com.mob.adv.internal.TakuSession;
import com.mob.adv.internal.UnitValue;
import com.mob.adv.internal.ViewIds;
import com.mob.adv.taku.TakuAdHandle;
import com.mob.adv.util.LogUtil;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.inter.BannerAdLoaderInter;
import com.mob.dc.listener.OnAdListener;
import com.mob.dc.listener.OnBannerAdListener;
import com.mob.dc.param.AdInfo;

public final class BannerAdLoader extends BaseAdLoader implements BannerAdLoaderInter {
    /**
     * The ad view from either path; destroy detaches it from whatever parent holds it.
     */
    private View contentView;
    /**
     * Set from the cache in startLoad before initView, which puts it into the image view.
     */
    private Bitmap curBitmap;
    public OnBannerAdListener listener;
    /**
     * Only the local path in startLoad stores into this field; isReady checks its view.
     */
    private AdInfo adInfo = new AdInfo();

    public BannerAdLoader(Activity activity) {
        super(activity);
        AdSlotUtil.checkNotNullParameter(activity, "activity");
    }

    public static UnitValue startLoadCloseCallback(BannerAdLoader loader) {
        return notifyClose(loader);
    }

    public static void initViewClickCallback(BannerAdLoader loader, View view) {
        handleViewClick(loader, view);
    }

    private final void initView() {
        // Builds the banner from layout_banner and fills it from getAdvertBean(); contentView is
        // assigned only after all listeners are attached.
        View view = getView(LayoutIds.layout_banner);
        View fingerView = view.findViewById(ViewIds.iv_finger);
        AdSlotUtil.checkNotNullExpressionValue(fingerView, "findViewById(...)");
        // View.post queues the BackgroundRunnable to run later on the UI thread rather than
        // immediately.
        fingerView.post(new BackgroundRunnable(6, fingerView));
        TextView descView = view.findViewById(ViewIds.tv_desc);
        // The description is shown only when it is non-empty; otherwise it is GONE and takes no
        // space.
        if (getAdvertBean().description.length() > 0) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(getAdvertBean().description);
        } else {
            descView.setVisibility(View.GONE);
        }
        ((ImageView) view.findViewById(ViewIds.iv)).setImageBitmap(curBitmap);
        ((TextView) view.findViewById(ViewIds.tv_app_name)).setText(getAdvertBean().appName);
        // The whole banner and its close icon each get a BannerClickListener, told apart by the
        // second argument, 0 and 1.
        view.setOnClickListener(new BannerClickListener(this, 0));
        view.findViewById(ViewIds.iv_close).setOnClickListener(new BannerClickListener(this, 1));
        // The exposure listener is registered for global layout events of the banner's view tree.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new AdExposureListener(view, this, 0));
        TextView downloadButton = view.findViewById(ViewIds.btn_download);
        // The button may be absent from the layout. Its text depends on whether the download URL
        // is non-empty.
        if (downloadButton != null) {
            if (getAdvertBean().downloadUrl.length() > 0) {
                downloadButton.setText("立即下载");
            } else {
                downloadButton.setText("查看详情");
            }
        }
        contentView = view;
    }

    /**
     * Runs the inherited handleClick before notifying the listener; the view argument is not used.
     */
    private static final void handleViewClick(BannerAdLoader loader, View view) {
        loader.handleClick();
        OnBannerAdListener listener = loader.listener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * The view is removed before onAdClose is sent, so the listener is told only after the banner
     * is detached.
     */
    private static final void handleViewClose(BannerAdLoader loader, View view) {
        loader.destroy();
        OnBannerAdListener listener = loader.listener;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    public static void initViewCloseCallback(BannerAdLoader loader, View view) {
        handleViewClose(loader, view);
    }

    public static UnitValue startLoadShowCallback(BannerAdLoader loader) {
        return notifyShow(loader);
    }

    public static UnitValue startLoadClickCallback(BannerAdLoader loader) {
        return notifyClick(loader);
    }

    /**
     * These return UnitValue.INSTANCE so they can serve as value-returning callbacks; with a null
     * listener they do nothing else.
     */
    private static final UnitValue notifyShow(BannerAdLoader loader) {
        OnBannerAdListener listener = loader.listener;
        if (listener != null) {
            listener.onAdShow(loader.getAdInfo());
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue notifyClick(BannerAdLoader loader) {
        OnBannerAdListener listener = loader.listener;
        if (listener != null) {
            listener.onAdClick();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue notifyClose(BannerAdLoader loader) {
        OnBannerAdListener listener = loader.listener;
        if (listener != null) {
            listener.onAdClose();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Any Throwable from detaching is logged and swallowed. contentView stays set, but once
     * detached its parent is null, so a second call does nothing.
     */
    public void destroy() {
        try {
            View contentView = this.contentView;
            if (contentView != null) {
                ViewParent parent = contentView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(contentView);
                }
            }
            return;
        } catch (Throwable e) {
            LogUtil.INSTANCE.printException(e);
            return;
        }
    }

    /**
     * Ready if the network SDK has filled, or if the local path has stored a view in adInfo.
     */
    public boolean isReady() {
        return isNetworkSdkFill() || adInfo.getView() != null;
    }

    @Override
    public void onError(String error) {
        AdSlotUtil.checkNotNullParameter(error, "error");
        OnBannerAdListener listener = this.listener;
        if (listener != null) {
            listener.onError(error);
        }
    }

    public void setAdListener(OnAdListener listener) {
        // A listener that is null or not an OnBannerAdListener clears the field, so later
        // callbacks are skipped.
        this.listener = listener instanceof OnBannerAdListener ? (OnBannerAdListener) listener : null;
    }

    public void setAdSlot(AdSlot adSlot) {
        AdSlotUtil.checkNotNullParameter(adSlot, "adSlot");
        setBaseAdSlot(adSlot);
    }

    @Override
    public void startLoad() {
        // A non-null session is cast to TakuSession; any other payload type fails with
        // ClassCastException.
        AdPayload networkSession = getNetworkSession();
        if (networkSession != null) {
            TakuAdHandle handle = ((TakuSession) networkSession).handle;
            contentView = handle.getBannerView();
            BannerDataProvider showProvider = new BannerDataProvider(this, 0);
            // Codes 0, 1 and 2 on BannerDataProvider pair with the Show, Click and Close events.
            handle.bind(TakuSession.mapEvent(AdEventType.Show), showProvider);
            BannerDataProvider clickProvider = new BannerDataProvider(this, 1);
            handle.bind(TakuSession.mapEvent(AdEventType.Click), clickProvider);
            BannerDataProvider closeProvider = new BannerDataProvider(this, 2);
            handle.bind(TakuSession.mapEvent(AdEventType.Close), closeProvider);
            // On this path, with no listener the AdInfo is never built and the adInfo field is not
            // updated.
            OnBannerAdListener listener = this.listener;
            if (listener != null) {
                AdInfo adInfo = getAdInfo();
                adInfo.setView(contentView);
                listener.onAdLoad(adInfo);
                return;
            }
        } else {
            // The bitmap must be loaded before initView, which sets it on the image view.
            curBitmap = AdSlotUtil.loadCachedBitmap(getActivity(), getAdvertBean().imageUrl);
            initView();
            // Kept for isReady, with or without a listener.
            adInfo = getAdInfo();
            adInfo.setView(contentView);
            OnBannerAdListener listener = this.listener;
            if (listener != null) {
                listener.onAdLoad(adInfo);
            }
        }
    }
}
