/*
 * Exercises BannerAdLoader's per-slot throttle under Robolectric with the main looper paused
 * between calls. Two loaders share one AdSlot code, and both call loadAd before any queued work
 * runs. The looper is then drained, and only the second loader's error callbacks are inspected.
 */
package com.mob.adv.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnBannerAdListener;
import com.mob.dc.param.AdInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThrottleTest {

    /** A second loadAd on the same slot while the first is pending is refused. */
    @Test
    public void sameSlotTwiceIsTooFrequent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        List<String> errors = new ArrayList<>();
        AdSlot slot = new AdSlot.Builder().setAdCode("throttle-slot").build();
        BannerAdLoader first = new BannerAdLoader(activity);
        first.setAdSlot(slot);
        // The first loader reports into a throwaway list, so no error from its own request can
        // reach the assertion.
        first.setAdListener(listener(new ArrayList<>()));
        BannerAdLoader second = new BannerAdLoader(activity);
        second.setAdSlot(slot);
        second.setAdListener(listener(errors));

        first.loadAd();
        // Nothing queued on the main looper has run yet, so the first load is still pending when
        // this call arrives.
        second.loadAd();
        // Drains everything queued on the main looper, so callbacks posted by either load are
        // delivered before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The list must hold exactly this one refusal message; getting no error, or a second one,
        // fails the test.
        assertEquals(List.of("请求过于频繁"), errors);
    }

    /**
     * Records only onError messages into the given list; every other callback does nothing.
     */
    private static OnBannerAdListener listener(List<String> errors) {
        return new OnBannerAdListener() {
            @Override public void onAdLoad(AdInfo info) { }
            @Override public void onAdShow(AdInfo info) { }
            @Override public void onAdClick() { }
            @Override public void onAdClose() { }
            @Override public void onError(String error) { errors.add(error); }
        };
    }
}
