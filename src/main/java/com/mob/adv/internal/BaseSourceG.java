/*
 * Empty abstract subclass of BaseSourceF that declares no members of its own.
 */
package com.mob.adv.internal;

public abstract class BaseSourceG extends BaseSourceF {
}
