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
    public final boolean handleMessage(Message it) {
        // Both modes do the same thing and pass their mode on: schedule another DownloadRunnable
        // one depth deeper.
        switch (mode) {
            case 0:
                int nextDepth = depth + 1;
                DownloadTask task0 = task;
                DownloadChunk chunk0 = chunk;
                // Each message builds a fresh callback with depth + 1; the runnable gets this
                // main-looper handler for its next report.
                Handler handler = new Handler(
                        Looper.getMainLooper(),
                        new TaskMessageCallback(task0, chunk0, nextDepth, 0));
                TaskExecutor.execute(new DownloadRunnable(
                        chunk0, task0, nextDepth, handler, 0));
                break;
            default:
                int nextDepth1 = depth + 1;
                DownloadTask task1 = task;
                DownloadChunk chunk1 = chunk;
                Handler handler1 = new Handler(
                        Looper.getMainLooper(),
                        new TaskMessageCallback(task1, chunk1, nextDepth1, 1));
                TaskExecutor.execute(new DownloadRunnable(
                        chunk1, task1, nextDepth1, handler1, 1));
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
