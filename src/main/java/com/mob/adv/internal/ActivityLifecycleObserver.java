/*
 * Receives activity lifecycle events for the whole application and keeps
 * ActivityTracker.activityRef pointing at the most recently created or resumed activity. It
 * forwards created, resumed, paused, stopped and destroyed events to every callback in
 * ActivityTracker.listeners. Started and save-state events are dropped.
 */
package com.mob.adv.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mob.adv.util.LogUtil;

import java.lang.ref.SoftReference;

public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.INSTANCE.warn("onActivityCreated activity = " + activity);
        // A soft reference lets the activity be collected under memory pressure, so anyone reading
        // activityRef must handle get() returning null.
        ActivityTracker.activityRef = new SoftReference<>(activity);
        for (ActivityLifecycleCallback callback : ActivityTracker.listeners) {
            callback.onActivityCreated(activity);
        }
    }


    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Each listener unregisters itself when its own activity is destroyed; the list is a
        // CopyOnWriteArrayList, so removing while iterating is allowed.
        for (ActivityLifecycleCallback callback : ActivityTracker.listeners) {
            callback.onActivityDestroyed(activity);
        }
    }


    @Override
    public final void onActivityPaused(Activity activity) {
        SoftReference<Activity> ref = ActivityTracker.activityRef;
        // The reference is cleared only when the pausing activity is the one held now. A pause of
        // any other activity leaves it unchanged, and areEqual accepts the null that a collected
        // reference yields.
        if (AdSlotUtil.areEqual(ref != null ? ref.get() : null, activity)) {
            ActivityTracker.activityRef = null;
        }
        for (ActivityLifecycleCallback callback : ActivityTracker.listeners) {
            callback.onActivityPaused(activity);
        }
    }


    @Override
    public final void onActivityResumed(Activity activity) {
        // Resuming sets the reference again, which restores it after a pause cleared it.
        ActivityTracker.activityRef = new SoftReference<>(activity);
        for (ActivityLifecycleCallback callback : ActivityTracker.listeners) {
            callback.onActivityResumed(activity);
        }
    }


    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Listeners are not notified of this event.
    }


    @Override
    public final void onActivityStarted(Activity activity) {
        // Listeners are not notified of this event.
    }


    @Override
    public final void onActivityStopped(Activity activity) {
        for (ActivityLifecycleCallback callback : ActivityTracker.listeners) {
            callback.onActivityStopped(activity);
        }
    }

}
