/*
 * Abstract class with no fields, methods or supertype of its own beyond Object.
 */
package com.mob.adv.internal;

public abstract class EmptyBase {}
