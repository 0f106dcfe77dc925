/*
 * A loader creates one handle per placement, the listener classes feed it events through dispatch,
 * and the ad's user attaches callbacks with bind. Under the handle's lock, each event passes
 * through three collections. fired marks events already handed off, pending holds events that
 * arrived before a callback existed, and callbacks maps each event to its latest callback. The
 * hand-off itself is posted to mainHandler as an AdDispatchTask after the lock is released.
 */
package com.mob.adv.taku;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mob.adv.internal.AdDispatchTask;
import com.mob.adv.internal.EnumEntriesList;
import com.mob.adv.internal.ItemList;
import com.mob.adv.internal.ValueSupplier;
import com.mob.adv.util.LogUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds the loaded ad objects of one placement and delivers its events to the
 * bound callbacks. Each event fires at most once per handle; an event without a
 * bound callback is kept pending until bind is called for it. Callbacks run on
 * the main looper.
 */
public final class TakuAdHandle {


    private final String slotType;

    private final String placementId;

    private Object splash;

    private Object reward;

    private Object interstitial;

    private View bannerView;

    private View nativeView;

    private int ecpmFen;

    private final Handler mainHandler;

    /**
     * Holds the latest callback per event; binding again replaces it, but an event that already
     * fired is not replayed.
     */
    private final HashMap<Event, ValueSupplier> callbacks;

    /**
     * Holds events dispatched while no callback was bound. Because it is a set, repeats before
     * bind collapse into one delivery.
     */
    private final HashSet<Event> pending;

    /**
     * Holds events already posted to mainHandler; later dispatch calls ignore any event found
     * here.
     */
    private final HashSet<Event> fired;

    public final String getSlotType() {
        return this.slotType;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final Object getSplash() {
        return this.splash;
    }

    public final void setSplash(Object splash) {
        this.splash = splash;
    }

    public final Object getReward() {
        return this.reward;
    }

    public final void setReward(Object reward) {
        this.reward = reward;
    }

    public final Object getInterstitial() {
        return this.interstitial;
    }

    public final void setInterstitial(Object interstitial) {
        this.interstitial = interstitial;
    }

    public final View getBannerView() {
        return this.bannerView;
    }

    public final void setBannerView(View view) {
        this.bannerView = view;
    }

    public final View getNativeView() {
        return this.nativeView;
    }

    public final void setNativeView(View view) {
        this.nativeView = view;
    }

    public final int getEcpmFen() {
        return this.ecpmFen;
    }

    public final void setEcpmFen(int ecpmFen) {
        this.ecpmFen = ecpmFen;
    }

    public TakuAdHandle(String slotType, String placementId, Object splash, Object reward, Object interstitial, View bannerView, View nativeView, int ecpmFen) {
        this.slotType = slotType;
        this.placementId = placementId;
        this.splash = splash;
        this.reward = reward;
        this.interstitial = interstitial;
        this.bannerView = bannerView;
        this.nativeView = nativeView;
        this.ecpmFen = ecpmFen;
        // A Handler tied explicitly to the main looper can be built on any thread, and it routes
        // every delivery there.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callbacks = new HashMap<>();
        this.pending = new HashSet<>();
        this.fired = new HashSet<>();
    }


    // Each set bit of mask replaces the matching optional argument with its default.
    public TakuAdHandle(String slotType, String placementId, Object splash, Object reward, Object interstitial, View bannerView, View nativeView, int ecpmFen, int mask, DefaultConstructorMarker marker) {
        // Only bits 4 to 128 are checked, so slotType and placementId are always taken as passed;
        // for example, mask 4 alone nulls splash and keeps the rest.
        this(slotType, placementId, (mask & 4) != 0 ? null : splash, (mask & 8) != 0 ? null : reward, (mask & 16) != 0 ? null : interstitial, (mask & 32) != 0 ? null : bannerView, (mask & 64) != 0 ? null : nativeView, (mask & 128) != 0 ? 0 : ecpmFen);
    }

    public final void bind(Event event, ValueSupplier callback) {

        synchronized (this) {
            this.callbacks.put(event, callback);
            // A pending event is delivered right away; dispatch re-enters this monitor, which Java
            // allows on the same thread.
            if (this.pending.remove(event)) {
                dispatch(event);
            }
        }

    }

    public final void dispatch(Event event) {

        ValueSupplier callback;
        synchronized (this) {
            // The event is claimed first, and the claim is released when no callback exists, so
            // the event stays eligible for the later bind that empties pending.
            if (!this.fired.add(event)) {
                return;
            }
            callback = this.callbacks.get(event);
            if (callback == null) {
                this.fired.remove(event);
                this.pending.add(event);
                return;
            }
        }
        // Posted after leaving the synchronized block, so the lock is not held during the hand-off
        // to the main looper.
        mainHandler.post(new AdDispatchTask(callback, 1));

    }

    /**
     * Runs callback and logs any throwable instead of letting it propagate.
     */
    public static void runCallback(ValueSupplier callback) {

        try {
            callback.get();
        } catch (Throwable e) {
            LogUtil.INSTANCE.printException(e);
        }

    }

    public enum Event {
        Show,
        Click,
        Skip,
        Close,
        Reward,
        VideoComplete,
        VideoError;

        private static final ItemList entries = new EnumEntriesList(values());

        public static ItemList getEntries() {
            return entries;
        }


    }
}
