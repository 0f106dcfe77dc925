/*
 * Checks the tracking requests that RewardVideoAdLoader sends to the Fixture server. For own
 * fills, every stat call is made twice, yet each track endpoint must receive exactly one body
 * carrying the order id, and an expired order's exposure must send none. For a network fill, only
 * reward-net may be hit. Fixture supplies the config, ad map and media under a temporary folder
 * and records each JSON body by path. OwnFillTest supplies the slot config, the ad JSON and the
 * load helper, and each test waits with Fixture.await before counting bodies.
 */
package com.mob.adv.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mob.adv.Fixture;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * A fresh folder per test serves as the Fixture root, so config, ads and media never carry
     * over between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These are the own-fill endpoints; reward-net is left out because an own fill must never hit
     * it, which is checked separately.
     */
    private static final String[] TRACKS = {"imp", "click", "reward", "skip"};

    /** Own fill: each track once per loader with its order id; an expired order's exposure sends no imp. */
    @Test
    public void ownTracksSentOnceWithOrderIdAndExpiredSendsNoImp() throws Exception {
        // Sets up two own-fill image slots sharing t.png: tr-own with a ttl of 3600 and tr-exp
        // with a ttl of 2, short enough to expire during the test.
        Fixture f = new Fixture(tmp.getRoot(), OwnFillTest.config("tr-own", "tr-exp"),
                "{\"tr-own\":" + OwnFillTest.ad("image", "t.png", 3600) + ",\"tr-exp\":" + OwnFillTest.ad("image", "t.png", 2) + "}");
        // Both ads name t.png, so the image is written under media before init.
        f.write("media/t.png", Fixture.png());
        Activity activity = f.activity(Activity.class);
        f.init();
        List<String> events = new ArrayList<>();
        RewardVideoAdLoader loader = OwnFillTest.load(new RewardVideoAdLoader(activity), "tr-own", events);
        RewardVideoAdLoader expired = OwnFillTest.load(new RewardVideoAdLoader(activity), "tr-exp", events);
        // Both loads must succeed first, since a failed load would leave the stat calls below with
        // nothing to track.
        assertEquals(List.of("onAdLoad", "onAdLoad"), events);
        // Every call is made twice, so the one-per-endpoint counts below show that each repeat is
        // dropped for this loader; statNetworkReward on an own fill must send nothing at all.
        for (int i = 0; i < 2; i++) {
            loader.statExpose();
            loader.handleClick();
            loader.statReward();
            loader.statSkip();
            loader.statNetworkReward();
        }
        // The order id every own track must carry is the loaded ad's request id.
        String orderId = loader.getAdInfo().getRequestId();
        // Waits until every endpoint has at least one body; exact counts are checked only
        // afterwards.
        Fixture.await(() -> {
            for (String track : TRACKS) if (f.received("/api/v1/track/" + track).isEmpty()) return false;
            return true;
        });
        for (String track : TRACKS) {
            List<JSONObject> got = f.received("/api/v1/track/" + track);
            assertEquals(track, 1, got.size());
            assertEquals(track, orderId, got.get(0).getString("order_id"));
        }
        Thread.sleep(2100); // ttl 2 s: the second order is now expired
        expired.statExpose();
        expired.handleClick();
        // The expired order's click is still sent. Waiting for that second click gives any imp
        // from the expired statExpose time to arrive, so a count of one below means the expired
        // exposure sent none.
        Fixture.await(() -> f.received("/api/v1/track/click").size() == 2);
        assertEquals(1, f.received("/api/v1/track/imp").size());
        // statNetworkReward was called twice on the own fill, yet reward-net must have received
        // nothing.
        assertTrue(f.received("/api/v1/track/reward-net").isEmpty());
        f.stop();
    }

    /** Network fill: the reward goes to reward-net with the slot key, once; no own track is sent. */
    @Test
    public void networkFillSendsRewardNetOnly() throws Exception {
        // Sets up one reward slot served by source taku with placement b1 and full credentials,
        // and an empty ad map, so no own ad exists for it.
        Fixture f = new Fixture(tmp.getRoot(), "{\"slots\":[{\"slot_key\":\"tr-net\",\"slot_type\":\"reward\",\"source\":\"taku\","
                + "\"placement_id\":\"b1\"}],\"sources\":{\"taku\":{\"app_id\":\"a1\",\"app_key\":\"k1\"}}}", "{}");
        Activity activity = f.activity(Activity.class);
        f.init();
        List<String> events = new ArrayList<>();
        RewardVideoAdLoader loader = OwnFillTest.load(new RewardVideoAdLoader(activity), "tr-net", events);
        assertEquals(List.of("onAdLoad"), events);
        // statNetworkReward comes first, and each call runs twice; reward-net must still be hit
        // once, with the own stat calls sending nothing.
        for (int i = 0; i < 2; i++) {
            loader.statNetworkReward();
            loader.statExpose();
            loader.statReward();
        }
        Fixture.await(() -> !f.received("/api/v1/track/reward-net").isEmpty());
        assertEquals(1, f.received("/api/v1/track/reward-net").size());
        // The reward-net body names the slot by its key, tr-net.
        assertEquals("tr-net", f.received("/api/v1/track/reward-net").get(0).getString("slot_key"));
        assertTrue(f.received("/api/v1/track/imp").isEmpty());
        assertTrue(f.received("/api/v1/track/reward").isEmpty());
        f.stop();
    }
}
