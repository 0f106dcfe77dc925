/*
 * Empty layer linking StringMatchUtils to NumericStringsKt, so the static helpers are inherited
 * through it.
 */
package com.mob.adv.internal;

public abstract class TextUtilsBase extends NumericStringsKt {
}
