package com.mob.adv.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mob.dc.DataCallBack;

// Waits up to 5 s for the OAID, then stores it and reports it to the callback.
public final class OaidSaveTask implements Runnable {
    public final Context context;
    public final ImpressionCallback callback;
    public final Handler handler;
    public final BooleanBox oaidState;
    public final long startTime;
    public final ObjectBox oaidValue;

    public OaidSaveTask(BooleanBox booleanBox, long startTime, ObjectBox objectBox, Context context, ImpressionCallback impressionCallback, Handler handler) {
        this.oaidState = booleanBox;
        this.startTime = startTime;
        this.oaidValue = objectBox;
        this.context = context;
        this.callback = impressionCallback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (!this.oaidState.value && System.currentTimeMillis() - this.startTime <= 5000 && ((CharSequence) this.oaidValue.value).length() <= 0) {
            this.handler.postDelayed(this, 100);
            return;
        }
        ObjectBox objectBox = this.oaidValue;
        Object value = objectBox.value;
        AdSlotUtil.checkNotNullParameter(value, "value");
        SharedPreferences.Editor edit = this.context.getSharedPreferences("local_data", 0).edit();
        if (value instanceof String) {
            edit.putString("oaid", (String) value);
        } else if (value instanceof Integer) {
            edit.putInt("oaid", ((Number) value).intValue());
        } else if (value instanceof Boolean) {
            edit.putBoolean("oaid", ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            edit.putFloat("oaid", ((Number) value).floatValue());
        } else if (value instanceof Long) {
            edit.putLong("oaid", ((Number) value).longValue());
        } else {
            edit.putString("oaid", value.toString());
        }
        edit.apply();
        ((DataCallBack) this.callback).setDone(objectBox.value);
    }
}
