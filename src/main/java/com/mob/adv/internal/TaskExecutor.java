package com.mob.adv.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TaskExecutor {
    public static final ExecutorService threadPool;

    static {
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(30);
        AdSlotUtil.checkNotNullExpressionValue(newFixedThreadPool, "newFixedThreadPool(...)");
        threadPool = newFixedThreadPool;
    }

    public static void execute(Runnable runnable) {
        BackgroundRunnable backgroundRunnable = new BackgroundRunnable(4, runnable);
        threadPool.execute(backgroundRunnable);
    }
}
