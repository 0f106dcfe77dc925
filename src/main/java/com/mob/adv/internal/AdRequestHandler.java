/*
 * Single-method contract that turns a FillRequest into a FillResult.
 */
package com.mob.adv.internal;

/**
 * One ad source: answers a fill request, or null when it cannot serve it.
 */
public interface AdRequestHandler {
    FillResult fill(FillRequest request);
}
