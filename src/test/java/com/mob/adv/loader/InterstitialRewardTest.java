/*
 * Robolectric tests for interstitial and reward-video ads, which the loader shows in a separate
 * stub activity. setUp serves one image and one video file and inits the SDK. The show helper
 * loads the ad, calls showAd on the host, builds the stub activity from the Intent the host
 * started and waits for the single impression. A shared listener logs every callback into a
 * synchronized list. Countdowns and rewards are driven by moving the paused main-looper clock with
 * idleFor. The stub is held in a field so that closeStub, or tearDown after a failed test, can run
 * it through pause, stop and destroy.
 */
package com.mob.adv.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.adv.Fixture;
import com.mob.adv.internal.DrawableIds;
import com.mob.adv.internal.RewardFinishDialog;
import com.mob.adv.internal.RewardVideoFragment;
import com.mob.adv.internal.ToastDialog;
import com.mob.adv.internal.ViewIds;
import com.mob.adv.manager.AdManager;
import com.mob.dc.activity.StubPortraitActivity;
import com.mob.dc.activity.StubPortraitActivity_T;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnInterstitialAdListener;
import com.mob.dc.listener.OnRewardVideoAdListener;
import com.mob.dc.param.AdInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRewardTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Single quotes are swapped for double quotes so that the JSON stays readable inside Java
     * literals.
     */
    private static final String CONFIG = ("{'slots':[{'slot_key':'it1','slot_type':'interstitial','source':'own'},"
            + "{'slot_key':'rw1','slot_type':'reward','source':'own'},{'slot_key':'rw2','slot_type':'reward','source':'own'},"
            + "{'slot_key':'rw3','slot_type':'reward','source':'own'}]}").replace('\'', '"');
    /**
     * it1 counts down 2 s and has a landing page; rw1 and rw2 are image rewards of 3 s and 30 s;
     * rw3 is a video with a landing page.
     */
    private static final String ADS = ("{'it1':{'media_type':'image','media':'a.png','title':'App','duration':2,'landing_url':'https://landing.test/p'},"
            + "'rw1':{'media_type':'image','media':'a.png','duration':3},'rw2':{'media_type':'image','media':'a.png','duration':30},"
            + "'rw3':{'media_type':'video','media':'v.mp4','landing_url':'https://landing.test/v'}}").replace('\'', '"');

    /**
     * synchronizedList routes every add and every read through one lock, whichever thread the
     * listener runs on.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private Fixture f;
    private Activity host;
    /**
     * Holds the open stub activity; it is null once closeStub or a test has destroyed it.
     */
    private ActivityController<? extends Activity> stub;
    private final Listener listener = new Listener();

    /**
     * One listener implements both interfaces, so interstitial and reward loaders feed the same
     * event list, each callback as a short tag.
     */
    private final class Listener implements OnInterstitialAdListener, OnRewardVideoAdListener {
        @Override public void onAdLoad(AdInfo info) { events.add("load"); }
        @Override public void onAdShow(AdInfo info) { events.add("show"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onReward(boolean verified) { events.add("reward " + verified); }
        @Override public void onSkip() { events.add("skip"); }
        @Override public void onVideoComplete() { events.add("complete"); }
        @Override public void onVideoError(AdInfo info) { events.add("video error"); }
        @Override public void onError(String message) { events.add("error " + message); }
    }

    @Before
    public void setUp() throws Exception {
        f = new Fixture(tmp.getRoot(), CONFIG, ADS);
        f.write("media/a.png", Fixture.png());
        // 4096 zero bytes stand in as the video file on the server; the video test supplies its
        // duration through ShadowMediaPlayer.
        f.write("media/v.mp4", new byte[4096]);
        host = f.activity(Activity.class);
        // Every test starts from a successful init.
        assertNull(f.init());
    }

    @After
    public void tearDown() {
        // Destroying the stub also removes its lifecycle hooks, so none of them is left for the next test.
        if (stub != null) stub.pause().stop().destroy();
        if (f != null) f.stop();
    }

    /**
     * Advances the main looper's clock and runs every task that falls due, which drives the
     * countdowns.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int count(String event) {
        // Counts exact matches, e.g. "reward true" and "reward false" are counted apart.
        return Collections.frequency(events, event);
    }

    private RewardVideoAdLoader reward(String slot) {
        RewardVideoAdLoader loader = new RewardVideoAdLoader(host);
        loader.setAdSlot(new AdSlot.Builder().setAdCode(slot).build());
        loader.setAdListener(listener);
        return loader;
    }

    /** Loads, shows and builds the stub activity the loader started. */
    private <T extends Activity> T show(BaseAdLoader loader, Consumer<Activity> showAd, Class<T> stubType) {
        // showAd is called only after onAdLoad has been recorded.
        loader.loadAd();
        Fixture.await(() -> events.contains("load"));
        // showAd starts the stub activity from the host; its Intent is collected below.
        showAd.accept(host);
        // Another screen of the host closing meanwhile leaves the ad's hooks in place.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        // getNextStartedActivity removes the Intent from the host's queue, so later calls see only
        // newer starts.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(stubType.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume on the stub; the helper then expects exactly one
        // impression and one show.
        stub = Robolectric.buildActivity(stubType, intent).setup();
        Fixture.await(() -> f.received("/api/v1/track/imp").size() == 1);
        assertEquals(1, count("show"));
        return stubType.cast(stub.get());
    }

    private void closeStub() {
        // The ad must have finished the stub itself; destroying it afterwards completes the
        // lifecycle.
        assertTrue(stub.get().isFinishing());
        stub.pause().stop().destroy();
        stub = null;
    }

    @Test
    public void interstitialShowsCountsDownClicksAndClosesOnce() {
        InterstitialAdLoader loader = new InterstitialAdLoader(host);
        loader.setAdSlot(new AdSlot.Builder().setAdCode("it1").build());
        loader.setAdListener(listener);
        // loader::showAd fits Consumer<Activity> because it takes the host activity.
        StubPortraitActivity_T activity = show(loader, loader::showAd, StubPortraitActivity_T.class);
        assertEquals("App", ((TextView) activity.findViewById(ViewIds.tv_app_name)).getText().toString());
        View close = activity.findViewById(ViewIds.iv_close);
        // The close button stays hidden while the 2 s countdown runs; after 3 s it is visible and
        // the countdown view is gone.
        assertEquals(View.GONE, close.getVisibility());
        idleFor(3);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.tv_count_down).getVisibility());
        // A back press during the interstitial does not finish it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());

        // The download button counts as the click: one click track and a landing Intent carrying
        // the slot's URL.
        activity.findViewById(ViewIds.btn_download).performClick();
        Fixture.await(() -> f.received("/api/v1/track/click").size() == 1);
        Intent landing = shadowOf(host).getNextStartedActivity();
        assertEquals("https://landing.test/p", landing.getStringExtra("webUrl"));
        // Back from the in-app browser onto the ad, which must still report its close.
        Robolectric.buildActivity(StubPortraitActivity.class, landing).setup().pause().stop().destroy();

        // The close button ends the ad; closeStub then checks that the stub is finishing.
        close.performClick();
        closeStub();
        loader.destroy();
        // Each callback fires exactly once, in this order, across the browser round trip.
        assertEquals(List.of("load", "show", "click", "close"), events);
    }

    @Test
    public void rewardImageRewardsOnceAtCountdownEndAndFinishDialogCloses() {
        RewardVideoAdLoader loader = reward("rw1");
        StubPortraitActivity activity = show(loader, loader::showAd, StubPortraitActivity.class);
        // One second into the 3 s countdown the label still parses as a positive number, and no
        // reward has been given yet.
        idleFor(1);
        assertTrue(Integer.parseInt(((TextView) activity.findViewById(ViewIds.tv_count_down)).getText().toString()) > 0);
        assertEquals(List.of("load", "show"), events);
        // Six seconds in all passes the 3 s end: the RewardFinishDialog is showing and a single
        // reward track is sent.
        idleFor(5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RewardFinishDialog && dialog.isShowing());
        Fixture.await(() -> f.received("/api/v1/track/reward").size() == 1);
        // Five more seconds must add no second reward; "complete" follows "reward true".
        idleFor(5);
        assertEquals(List.of("load", "show", "reward true", "complete"), events);

        // The finish dialog's close button finishes the stub, which gives exactly one onAdClose
        // and still only one reward track.
        dialog.findViewById(ViewIds.btn_close).performClick();
        closeStub();
        assertEquals(1, count("close"));
        assertEquals(1, f.received("/api/v1/track/reward").size());
    }

    @Test
    public void rewardImageClosedMidCountdownNeverRewards() {
        RewardVideoAdLoader loader = reward("rw2");
        show(loader, loader::showAd, StubPortraitActivity.class);
        // Destroying the stub 2 s into the 30 s countdown and then idling 35 s past its end must
        // give a close and never a reward.
        idleFor(2);
        stub.pause().stop().destroy();
        stub = null;
        idleFor(35);
        assertEquals(List.of("load", "show", "close"), events);
    }

    @Test
    public void skipAsksFirstContinueKeepsPlayingSkipEnds() {
        RewardVideoAdLoader loader = reward("rw2");
        StubPortraitActivity activity = show(loader, loader::showAd, StubPortraitActivity.class);
        View skip = activity.findViewById(ViewIds.tv_skip);
        // The first skip only asks: a ToastDialog opens, and btn_one dismisses it while the
        // countdown continues.
        skip.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ToastDialog);
        ask.findViewById(ViewIds.btn_one).performClick();
        assertFalse(ask.isShowing());
        // Two seconds later the stub is still running and no skip has been reported.
        idleFor(2);
        assertFalse(activity.isFinishing());
        assertEquals(0, count("skip"));

        skip.performClick();
        // btn_two confirms the skip, giving one onSkip and one skip track, and the stub finishes.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_two).performClick();
        assertEquals(1, count("skip"));
        Fixture.await(() -> f.received("/api/v1/track/skip").size() == 1);
        closeStub();
        assertEquals(List.of("load", "show", "skip", "close"), events);
    }

    @Test
    public void rewardVideoMutesAndRewardsAtCompletion() {
        // The loader downloads the video to this local path, so the shadow media data must be
        // keyed by it; the video lasts 3000 ms.
        String path = AdManager.INSTANCE.getPathByUrl(host, f.server.baseUrl() + "/media/v.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RewardVideoAdLoader loader = reward("rw3");
        StubPortraitActivity activity = show(loader, loader::showAd, StubPortraitActivity.class);
        RewardVideoFragment fragment = (RewardVideoFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        TextureView texture = activity.findViewById(ViewIds.texture_view);
        // Robolectric draws no TextureView, so the surface is handed to the fragment's listener by
        // hand.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // Runs the posted work that creates the player on the new surface.
        shadowOf(Looper.getMainLooper()).idle();
        // The platform delivers onPrepared after a synchronous prepare; the shadow does not.
        shadowOf(fragment.videoPlayer.player).invokePreparedListener();
        // Destroying an unrelated activity must leave the ad's lifecycle hooks in place for the
        // pause and resume below.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        // Pausing the stub pauses the video and resuming the stub restarts it.
        stub.pause();
        assertFalse(fragment.videoPlayer.player.isPlaying());
        stub.resume();
        assertTrue(fragment.videoPlayer.player.isPlaying());

        ImageView sound = activity.findViewById(ViewIds.iv_sound);
        // Each tap flips audible and swaps the icon between the sound_off and sound drawables.
        sound.performClick();
        assertFalse(fragment.videoPlayer.audible);
        assertEquals(DrawableIds.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertTrue(fragment.videoPlayer.audible);
        assertEquals(DrawableIds.sound, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // Opening the skip dialog pauses the video, and btn_one resumes it.
        activity.findViewById(ViewIds.tv_skip).performClick();
        assertFalse(fragment.videoPlayer.player.isPlaying());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_one).performClick();
        assertTrue(fragment.videoPlayer.player.isPlaying());

        // Four seconds passes the 3000 ms duration, so completion gives the reward and then
        // "complete", each once.
        idleFor(4);
        assertEquals(List.of("load", "show", "reward true", "complete"), events);
        Fixture.await(() -> f.received("/api/v1/track/reward").size() == 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RewardFinishDialog);
        // btn_sure on the finish dialog counts as an ad click and sends one click track.
        dialog.findViewById(ViewIds.btn_sure).performClick();
        Fixture.await(() -> f.received("/api/v1/track/click").size() == 1);
        assertEquals(1, count("click"));
    }
}
