/*
 * Drives one end-to-end pass of the ad plug-in inside a Robolectric activity. A single
 * dynamic-proxy listener serves init and every format. It records each callback name into calls
 * and keeps the last loaded AdInfo. run moves through its stages, and each stage waits on the
 * previous stage's callbacks. await and tap poll calls or the view tree while idle advances the
 * paused main looper and sleeps a little real time, so the plug-in's worker threads can finish.
 * The stub field links run and await: once run builds the stub activity, await tears it down when
 * it finishes.
 */
package com.mob.adv.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.provider.Settings;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.mob.adv.internal.AdInitializer;
import com.mob.adv.internal.ViewIds;
import com.mob.adv.loader.BannerAdLoader;
import com.mob.adv.loader.InterstitialAdLoader;
import com.mob.adv.loader.NativeAdLoader;
import com.mob.adv.loader.RewardVideoAdLoader;
import com.mob.adv.loader.SplashAdLoader;
import com.mob.adv.manager.AdManager;
import com.mob.adv.server.AdServerStub;
import com.mob.dc.builder.AdSlot;
import com.mob.dc.listener.OnBannerAdListener;
import com.mob.dc.listener.OnInitListener;
import com.mob.dc.listener.OnInterstitialAdListener;
import com.mob.dc.listener.OnNativeAdListener;
import com.mob.dc.listener.OnRewardVideoAdListener;
import com.mob.dc.listener.OnSplashAdListener;
import com.mob.dc.param.AdInfo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Example host: does what a host app does with the plug-in, for one ad format. Starts the ad-server
 * stand-in on the data folder beside this file, points the gateway setting at it, inits the plug-in,
 * loads the format's slot, shows it, performs one user action, and prints every listener callback
 * and the tracks the server received. Robolectric stands in for the device (ExampleRunner boots it).
 */
public class ExampleHost extends Activity {
    /**
     * Callback names in arrival order. It is copy-on-write so await can stream it while a callback
     * appends from another thread. contains() means that callback came at least once.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Set only by onAdLoad; run reads getView() from it to choose between adding a view and
     * showing an activity.
     */
    private AdInfo loaded;
    /**
     * Null until run starts the stub activity for an interstitial or reward show; await then tears
     * it down once it finishes.
     */
    private ActivityController<? extends Activity> stub;

    /** One listener object for init and all five formats: prints each callback. */
    private final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {OnInitListener.class, OnSplashAdListener.class, OnBannerAdListener.class,
                    OnNativeAdListener.class, OnInterstitialAdListener.class, OnRewardVideoAdListener.class},
            (proxy, method, args) -> {
                // Object's own methods get identity answers (reference equals, identityHashCode, a
                // fixed toString), so the proxy acts as one distinct object wherever the plug-in
                // stores or compares it.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "example listener";
                }
                // A no-argument callback such as init's success has null args and prints its bare
                // name; otherwise only the first argument is shown.
                Object arg = args == null ? "" : args[0];
                if (arg instanceof AdInfo) {
                    // Only onAdLoad replaces the kept AdInfo; other callbacks carrying one just
                    // print its requestId and ecpm.
                    loaded = method.getName().equals("onAdLoad") ? (AdInfo) arg : loaded;
                    arg = " requestId=" + ((AdInfo) arg).getRequestId() + " ecpm=" + ((AdInfo) arg).getEcpm();
                } else if (args != null) {
                    // Views print as (view) instead of their long toString; anything else prints
                    // as itself, null included.
                    arg = " " + (arg instanceof View ? "(view)" : arg);
                }
                System.out.println("[example] callback " + method.getName() + arg);
                // Added after loaded is set, so whenever calls contains onAdLoad, loaded already
                // holds that ad.
                calls.add(method.getName());
                // Every callback is answered as void.
                return null;
            });

    /**
     * format picks the loader and, together with source, forms the ad code; for example, reward
     * and taku give reward_taku. An unknown format throws only after init has finished. Each later
     * stage checks calls, so a failed load skips the show and the user action but still prints the
     * tracks.
     */
    public void run(String format, String source) throws Exception {
        // The data path is relative to the working directory, so the run has to start where
        // src/example/data resolves.
        AdServerStub server = new AdServerStub(new File("src/example/data"));
        // Set before init, so the gateway is in place for every request that follows.
        System.setProperty("mob.gateway", server.start());
        // A fixed ANDROID_ID, so every run reports the same device.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "example-device-1");
        // Robolectric's MediaPlayer plays what it is told of: the video's local file, 3 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdManager.INSTANCE.getPathByUrl(this,
                server.baseUrl() + "/media/clip.mp4")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        System.out.println("[example] server " + server.baseUrl() + ", format " + format + ", source " + source);
        AdInitializer.init(this, (OnInitListener) listener);
        // Init's success is posted to the main looper, so it can only arrive while await idles.
        await("success", "fail");

        AdSlot slot = new AdSlot.Builder().setAdCode(format + "_" + source).setUserId("user-1").build();
        // Declared outside the switch because only these two formats are shown through a separate
        // showAd call below.
        InterstitialAdLoader interstitial = null;
        RewardVideoAdLoader reward = null;
        switch (format) {
            case "splash": SplashAdLoader splash = new SplashAdLoader(this); splash.setAdSlot(slot); splash.setAdListener((OnSplashAdListener) listener); splash.loadAd(); break;
            case "banner": BannerAdLoader banner = new BannerAdLoader(this); banner.setAdSlot(slot); banner.setAdListener((OnBannerAdListener) listener); banner.loadAd(); break;
            case "native": NativeAdLoader feed = new NativeAdLoader(this); feed.setAdSlot(slot); feed.setAdListener((OnNativeAdListener) listener); feed.loadAd(); break;
            case "interstitial": interstitial = new InterstitialAdLoader(this); interstitial.setAdSlot(slot); interstitial.setAdListener((OnInterstitialAdListener) listener); interstitial.loadAd(); break;
            case "reward": reward = new RewardVideoAdLoader(this); reward.setAdSlot(slot); reward.setAdListener((OnRewardVideoAdListener) listener); reward.loadAd(); break;
            // The message lists the accepted values of the format property.
            default: throw new IllegalArgumentException("-Dformat=splash|banner|native|interstitial|reward, not " + format);
        }
        // onError ends the wait too; the stages below act only if onAdLoad is in calls.
        await("onAdLoad", "onError");

        // Show: a view ad goes into this activity; interstitial and reward start the shell's stub activity.
        Activity screen = this;
        // A view ad goes into this activity's content. Splash fills the screen (-1, match parent),
        // and other views take full width and wrap their height (-2).
        if (calls.contains("onAdLoad") && loaded.getView() != null) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(loaded.getView(), -1, format.equals("splash") ? -1 : -2);
        } else if (calls.contains("onAdLoad")) {
            // showAd starts an activity, which Robolectric only records; the next line picks up
            // that recorded intent.
            if (interstitial != null) interstitial.showAd(this); else reward.showAd(this);
            Intent intent = shadowOf(this).getNextStartedActivity();
            if (intent != null) {
                // The stub is built from the recorded intent's class and set up (create, start,
                // resume), then becomes the screen searched for views.
                stub = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                screen = stub.get();
            }
        }
        // Runs after the ad is placed, so any TextureView in it is already attached.
        surface(screen);
        await("onAdShow", "onError");

        // One user action, as a user would. Own ads: skip the splash at its second stage, click the
        // banner, close the native ad, close the interstitial after its countdown, and close the reward
        // video's finish dialog. Taku ads: the network view's "Skip" (splash) or "Close" label.
        if (calls.contains("onAdShow") && source.equals("taku")) {
            // id 0 makes tap search by label instead of by view id.
            tap(screen, 0, format.equals("splash") ? "Skip" : "Close");
        } else if (calls.contains("onAdShow")) {
            switch (format) {
                case "splash": tap(screen, ViewIds.btn_second_close, "btn_second_close"); break;
                // The banner is clicked directly on its own view, with no search.
                case "banner": System.out.println("[example] tap the banner"); loaded.getView().performClick(); break;
                case "native": case "interstitial": tap(screen, ViewIds.iv_close, "iv_close"); break;
                // The finish dialog comes only after the reward, so onReward is awaited first.
                case "reward": await("onReward", "onError"); System.out.println("[example] tap btn_close of the finish dialog"); ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_close).performClick(); break;
            }
            // A banner click ends in onAdClick, the other formats in onAdClose.
            await("onAdClose", "onAdClick", "onError");
        }
        // One more second of looper time lets track requests made after the action reach the
        // server.
        idle(1000);
        for (String track : new String[] {"imp", "click", "skip", "reward", "reward-net"}) {
            // Prints every body the server received on that track path.
            for (Object body : server.received("/api/v1/track/" + track)) System.out.println("[example] track " + track + " " + body);
        }
        server.stop();
    }

    /** Waits (idling the main looper, at most 30 s) until the view of that id (0: with that label) shows, then taps it. */
    private static void tap(Activity screen, int id, String label) {
        // A real-time deadline of 30 s, however far idle moves the looper clock.
        long end = System.currentTimeMillis() + 30_000;
        ArrayList<View> found = new ArrayList<>();
        // Keeps looping until the first match is shown; a view that exists but is hidden keeps it
        // waiting.
        while (found.isEmpty() || !found.get(0).isShown()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not shown: " + label);
            idle(50);
            // The list is rebuilt each round, so a view replaced since the last round is found
            // afresh.
            found.clear();
            if (id != 0 && screen.findViewById(id) != null) found.add(screen.findViewById(id));
            // With only the content-description flag, label matches views whose content
            // description contains it, ignoring case, anywhere in the window.
            if (id == 0) screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        System.out.println("[example] tap " + label);
        // Only the first match is clicked.
        found.get(0).performClick();
    }

    /** Robolectric draws nothing, so no TextureView gets a surface by itself: hand one to a shown video. */
    private static void surface(Activity screen) {
        // Runs pending layout and attach work first, so the video view can be found with its
        // listener set.
        idle(100);
        TextureView texture = screen.findViewById(ViewIds.texture_view);
        // Only a shown texture that already has a listener gets a surface; otherwise nothing
        // happens.
        if (texture != null && texture.isShown() && texture.getSurfaceTextureListener() != null) {
            // The listener is invoked directly with a 320 x 480 size, because Robolectric never
            // calls it itself.
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 480);
        }
    }

    /** Idles the main looper until one of the callbacks came, for at most 30 s; a finished stub activity is destroyed as the system would. */
    private void await(String... names) {
        // A real-time deadline, as in tap.
        long end = System.currentTimeMillis() + 30_000;
        // Ends as soon as any named callback is in calls, including one that came before this wait
        // began.
        while (calls.stream().noneMatch(Arrays.asList(names)::contains)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no callback of " + Arrays.toString(names));
            // The isDestroyed check limits this to one teardown, and pause, stop and destroy run
            // in the system's order.
            if (stub != null && stub.get().isFinishing() && !stub.get().isDestroyed()) stub.pause().stop().destroy();
            idle(50);
        }
    }

    /** Runs the main looper's due work and moves its clock on (5x real time while worker threads run). */
    private static void idle(long ms) {
        // Runs every main-looper task due within ms of looper time and moves its clock on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            // Sleeps ms/5 of real time, at least 1 ms. idle(50) sleeps 10 ms, so a 30 s wait polls
            // at most about 3000 times and can advance the looper about 150 s.
            Thread.sleep(Math.max(1, ms / 5));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
