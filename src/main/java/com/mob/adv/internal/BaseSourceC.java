/*
 * Empty abstract subclass of BaseSourceA that declares no members of its own.
 */
package com.mob.adv.internal;

public abstract class BaseSourceC extends BaseSourceA {
}
