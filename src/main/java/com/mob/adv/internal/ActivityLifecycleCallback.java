/*
 * Supplies empty activity-event hooks, so a subclass overrides only the events it needs.
 */
package com.mob.adv.internal;

import android.app.Activity;

/**
 * A hook kept in ActivityTracker.listeners; ActivityLifecycleObserver forwards these events to it.
 * Every event does nothing unless overridden.
 */
public abstract class ActivityLifecycleCallback {
    public void onActivityCreated(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
