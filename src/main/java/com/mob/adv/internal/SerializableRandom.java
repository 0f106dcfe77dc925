package com.mob.adv.internal;

import java.io.Serializable;

/**
 * Serializable subclass of AbstractRandom that adds no members of its own.
 */
@SuppressWarnings("serial")
public final class SerializableRandom extends AbstractRandom implements Serializable {}
