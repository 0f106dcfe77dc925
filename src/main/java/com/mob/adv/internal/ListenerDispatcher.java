/*
 * Fans one handler message out to AdCallbackRegistry.callBacks in list order; returning false lets
 * the Handler run its own handleMessage as well.
 */
package com.mob.adv.internal;

import android.os.Handler;
import android.os.Message;

/**
 * AdCallbackRegistry.handler's callback: a message whose obj is {key, Intent} goes to every
 * registered IndexedCallback.
 */
public final class ListenerDispatcher implements Handler.Callback {

    @Override
    public final boolean handleMessage(Message msg) {
        Object[] pair = (Object[]) msg.obj;
        for (IndexedCallback callback : AdCallbackRegistry.callBacks) {
            // pair[0] must be an Integer; otherwise the cast throws and the remaining callbacks
            // are skipped.
            callback.accept((Integer) pair[0], pair[1]);
        }
        return false;
    }
}
