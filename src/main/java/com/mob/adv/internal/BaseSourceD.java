/*
 * Empty abstract subclass of BaseSourceB that declares no members of its own.
 */
package com.mob.adv.internal;

public abstract class BaseSourceD extends BaseSourceB {
}
