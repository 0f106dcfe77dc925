/*
 * Robolectric tests for the splash loader, covering the image and video countdowns, the second
 * stage, skip, and the tap, shake and swipe clicks. setUp serves seven splash slots and pauses the
 * Choreographer, so that time moves only when a test calls idleFor. The show helper loads a slot,
 * sets the ad view as the activity's content and waits for load and then show. A local idleFor
 * moves the clock in steps of at most 100 ms so that chained posts run on time, and awaitTrack
 * polls the server's records by wall-clock time without touching the looper.
 */
package com.mob.adv.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.mob.adv.Fixture;
import com.mob.adv.internal.TextureSurfaceListener;
import com.mob.adv.internal.ViewIds;
import com.mob.adv.manager.AdManager;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnSplashAdListener;
import com.mob.dc.param.AdInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Fixture f;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private View view;

    @Before
    public void setUp() throws Exception {
        JSONArray slots = new JSONArray();
        JSONObject ads = new JSONObject();
        // Keys starting with "sp-video" get the video file and the rest get the image; all of them
        // have a 5 s duration and the same landing URL.
        for (String s : new String[]{"sp-job", "sp-second", "sp-tap", "sp-shake", "sp-swipe", "sp-video", "sp-video2"}) {
            boolean video = s.startsWith("sp-video");
            slots.put(new JSONObject().put("slot_key", s).put("slot_type", "splash").put("source", "own"));
            ads.put(s, new JSONObject().put("media_type", video ? "video" : "image").put("media", video ? "v.mp4" : "a.png")
                    .put("title", "App").put("landing_url", "https://example.com/land").put("duration", 5));
        }
        f = new Fixture(tmp.getRoot(), new JSONObject().put("slots", slots).toString(), ads.toString());
        f.write("media/a.png", Fixture.png());
        f.write("media/v.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        f.activity(Activity.class);
        assertNull(f.init());
        // The splash's endless arrow animations would move the clock on every idle; time moves only by idleFor here.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        f.stop();
    }

    /** Loads the slot, attaches the view to the activity, lays it out and waits for onAdShow. */
    private void show(String slot) {
        idleFor(100); // a frame left pending by the last test step would hold back posted work
        // Events from an earlier show in the same test are dropped, so every check starts at
        // "load".
        events.clear();
        SplashAdLoader loader = new SplashAdLoader(f.activity);
        loader.setAdSlot(new AdSlot.Builder().setAdCode(slot).build());
        loader.setAdListener(new OnSplashAdListener() {
            @Override public void onAdLoad(AdInfo info) { view = info.getView(); events.add("load"); }
            @Override public void onAdShow(AdInfo info) { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onSkip() { events.add("skip"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onError(String error) { events.add("error " + error); }
        });
        loader.loadAd();
        // The first callback must be load and nothing else.
        Fixture.await(() -> !events.isEmpty());
        assertEquals(List.of("load"), events);
        // Setting the view as content attaches and lays it out; onAdShow then arrives during the
        // idle below.
        f.activity.setContentView(view);
        idleFor(20);
        assertEquals(List.of("load", "show"), events);
    }

    private TextView text(int id) {
        return view.findViewById(id);
    }

    /** Moves the clock in steps of at most 100 ms, so that work posted on the way runs when due. */
    private static void idleFor(long ms) {
        // For example, 250 ms runs as 100, 100 and 50 ms steps.
        for (long step; ms > 0; ms -= step) {
            step = Math.min(ms, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Waits for the server to record the requests without running the main looper (no clock move). */
    private void awaitTrack(String name, int count) throws InterruptedException {
        // A 20 s wall-clock limit; sleeping rather than idling keeps the paused clock where the
        // test left it.
        long end = System.currentTimeMillis() + 20_000;
        while (f.received("/api/v1/track/" + name).size() < count) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Image splash: load, show with the imp track, "5s".."1s" then "跳过", skip: onSkip, skip track, one onAdClose. */
    @Test
    public void imageSplashCountsDownAndSkips() throws Exception {
        show("sp-job");
        awaitTrack("imp", 1);
        TextView countDown = text(ViewIds.tv_count_down);
        for (int s = 5; s >= 1; s--) {
            // The first 100 ms shows "5s" right after the show; each later 1000 ms lowers the
            // label by one down to "1s", and it is not clickable meanwhile.
            idleFor(s == 5 ? 100 : 1000);
            assertEquals(s + "s", countDown.getText().toString());
            assertFalse(countDown.isClickable());
        }
        // At the end of the 5 s countdown the label changes and becomes clickable.
        idleFor(1000);
        assertEquals("跳过", countDown.getText().toString());
        assertTrue(countDown.isClickable());
        View close = view.findViewById(ViewIds.btn_second_close);
        // A double tap must still give one skip, one close and one skip track.
        close.performClick();
        close.performClick();
        // A long idle afterwards shows that no second-stage close follows the skip.
        idleFor(10_000);
        awaitTrack("skip", 1);
        assertEquals(List.of("load", "show", "skip", "close"), events);
        assertEquals(1, f.received("/api/v1/track/skip").size());
    }

    /** The image countdown's end enters the second stage; its own countdown closes it without a skip. */
    @Test
    public void secondStageCountsDownAndCloses() {
        show("sp-second");
        // 5.2 s passes the 5 s image countdown: the second layout shows and the first countdown is
        // hidden.
        idleFor(5_200);
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.layout_second).getVisibility());
        assertEquals(View.GONE, view.findViewById(ViewIds.tv_count_down).getVisibility());
        assertEquals("5s 后自动关闭", text(ViewIds.tv_second_count).getText().toString());
        idleFor(1_000);
        assertEquals("4s 后自动关闭", text(ViewIds.tv_second_count).getText().toString());
        // Four seconds into the second stage nothing has closed yet; the fifth second closes it
        // with no skip.
        idleFor(3_000);
        assertEquals(List.of("load", "show"), events);
        idleFor(1_000);
        assertEquals(List.of("load", "show", "close"), events);
    }

    /** A tap on the view, a shake and a swipe up on the dock each click: track, landing opened, close; the sensor is released. */
    @Test
    public void tapShakeAndSwipeUpClick() throws Exception {
        // An accelerometer is registered so the splash has one to listen to; exactly one listener
        // is expected while it shows and none after the click.
        SensorManager sm = (SensorManager) f.activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accel);
        List<Runnable> actions = List.of(
                () -> view.performClick(),
                () -> shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accel).setValues(new float[]{12f, 10f, 8f}).build()),
                () -> {
                    View dock = view.findViewById(ViewIds.layout_dock);
                    long t = SystemClock.uptimeMillis();
                    // Down at y 800 and up at y 700 50 ms later is a 100 px upward swipe on the
                    // dock.
                    dock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 800f, 0));
                    dock.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100f, 700f, 0));
                });
        String[] slots = {"sp-tap", "sp-shake", "sp-swipe"};
        for (int i = 0; i < slots.length; i++) {
            show(slots[i]);
            assertEquals(1, shadowOf(sm).getListeners().size());
            actions.get(i).run();
            idleFor(100);
            // The slot key is the failure message, so a failing case names itself.
            assertEquals(slots[i], List.of("load", "show", "click", "close"), events);
            assertNotNull(slots[i], shadowOf(f.activity).getNextStartedActivity());
            assertTrue(shadowOf(sm).getListeners().isEmpty());
            // Click tracks add up across the loop, so the i-th case waits for i + 1 of them.
            awaitTrack("click", i + 1);
        }
    }

    /** Video: plays the downloaded file in the TextureView; "跳过" tapped enters the second stage, completion does too. */
    @Test
    public void videoPlaysAndEntersSecondStage() throws Exception {
        String path = AdManager.INSTANCE.getPathByUrl(f.activity, f.server.baseUrl() + "/media/v.mp4");
        // An 8 s video outlasts the 5 s countdown, so the countdown ends while it is still
        // playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(8_000, 0));
        for (String slot : new String[]{"sp-video", "sp-video2"}) {
            show(slot);
            TextureView texture = view.findViewById(ViewIds.texture_view);
            assertEquals(View.VISIBLE, texture.getVisibility());
            TextureSurfaceListener surface = (TextureSurfaceListener) texture.getSurfaceTextureListener();
            // Robolectric draws no TextureView, so the surface is handed to the listener by hand.
            surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
            idleFor(100);
            ShadowMediaPlayer player = Shadow.extract(surface.owner.player);
            // A device delivers onPrepared from its event queue after the synchronous prepare().
            player.invokePreparedListener();
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
            // After 5.2 s the countdown label has changed but the second stage stays hidden while
            // the video plays.
            idleFor(5_200);
            View second = view.findViewById(ViewIds.layout_second);
            assertEquals("跳过", text(ViewIds.tv_count_down).getText().toString());
            assertEquals(View.GONE, second.getVisibility());
            if (slot.equals("sp-video")) {
                // Tapping the label enters the second stage; closing it gives skip and close, ends
                // the player and clears it.
                text(ViewIds.tv_count_down).performClick();
                assertEquals(View.VISIBLE, second.getVisibility());
                view.findViewById(ViewIds.btn_second_close).performClick();
                assertEquals(List.of("load", "show", "skip", "close"), events);
                assertEquals(ShadowMediaPlayer.State.END, player.getState());
                assertNull(surface.owner.player);
            } else {
                // Three more seconds passes the 8 s duration, and completion alone opens the
                // second stage.
                idleFor(3_000);
                assertEquals(View.VISIBLE, second.getVisibility());
            }
        }
    }
}
