/*
 * Polls on the given handler every 100 ms until oaidState is set, more than 5000 ms have passed
 * since startTime, or oaidValue holds non-empty text. It then writes oaidValue under the key
 * "oaid" in the private "local_data" preferences and passes the same value to callback.setDone.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

// Waits up to 5 s for the OAID, then stores it and reports it to the callback.
public final class OaidSaveTask implements Runnable {
    public final Context context;
    public final ImpressionCallback callback;
    public final Handler handler;
    public final BooleanBox oaidState;
    public final long startTime;
    public final ObjectBox oaidValue;

    public OaidSaveTask(BooleanBox oaidState, long startTime, ObjectBox oaidValue, Context context, ImpressionCallback callback, Handler handler) {
        this.oaidState = oaidState;
        this.startTime = startTime;
        this.oaidValue = oaidValue;
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // While waiting, oaidValue is read as a CharSequence. For example, with startTime 1000 and
        // a value that stays empty, polling continues until the clock passes 6000 and then saves
        // the empty value.
        if (!this.oaidState.value && System.currentTimeMillis() - this.startTime <= 5000 && ((CharSequence) this.oaidValue.value).length() <= 0) {
            this.handler.postDelayed(this, 100);
            return;
        }
        Object value = this.oaidValue.value;
        AdSlotUtil.checkNotNullParameter(value, "value");
        SharedPreferences.Editor editor = this.context.getSharedPreferences("local_data", Context.MODE_PRIVATE).edit();
        // The preferences putter is chosen by the value's runtime type; any type not listed is
        // stored as its toString() text.
        if (value instanceof String) {
            editor.putString("oaid", (String) value);
        } else if (value instanceof Integer) {
            editor.putInt("oaid", ((Number) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean("oaid", ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat("oaid", ((Number) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong("oaid", ((Number) value).longValue());
        } else {
            editor.putString("oaid", value.toString());
        }
        // apply() writes to disk asynchronously, so the callback can run before the write has
        // finished.
        editor.apply();
        this.callback.setDone(this.oaidValue.value);
    }
}
