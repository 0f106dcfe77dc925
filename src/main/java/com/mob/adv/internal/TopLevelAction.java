/*
 * Empty abstract subclass of IntermediateAction that adds no members.
 */
package com.mob.adv.internal;

public abstract class TopLevelAction extends IntermediateAction {
}
