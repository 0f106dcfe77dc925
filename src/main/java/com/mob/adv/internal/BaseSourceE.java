package com.mob.adv.internal;

/**
 * Root type with no members and no superclass beyond Object.
 */
public abstract class BaseSourceE {
}
