/*
 * Turns an index-based source into a java.util.List. size() forwards to getSize, iteration goes to
 * ReadOnlyListIterator and sublists go to SubList, while AbstractList's default add, set and
 * remove throw.
 */
package com.mob.adv.internal;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

/**
 * Read-only list base: subclasses give getSize and get; changes throw UnsupportedOperationException.
 */
public abstract class IndexedCollectionBase extends AbstractList {
    public IndexedCollectionBase(int modCount) {
        // Seeds AbstractList's protected modCount with the caller's value instead of zero.
        this.modCount = modCount;
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public Iterator iterator() {
        return new ReadOnlyListIterator(this);
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        return new SubList(this, fromIndex, toIndex);
    }
}
