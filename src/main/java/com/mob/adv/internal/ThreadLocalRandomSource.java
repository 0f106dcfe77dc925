/*
 * Random source backed by the calling thread's ThreadLocalRandom.
 */
package com.mob.adv.internal;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomSourceBase {
    @Override
    public final Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
