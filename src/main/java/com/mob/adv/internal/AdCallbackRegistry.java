/*
 * Holds the process-wide list of IndexedCallback entries, which tolerates removal while others
 * iterate, and a main-looper Handler whose messages go to ListenerDispatcher.
 */
package com.mob.adv.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AdCallbackRegistry {
    public static final CopyOnWriteArrayList<IndexedCallback> callBacks = new CopyOnWriteArrayList<>();
    public static final Handler handler = new Handler(Looper.getMainLooper(), new ListenerDispatcher());

    public static void removeCallBack(IndexedCallback indexedCallback) {
        AdSlotUtil.checkNotNullParameter(indexedCallback, "callBack");
        callBacks.remove(indexedCallback);
    }
}
