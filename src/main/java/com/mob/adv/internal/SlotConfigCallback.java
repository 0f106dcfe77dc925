/*
 * Bridges an asynchronous slot-config request to a thread waiting on a CountDownLatch. Every
 * outcome stores either the JSON result or an error message in the shared AtomicReferences, then
 * counts the latch down once. The constructor's argument order picks the mode. Mode 0 stores
 * non-JSON data as null and passes errors through as given. Mode 1 reports non-JSON data as an
 * error naming its class and replaces blank errors with a default.
 */
package com.mob.adv.internal;

import com.mob.adv.util.LogUtil;
import com.mob.dc.DataCallBack;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class SlotConfigCallback extends DataCallBack {
    public final int mode;

    public SlotConfigCallback(AtomicReference configResult, CountDownLatch latch, AtomicReference errorMessage) {
        super();
        this.mode = 0;
        this.configResult = configResult;
        this.latch = latch;
        this.errorMessage = errorMessage;
    }

    public final AtomicReference configResult;
    public final AtomicReference errorMessage;
    public final CountDownLatch latch;

    public final void onDone(Object data) {
        switch (this.mode) {
            case 0:
                this.configResult.set(data instanceof JSONObject ? (JSONObject) data : null);
                // countDown comes after set, so a thread released from await sees the stored
                // result.
                this.latch.countDown();
                return;
            default:
                JSONObject json = data instanceof JSONObject ? (JSONObject) data : null;
                if (json != null) {
                    this.configResult.set(json);
                } else {
                    // For example, an Integer payload records "slot-config data invalid: Integer"
                    // and a null payload records the same prefix with "null".
                    String simpleName = data != null ? data.getClass().getSimpleName() : "null";
                    this.errorMessage.set("slot-config data invalid: ".concat(simpleName));
                }
                this.latch.countDown();
                return;
        }
    }

    @Override
    public final void onError(String error) {
        switch (this.mode) {
            case 0:
                AdSlotUtil.checkNotNullParameter(error, "error");
                this.errorMessage.set(error);
                this.latch.countDown();
                return;
            default:
                AdSlotUtil.checkNotNullParameter(error, "error");
                String message = TextUtilsKt.isBlank(error) ? "slot-config request failed" : error;
                this.errorMessage.set(message);
                // The log keeps the raw error even when a blank one was replaced above.
                LogUtil.INSTANCE.warn("SlotConfigStore fetch failed: ".concat(error));
                this.latch.countDown();
                return;
        }
    }

    public SlotConfigCallback(AtomicReference configResult, AtomicReference errorMessage, CountDownLatch latch) {
        super();
        this.mode = 1;
        this.configResult = configResult;
        this.errorMessage = errorMessage;
        this.latch = latch;
    }
}
