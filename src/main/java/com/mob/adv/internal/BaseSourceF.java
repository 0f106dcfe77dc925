/*
 * Empty abstract subclass of BaseSourceD that declares no members of its own.
 */
package com.mob.adv.internal;

public abstract class BaseSourceF extends BaseSourceD {
}
