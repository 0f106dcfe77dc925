/*
 * Holds the state of one file download and owns a handler on the main looper. sendStatus posts a
 * kind-2 message carrying the status to that handler, so MessageDispatcher handles the status on
 * the main thread whatever thread called it.
 */
package com.mob.adv.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * One download: its URL, target file, temporary chunk folder, size, chunks and progress. Its
 * handler (MessageDispatcher kind 1) takes 1 = start the chunks, 2 = status (obj 0 failed, 1 ok).
 */
public final class DownloadTask {
    public final Context context;
    public final String url;
    public final Handler handler;
    public String filePath = "";
    public String dirPath = "";
    public long totalSize;
    public long startTime;
    public int progress;
    public List<DownloadChunk> itemList;

    public DownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
        // Bound to the main looper, so messages sent from worker threads are handled one at a time
        // on the main thread, in the order they were sent.
        this.handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(1, this));
    }

    public final void sendStatus(int status) {
        handler.obtainMessage(2, status).sendToTarget();
    }
}
