package com.mob.adv.internal

import java.math.BigInteger
import java.security.MessageDigest

// 32 位小写十六进制 MD5，作缓存文件名
fun ByteArray.md5Hex(): String = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(this)))
