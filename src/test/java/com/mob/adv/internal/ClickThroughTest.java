/*
 * Checks what happens after an own banner ad is clicked. clickBanner loads a banner from the local
 * server, clicks its view and returns the next started intent; fixture prepares a server holding
 * one PNG and a finished init. One test drives the in-app browser that an http landing opens. The
 * other checks that an intent landing no app can handle goes to that browser with its fallback
 * URL.
 */
package com.mob.adv.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mob.adv.Fixture;
import com.mob.adv.loader.BannerAdLoader;
import com.mob.dc.activity.StubPortraitActivity;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnBannerAdListener;
import com.mob.dc.param.AdInfo;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickThroughTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final String CONFIG = "{\"slots\":[{\"slot_key\":\"ct1\"},{\"slot_key\":\"ct2\"}]}";
    /**
     * ct2's landing is an intent URI whose S.browser_fallback_url is percent-encoded;
     * deepLinkFallsBackToBrowser expects the decoded form in the webUrl extra.
     */
    private static final String ADS = "{\"ct1\":{\"media\":\"a.png\",\"landing_url\":\"https://example.com/page?x=1\"},\"ct2\":{\"media\":\"a.png\","
            + "\"landing_url\":\"intent://open#Intent;scheme=myapp;S.browser_fallback_url=https%3A%2F%2Fexample.org%2Ffb;end\"}}";

    /** Loads an own banner and clicks it; returns the intent then started. */
    static Intent clickBanner(Fixture f, String slot) {
        // One-element array so the listener can hand its AdInfo back to the waiting code.
        AdInfo[] loaded = new AdInfo[1];
        BannerAdLoader loader = new BannerAdLoader(f.activity);
        loader.setAdSlot(new AdSlot.Builder().setAdCode(slot).build());
        loader.setAdListener(new OnBannerAdListener() {
            @Override public void onAdLoad(AdInfo info) { loaded[0] = info; }
            @Override public void onAdShow(AdInfo info) { }
            @Override public void onAdClick() { }
            @Override public void onAdClose() { }
            // A load error fails at once instead of running into the 30 s timeout.
            @Override public void onError(String error) { throw new AssertionError(error); }
        });
        loader.loadAd();
        Fixture.await(() -> loaded[0] != null);
        loaded[0].getView().performClick();
        // The activity start may be queued, so the looper runs until an intent appears; peek
        // leaves the intent for getNextStartedActivity to take.
        Fixture.await(() -> shadowOf(f.activity).peekNextStartedActivity() != null);
        return shadowOf(f.activity).getNextStartedActivity();
    }

    /** The server stand-in with an image, init done. */
    static Fixture fixture(File dir, String config, String ads) throws Exception {
        Fixture f = new Fixture(dir, config, ads);
        f.write("media/a.png", Fixture.png());
        f.activity(Activity.class);
        // null means init reported success.
        assertNull(f.init());
        return f;
    }

    /** An own ad's http landing opens the in-app browser: host, then page title; in-page links; back through history, then closes. */
    @Test
    public void clickOpensLandingInBrowser() throws Exception {
        Fixture f = fixture(tmp.getRoot(), CONFIG, ADS);
        Intent intent = clickBanner(f, "ct1");
        // The intent from the click is fed to a real StubPortraitActivity, which builds the
        // browser screen.
        StubPortraitActivity browser = Robolectric.buildActivity(StubPortraitActivity.class, intent).setup().get();
        // The WebView is expected to be the container's first child.
        WebView web = (WebView) ((ViewGroup) browser.findViewById(ViewIds.web_container)).getChildAt(0);
        assertEquals("https://example.com/page?x=1", shadowOf(web).getLastLoadedUrl());
        TextView title = browser.findViewById(ViewIds.tv_web_title);
        // Until the page reports a title, the bar shows only the landing URL's host.
        assertEquals("example.com", title.getText().toString());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Landing");
        assertEquals("Landing", title.getText().toString());
        // In the page: a link to an app package is downloaded, another scheme opens as a deep link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "myapp://x"));
        // A true result means the WebView does not load the link itself; the deep link shows up as
        // a started activity instead.
        assertEquals("myapp://x", shadowOf(browser).getNextStartedActivity().getDataString());
        // The file must exist on the server so the download this link triggers can complete.
        f.write("media/x.apk", new byte[16]);
        String apk = f.server.baseUrl() + "/media/x.apk";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk));
        // The call registers the URL in tasks straight away, and the entry is removed when the
        // download finishes.
        assertTrue(DownloadManagerHelper.tasks.containsKey(apk));
        Fixture.await(() -> !DownloadManagerHelper.tasks.containsKey(apk));
        View back = browser.findViewById(ViewIds.iv_web_back);
        // Robolectric's WebView keeps no history, so canGoBack is set by hand before each back
        // press.
        shadowOf(web).setCanGoBack(true);
        back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // With history, back steps the page back and leaves the browser open; without history, it
        // finishes the activity.
        assertFalse(browser.isFinishing());
        shadowOf(web).setCanGoBack(false);
        back.performClick();
        assertTrue(browser.isFinishing());
        f.stop();
    }

    /** A deep link no app handles opens its browser fallback in the in-app browser. */
    @Test
    public void deepLinkFallsBackToBrowser() throws Exception {
        Fixture f = fixture(tmp.getRoot(), CONFIG, ADS);
        // Makes Robolectric resolve started intents against registered activities, so starting the
        // myapp intent fails as it would on a device with no handler.
        shadowOf(f.activity.getApplication()).checkActivities(true);
        Intent intent = clickBanner(f, "ct2");
        // The intent seen is the fallback aimed at the in-app browser, not the deep link.
        assertEquals(StubPortraitActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.org/fb", intent.getStringExtra("webUrl"));
        f.stop();
    }
}
