/*
 * Starts file downloads keyed by URL and keeps each in-flight task in a shared static map, so a
 * second call for the same URL is ignored. An empty URL, or a target file already on disk, is
 * reported at once through the task's status message and removed from the map. Otherwise a
 * temporary directory is made beside the target file and the download continues on the background
 * task executor.
 */
package com.mob.adv.internal;

import android.content.Context;

import com.mob.adv.manager.AdManager;
import com.mob.adv.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public final class DownloadManagerHelper {

    // 任务集合
    public static final HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    public static final int instanceHash = new DownloadManagerHelper().hashCode();

    public static void startDownload(Context context, final String downUrl) {
        LogUtil.INSTANCE.warn("downUrl = " + downUrl);
        // The URL is put in the map before any checks, so a concurrent repeat is rejected here.
        if (tasks.containsKey(downUrl)) return;
        DownloadTask task = new DownloadTask(context, downUrl);
        tasks.put(downUrl, task);
        task.itemList = new ArrayList<>();

        //处理空下载url
        if (task.url.length() == 0) {
            tasks.remove(task.url);
            //发送消息
            task.sendStatus(0);
            return;
        }
        //赋值：本地文件储存路径
        task.filePath = AdManager.INSTANCE.getPathByUrl(context, task.url);
        //判断文件是否存在
        if (new File(task.filePath).exists()) {
            tasks.remove(task.url);
            task.progress = 100;
            //发送消息
            task.sendStatus(1);
            return;
        }
        // A random UUID gives each task its own temporary directory name next to the target file.
        task.dirPath = new File(new File(task.filePath).getParent(), UUID.randomUUID().toString()).getAbsolutePath();

        //创建临时目录
        File dir = new File(task.dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        task.startTime = System.currentTimeMillis();
        //启动下载线程
        TaskExecutor.execute(new BackgroundRunnable(3, task));
    }


}
