/*
 * Starts the plug-in's init chain at most once at a time and fans its result out to every
 * OnInitListener that asked. init queues the caller in BaseAdLoader.initListeners. If no chain is
 * running, init registers the lifecycle observer and starts the OAID lookup and the main-thread
 * save task. notifyInitListeners later drains that queue. Both methods lock the class, so queuing
 * and draining never interleave.
 */
package com.mob.adv.internal;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mob.adv.loader.BaseAdLoader;
import com.mob.dc.listener.OnInitListener;
import com.mob.dc.oaid.DeviceID;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdLoader.Companion. Init runs once at a time: OAID (OaidRetryCallback, OaidSaveTask), the
 * device report (ImpressionCallback), the slot config (Api.fetchConfigAndReady), then ApiCallback(0)
 * sets initFlag and tells the listeners.
 */
public final class AdInitializer {
    private static Application observed;

    public static synchronized void init(Context context, OnInitListener listener) {
        // When init has already completed, success is posted to the main thread instead of being
        // called here, so a caller always hears later, never during init.
        if (BaseAdLoader.initFlag) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(listener::success);
            }
            return;
        }
        if (listener != null) {
            BaseAdLoader.initListeners.add(listener);
        }
        // A chain is already running, and the listener queued above will be told when that chain
        // ends.
        if (BaseAdLoader.startInit) {
            return;
        }
        BaseAdLoader.startInit = true;
        // Clears an error left by an earlier attempt.
        BaseAdLoader.initError = null;
        Context app = context.getApplicationContext();
        // The observer is registered once per Application object, not once per init.
        if (observed != app) {
            observed = (Application) app;
            observed.registerActivityLifecycleCallbacks(new ActivityLifecycleObserver());
        }
        // These mutable boxes are shared by the OAID callback and the save task, which read and
        // write them across calls.
        ObjectBox oaid = new ObjectBox();
        oaid.value = "";
        BooleanBox oaidDone = new BooleanBox();
        DeviceID.getOAID(app, new OaidRetryCallback(oaid, app, oaidDone, 3));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new OaidSaveTask(oaidDone, System.currentTimeMillis(), oaid, app, new ImpressionCallback(app, new ApiCallback(0), 1), handler));
    }

    public static synchronized void notifyInitListeners() {
        // Snapshot and clear happen under the lock, so each queued listener gets success exactly
        // once; one queued afterwards waits for the next notify.
        List<OnInitListener> listeners = new ArrayList<>(BaseAdLoader.initListeners);
        BaseAdLoader.initListeners.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnInitListener listener : listeners) {
                listener.success();
            }
        });
    }
}
