/*
 * The SDK's logger over android.util.Log. Debug, verbose and info lines are written only while debug
 * logging is on (FlyCommons.isDebugEnabled); errors are always written.
 */
package com.norroria.flycommons

import android.util.Log

object LogMessage {

    /** Longest text android.util.Log keeps in one line. */
    private const val MAX_LOG_LENGTH = 4000
    private const val DEFAULT_TAG = "FlySDK"

    @JvmStatic
    fun enableDebugLogging(enable: Boolean) {
        FlyCommons.isDebugEnabled = enable
    }

    @JvmStatic
    fun d(tag: String?, message: String?) {
        if (FlyCommons.isDebugEnabled) Log.d(tag, message.orEmpty())
    }

    @JvmStatic
    fun v(tag: String?, message: String?) {
        if (FlyCommons.isDebugEnabled) Log.v(tag, message.orEmpty())
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        if (FlyCommons.isDebugEnabled) Log.i(tag, message.orEmpty())
    }

    @JvmStatic
    fun e(tag: String?, message: String?) {
        Log.e(tag, message.orEmpty())
    }

    @JvmStatic
    fun e(tag: String?, throwable: Throwable?) {
        Log.e(tag, throwable?.message.orEmpty(), throwable)
    }

    @JvmStatic
    fun e(throwable: Throwable?) {
        e(DEFAULT_TAG, throwable)
    }

    /** Writes a long error text in pieces that android.util.Log doesn't cut. */
    @JvmStatic
    fun logLongErrorMessage(tag: String?, message: String?) {
        message.orEmpty().chunked(MAX_LOG_LENGTH).forEach { Log.e(tag, it) }
    }
}
