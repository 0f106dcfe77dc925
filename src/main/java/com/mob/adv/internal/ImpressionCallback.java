/*
 * Chains two network steps, with the step chosen by mode. Any nonzero mode receives an OAID
 * string, gathers android_id, brand, model, OS version and the http.agent user agent, and posts
 * them to the impression endpoint. It passes a mode 0 instance as that post's callback. Mode 0
 * calls Api.fetchConfigAndReady on both success and error, so config fetching goes ahead whether
 * or not the impression post worked. The original callback is handed through to it unchanged.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.mob.adv.net.Api;
import com.mob.dc.DataCallBack;

import org.json.JSONObject;

public final class ImpressionCallback extends DataCallBack {
    public final int mode;
    public final Context context;
    public final DataCallBack callback;

    public ImpressionCallback(Context context, DataCallBack callback, int mode) {
        this.mode = mode;
        this.context = context;
        this.callback = callback;
    }

    public final void onDone(Object data) {
        try {
            switch (mode) {
                case 0:
                    Api.INSTANCE.fetchConfigAndReady(this.context, this.callback);
                    return;
                default: {
                    String oaid = (String) data;
                    AdSlotUtil.checkNotNullParameter(oaid, "t");
                    Context context = this.context;
                    String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    AdSlotUtil.checkNotNullExpressionValue(androidId, "getString(...)");
                    String brand = Build.BRAND;
                    AdSlotUtil.checkNotNullExpressionValue(brand, "BRAND");
                    String model = Build.MODEL;
                    AdSlotUtil.checkNotNullExpressionValue(model, "MODEL");
                    String osVersion = Build.VERSION.RELEASE;
                    AdSlotUtil.checkNotNullExpressionValue(osVersion, "RELEASE");
                    String userAgent = System.getProperty("http.agent");
                    // A missing system user agent is sent as an empty string rather than being
                    // left out of the body.
                    if (userAgent == null) {
                        userAgent = "";
                    }
                    ImpressionCallback configCallback = new ImpressionCallback(context, this.callback, 0);
                    Api api = Api.INSTANCE;
                    JSONObject body = api.newInner().put("oaid", oaid).put("android_id", androidId).put("make", brand).put("model", model).put("osv", osVersion).put("ua", userAgent);
                    String impressionUrl = api.apiUrl("/api/v1/ads/impression");
                    AdSlotUtil.checkNotNull(body);
                    api.connect(impressionUrl, body, configCallback);
                    return;
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, escapes onDone unchanged. The outer throw is never
            // reached, because sneakyThrow throws itself.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only mode 0 swallows errors, treating them like success. Other modes defer to the base
     * DataCallBack handling.
     */
    @Override
    public void onError(String error) {
        switch (mode) {
            case 0:
                AdSlotUtil.checkNotNullParameter(error, "error");
                Api.INSTANCE.fetchConfigAndReady(this.context, this.callback);
                return;
            default:
                super.onError(error);
                return;
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
