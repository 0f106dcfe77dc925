package com.mob.adv.internal;

/**
 * What a network fill carries for its loader (TakuSession).
 */
public interface AdPayload {
}
