/*
 * Empty abstract subclass of ActionBase that adds no members.
 */
package com.mob.adv.internal;

public abstract class IntermediateAction extends ActionBase {
}
