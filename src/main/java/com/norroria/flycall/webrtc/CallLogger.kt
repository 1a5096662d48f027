/*
 * Call-flow logging of the SDK: call, call-testing, call-quality, speed-test and unread-message
 * lines, written through LogMessage. A true flag marks the line as an error.
 */
package com.norroria.flycall.webrtc

import com.norroria.flycommons.LogMessage

object CallLogger {

    @JvmStatic
    @JvmOverloads
    fun callLog(tag: String, message: String, isError: Boolean = false) {
        if (isError) LogMessage.e(tag, message) else LogMessage.d(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun callTestingLog(message: String, isError: Boolean = false) = callLog("CallTesting", message, isError)

    @JvmStatic
    fun callQualityLog(message: String) = callLog("CallQuality", message)

    @JvmStatic
    @JvmOverloads
    fun speedTestLog(tag: String, message: String, isError: Boolean = false) = callLog(tag, message, isError)

    @JvmStatic
    fun unReadLog(message: String) = callLog("UnRead", message)
}

fun callLog(tag: String, message: String, isError: Boolean = false) = CallLogger.callLog(tag, message, isError)

fun speedTestLog(tag: String, message: String) = CallLogger.speedTestLog(tag, message)
