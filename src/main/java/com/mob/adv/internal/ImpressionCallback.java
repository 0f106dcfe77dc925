package com.mob.adv.internal;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.mob.adv.net.Api;
import com.mob.dc.DataCallBack;

import org.json.JSONObject;

/**
 * Mode 0 goes straight on to fetch the config. Other modes take a string as oaid, post device
 * fields to the impression endpoint, and hand on to a mode-0 callback.
 */
public final class ImpressionCallback extends DataCallBack {
    public final int mode;
    public final Context context;
    public final DataCallBack callback;

    public ImpressionCallback(Context context, DataCallBack dataCallBack, int i) {
        this.mode = i;
        this.context = context;
        this.callback = dataCallBack;
    }

    public final void onDone(Object obj) {
        try {
            switch (mode) {
                case 0:
                    // Mode 0 fetches the config from both onDone and onError, so the config load
                    // goes ahead whether the impression request succeeds or fails.
                    Api.INSTANCE.fetchConfigAndReady(this.context, this.callback);
                    return;
                default: {
                    String str = (String) obj;
                    AdSlotUtil.checkNotNullParameter(str, "t");
                    Context context = this.context;
                    Context context2 = context;
                    // A null android_id fails the check below and is rethrown through sneakyThrow.
                    String androidId = Settings.Secure.getString(context2.getContentResolver(), "android_id");
                    AdSlotUtil.checkNotNullExpressionValue(androidId, "getString(...)");
                    String str2 = Build.BRAND;
                    AdSlotUtil.checkNotNullExpressionValue(str2, "BRAND");
                    String str3 = Build.MODEL;
                    AdSlotUtil.checkNotNullExpressionValue(str3, "MODEL");
                    String str4 = Build.VERSION.RELEASE;
                    AdSlotUtil.checkNotNullExpressionValue(str4, "RELEASE");
                    String property = System.getProperty("http.agent");
                    if (property == null) {
                        // A missing http.agent is sent as an empty ua rather than left out.
                        property = "";
                    }
                    ImpressionCallback impressionCallback = new ImpressionCallback(context2, this.callback, 0);
                    Api api = Api.INSTANCE;
                    JSONObject put = api.newInner().put("oaid", str).put("android_id", androidId).put("make", str2).put("model", str3).put("osv", str4).put("ua", property);
                    String impressionUrl = api.apiUrl("/api/v1/ads/impression");
                    AdSlotUtil.checkNotNull(put);
                    api.connect(impressionUrl, put, impressionCallback);
                    return;
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is rethrown as it is rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onError(String str) {
        switch (mode) {
            case 0:
                AdSlotUtil.checkNotNullParameter(str, "error");
                Api.INSTANCE.fetchConfigAndReady(this.context, this.callback);
                return;
            default:
                // In other modes, errors go to the base DataCallBack handling.
                super.onError(str);
                return;
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
