/*
 * Holds process-wide shared objects: a lock, a set of pending entries and a cache mapping strings
 * to Long values.
 */
package com.mob.adv.internal;

import java.util.HashMap;
import java.util.HashSet;

public abstract class SharedState {
    public static final Object lock = new Object();
    public static final HashSet pending = new HashSet();
    public static final HashMap<String, Long> cache = new HashMap<>();
}
