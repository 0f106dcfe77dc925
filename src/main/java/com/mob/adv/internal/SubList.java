/*
 * Random-access view of a range of another indexed collection; it translates each index by the
 * stored offset instead of copying elements.
 */
package com.mob.adv.internal;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends IndexedCollectionBase implements RandomAccess {
    public final IndexedCollectionBase source;
    public final int offset;
    public final int length;

    public SubList(IndexedCollectionBase base, int offset, int toIndex) {
        super(0);
        this.source = base;
        this.offset = offset;
        // Bounds are checked against the source's size once, at construction, and length is then
        // fixed; for example, offset 2 and toIndex 5 give size 3.
        AdSlotUtil.checkIndexOutOfBounds(offset, toIndex, base.getSize());
        this.length = toIndex - offset;
    }

    @Override
    public final int getSize() {
        return length;
    }

    @Override
    public final Object get(int index) {
        int size = length;
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        return source.get(offset + index);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        AdSlotUtil.checkIndexOutOfBounds(fromIndex, toIndex, length);
        // Nested views point straight at the original source with the offsets added, so subList(1,
        // 2) of the view above reads source index 3.
        return new SubList(source, offset + fromIndex, offset + toIndex);
    }
}
