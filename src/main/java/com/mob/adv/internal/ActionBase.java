/*
 * Empty abstract subclass of AdSlotUtil that adds no members.
 */
package com.mob.adv.internal;

public abstract class ActionBase extends AdSlotUtil {
}
