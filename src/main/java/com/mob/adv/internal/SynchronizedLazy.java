/*
 * Holds a value computed once, on first use, with double-checked locking. value starts as
 * FileDownloadUtil.INSTANCE, which marks it as not computed. The first getValue enters the lock,
 * calls initializer.get(), stores the result and drops the initializer. Later calls return the
 * stored value without locking.
 */
package com.mob.adv.internal;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {

    public PinnedSocketFactoryProvider initializer;

    /**
     * volatile lets the unlocked fast path see a value that was fully published by another thread.
     */
    public volatile Object value;

    public final Object lock;


    public SynchronizedLazy(PinnedSocketFactoryProvider initializerProvider) {
        initializer = initializerProvider;
        value = FileDownloadUtil.INSTANCE;
        lock = this;
    }


    public final Object getValue() {
        Object result = value;
        if (result != FileDownloadUtil.INSTANCE) {
            return result;
        } else {
            synchronized (lock) {
                // Re-reads inside the lock, because another thread may have stored the value while
                // this one waited.
                result = value;
                if (result == FileDownloadUtil.INSTANCE) {
                    //noinspection ConstantConditions
                    result = initializer.get();
                    value = result;
                    // Cleared after use, so later calls never touch the initializer again.
                    initializer = null;
                }
                return result;
            }
        }
    }


    @Override
    public String toString() {
        // Checks the marker first, so printing never triggers the computation.
        return value != FileDownloadUtil.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
