/*
 * Fills an ad slot from one of two sources, chosen by the mode fixed at construction. Mode 0 makes
 * a blocking HTTP request for a self-served ad and maps the JSON reply into an AdvertBean. Any
 * other mode runs Taku checks in sequence and wraps the loaded handle in a TakuSession. A failed
 * Taku check logs and returns null, while the self-served path always returns a FillResult, with
 * an error code on failure.
 */
package com.mob.adv.internal

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import com.mob.adv.net.Api
import com.mob.adv.taku.TakuAvailability
import com.mob.adv.taku.TakuNetworkBridge
import com.mob.adv.util.LogUtil
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

// 广告源适配器：mode 为 0 时拉取自有广告，否则走 Taku
internal class AdSourceAdapter(private val mode: Int) : AdRequestHandler {

    /**
     * Taku checks run in a fixed order (library present, slot type loadable, app_id and app_key
     * set, SDK initialised, placement set), and the first one that fails ends with a warning and
     * null.
     */
    override fun fill(request: FillRequest): FillResult? {
        return when (mode) {
            0 -> requestOwnAd(request.slotKey, request.userId, request.extraData)
            else -> {
                val source = request.source
                val placementId = request.placementId
                val slotKey = request.slotKey
                val slotType = request.slot.optString("slot_type")
                if (TakuAvailability.isPresent(request.activity)) {
                    if (TakuAvailability.canLoad(slotType, request.activity)) {
                        val appId = source.optString("app_id")
                        val appKey = source.optString("app_key")
                        if (appId.isNotEmpty() && appKey.isNotEmpty()) {
                            if (TakuNetworkBridge.ensureInit(request.activity, appId, appKey)) {
                                if (placementId.isNotEmpty()) {
                                    val handle = TakuNetworkBridge.load(request.activity, slotType, placementId)
                                    // A Taku fill needs no content load and is not marked cached.
                                    if (handle != null) FillResult("taku", needLoadContent = false, cached = false, extra = TakuSession(handle))
                                    else { LogUtil.warn("TakuAdAdapter load miss slot=$slotKey type=$slotType placement=$placementId"); null }
                                }
                                else { LogUtil.warn("TakuAdAdapter empty placementId"); null }
                            }
                            else { LogUtil.warn("TakuAdAdapter init failed"); null }
                        }
                        else { LogUtil.warn("TakuAdAdapter source missing app_id/app_key"); null }
                    }
                    else { LogUtil.warn("未接入 Taku $slotType，分流改走自有广告 slot=$slotKey"); null }
                }
                else { LogUtil.warn("未接入 Taku 库，分流改走自有广告 slot=$slotKey"); null }
            }
        }
    }

    companion object {
        /**
         * Any nonzero mode behaves like TAKU_INSTANCE.
         */
        @JvmField internal val OWN_INSTANCE = AdSourceAdapter(0)
        @JvmField internal val TAKU_INSTANCE = AdSourceAdapter(1)

        // 自有广告同步请求，最多等待 12 秒
        @SuppressLint("PrivateApi")
        private fun requestOwnAd(slotKey: String, userId: String, extraData: String): FillResult {
            // Either callback counts the latch down once, so the calling thread blocks until a
            // reply arrives or 12 seconds pass.
            val latch = java.util.concurrent.CountDownLatch(1)
            val raw = AtomicReference<Any?>()
            val err = AtomicReference("")
            val callback = object : Api.JsonCallback {
                override fun onSuccess(data: JSONObject?) { raw.set(data); latch.countDown() }
                override fun onError(code: Int, message: String?) { err.set(message ?: ""); latch.countDown() }
            }
            // The Application is obtained by reflection, so no Context has to be passed in.
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .also { it.isAccessible = true }.invoke(null) as Application
            val safeExtra = TextUtilsKt.limitLength(extraData)
            // Prefers the SIM country, then the network country, then the default locale's
            // country, all uppercased; a blank SIM value and a network value of "de" give "DE".
            val countryCode = try {
                (app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).let { tm ->
                    tm.simCountryIso?.takeIf { it.isNotBlank() }?.uppercase(Locale.US)
                        ?: tm.networkCountryIso?.takeIf { it.isNotBlank() }?.uppercase(Locale.US)
                }
            } catch (_: Exception) { null } ?: Locale.getDefault().country.uppercase(Locale.US)
            val payload = Api.newInner()
                .put("slot_key", slotKey)
                .put("oaid", app.getSharedPreferences("local_data", Context.MODE_PRIVATE).getString("oaid", "") ?: "")
                .put("os", "android")
            if (countryCode.isNotEmpty()) payload.put("country", countryCode)
            if (userId.isNotEmpty()) payload.put("user_id", userId)
            if (safeExtra.isNotEmpty()) payload.put("extra_data", safeExtra)
            Api.connect(Api.apiUrl("/api/v1/ad/request"), payload, callback)
            // On timeout, raw stays null and err stays empty, so the result below reports NO_FILL.
            latch.await(12, java.util.concurrent.TimeUnit.SECONDS)
            // A success callback with null data also lands here; the error is the callback
            // message, or NO_FILL when there was none.
            val resp = raw.get() as JSONObject? ?: run {
                LogUtil.warn("OwnAdAdapter", "request failed: ${err.get()}")
                return FillResult("own", needLoadContent = true, cached = true, error = err.get().ifEmpty { "NO_FILL" })
            }
            val info = resp.optJSONObject("ad")
            if (info == null || info.length() == 0) {
                LogUtil.warn("OwnAdAdapter", "empty ad")
                return FillResult("own", needLoadContent = true, cached = true, error = "NO_FILL")
            } else {
                val orderId = info.optString("order_id")
                val expireAt = info.optLong("expire_at")
                // expire_at is in seconds and is scaled to milliseconds; 0 or a missing value
                // means the ad never expires.
                if (expireAt > 0 && expireAt * 1000 <= System.currentTimeMillis()) {
                    LogUtil.warn("OwnAdAdapter", "order expired orderId=$orderId")
                    return FillResult("own", needLoadContent = true, cached = true, error = "EXPIRED")
                }
                val mediaType = info.optString("media_type")
                val mediaUrl = info.optString("media_url")
                val bean = AdvertBean().also {
                    it.requestId = orderId
                    it.appName = info.optString("title")
                    it.description = info.optString("description")
                    it.openUrl = info.optString("landing_url")
                    it.downloadUrl = info.optString("download_url")
                    it.packageName = info.optString("package_name")
                    // Only "video" selects the video URL and mp4 material; every other media type
                    // is treated as an image.
                    if (mediaType == "video") { it.videoUrl = mediaUrl; it.materialType = "mp4" }
                    else it.imageUrl = mediaUrl
                    it.ecpmText = info.opt("ecpm")?.toString() ?: ""
                    // Takes the first positive value among duration, skip_seconds, show_seconds
                    // and countdown, so 0, 5, 3, 0 gives 5; if none is positive, the result is 0.
                    it.duration = listOf(info.optInt("duration"), info.optInt("skip_seconds"),
                        info.optInt("show_seconds"), info.optInt("countdown")).firstOrNull { v -> v > 0 } ?: 0
                }
                // Every own-ad result, failures included, is flagged as needing content load and
                // as cached.
                return FillResult("own", advert = bean, orderId = orderId, expireAt = expireAt, needLoadContent = true, cached = true)
            }
        }
    }
}
