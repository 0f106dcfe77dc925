/*
 * Reads Build.VERSION.SDK_INT by reflection once. SDK_VERSION_INT stays null off Android, when
 * reflection fails, or when the value is not positive.
 */
package com.mob.adv.internal;

public abstract class SdkVersion {
    public static final Integer SDK_VERSION_INT;

    static {
        Integer sdkVersionInt = null;
        try {
            Object sdkIntConstant = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (sdkIntConstant instanceof Integer) {
                sdkVersionInt = (Integer) sdkIntConstant;
            }
        } catch (Throwable ignored) {
        }
        SDK_VERSION_INT = sdkVersionInt != null && sdkVersionInt > 0 ? sdkVersionInt : null;
    }

}
