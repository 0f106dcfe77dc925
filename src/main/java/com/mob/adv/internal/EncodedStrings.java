/*
 * Holds a static byte table, a lazily built decoder supplied by PinnedSocketFactoryProvider, and a
 * flag for initialization.
 */
package com.mob.adv.internal;

public abstract class EncodedStrings {
    public static final byte[] data = {
            35, 27, 43, 59, 56, 59, 19, 28, 25, 15,
            49, 20, 13, 57, 13, 32, 106, 62, 11, 43,
            54, 54, 45, 21, 42, 62, 50, 107, 15, 49,
            60, 8, 0, 53, 104, 63, 29, 14, 17, 19,
            63, 19, 98, 103
    };
    public static final SynchronizedLazy decoder = new SynchronizedLazy(new PinnedSocketFactoryProvider());
    /**
     * Volatile, so a write on one thread is seen by reads on other threads.
     */
    public static volatile boolean initialized = false;
}
