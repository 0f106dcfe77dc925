/*
 * Empty abstract base type with no fields or methods.
 */
package com.mob.adv.internal;

public abstract class AbstractMarker {
}
