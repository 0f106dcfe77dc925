/*
 * Holds a single boolean as a mutable, serializable value; toString prints it as true or false.
 */
package com.mob.adv.internal;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class BooleanBox implements Serializable {

    public boolean value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
