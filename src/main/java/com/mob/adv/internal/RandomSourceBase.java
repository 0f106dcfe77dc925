/*
 * Abstract random source that passes 0 to its parent and leaves supplying the Random to
 * subclasses.
 */
package com.mob.adv.internal;

import java.util.Random;

public abstract class RandomSourceBase extends AbstractRandom {

    public abstract Random getRandom();

    public RandomSourceBase() {
        super(0);
    }
}
