/*
 * One-method value source, used to fire loader notifications by kind.
 */
package com.mob.adv.internal;

public interface ValueSupplier {
    Object get();
}
