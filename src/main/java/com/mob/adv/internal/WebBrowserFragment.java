/*
 * Shows an in-app browser page for `url`. initData styles the system bars by API level and vendor,
 * pads the toolbar below the status bar, and builds a WebView whose client, chrome client and
 * download listener all call back into this fragment. It then titles the page with the URL's host,
 * loads the URL and registers a back-press handler tied to the view lifecycle. handleUrl decides
 * per navigation whether the WebView loads a link itself or whether the link becomes a download or
 * an external app launch. onDestroy stops, detaches and destroys the WebView before the base class
 * cleanup.
 */
package com.mob.adv.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

import com.mob.adv.util.LogUtil;

import java.lang.reflect.Field;

public final class WebBrowserFragment extends ProxyFragment {
    public static final int DEFAULT_VALUE = 0;
    public ProgressBar pbWeb;
    /**
     * Read in initData for both the title and the first load, so it must be assigned before the
     * view is created.
     */
    public String url;
    public TextView tvTitle;
    public WebView webView;

    /**
     * Returns false only for an http(s) link without an installable file suffix; every other case
     * is handled here and returns true.
     */
    public static final boolean handleUrl(WebBrowserFragment webBrowserFragment, String url) {
        // An empty URL is reported as handled, so nothing is loaded for it.
        if (url.length() == 0) {
            return true;
        }
        if (AdSlotUtil.isHttpUrl(url)) {
            // An installable http(s) link is downloaded instead of loaded, with the APK MIME type
            // only when isApkFile confirms it and an empty type otherwise.
            if (!FileDownloadUtil.hasInstallableSuffix(url)) {
                return false;
            }
            Activity proxyActivity = webBrowserFragment.getProxyActivity();
            String fileName = FileDownloadUtil.getFileName(url, "");
            FileDownloadUtil.download(proxyActivity, url, FileDownloadUtil.isApkFile(url, "", fileName) ? "application/vnd.android.package-archive" : "", "");
            return true;
        }
        // Any non-http(s) scheme is passed to an external app first.
        ExternalOpenResult openResult = AdSlotUtil.openExternalUrl(webBrowserFragment.getProxyActivity(), url);
        String fallbackUrl = openResult.fallbackUrl;
        if (openResult.opened) {
            return true;
        }
        // If the app could not be opened, an http(s) fallback URL is loaded in this WebView; if
        // the WebView is null, this falls through to the warning and toast.
        if (AdSlotUtil.isHttpUrl(fallbackUrl)) {
            WebView currentWebView = webBrowserFragment.webView;
            if (currentWebView != null) {
                currentWebView.loadUrl(fallbackUrl);
                return true;
            }
        }
        LogUtil.INSTANCE.warn("WebBrowserFragment", "open app fail url=" + url);
        ToastUtil.showToast(webBrowserFragment.getProxyActivity(), "未安装对应应用");
        return true;
    }

    @Override
    public final void initData() {
        Window window = getProxyActivity().getWindow();
        AdSlotUtil.checkNotNullExpressionValue(window, "getWindow(...)");
        // Lets the window draw its own status bar background and clears translucency, so the
        // setStatusBarColor calls below take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // On P and above, content may extend into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            DisplayCutoutHelper.enableShortEdgesCutout(attributes);
            window.setAttributes(attributes);
        }
        // On R and above, insets and light status bar icons are handled through the helper and the
        // insets controller; on M to Q the same look comes from the LIGHT_STATUS_BAR flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsHelper.disableFitsSystemWindows(window);
            window.setStatusBarColor(Color.TRANSPARENT);
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                WindowInsetsHelper.setLightStatusBar(insetsController);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Below M the light status bar flag doesn't exist, so a fixed color is used instead of
            // transparent.
            window.setStatusBarColor(855638016);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // MIUI: dark status bar icons
        try {
            // Any missing class, field or method throws and is ignored by the empty catch, so on
            // other vendors this block does nothing.
            Class<?> cls = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = cls.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(cls);
            Class<? extends Window> windowClass = window.getClass();
            Class[] paramTypes = new Class[2];
            paramTypes[1] = Integer.TYPE;
            paramTypes[0] = Integer.TYPE;
            // Passes the same flag as both int arguments of setExtraFlags.
            windowClass.getMethod("setExtraFlags", paramTypes).invoke(window, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
        } catch (Exception e) {
        }
        // Meizu: dark status bar icons
        try {
            WindowManager.LayoutParams meizuAttributes = window.getAttributes();
            // The flag is ORed into the existing meizuFlags so other bits are kept; missing fields
            // throw and are ignored.
            Field darkIconFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkIconFlagField.setAccessible(true);
            meizuFlagsField.setAccessible(true);
            meizuFlagsField.setInt(meizuAttributes, darkIconFlagField.getInt(null) | meizuFlagsField.getInt(meizuAttributes));
            window.setAttributes(meizuAttributes);
        } catch (Exception e) {
        }
        View toolbar = findView(ViewIds.layout_web_toolbar);
        Context proxyActivity = getProxyActivity();
        // Reads the system status_bar_height dimension; a missing id or non-positive size falls
        // back to 24 dp.
        int statusBarHeightId = proxyActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = statusBarHeightId > 0 ? proxyActivity.getResources().getDimensionPixelSize(statusBarHeightId) : DEFAULT_VALUE;
        if (statusBarHeight <= 0) {
            statusBarHeight = (int) (proxyActivity.getResources().getDisplayMetrics().density * 24.0f);
        }
        // At density 3.0 the fallback status bar is 72 px and the toolbar 48 dp is 144 px, so the
        // toolbar's minimum height becomes 216 px.
        int toolbarHeight = (int) (proxyActivity.getResources().getDisplayMetrics().density * 48.0f);
        toolbar.setPadding(toolbar.getPaddingLeft(), statusBarHeight, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        toolbar.setMinimumHeight(statusBarHeight + toolbarHeight);
        // Padding set here is only a first guess; the listener gets both heights so it can
        // recompute padding from the real insets that requestApplyInsets triggers.
        toolbar.setOnApplyWindowInsetsListener(new InsetsPaddingListener(statusBarHeight, toolbarHeight));
        toolbar.requestApplyInsets();
        this.tvTitle = (TextView) findView(ViewIds.tv_web_title);
        this.pbWeb = (ProgressBar) findView(ViewIds.pb_web);
        ViewGroup webContainer = (FrameLayout) findView(ViewIds.web_container);
        Context context = super.overrideContext;
        if (context == null) {
            context = getProxyActivity();
        }
        // Built with the override context when one is set, otherwise the proxy activity, and that
        // same context is given to the chrome client.
        WebView createdWebView = new WebView(context);
        createdWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        WebSettings settings = createdWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Pages may open new windows, including from script without a user gesture; those requests
        // go to AdWebChromeClient.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // them all.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        createdWebView.setWebViewClient(new PageWebViewClient(this));
        createdWebView.setWebChromeClient(new AdWebChromeClient(this, context));
        createdWebView.setDownloadListener(new DownloadStartListener(this));
        this.webView = createdWebView;
        webContainer.addView(createdWebView);
        TextView titleView = this.tvTitle;
        if (titleView != null) {
            String title = "";
            try {
                // A parse failure or a URL with no host leaves the title empty, which is then
                // shown as the details label.
                String host = Uri.parse(this.url).getHost();
                if (host != null) {
                    title = host;
                }
            } catch (Exception e) {
            }
            titleView.setText(title.length() == 0 ? "详情" : title);
            WebView loadedWebView = this.webView;
            if (loadedWebView != null) {
                loadedWebView.loadUrl(this.url);
                OnBackPressedDispatcher onBackPressedDispatcher = getProxyActivity().getOnBackPressedDispatcher();
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                AdSlotUtil.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                // Bound to the view's lifecycle owner, so the back handler is removed when the
                // fragment's view is destroyed.
                onBackPressedDispatcher.addCallback(viewLifecycleOwner, new WebBackPressCallback(this));
                return;
            }
            AdSlotUtil.throwUninitialized("webView");
            throw null;
        }
        AdSlotUtil.throwUninitialized("tvTitle");
        throw null;
    }

    @Override
    public final int getLayoutId() {
        return LayoutIds.fragment_web_browser;
    }

    @Override
    public final void initView() {
        // Back and close share one listener class, distinguished by kinds 0 and 1.
        findView(ViewIds.iv_web_back).setOnClickListener(new WebBackClickListener(this, 0));
        findView(ViewIds.iv_web_close).setOnClickListener(new WebBackClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        WebView existingWebView = this.webView;
        if (existingWebView != null) {
            // Loading is stopped first, then the WebView is removed from its container, its chrome
            // client is cleared and it is destroyed, all before super.onDestroy runs.
            existingWebView.stopLoading();
            WebView attachedWebView = this.webView;
            if (attachedWebView != null) {
                ViewParent parent = attachedWebView.getParent();
                ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (parentGroup != null) {
                    WebView childWebView = this.webView;
                    if (childWebView != null) {
                        parentGroup.removeView(childWebView);
                    } else {
                        AdSlotUtil.throwUninitialized("webView");
                        throw null;
                    }
                }
                WebView detachedWebView = this.webView;
                if (detachedWebView != null) {
                    detachedWebView.setWebChromeClient(null);
                    WebView releasedWebView = this.webView;
                    if (releasedWebView != null) {
                        releasedWebView.destroy();
                    } else {
                        AdSlotUtil.throwUninitialized("webView");
                        throw null;
                    }
                } else {
                    AdSlotUtil.throwUninitialized("webView");
                    throw null;
                }
            } else {
                AdSlotUtil.throwUninitialized("webView");
                throw null;
            }
        }
        super.onDestroy();
    }
}
