/*
 * Logging singleton that, on first use, sets its debug flag by reflectively fetching the running
 * Application and reading its debuggable flag.
 */
package com.mob.adv.util

import android.app.Application
import android.content.pm.ApplicationInfo
import java.io.PrintWriter
import java.io.StringWriter

object LogUtil {

    private var debug: Boolean = false     //false为非debug模式
    private var tag: String = "adv_log"

    /**
     * Any reflection or cast failure is swallowed, leaving debug false.
     */
    init {
        try {
            val cls = Class.forName("android.app.ActivityThread")
            val method = cls.getMethod("currentApplication")
            method.isAccessible = true
            val app = method.invoke(null) as Application
            // Infix and binds tighter than !=, so this tests (flags and FLAG_DEBUGGABLE) != 0.
            debug = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (ignore: Exception) {
        }
    }


    fun info(msg: String) {
    }

    fun info(tag: String, msg: String) {
    }

    fun warn(msg: String) {
    }

    fun warn(tag: String, msg: String) {
    }

    fun error(msg: String) {
    }

    fun printException(e: Throwable) {
        // Collects the full stack trace, with any causes, in memory.
        val stringWriter = StringWriter()
        e.printStackTrace(PrintWriter(stringWriter))
        stringWriter.toString()
    }
}
