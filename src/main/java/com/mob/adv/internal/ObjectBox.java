/*
 * Holds a single object reference as a mutable, serializable value; toString uses String.valueOf,
 * so null prints as "null".
 */
package com.mob.adv.internal;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ObjectBox implements Serializable {

    public Object value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
