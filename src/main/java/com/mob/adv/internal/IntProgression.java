/*
 * Stores an arithmetic progression of ints as first, last and step. last is pulled back to the
 * final value actually reachable from first. The constructor rejects a step of 0 and
 * Integer.MIN_VALUE, whose negation would overflow. iterator hands the three values to
 * IntProgressionIterator.
 */
package com.mob.adv.internal;

import java.util.Iterator;

public abstract class IntProgression implements Iterable {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        int lastElement = endInclusive;
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        } else if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        } else {
            this.first = start;
            // Align the last element so that it is reachable from the first one by whole steps.
            if (step > 0) {
                // When start is already past the end, last is left as given and the progression is
                // empty.
                if (start < endInclusive) {
                    int endMod = endInclusive % step;
                    // Java's % keeps the sign of the dividend, so negative remainders are shifted
                    // up by the step.
                    int endRem = endMod < 0 ? endMod + step : endMod;
                    int startMod = start % step;
                    // Example with step 3 from 1 to 9: the end remainder is 0 and the start
                    // remainder is 1, so diff is -1, normalised to 2, and last becomes 7.
                    int diff = (endRem - (startMod < 0 ? startMod + step : startMod)) % step;
                    lastElement -= diff < 0 ? diff + step : diff;
                }
            } else if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            } else {
                if (start > endInclusive) {
                    int negStep = -step;
                    int startMod = start % negStep;
                    int startRem = startMod < 0 ? startMod + negStep : startMod;
                    int endMod = endInclusive % negStep;
                    // The mirrored case raises last toward start; for example 10 down to 2 by -3
                    // gives remainders 1 and 2, diff 2, and last 4.
                    int diff = (startRem - (endMod < 0 ? endMod + negStep : endMod)) % negStep;
                    lastElement += diff < 0 ? diff + negStep : diff;
                }
            }
            this.last = lastElement;
            this.step = step;
        }
    }

    @Override
    public final Iterator iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }
}
