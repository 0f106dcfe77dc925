/*
 * Empty abstract base with no members; it adds nothing to subclasses.
 */
package com.mob.adv.internal;

public abstract class InternalBase {

}
