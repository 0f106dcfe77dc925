/*
 * One Runnable class for several small jobs, picked by kind, with target cast to whatever that
 * kind needs. The jobs are a shake's interaction, a download length probe, a log-and-swallow
 * wrapper, a NetRequest file download and a looping hint animation.
 */
package com.mob.adv.internal;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.mob.adv.util.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public final class BackgroundRunnable implements Runnable {
    public final int kind;
    /**
     * Must match kind; a mismatched target fails with ClassCastException when run.
     */
    public final Object target;

    public BackgroundRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // A shake counts as the splash interaction.
                ((ShakeDetector) target).onInteract.apply("摇一摇成功，正在跳转…");
                return;
            case 3:
                // Length probe: a known length starts ranged chunks, an unknown one (-1) a whole GET.
                DownloadTask task = (DownloadTask) target;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
                    task.totalSize = conn.getContentLengthLong();
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtil.INSTANCE.printException(e);
                }
                // Message 1 is sent after success and failure alike, so the task's handler always
                // moves on.
                task.handler.sendEmptyMessage(1);
                return;
            case 4:
                // TaskExecutor's wrapper: a throwable is logged and does not reach the pool.
                try {
                    ((Runnable) target).run();
                } catch (Throwable t) {
                    LogUtil.INSTANCE.printException(t);
                }
                return;
            case 5:
                NetRequest request = (NetRequest) target;
                request.downloadToFile();
                // Message 0 follows downloadToFile whatever the outcome, and carries no result
                // itself.
                request.handler.sendEmptyMessage(0);
                return;
            // Kinds 0, 1 and any unlisted value land here, and target must then be a View for the
            // three View properties.
            default:
                // The finger hint: a small tap movement, repeated.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -12f),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.85f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.85f));
                // Each 500 ms leg is played back in reverse, so one press and release takes 1 s
                // and repeats until the animator is cancelled.
                animator.setDuration(500L);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.start();
        }
    }
}
