/*
 * Main-thread message callback that, on any message, schedules another download run for the same
 * chunk on the task executor, with depth raised by one. Each run gets a new main-looper handler
 * wrapping a callback of the same mode at the new depth, so every follow-up reports back one level
 * deeper. Mode 0 and other modes differ only in the mode value passed along.
 */
package com.mob.adv.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class TaskMessageCallback implements Handler.Callback {
    public final int mode;
    public final DownloadTask task;
    public final DownloadChunk chunk;
    public final int depth;

    public TaskMessageCallback(DownloadTask task, DownloadChunk chunk, int depth, int mode) {
        this.mode = mode;
        this.task = task;
        this.chunk = chunk;
        this.depth = depth;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (mode) {
            case 0: {
                int nextDepth = depth + 1;
                Handler handler = new Handler(
                        Looper.getMainLooper(),
                        new TaskMessageCallback(task, chunk, nextDepth, 0));
                TaskExecutor.execute(new DownloadRunnable(
                        chunk, task, nextDepth, handler, 0));
                break;
            }
            default: {
                int nextDepth = depth + 1;
                Handler handler = new Handler(
                        Looper.getMainLooper(),
                        new TaskMessageCallback(task, chunk, nextDepth, 1));
                TaskExecutor.execute(new DownloadRunnable(
                        chunk, task, nextDepth, handler, 1));
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
