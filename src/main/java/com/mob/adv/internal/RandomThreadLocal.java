/*
 * Provides a ThreadLocal that gives each thread its own java.util.Random, created on that thread's
 * first get.
 */
package com.mob.adv.internal;

import java.util.Random;

public final class RandomThreadLocal extends ThreadLocal {

    @Override
    public Object initialValue() {
        return new Random();
    }
}
