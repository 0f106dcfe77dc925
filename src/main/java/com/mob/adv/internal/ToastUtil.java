/*
 * Lets any thread ask for a toast: showToast posts a ProtocolOpenTask of kind 1 to a main-looper
 * handler, so the toast work always runs on the main thread.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtil {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** The toast on screen; the next one cancels it. */
    public static Toast currentToast;

    public static void showToast(Context context, String text) {
        handler.post(new ProtocolOpenTask(context, text, 1));
    }
}
