/*
 * Sets up end-to-end runs against a local ad server. The constructor writes config.json and
 * ads.json into a data folder, starts AdServerStub on that folder, sets the mob.gateway system
 * property to the address start returns, and resets static init state and the shared maps.
 * activity builds the host, init calls AdInitializer and waits for its answer, and await idles the
 * Robolectric main looper so that main-thread callbacks and posted work run while the caller
 * waits.
 */
package com.mob.adv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;

import com.mob.adv.internal.AdInitializer;
import com.mob.adv.internal.SharedState;
import com.mob.adv.loader.BaseAdLoader;
import com.mob.adv.server.AdServerStub;
import com.mob.dc.listener.OnInitListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Test fixture: a data folder for the ad server stand-in, the server on loopback with the gateway
 * setting pointed at it, a host activity, and a bounded wait that keeps the main looper running.
 */
public final class Fixture {
    public final File dir;
    public final AdServerStub server;
    public Activity activity;

    /** config: the slot-config data; ads: the inventory by slot_key. */
    public Fixture(File dir, String config, String ads) throws IOException {
        this.dir = dir;
        // The media folder must exist before write can place files such as "media/a.png" in it.
        new File(dir, "media").mkdirs();
        write("config.json", config.getBytes(StandardCharsets.UTF_8));
        write("ads.json", ads.getBytes(StandardCharsets.UTF_8));
        server = new AdServerStub(dir);
        System.setProperty("mob.gateway", server.start());
        // Static fields outlive a single run in the same JVM, so the init flags and the stored
        // error are cleared to make each fixture start uninitialised.
        BaseAdLoader.initFlag = false;
        BaseAdLoader.startInit = false;
        BaseAdLoader.initError = null;
        // Cleared while holding SharedState.lock, so any other code holding that lock never sees
        // one map cleared and the other not.
        synchronized (SharedState.lock) {
            SharedState.pending.clear();
            SharedState.cache.clear();
        }
    }

    /** Writes a file of the data folder, e.g. "media/a.png". */
    public void write(String name, byte[] bytes) throws IOException {
        Files.write(new File(dir, name).toPath(), bytes);
    }

    /** A small real PNG image. */
    public static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A solid fill gives bytes that BitmapFactory can decode as a real image, unlike arbitrary
        // bytes.
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Sets up a host activity class (the device id is set as a device has one). */
    public <T extends Activity> T activity(Class<T> type) {
        T created = org.robolectric.Robolectric.buildActivity(type).setup().get();
        Settings.Secure.putString(created.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        activity = created;
        return created;
    }

    /** Runs AdInitializer.init and waits for its answer; returns null on success, else the failure. */
    public String init() {
        // One-element arrays give the anonymous listener mutable slots, because captured locals
        // must be effectively final.
        String[] result = new String[1];
        boolean[] done = new boolean[1];
        AdInitializer.init(activity, new OnInitListener() {
            @Override public void success() { done[0] = true; }
            @Override public void fail(String message) { result[0] = message; done[0] = true; }
        });
        // Fails with "timed out" if the listener has not answered within 30 s.
        await(() -> done[0]);
        return result[0];
    }

    /** Idles the main looper until the condition holds, for at most 30 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time; each pass idles the main looper, then sleeps 10 ms so
        // worker threads such as the server's can progress.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // Checked before each idle, so a condition that already holds returns at once and one
            // that never holds fails after 30 s.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The bodies the server received on a path, e.g. "/api/v1/track/imp". */
    public List<JSONObject> received(String path) {
        return server.received(path);
    }

    public void stop() {
        server.stop();
    }
}
