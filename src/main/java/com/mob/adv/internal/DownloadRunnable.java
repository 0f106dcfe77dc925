/*
 * Runs on a worker thread for one DownloadChunk of a DownloadTask and writes it to the chunk's own
 * file. Then, under the task's lock, it decides whether the whole download is done. The last chunk
 * to finish joins all chunk files in itemList order into the task's file and reports progress 100.
 * Earlier chunks only report a truncated percent. Retries go through the handler, which re-runs
 * the chunk at a greater depth.
 */
package com.mob.adv.internal;

import android.os.Handler;

import com.mob.adv.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one chunk: mode 0 the chunk's byte range (Range header), mode 1 the whole file. A
 * failure messages the handler, which runs the chunk again one depth deeper, up to MAX_DEPTH.
 */
public final class DownloadRunnable implements Runnable {
    /**
     * The depth limit for retries of one chunk.
     */
    public static final int MAX_DEPTH = 3;
    public final DownloadChunk chunk;
    public final DownloadTask task;
    public final int depth;
    public final Handler handler;
    public final int mode;

    public DownloadRunnable(DownloadChunk chunk, DownloadTask task, int depth, Handler handler, int mode) {
        this.chunk = chunk;
        this.task = task;
        this.depth = depth;
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
            // 10 s to connect and 10 s per read; a longer stall throws and takes the retry path.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (mode == 0) {
                // The range end is inclusive, so start 0 and end 499 asks for 500 bytes.
                conn.setRequestProperty("Range", "bytes=" + chunk.start + "-" + chunk.end);
            }
            // A retry starts the chunk over.
            chunk.totalReadSize = 0;
            InputStream in = conn.getInputStream();
            // Opening the file truncates it, so a retry overwrites the bytes of the failed
            // attempt.
            OutputStream out = new FileOutputStream(chunk.filePath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                // Counted as each buffer is written, so the sum below includes this chunk's bytes.
                chunk.totalReadSize += len;
            }
            out.close();
            in.close();
            conn.disconnect();
        } catch (Exception e) {
            LogUtil.INSTANCE.printException(e);
            // Below MAX_DEPTH the handler is asked for another try; at MAX_DEPTH the whole task
            // reports status 0.
            if (depth < MAX_DEPTH) {
                handler.sendEmptyMessage(0);
            } else {
                task.sendStatus(0);
            }
            return;
        }
        // Locking the task makes the sum, the done test and the merge one step, so two chunks
        // finishing together cannot both merge.
        synchronized (task) {
            long readSize = 0;
            // Sums every chunk, including ones still downloading.
            for (int i = 0; i < task.itemList.size(); i++) {
                readSize += task.itemList.get(i).totalReadSize;
            }
            // Done when every byte is read (mode 1 has its one chunk only); progress 100 marks the merge.
            if (task.progress == 100 || (mode == 0 && readSize < task.totalSize)) {
                if (task.progress < 100) {
                    // Multiplying as long before dividing avoids overflow; 1000 bytes total with
                    // 400 read gives 40.
                    task.progress = (int) (readSize * 100 / task.totalSize);
                    task.sendStatus(1);
                }
                // Once progress is 100, a late finisher returns without reporting again.
                return;
            }
            try {
                OutputStream out = new FileOutputStream(task.filePath);
                byte[] buffer = new byte[8192];
                // Chunk files are appended in itemList order, which has to be their byte order for
                // the file to come out whole.
                for (DownloadChunk item : task.itemList) {
                    InputStream in = new FileInputStream(item.filePath);
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    // Each chunk file is deleted once it has been copied.
                    new File(item.filePath).delete();
                }
                out.close();
                // The chunk directory goes last; File.delete removes a directory only when it is
                // empty.
                new File(task.dirPath).delete();
            } catch (Exception e) {
                LogUtil.INSTANCE.printException(e);
                // A failed merge deletes the partial file and reports status 0.
                new File(task.filePath).delete();
                task.sendStatus(0);
                return;
            }
            // The URL's entry leaves DownloadManagerHelper.tasks before the final report.
            DownloadManagerHelper.tasks.remove(task.url);
            // Set after the merge, so the 100 check above stops any other chunk from merging
            // again.
            task.progress = 100;
            task.sendStatus(1);
        }
    }
}
