/*
 * Tests of the own-fill path, in which a loader requests an ad for an own-sourced slot, fetches
 * its media and then reports load or error. Helpers build the slot config and ad JSON, create a
 * recording listener as a dynamic proxy, and call loadAd on a banner or reward loader before
 * waiting for its first callback. Each test checks the exact callback list, and the video test
 * also compares the downloaded file byte for byte.
 */
package com.mob.adv.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mob.adv.Fixture;
import com.mob.adv.manager.AdManager;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnAdListener;
import com.mob.dc.listener.OnBannerAdListener;
import com.mob.dc.listener.OnRewardVideoAdListener;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwnFillTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Joins one banner slot object per key with commas; config("a", "b") gives two slot objects in
     * the array.
     */
    static String config(String... keys) {
        StringBuilder slots = new StringBuilder();
        for (String key : keys) {
            slots.append(slots.length() == 0 ? "" : ",").append("{\"slot_key\":\"").append(key)
                    .append("\",\"slot_type\":\"banner\",\"source\":\"own\"}");
        }
        return "{\"slots\":[" + slots + "]}";
    }

    /**
     * The ttl is written as given; the error test uses 0 for its expired order.
     */
    static String ad(String mediaType, String media, int ttl) {
        return "{\"media_type\":\"" + mediaType + "\",\"media\":\"" + media + "\",\"title\":\"T\",\"ttl\":" + ttl + ",\"ecpm\":\"12\"}";
    }

    /** A listener that records each call as "name" or "name:text". */
    static <T extends OnAdListener> T record(Class<T> type, List<String> events) {
        // The proxy appends the method name, plus ":" and the first argument when that argument is
        // a String, and returns null from every call.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            events.add(m.getName() + (a != null && a[0] instanceof String ? ":" + a[0] : ""));
            return null;
        }));
    }

    /** loadAd on the slot as a host does, then waits for the loader's first answer. */
    static <L extends BaseAdLoader> L load(L loader, String slotKey, List<String> events) {
        AdSlot slot = new AdSlot.Builder().setAdCode(slotKey).build();
        // Banner and reward loaders each declare their own setters, so the loader is cast per
        // type, and anything that is not a banner is treated as a reward loader.
        if (loader instanceof BannerAdLoader) {
            ((BannerAdLoader) loader).setAdSlot(slot);
            ((BannerAdLoader) loader).setAdListener(record(OnBannerAdListener.class, events));
            ((BannerAdLoader) loader).loadAd();
        } else {
            ((RewardVideoAdLoader) loader).setAdSlot(slot);
            ((RewardVideoAdLoader) loader).setAdListener(record(OnRewardVideoAdListener.class, events));
            ((RewardVideoAdLoader) loader).loadAd();
        }
        // The size is taken before waiting, so repeated loads that share one list each wait for
        // their own answer.
        int before = events.size();
        Fixture.await(() -> events.size() > before);
        return loader;
    }

    /** Before init: loadAd inits, then the image is fetched and cached, and startLoad gives the banner. */
    @Test
    public void ownImageFillLoadsBanner() throws Exception {
        // init is not called here: loadAd must start it itself before it fetches the ad.
        Fixture f = new Fixture(tmp.getRoot(), config("of-img"), "{\"of-img\":" + ad("image", "of.png", 3600) + "}");
        f.write("media/of.png", Fixture.png());
        Activity activity = f.activity(Activity.class);
        List<String> events = new CopyOnWriteArrayList<>();
        load(new BannerAdLoader(activity), "of-img", events);
        assertEquals(List.of("onAdLoad"), events);
        f.stop();
    }

    /** A video (two ranged chunks) is downloaded to getPathByUrl before the load completes. */
    @Test
    public void ownVideoFillDownloadsTheFile() throws Exception {
        Fixture f = new Fixture(tmp.getRoot(), config("of-vid"), "{\"of-vid\":" + ad("video", "of.mp4", 3600) + "}");
        // 5 * 1024 * 1024 + 1000 = 5,243,880 bytes, which the doc comment says is fetched in two
        // ranged chunks.
        byte[] video = new byte[5 * 1024 * 1024 + 1000];
        // A fixed seed gives the same non-uniform bytes every run, so a wrong chunk order would
        // show up in the comparison.
        new Random(1).nextBytes(video);
        f.write("media/of.mp4", video);
        Activity activity = f.activity(Activity.class);
        f.init();
        List<String> events = new CopyOnWriteArrayList<>();
        RewardVideoAdLoader loader = load(new RewardVideoAdLoader(activity), "of-vid", events);
        assertEquals(List.of("onAdLoad"), events);
        String path = AdManager.INSTANCE.getPathByUrl(activity, loader.getAdvertBean().videoUrl);
        // A byte-for-byte match shows the chunks were joined in order and that nothing is left
        // over.
        assertArrayEquals(video, Files.readAllBytes(new java.io.File(path).toPath()));
        f.stop();
    }

    /** Unknown slot, empty ad, expired order, server error, missing video: onError; a repeat within 5 s is throttled. */
    @Test
    public void fillErrorsReachOnError() throws Exception {
        Fixture f = new Fixture(tmp.getRoot(), config("of-none", "of-exp", "of-500", "of-novid"),
                "{\"of-exp\":" + ad("image", "x.png", 0) + ",\"of-500\":" + ad("image", "x.png", 3600)
                        + ",\"of-novid\":" + ad("video", "gone.mp4", 3600) + "}");
        f.write("media/x.png", Fixture.png());
        Activity activity = f.activity(Activity.class);
        f.init();
        // Only the first ad request returns HTTP 500, so of-500 gets the server error and later
        // requests are served normally.
        f.server.failNext("/api/v1/ad/request", 1);
        List<String> events = new CopyOnWriteArrayList<>();
        // Keys in order: server error, a slot absent from the config, a slot with no ad, ttl 0, a
        // video missing from the server, and finally of-none again straight away, which hits the
        // repeat throttle.
        for (String key : new String[] {"of-500", "of-unknown", "of-none", "of-exp", "of-novid", "of-none"}) {
            load(new BannerAdLoader(activity), key, events);
        }
        // Each load produces exactly one onError, in the same order as the keys.
        assertEquals(List.of("onError:http 500 empty body", "onError:UNKNOWN_SLOT", "onError:NO_FILL",
                "onError:EXPIRED", "onError:广告资源加载失败", "onError:请求过于频繁"), events);
        f.stop();
    }
}
