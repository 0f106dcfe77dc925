/*
 * Serializable wrapper around one Integer that presents itself as a pair whose second element is
 * fixed at 1, in both its hash and its text form.
 */
package com.mob.adv.internal;

import java.io.Serializable;

public final class IntPairValue implements Serializable {

    public final Integer value;

    public IntPairValue(Integer value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IntPairValue)) return false;
        IntPairValue that = (IntPairValue) other;
        return value.equals(that.value);
    }

    @Override
    public final int hashCode() {
        int result = value.hashCode();
        result = result * 31 + Integer.valueOf(1).hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // For example, value 5 prints as (5, 1).
        return "(" + value + ", " + Integer.valueOf(1) + ")";
    }
}
