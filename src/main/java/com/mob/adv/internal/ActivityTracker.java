/*
 * Static shared state for activity tracking: the current activity reference, a resumed flag, and
 * the callback list that the lifecycle observer walks.
 */
package com.mob.adv.internal;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ActivityTracker {
    public static SoftReference<Activity> activityRef = null;
    public static boolean resumed = false;
    public static final CopyOnWriteArrayList<ActivityLifecycleCallback> listeners = new CopyOnWriteArrayList<>();

    public static final void register(ActivityLifecycleCallback callback) {
        CopyOnWriteArrayList<ActivityLifecycleCallback> list = listeners;
        // A callback that is already registered is not added again, so each callback receives each
        // forwarded event once.
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }
}
