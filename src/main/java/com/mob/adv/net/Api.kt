/*
 * Sends JSON POSTs to the gateway from a worker thread and hands the results back on the main
 * looper, and fetches the slot config once during init. connect fills a NetRequest, runs it on
 * TaskExecutor, and sends the ResponseData to MessageDispatcher kind 3 on the main thread. The
 * JsonCallback overload wraps its callback so that errors carry the response code. runConfigInit
 * blocks its caller on a latch until SlotConfigCallback answers or 15 s pass, then stores the
 * config that slotConfig reads.
 */
package com.mob.adv.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.mob.adv.internal.DispatchRunnable
import com.mob.adv.internal.MessageDispatcher
import com.mob.adv.internal.NetRequest
import com.mob.adv.internal.SlotConfigCallback
import com.mob.adv.internal.TaskExecutor
import com.mob.dc.DataCallBack
import com.mob.dc.net.GatewayResolver
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

// 服务端接口：网关地址、工作线程上的加密 POST（结果回到主线程）、初始化时拉取广告位配置
object Api {

    interface JsonCallback {
        fun onSuccess(data: JSONObject?)
        fun onError(code: Int, message: String?)
    }

    /**
     * Volatile because runConfigInit writes it on the calling thread while slotConfig may read it
     * from any other thread.
     */
    @Volatile
    private var config: JSONObject? = null

    // The last slot config fetched; null before a fetch succeeds.
    @JvmStatic
    fun slotConfig(): JSONObject? = config

    fun newInner(): JSONObject = JSONObject()

    fun apiUrl(path: String): String = GatewayResolver.gateway() + path

    // Posts on a worker; MessageDispatcher hands the ResponseData to the callback on the main looper.
    fun connect(url: String, body: JSONObject, callback: DataCallBack) {
        val request = NetRequest(0)
        request.url = url
        request.callback = body
        request.dataCallback = callback
        TaskExecutor.execute {
            val result = request.postRequest(0)
            (callback as? JsonBridge)?.code = result.code
            // The code was stored on the worker before this send, so JsonBridge.onError on the
            // main thread reads this response's code.
            Handler(Looper.getMainLooper(), MessageDispatcher(3, request)).obtainMessage(0, result).sendToTarget()
        }
    }

    fun connect(url: String, body: JSONObject, callback: JsonCallback) = connect(url, body, JsonBridge(callback))

    // A JsonCallback as a DataCallBack; an error carries the ResponseData code.
    private class JsonBridge(val callback: JsonCallback) : DataCallBack() {
        var code = 0
        override fun onDone(data: Any?) = callback.onSuccess(data as? JSONObject)
        override fun onError(message: String?) = callback.onError(code, message)
    }

    fun fetchConfigAndReady(context: Context, callback: DataCallBack) {
        TaskExecutor.execute(DispatchRunnable(callback, context, 0))
    }

    // 拉取广告位配置，最多等待 15 秒；成功 setDone(true)，否则 setError
    @JvmStatic
    fun runConfigInit(callback: DataCallBack, context: Context) {
        val result = AtomicReference<Any?>()
        val error = AtomicReference<Any?>()
        val latch = CountDownLatch(1)
        connect(apiUrl("/api/v1/slot/config"), newInner(), SlotConfigCallback(result, error, latch))
        latch.await(15, TimeUnit.SECONDS)
        // The await result is ignored: on a timeout, result is still null and the error branch
        // runs. Called on the main thread, it would always wait the full 15 s, because the
        // main-looper callback cannot run while the thread is blocked.
        val json = result.get() as JSONObject?
        if (json != null) {
            config = json
            callback.setDone(true)
        } else {
            callback.setError(error.get() as String? ?: "slot-config timeout")
        }
    }
}
