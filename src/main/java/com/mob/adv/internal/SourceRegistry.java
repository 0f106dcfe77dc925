/*
 * Static registry of ad source adapters keyed by name, kept in insertion order and loaded at class
 * load with the "own" adapter.
 */
package com.mob.adv.internal;

import java.util.LinkedHashMap;

public final class SourceRegistry {
    public static volatile boolean initialized = false;
    public static final SourceRegistry INSTANCE = new SourceRegistry();
    public static final LinkedHashMap<String, AdSourceAdapter> SOURCES = new LinkedHashMap<>();

    static {
        SOURCES.put("own", AdSourceAdapter.OWN_INSTANCE);
    }

}
