/*
 * Performs the HTTP work for ad loading. `postRequest` seals the JSON held in `callback` with
 * `NativeCrypto`, POSTs it, opens the reply and parses it into `ResponseData`, retrying on
 * exceptions. `downloadToFile` saves the URL's body into the app's files directory under an MD5
 * name. `loadImage` checks that cache and either runs the `AdLoadTask` at once or hands the
 * download to a background runnable. `callback` and `dataCallback` are untyped slots whose meaning
 * depends on which of these paths uses them. The no-argument constructor binds `handler` to a
 * type-2 `MessageDispatcher`, which calls `runTask` on `callback`.
 */
package com.mob.adv.internal

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.mob.adv.net.NativeCrypto
import com.mob.adv.util.LogUtil
import com.mob.dc.net.GatewayResolver

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.nio.charset.StandardCharsets

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocketFactory

import org.json.JSONObject

class NetRequest {
    var callback: Any? = null          // JSONObject | AdLoadTask
    var dataCallback: Any? = null      // DataCallBack | Context
    var url: String = ""               // mutated on redirect

    /**
     * Only the no-argument constructor assigns this; reading it on an instance built with the Int
     * constructor throws `UninitializedPropertyAccessException`.
     */
    lateinit var handler: Handler

    constructor() {
        handler = Handler(Looper.getMainLooper(), MessageDispatcher(2, this))
    }

    // 不初始化 handler
    constructor(flag: Int)

    /**
     * Call with retryCount 0: any exception retries recursively while the count is below 3, so at
     * most four attempts are made before code -6. Early failures return -5 (seal), -4 (empty body)
     * or -1 (open or parse). These early returns are not retried.
     */
    fun postRequest(retryCount: Int): ResponseData {
        var stream: OutputStream? = null
        var writer: BufferedWriter? = null
        val body = callback as JSONObject?
        var httpConn: HttpURLConnection? = null
        var responseStream: InputStream? = null
        var result = ""
        try {
            // `callback` must hold a JSONObject. The cast above runs outside the try, so a wrong
            // type throws to the caller, while null fails here and takes the retry path.
            LogUtil.info("NetRequest POST $url body=${truncateForLog(body!!.toString() ?: "")}")
            // 通过 ActivityThread 反射获取当前 Application
            val app = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").apply { isAccessible = true }
                .invoke(null) as Application
            // An empty sealed payload aborts with -5 before any connection is opened.
            val sealed = NativeCrypto.seal(app, body.toString()).ifEmpty {
                return ResponseData(-5, "seal failed", null)
            }
            httpConn = createConnection().also { connection ->
                connection.requestMethod = "POST"
                connection.connectTimeout = 20000
                connection.readTimeout = 20000
                connection.useCaches = false
                connection.doInput = true
                connection.doOutput = true
            }
            httpConn.setRequestProperty("content-type", "application/json")
            httpConn.setRequestProperty("Accept-Language", "zh-CN")
            stream = httpConn.outputStream
            writer = BufferedWriter(OutputStreamWriter(stream, StandardCharsets.UTF_8))
            writer.write(sealed); writer.flush()
            // Reading `responseCode` completes the exchange; both the status and the body are
            // handled only after this point.
            val code = httpConn.responseCode
            LogUtil.info("NetRequest POST $url http=$code")
            // Non-200 responses still read the error stream, so a sealed error body is opened and
            // parsed like a normal reply.
            responseStream = if (code == 200) httpConn.inputStream else httpConn.errorStream
            if (responseStream != null) result = readStream(responseStream)
            try {
                stream?.close(); writer.close(); responseStream?.close(); httpConn.disconnect()
            } catch (t: Exception) {
                LogUtil.printException(t)
            }
            if (result.isEmpty()) {
                // The message tells apart an empty success body from an empty body after an HTTP
                // error.
                val msg = if (code == 0 || code == 200) "result is empty" else "http $code empty body"
                return ResponseData(-4, msg, null)
            }
            if (TextUtils.isEmpty(result)) {
                return ResponseData(-4, "result is empty", null)
            }
            try {
                val plain = NativeCrypto.open(result).ifEmpty {
                    return ResponseData(-1, "open failed", null)
                }
                LogUtil.info("NetRequest POST $url resp=${truncateForLog(plain)}")
                val json = JSONObject(plain)
                // Two reply shapes are handled. `{"ok":true}` without a code becomes code 0 with
                // the whole object as data. Otherwise `{"code":200,"data":{...}}` becomes
                // `ResponseData(200, "code=200", data)`, which `MessageDispatcher` treats as
                // success along with 0.
                return if (json.has("ok") && !json.has("code")) {
                    val ok = json.optBoolean("ok")
                    val msg = json.optString("message").ifBlank { if (ok) "" else "ok=false" }
                    ResponseData(if (ok) 0 else -1, msg, json)
                } else {
                    // A missing "code" reads as 0, which callers treat as success.
                    val apiCode = json.optInt("code")
                    val msg = json.optString("message").ifBlank { "code=$apiCode" }
                    val data = if (json.has("data")) json.get("data") else json
                    ResponseData(apiCode, msg, data)
                }
            } catch (t: Throwable) {
                LogUtil.printException(t)
                return ResponseData(-1, "parse error", null)
            }
        } catch (th: Throwable) {
            // 证书 pin 失败不降级: pin 保持生效, 按普通失败重试.
            if (isCertPinFailure(th)) {
                LogUtil.warn("NetRequest certificate pin failed: ${th.message}")
            }
            LogUtil.printException(th)
            // The retry runs inside this catch, so this attempt's `finally` closes its resources
            // only after the nested attempts return.
            return if (retryCount < 3) postRequest(retryCount + 1)
            else ResponseData(-6, th.message?.takeIf { it.isNotBlank() } ?: th.javaClass.simpleName, null)
        } finally {
            // This cleanup also runs after every early return and after the explicit close above;
            // the exception is only logged, so it never replaces the returned result.
            try {
                stream?.close(); writer?.close(); responseStream?.close(); httpConn?.disconnect()
            } catch (e: Exception) {
                LogUtil.printException(e)
            }
        }
    }

    fun createConnection(): HttpURLConnection {
        // `NO_PROXY` sends the request directly, ignoring any system proxy setting.
        val httpConn = URL(url).openConnection(Proxy.NO_PROXY) as HttpURLConnection
        // Pinning applies only to HTTPS URLs whose host `GatewayResolver` recognises, and only
        // while it is not disabled for the session; every other connection keeps the platform's
        // default socket factory.
        if (!CertificatePinner.disabledForSession && httpConn is HttpsURLConnection) {
            val host = Uri.parse(url).host
            if (GatewayResolver.isKnownHost(host)) {
                // pin 的 SocketFactory 不可用时依次退到默认 TLS 与系统默认工厂
                val socketFactory: SSLSocketFactory = try {
                    CertificatePinner.pinnedSocketFactory
                } catch (t: Throwable) {
                    try {
                        val sslContext = SSLContext.getInstance("TLS")
                        // Null arguments make the context use the platform's default key and trust
                        // managers.
                        sslContext.init(null, null, null)
                        sslContext.socketFactory
                    } catch (t2: Throwable) {
                        SSLSocketFactory.getDefault() as SSLSocketFactory
                    }
                }
                httpConn.sslSocketFactory = socketFactory
            }
        }
        return httpConn
    }

    /**
     * Returns the saved file's absolute path, or "" on a non-2xx/3xx status, a network error or a
     * write error. `dataCallback` must hold a Context.
     */
    fun downloadToFile(): String {
        var http: HttpURLConnection? = null
        try {
            // Unlike `createConnection`, this uses the default proxy selection and no pinned
            // socket factory.
            http = URL(url).openConnection() as HttpURLConnection
            http.requestMethod = "GET"
            http.connectTimeout = 10000
            http.readTimeout = 5000
            when (http.responseCode) {
                200 -> {
                    val inputStream = http.inputStream
                    val context = dataCallback as Context
                    val dir: File = context.filesDir
                    if (!dir.exists()) dir.mkdirs()
                    // The file name is the MD5 hex of the URL's UTF-8 bytes, so repeat downloads
                    // of one URL overwrite the same file.
                    val filePath = dir.absolutePath + "/" + url.toByteArray(CharsetConstants.UTF_8).md5Hex()
                    val outputStream = FileOutputStream(filePath)
                    val bytes = ByteArray(1024)
                    var len: Int
                    while (true) {
                        len = inputStream.read(bytes)
                        if (len != -1) {
                            outputStream.write(bytes, 0, len)
                            outputStream.flush()
                        } else {
                            break
                        }
                    }
                    inputStream.close()
                    outputStream.close()
                    http.disconnect()
                    return filePath
                }
                301, 302, 307 -> {
                    val realUrl = http.getHeaderField("Location")
                    // `url` is overwritten before recursing, so the cache name is derived from the
                    // final redirect target.
                    url = realUrl
                    LogUtil.info("非200获取真实url中 realUrl = $realUrl")
                    return downloadToFile()
                }
                else -> {
                    http.disconnect()
                }
            }
        } catch (e: Exception) {
            LogUtil.printException(e)
        } finally {
            http?.disconnect()
        }
        return ""
    }

    /**
     * Stores the task and context on this request so that the background path can reach them
     * later; an empty `imageUrl` skips all I/O and runs the task at once.
     */
    fun loadImage(context: Context, imageUrl: String, callback: AdLoadTask?) {
        LogUtil.info("imageUrl = $imageUrl")
        this.callback = callback
        if (TextUtils.isEmpty(imageUrl)) {
            (this.callback as AdLoadTask?)?.runTask()
            return
        }
        dataCallback = context
        url = imageUrl
        var bitmap: Bitmap? = null
        try {
            val path = imageUrl.toByteArray(CharsetConstants.UTF_8).md5Hex()
            // The cache is looked up by the MD5 of `imageUrl` in the app's files directory, the
            // same naming `downloadToFile` uses.
            if (context.getFileStreamPath(path).exists()) {
                try {
                    val fis = (dataCallback as Context).openFileInput(
                        url.toByteArray(CharsetConstants.UTF_8).md5Hex()
                    )
                    bitmap = BitmapFactory.decodeStream(fis)
                    fis.close()
                } catch (t: Exception) {
                    LogUtil.printException(t)
                }
            }
        } catch (t: Exception) {
            LogUtil.printException(t)
        }
        // A missing file and an undecodable file both leave `bitmap` null, so both hand this
        // request to a background runnable instead of running the task here.
        if (bitmap == null) {
            LogUtil.info("没有本地图片")
            System.currentTimeMillis()
            TaskExecutor.execute(BackgroundRunnable(5, this))
            return
        }
        LogUtil.info("有本地图片")
        (this.callback as AdLoadTask?)?.runTask()
    }

    companion object {
        // 日志单条上限.
        private const val MAX_DEBUG_BODY = 2000

        /**
         * For example, a 2500-character string is logged as its first 2000 characters followed by
         * "...(2500)".
         */
        private fun truncateForLog(s: String): String {
            if (s.length <= MAX_DEBUG_BODY) return s
            return s.substring(0, MAX_DEBUG_BODY) + "...(${s.length})"
        }

        // 走 cause 链判断证书 pin 失败.
        private fun isCertPinFailure(t: Throwable): Boolean {
            // Walks the whole cause chain, so an SSL failure wrapped in another exception is still
            // logged as a pin failure; it changes only logging, not the retry.
            var cur: Throwable? = t
            while (cur != null) {
                if (cur is SSLPeerUnverifiedException) return true
                if (cur is SSLException) return true
                cur = cur.cause
            }
            return false
        }

        /**
         * Lines are joined with no separator and the result is trimmed; a read error yields "",
         * which `postRequest` reports as an empty result (-4).
         */
        private fun readStream(stream: InputStream): String {
            var reader: BufferedReader? = null
            val sb = StringBuilder()
            return try {
                reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
                var line = reader.readLine()
                while (line != null) {
                    sb.append(line)
                    line = reader.readLine()
                }
                sb.toString().trim()
            } catch (e: Exception) {
                LogUtil.printException(e)
                ""
            } finally {
                // Closing the reader also closes the underlying stream, so the caller's later
                // close is a repeat.
                reader?.close()
            }
        }
    }

}
