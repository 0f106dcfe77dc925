/*
 * Abstract class that adds no members to what it inherits from TopLevelAction.
 */
package com.mob.adv.internal;

public abstract class AdSdkBase extends TopLevelAction {}
