package com.mob.adv.taku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mob.adv.Fixture;
import com.mob.adv.loader.BannerAdLoader;
import com.mob.adv.loader.RewardVideoAdLoader;
import com.mob.adv.loader.SplashAdLoader;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnBannerAdListener;
import com.mob.dc.listener.OnRewardVideoAdListener;
import com.mob.dc.listener.OnSplashAdListener;
import com.mob.dc.param.AdInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TakuTest {
    /**
     * A fresh folder per test serves as the Fixture root.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The sources block with both app_id and app_key; missingAppIdFallsBackToOwnAd passes one
     * without app_id instead.
     */
    private static final String TAKU = "{\"taku\":{\"app_id\":\"a1\",\"app_key\":\"k1\"}}";
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private Fixture f;

    @After
    public void stop() {
        // ATAdInfo reads this property each time one is constructed, so clearing it keeps a later
        // test from seeing a leftover eCPM instead of the default 0.
        System.clearProperty("mob.taku.ecpm");
        if (f != null) f.stop();
    }

    /**
     * Builds a one-slot config of the given key and type on source taku, placement b1, and fails
     * the test unless init returns null.
     */
    private Activity setUp(String key, String type, String sources, String ads) throws Exception {
        String config = "{\"slots\":[{\"slot_key\":\"" + key + "\",\"slot_type\":\"" + type
                + "\",\"source\":\"taku\",\"placement_id\":\"b1\"}],\"sources\":" + sources + "}";
        f = new Fixture(tmp.getRoot(), config, ads);
        Activity activity = f.activity(Activity.class);
        assertEquals(null, f.init());
        return activity;
    }

    /**
     * Matches by content description, which StandIn.adView sets to the label text; exactly one
     * match is required, so a duplicate or missing label fails here.
     */
    private static View label(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Splash: load, the container shows once attached, the SDK's skip gives onSkip then onAdClose. */
    @Test
    public void splashShowsOnAttachAndSkipCloses() throws Exception {
        Activity activity = setUp("tk-splash", "splash", TAKU, "{}");
        // Set before loadAd because ATAdInfo reads the property when it is constructed, not when
        // it is read.
        System.setProperty("mob.taku.ecpm", "1.236");
        // Slot 0 holds the info from onAdLoad and slot 1 the info from onAdShow; an array lets the
        // listener write into them.
        AdInfo[] loaded = new AdInfo[2];
        SplashAdLoader loader = new SplashAdLoader(activity);
        loader.setAdSlot(new AdSlot.Builder().setAdCode("tk-splash").build());
        loader.setAdListener(new OnSplashAdListener() {
            @Override public void onAdLoad(AdInfo info) { loaded[0] = info; events.add("load"); }
            @Override public void onAdShow(AdInfo info) { loaded[1] = info; events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onSkip() { events.add("skip"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onError(String error) { events.add("error " + error); }
        });
        loader.loadAd();
        Fixture.await(() -> loaded[0] != null);
        ViewGroup container = (ViewGroup) loaded[0].getView();
        // Runs everything queued while the container is still detached, so a premature show would
        // be recorded before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("load"), events);   // not shown while detached
        // Attaching the container to the activity is what must produce the show.
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        Fixture.await(() -> events.contains("show"));
        // The 1.236 set above must come back as 124, so the loader's conversion has to land on 124
        // for that input; scaling by 100 and truncating would give 123 and fail.
        assertEquals(124, loaded[1].getEcpm());
        label(container, "Skip").performClick();
        Fixture.await(() -> events.contains("close"));
        // Skip must come before close, and no click or error may appear.
        assertEquals(List.of("load", "show", "skip", "close"), events);
        // A skip reported by the network SDK sends no own skip track.
        assertTrue(f.received("/api/v1/track/skip").isEmpty());
    }

    /** Reward: show, reward sends reward-net (own tracks are not sent), then close. */
    @Test
    public void rewardSendsRewardNetAndCloses() throws Exception {
        Activity activity = setUp("tk-reward", "reward", TAKU, "{}");
        RewardVideoAdLoader loader = new RewardVideoAdLoader(activity);
        // The user id u1 must reappear in the reward-net body checked below.
        loader.setAdSlot(new AdSlot.Builder().setAdCode("tk-reward").setUserId("u1").build());
        loader.setAdListener(new OnRewardVideoAdListener() {
            @Override public void onAdLoad(AdInfo info) { events.add("load"); }
            @Override public void onAdShow(AdInfo info) { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onReward(boolean verified) { events.add("reward " + verified); }
            @Override public void onSkip() { events.add("skip"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onVideoError(AdInfo info) { events.add("video error"); }
            @Override public void onError(String error) { events.add("error " + error); }
        });
        loader.loadAd();
        Fixture.await(() -> events.contains("load"));
        // Confirms the fill came from the network SDK before showing it.
        assertTrue(loader.isNetworkSdkFill());
        loader.showAd(activity);
        Fixture.await(() -> events.contains("show"));
        View close = label(activity.getWindow().getDecorView(), "Close");
        close.performClick();
        // The second tap must add neither a second close nor a second reward-net request.
        close.performClick();
        // Waits for both the close and the single reward-net body, since they may arrive at
        // different times.
        Fixture.await(() -> events.contains("close") && f.received("/api/v1/track/reward-net").size() == 1);
        // Complete and the verified reward must both arrive between show and close, even though
        // the test only taps Close.
        assertEquals(List.of("load", "show", "complete", "reward true", "close"), events);
        assertEquals("u1", f.received("/api/v1/track/reward-net").get(0).getString("user_id"));
        // A network fill makes no own ad request, and the own reward track stays unsent.
        assertTrue(f.received("/api/v1/ad/request").isEmpty());
        assertTrue(f.received("/api/v1/track/reward").isEmpty());
    }

    /** A Taku slot whose source has no app_id is filled with own ads by the server. */
    @Test
    public void missingAppIdFallsBackToOwnAd() throws Exception {
        // The taku source has app_key but no app_id, and the ad map gives tk-own an image ad
        // showing a.png.
        Activity activity = setUp("tk-own", "banner", "{\"taku\":{\"app_key\":\"k1\"}}",
                "{\"tk-own\":{\"media_type\":\"image\",\"media\":\"a.png\"}}");
        // The ad names a.png, so the image must be present under media for the own fill to load.
        f.write("media/a.png", Fixture.png());
        AdInfo[] loaded = new AdInfo[1];
        BannerAdLoader loader = new BannerAdLoader(activity);
        loader.setAdSlot(new AdSlot.Builder().setAdCode("tk-own").build());
        loader.setAdListener(new OnBannerAdListener() {
            @Override public void onAdLoad(AdInfo info) { loaded[0] = info; }
            @Override public void onAdShow(AdInfo info) { }
            @Override public void onAdClick() { }
            @Override public void onAdClose() { }
            @Override public void onError(String error) { events.add(error); }
        });
        loader.loadAd();
        // Waits for either outcome, so a failed load shows up as its error message instead of a
        // timeout.
        Fixture.await(() -> loaded[0] != null || !events.isEmpty());
        assertEquals(List.of(), events);
        assertNotNull(loaded[0].getView());
        assertFalse(loader.isNetworkSdkFill());
        // Exactly one own ad request reaches the server for the fallback.
        assertEquals(1, f.received("/api/v1/ad/request").size());
    }

    /** An event dispatched before its callback is bound waits, then is delivered once on bind. */
    @Test
    public void pendingEventDeliveredOnceOnBind() throws Exception {
        TakuAdHandle handle = new TakuAdHandle("reward", "p1", null, null, null, null, null, 0);
        // Reward is dispatched twice before any callback is bound.
        handle.dispatch(TakuAdHandle.Event.Reward);
        handle.dispatch(TakuAdHandle.Event.Reward);
        // Nothing is bound yet, so draining the looper here must not drop or deliver the pending
        // Reward.
        shadowOf(Looper.getMainLooper()).idle();
        handle.bind(TakuAdHandle.Event.Reward, () -> events.add("reward"));
        assertEquals(List.of(), events);   // posted to the main looper
        shadowOf(Looper.getMainLooper()).idle();
        // Neither this third dispatch nor the new binding may deliver again: the final list holds
        // a single reward, although Reward was dispatched three times and bound twice.
        handle.dispatch(TakuAdHandle.Event.Reward);
        handle.bind(TakuAdHandle.Event.Reward, () -> events.add("again"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("reward"), events);
    }
}
