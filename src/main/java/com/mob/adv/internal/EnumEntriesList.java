/*
 * Provides a read-only list view over an array of enum constants. contains and indexOf find an
 * element through its ordinal instead of scanning. They therefore rely on entries[i].ordinal()
 * being i, as in an enum's values() array.
 */
package com.mob.adv.internal;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class EnumEntriesList extends IndexedCollectionBase implements ItemList, Serializable {

    public final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        super(0);
        AdSlotUtil.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }


    @Override
    public int getSize() {
        return entries.length;
    }

    @Override
    public boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        }
        Enum value = (Enum) element;
        int ordinal = value.ordinal();
        // Take a three-constant enum. A constant with ordinal 1 is checked only against
        // entries[1]. A constant of another enum type with ordinal 1 fails the == test, and
        // ordinal 5 is out of range, so both give false.
        Enum entry = ordinal >= 0 && ordinal < this.entries.length ? this.entries[ordinal] : null;
        return entry == value;
    }

    @Override
    public Object get(int index) {
        int length = this.entries.length;
        if (index < 0 || index >= length) {
            // For a three-entry array, get(3) throws with the message "index: 3, size: 3".
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + length);
        }
        return this.entries[index];
    }

    @Override
    public int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum value = (Enum) element;
        int ordinal = value.ordinal();
        Enum entry = ordinal >= 0 && ordinal < this.entries.length ? this.entries[ordinal] : null;
        return entry == value ? ordinal : -1;
    }

    @Override
    public int lastIndexOf(Object element) {
        // Under the ordinal-order rule each constant sits at one index only, so the last index is
        // the first.
        return indexOf(element);
    }


}
