/*
 * Defines the callback contract of an integer index plus an item, which DialogEventCallback
 * implements.
 */
package com.mob.adv.internal;

public interface IndexedCallback {

    void accept(int index, Object item);
}
