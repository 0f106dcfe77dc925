/*
 * Static shared list of pending objects, plus an enabled flag that starts false.
 */
package com.mob.adv.internal;

import java.util.ArrayList;

public abstract class PendingRegistry {
    public static final ArrayList<Object> pending = new ArrayList<Object>();
    public static boolean enabled = false;
}
