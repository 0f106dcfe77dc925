/*
 * Routes main-looper Handler messages to one of four behaviours chosen by the integer `type` fixed
 * at construction, casting `target` to the object that behaviour needs. Type 0 refreshes a
 * `VideoPlayerController`'s saved position and prepares it on `what` 1. Type 1 either splits a
 * `DownloadTask` into chunk downloads or reports its status through `AdCallbackRegistry`. Type 2
 * resumes a request's `AdLoadTask`, and any other type delivers a `ResponseData` to the request's
 * `DataCallBack`. Every branch returns false, so the Handler's own `handleMessage` still runs
 * afterwards.
 */
package com.mob.adv.internal

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.mob.adv.util.LogUtil
import com.mob.dc.DataCallBack

class MessageDispatcher(val type: Int, val target: Any) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        when (type) {
            0 -> { // VideoPlayerController
                val controller = target as VideoPlayerController
                try {
                    // Falls back to the last stored position when the player is null, and a
                    // throwing player is ignored so that `prepare` below still runs.
                    controller.position = controller.player?.currentPosition ?: controller.position
                } catch (t: Throwable) { /* ignore */ }
                try {
                    if (message.what == 1) {
                        controller.prepare()
                    }
                } catch (e: Throwable) {
                    LogUtil.printException(e)
                }
                return false
            }
            1 -> { // DownloadTask
                val task = target as DownloadTask
                when (message.what) {
                    1 -> {
                        val totalSize = task.totalSize
                        if (totalSize > 0) {
                            val chunkSize = 1024 * 1024 * 5L
                            // Ceiling division: a 12 MiB total with 5 MiB chunks gives 2 full
                            // chunks plus a remainder, so 3 chunks.
                            val chunkCount = if (totalSize % chunkSize == 0L) (totalSize / chunkSize) else (totalSize / chunkSize) + 1
                            (0 until chunkCount).forEach { i ->
                                val startPos = i * chunkSize
                                // Ranges are inclusive and only the last chunk is clipped to
                                // `totalSize - 1`, e.g. 0-5242879, 5242880-10485759,
                                // 10485760-12582911 for a 12582912-byte file.
                                val endPos = if (i == chunkCount - 1) task.totalSize - 1 else (i + 1) * chunkSize - 1
                                // Each chunk's file is named by its byte range inside the task
                                // directory, so chunks of one task never share a path.
                                val filePath = task.dirPath + "/" + startPos + "-" + endPos
                                DownloadChunk(startPos, endPos, filePath).also {
                                    task.itemList.add(it)
                                    // Each chunk is registered in `itemList` before its runnable
                                    // is queued, and gets its own main-looper Handler bound to
                                    // that task and chunk.
                                    TaskExecutor.execute(DownloadRunnable(it, task, 0, Handler(Looper.getMainLooper(), TaskMessageCallback(task, it, 0, 0)), 0))
                                }
                            }
                        } else {
                            // A non-positive `totalSize` means the size is unknown, so one chunk
                            // named "0-max" is used, and 1 instead of 0 is passed in the last
                            // argument of both the callback and the runnable.
                            DownloadChunk(0L, 0L, task.dirPath + "/0-max").also {
                                task.itemList.add(it)
                                TaskExecutor.execute(DownloadRunnable(it, task, 0, Handler(Looper.getMainLooper(), TaskMessageCallback(task, it, 0, 1)), 1))
                            }
                        }
                    }
                    2 -> {
                        val status = message.obj as Int
                        if (status == 0) {
                            // Only status 0 removes the task from the URL-keyed registry; every
                            // status, including 0, is still reported below.
                            DownloadManagerHelper.tasks.remove(task.url)
                        }
                        val intent = Intent()
                        intent.putExtra("downUrl", task.url)
                        intent.putExtra("percent", task.progress)
                        intent.putExtra("status", status)
                        val key = DownloadManagerHelper.instanceHash
                        val msg = AdCallbackRegistry.handler.obtainMessage()
                        // The receiving handler gets a two-element array: the helper's instance
                        // hash, then the intent carrying URL, progress and status.
                        msg.obj = arrayOf<Any>(key, intent)
                        msg.sendToTarget()
                    }
                }
                return false
            }
            2 -> { // NetRequest
                val netRequest = target as NetRequest
                (netRequest.callback as AdLoadTask?)?.runTask()
                return false
            }
            else -> { // NetRequest response
                val netRequest = target as NetRequest
                try {
                    // A non-`ResponseData` `obj` throws `ClassCastException`, which is only
                    // logged, so no callback fires.
                    val data = message.obj as ResponseData
                    // 按返回码分发回调.
                    if (data.code == 0 || data.code == 200) {
                        (netRequest.dataCallback as DataCallBack?)?.setDone(data.data)
                    } else {
                        (netRequest.dataCallback as DataCallBack?)?.setError(data.message)
                    }
                } catch (t: Throwable) {
                    LogUtil.printException(t)
                }
                return false
            }
        }
    }
}
