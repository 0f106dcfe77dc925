/*
 * Watches newly created activities. For a StubPortraitActivity started with the webBrowser extra
 * and a non-empty webUrl, it attaches a WebBrowserFragment for that URL, using AdManager's
 * context. Activities of other types, or without the flag or the URL, are left untouched.
 */
package com.mob.adv.internal;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.mob.adv.manager.AdManager;
import com.mob.dc.activity.StubPortraitActivity;

public final class WebBrowserLauncher extends ActivityLifecycleCallback {
    // One launcher, so repeated opens register it once and each browser gets one fragment.
    public static final WebBrowserLauncher INSTANCE = new WebBrowserLauncher();
    @Override
    public final void onActivityCreated(Activity activity) {
        if (activity instanceof StubPortraitActivity) {
            StubPortraitActivity stubPortraitActivity = (StubPortraitActivity) activity;
            if (stubPortraitActivity.getIntent().getBooleanExtra("webBrowser", false)) {
                String url = stubPortraitActivity.getIntent().getStringExtra("webUrl");
                if (url == null) {
                    url = "";
                }
                // An empty or missing URL stops here, so no fragment is created for a blank page.
                if (url.length() == 0) {
                    return;
                }
                WebBrowserFragment webBrowserFragment = new WebBrowserFragment();
                webBrowserFragment.url = "";
                // The fragment gets AdManager's context for this activity as its override, and
                // then the URL taken from the intent.
                webBrowserFragment.overrideContext = AdManager.INSTANCE.getContext(activity);
                webBrowserFragment.url = url;
                AdSlotUtil.showFragment((AppCompatActivity) activity, webBrowserFragment);
            }
        }
    }
}
