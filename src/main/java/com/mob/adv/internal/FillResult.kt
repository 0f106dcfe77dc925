package com.mob.adv.internal

// 填充结果：自有广告素材（advert）或网盟会话（extra）；error 非空即失败
class FillResult(
    val source: String,
    ownAd: AdvertBean? = null,
    reason: String = "",
    takuSession: AdPayload? = null,
    @JvmField val orderId: String = "",
    @JvmField val expireAt: Long = 0,
    adsLoaded: Boolean = false,
    adxsLoaded: Boolean = false,
) {
    @JvmField val advert = ownAd
    @JvmField val error = reason
    @JvmField val extra = takuSession
    @JvmField val needLoadContent = adsLoaded
    @JvmField val cached = adxsLoaded
}
