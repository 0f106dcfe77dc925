/*
 * Serves as the RandomSourceBase that AbstractRandom chooses below SDK 34. getRandom returns the
 * calling thread's own Random from RandomThreadLocal.
 */
package com.mob.adv.internal;

import java.util.Random;

public final class RandomThreadLocalSource extends RandomSourceBase {

    public final RandomThreadLocal threadLocal = new RandomThreadLocal();

    @Override
    public Random getRandom() {
        Object random = threadLocal.get();
        AdSlotUtil.checkNotNullExpressionValue(random, "get(...)");
        return (Random) random;
    }
}
