/*
 * Holder of a fixed key and a mutable value; the Matcher constructor sets only the key and leaves
 * value null.
 */
package com.mob.adv.internal;

import java.util.regex.Matcher;

public final class PairHolder {
    public final Object key;
    public Object value;

    public PairHolder(String first, LoaderMapper second) {
        this.key = first;
        this.value = second;
    }

    public PairHolder(Matcher first, String second) {
        this.key = first;
    }
}
