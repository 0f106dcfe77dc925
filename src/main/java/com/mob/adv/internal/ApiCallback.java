/*
 * Relays the results of asynchronous data calls, and the kind code fixed at construction picks the
 * behaviour. Kind 0 tracks SDK initialisation. On success it marks BaseAdLoader as initialised and
 * notifies listeners through AdInitializer. On failure it resets the init flags, records a message
 * and hands a snapshot of the waiting listeners to the main thread. Any other kind only logs
 * errors under the SlotApi tag.
 */
package com.mob.adv.internal;

import android.os.Handler;
import android.os.Looper;

import com.mob.adv.loader.BaseAdLoader;
import com.mob.adv.util.LogUtil;
import com.mob.dc.DataCallBack;

import java.util.List;

public final class ApiCallback extends DataCallBack {
    /**
     * Selects the branch in onDone and onError, and only kind 0 has initialisation behaviour.
     */
    public final int kind;

    public ApiCallback(int kind) {
        this.kind = kind;
    }

    public final void onDone(Object data) {
        switch (this.kind) {
            case 0:
                ((Boolean) data).getClass();
                BaseAdLoader.initFlag = true;
                BaseAdLoader.initError = null;
                BaseAdLoader.Companion.getClass();
                AdInitializer.notifyInitListeners();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(String error) {
        switch (this.kind) {
            case 0:
                AdSlotUtil.checkNotNullParameter(error, "error");
                BaseAdLoader.initFlag = false;
                BaseAdLoader.startInit = false;
                // An empty error string is replaced, so initError is never empty after a failure;
                // for example "" becomes "init failed".
                BaseAdLoader.initError = error.length() == 0 ? "init failed" : error;
                BaseAdLoader.Companion.getClass();
                String message = BaseAdLoader.initError;
                if (message == null) {
                    message = "init failed";
                }
                // The copy is taken before clear(), so the posted runnable still has the listeners
                // to notify once the shared list is emptied.
                List listeners = new java.util.ArrayList<>(BaseAdLoader.initListeners);
                BaseAdLoader.initListeners.clear();
                // Delivery is posted to the main looper, so listeners get the failure message on
                // the UI thread whichever thread reported the error.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(listeners, message, 3));
                return;
            default:
                AdSlotUtil.checkNotNullParameter(error, "error");
                LogUtil.INSTANCE.warn("SlotApi", error);
                return;
        }
    }
}
