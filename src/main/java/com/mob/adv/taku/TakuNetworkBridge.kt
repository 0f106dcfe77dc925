/*
 * Wraps the Taku SDK for init, load and show. ensureInit remembers the last app_id/app_key pair
 * and inits again only when it changes. load creates the format's ad object, stores it in a
 * TakuAdHandle, and attaches a listener that receives the done flag, the handle, the result
 * reference and the latch. It then waits on the latch and returns whatever the listener put into
 * ref. The show methods cast the stored object back to its format class.
 */
package com.mob.adv.taku

import android.app.Activity
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATSDK
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.nativead.api.ATNative
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.splashad.api.ATSplashAd
import com.mob.adv.internal.LazyValueTask
import com.mob.adv.internal.ObjectBox
import com.mob.adv.util.LogUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

// Taku SDK 桥接：初始化、按格式同步加载（有上限地等待）、展示
object TakuNetworkBridge {

    @Volatile
    private var initKey: String? = null

    // Inits once per app_id/app_key pair; false when the SDK throws.
    fun ensureInit(activity: Activity, appId: String, appKey: String): Boolean = try {
        // The key is written only after ATSDK.init returns, so an init that throws is attempted
        // again on the next call.
        if (initKey != "$appId/$appKey") {
            ATSDK.init(activity.applicationContext, appId, appKey)
            initKey = "$appId/$appKey"
        }
        true
    } catch (t: Throwable) {
        LogUtil.printException(t)
        false
    }

    // Builds the format's ad with its listener and waits for the first outcome, at most 12 s;
    // null on failure, timeout or an unknown slot type.
    fun load(activity: Activity, slotType: String, placementId: String): TakuAdHandle? {
        val done = AtomicBoolean(false)
        val ref = AtomicReference<TakuAdHandle>()
        val latch = CountDownLatch(1)
        val handle = TakuAdHandle(slotType, placementId, null, null, null, null, null, 0)
        // For feed, the ATNative is boxed because NativeLoadCb must be built before the ATNative
        // exists; it reaches the object later through LazyValueTask and resolve.
        when (slotType) {
            "splash" -> ATSplashAd(activity, placementId, TakuSplashListener(done, handle, ref, latch)).also { handle.splash = it }.loadAd()
            "reward" -> ATRewardVideoAd(activity, placementId).also { handle.reward = it; it.setAdListener(RewardCb(done, handle, ref, latch)) }.load()
            "interstitial" -> ATInterstitial(activity, placementId).also { handle.interstitial = it; it.setAdListener(InterstitialCb(done, handle, ref, latch)) }.load()
            "banner" -> ATBannerView(activity).also { handle.bannerView = it; it.setPlacementId(placementId); it.setBannerAdListener(BannerCb(done, handle, ref, latch)) }.loadAd()
            "feed" -> ObjectBox().also { it.value = ATNative(activity, placementId, NativeLoadCb(activity, placementId, done, ref, latch, LazyValueTask(it, 1))) }.let { resolve(it).makeAdRequest() }
            else -> return null
        }
        // Blocks the calling thread for up to 12 s, and a timeout is not told apart: ref is simply
        // read.
        latch.await(12, TimeUnit.SECONDS)
        // Null unless a listener stored a handle before the wait ended.
        return ref.get()
    }

    // The ATNative that NativeLoadCb reads once its ad has loaded.
    @JvmStatic
    fun resolve(box: ObjectBox): ATNative = box.value as ATNative

    /**
     * Each show method casts one field; if the handle was loaded for another format, that field is
     * null and the cast throws.
     */
    fun showSplash(activity: Activity, handle: TakuAdHandle, container: ViewGroup) {
        (handle.splash as ATSplashAd).show(activity, container)
    }

    fun showReward(activity: Activity, handle: TakuAdHandle) {
        (handle.reward as ATRewardVideoAd).show(activity)
    }

    fun showInterstitial(activity: Activity, handle: TakuAdHandle) {
        (handle.interstitial as ATInterstitial).show(activity)
    }
}
