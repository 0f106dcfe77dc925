/*
 * Forward iterator over an indexed collection that reads elements by position and rejects removal.
 */
package com.mob.adv.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 不可变集合的迭代器，禁止修改
 */
public class ReadOnlyListIterator implements Iterator {

    public int position = 0;
    public final IndexedCollectionBase list;

    public ReadOnlyListIterator(IndexedCollectionBase list) {
        this.list = list;
    }

    @Override
    public final boolean hasNext() {
        // The size is read on every call, so the bound follows the collection's current size.
        return position < list.getSize();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads at the current position, then advances, so the first call returns index 0.
        return list.get(position++);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
