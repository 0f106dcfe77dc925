/*
 * Iterates a regex match's groups in order, from group 0 (the whole match) through groupCount,
 * reading the Matcher stored as the PairHolder's key.
 */
package com.mob.adv.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;

/**
 * Walks the group indices 0..groupCount of the holder's matcher and gives each group's text.
 */
public final class IntSequenceIterator implements Iterator {
    public final PairHolder source;
    public int index = 0;

    public IntSequenceIterator(PairHolder source) {
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        // This is <= because groupCount does not count group 0; with 2 groups, indices 0, 1 and 2
        // are returned.
        return index <= ((Matcher) source.key).groupCount();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads the group before the post-increment advances the index; a group that took no part
        // in the match yields null.
        return ((Matcher) source.key).group(index++);
    }
}
