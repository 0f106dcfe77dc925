/*
 * Holds a volatile session flag and returns the pinned SSLSocketFactory, read from
 * EncodedStrings.decoder on each access.
 */
package com.mob.adv.internal

import javax.net.ssl.SSLSocketFactory

// 网关证书 pin；pin 失败时请求失败，不改用系统 TLS（见 NetRequest）
object CertificatePinner {
    @Volatile
    var disabledForSession = false

    val pinnedSocketFactory: SSLSocketFactory
        get() = EncodedStrings.decoder.getValue() as SSLSocketFactory
}
