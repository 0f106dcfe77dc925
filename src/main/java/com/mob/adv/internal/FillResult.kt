package com.mob.adv.internal

// 填充结果：自有广告素材（advert）或网盟会话（extra）；error 非空即失败
class FillResult(
    val source: String,
    @JvmField val advert: AdvertBean? = null,
    @JvmField val error: String = "",
    @JvmField val extra: AdPayload? = null,
    @JvmField val orderId: String = "",
    @JvmField val expireAt: Long = 0,
    @JvmField val needLoadContent: Boolean = false,
    @JvmField val cached: Boolean = false,
)
