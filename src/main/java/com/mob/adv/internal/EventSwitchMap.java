/*
 * Builds a lookup table sized to AdEventType's constant count. It maps ordinals 0 through 6 to
 * switch branch numbers 1 through 7; for example, ordinal 3 maps to branch 4.
 */
package com.mob.adv.internal;

public abstract class EventSwitchMap {

    // AdEventType 序号到分支编号的映射
    public static final int[] AD_EVENT_BRANCHES;

    static {
        // Any slot past ordinal 6 keeps the array default of 0.
        int[] mapping = new int[AdEventType.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        AD_EVENT_BRANCHES = mapping;
    }
}
