/*
 * Empty abstract subclass of AdSdkBase that declares no members of its own.
 */
package com.mob.adv.internal;

public abstract class BaseSourceA extends AdSdkBase {
}
