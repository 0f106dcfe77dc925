/*
 * Chooses the shared defaultSource once, at class load. It uses RandomThreadLocalSource when the
 * SDK level is known and below 34, and ThreadLocalRandomSource otherwise.
 */
package com.mob.adv.internal;

public abstract class AbstractRandom {

    public static final RandomSourceBase defaultSource;

    static {
        Integer sdkVersion = SdkVersion.SDK_VERSION_INT;
        defaultSource = sdkVersion != null && sdkVersion.intValue() < 34 ? new RandomThreadLocalSource() : new ThreadLocalRandomSource();
    }

    public AbstractRandom() {
    }

    public AbstractRandom(int i) {
    }
}
