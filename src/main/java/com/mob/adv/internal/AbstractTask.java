/*
 * Abstract class that declares nothing itself and takes all its behavior from AdSlotUtil.
 */
package com.mob.adv.internal;

public abstract class AbstractTask extends AdSlotUtil {}
