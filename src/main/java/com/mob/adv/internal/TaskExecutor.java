/*
 * Runs all background work on one shared pool of 30 threads, wrapping each task in
 * BackgroundRunnable kind 4; extra tasks wait in the pool's queue.
 */
package com.mob.adv.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TaskExecutor {
    public static final ExecutorService threadPool;

    static {
        ExecutorService pool = Executors.newFixedThreadPool(30);
        AdSlotUtil.checkNotNullExpressionValue(pool, "newFixedThreadPool(...)");
        threadPool = pool;
    }

    public static void execute(Runnable runnable) {
        threadPool.execute(new BackgroundRunnable(4, runnable));
    }
}
