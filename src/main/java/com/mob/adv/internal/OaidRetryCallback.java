/*
 * Resolves a device identifier into a shared holder. On success it stores the OAID if valid and
 * otherwise falls back to the library's GUID. On error it waits a second and asks DeviceID again
 * with one fewer retry. Every path that stops sets stateFlag to true, signalling through the
 * shared box that the lookup has ended, with or without a value.
 */
package com.mob.adv.internal;

import android.content.Context;

import com.mob.adv.util.LogUtil;
import com.mob.dc.oaid.DeviceID;
import com.mob.dc.oaid.IGetter;

public final class OaidRetryCallback implements IGetter {
    public final ObjectBox oaidHolder;
    public final Context context;
    public final BooleanBox stateFlag;
    public final int retryCount;

    public OaidRetryCallback(ObjectBox oaidHolder, Context context, BooleanBox stateFlag, int retryCount) {
        this.oaidHolder = oaidHolder;
        this.context = context;
        this.stateFlag = stateFlag;
        this.retryCount = retryCount;
    }

    @Override
    public final void onOAIDGetComplete(String oaid) {
        if (FileDownloadUtil.isValidValue(oaid)) {
            this.oaidHolder.value = String.valueOf(oaid);
            LogUtil.INSTANCE.warn("CN oaid : " + this.oaidHolder.value);
        }
        // Assumes the holder already holds a string. The GUID is consulted only while that string
        // is still empty, so a valid value already stored is kept.
        if (((CharSequence) this.oaidHolder.value).length() == 0) {
            String guid = DeviceID.getGUID(this.context);
            if (FileDownloadUtil.isValidValue(guid)) {
                AdSlotUtil.checkNotNull(guid);
                this.oaidHolder.value = guid;
                LogUtil.INSTANCE.warn("CN guid : " + this.oaidHolder.value);
            }
        }
        this.stateFlag.value = true;
    }

    @Override
    public final void onOAIDGetError(Exception error) {
        try {
            if (error != null) {
                LogUtil.INSTANCE.printException(error);
            }
            // The sleep blocks the thread delivering the error. Starting with retryCount 2 gives
            // up to three attempts and two one-second waits before the flag is set.
            if (this.retryCount > 0) {
                Thread.sleep(1000);
                DeviceID.getOAID(this.context, new OaidRetryCallback(this.oaidHolder, this.context, this.stateFlag, this.retryCount - 1));
                return;
            }
            this.stateFlag.value = true;
        } catch (Throwable thrown) {
            // Checked exceptions from the sleep, such as an interrupt, are rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
