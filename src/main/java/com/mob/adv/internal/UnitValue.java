/*
 * Acts as a stateless singleton whose toString returns the text kotlin.Unit.
 */
package com.mob.adv.internal;

public final class UnitValue {

    public static final UnitValue INSTANCE;

    static {
        INSTANCE = new UnitValue();
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
