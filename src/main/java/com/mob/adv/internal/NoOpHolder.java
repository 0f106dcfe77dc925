package com.mob.adv.internal;

/**
 * InterstitialAdLoader's companion; it holds nothing.
 */
public final class NoOpHolder {
}
