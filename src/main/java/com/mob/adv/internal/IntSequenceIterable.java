/*
 * Builds a new IntSequenceIterator over the shared PairHolder on every iterator() call.
 */
package com.mob.adv.internal;

import java.util.Iterator;

public final class IntSequenceIterable implements Iterable {
    public final PairHolder source;

    public IntSequenceIterable(PairHolder pairHolder) {
        this.source = pairHolder;
    }

    @Override
    public final Iterator iterator() {
        return new IntSequenceIterator(this.source);
    }
}
