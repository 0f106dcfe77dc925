/*
 * Empty abstract subclass of AbstractTask that declares no members of its own.
 */
package com.mob.adv.internal;

public abstract class BaseSourceB extends AbstractTask {
}
