/*
 * A java.util.logging handler that writes to android.util.Log, so the socket.io client's logging
 * lands in logcat; reset() makes it the root logger's only handler.
 */
package com.norroria.flycall.webrtc

import android.util.Log
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogManager
import java.util.logging.LogRecord

class AndroidLoggingHandler : Handler() {

    companion object {
        @JvmStatic
        fun reset(rootHandler: Handler) {
            val rootLogger = LogManager.getLogManager().getLogger("")
            // Each handler already on the root logger is removed first, so records are written by
            // rootHandler alone.
            rootLogger.handlers.forEach { rootLogger.removeHandler(it) }
            rootLogger.addHandler(rootHandler)
        }
    }

    override fun publish(record: LogRecord) {
        if (!isLoggable(record)) return
        // The tag is the last dot-separated part of the logger name, cut to 23 characters. For
        // example, "io.socket.client.Socket" gives "Socket". A record with no logger name gets
        // "socket.io".
        val tag = record.loggerName?.substringAfterLast('.')?.take(23) ?: "socket.io"
        val level = record.level.intValue()
        // Records map to Log by the standard level values: SEVERE (1000) goes to e, WARNING (900)
        // to w and INFO (800) to i. CONFIG, FINE and lower go to d.
        when {
            level >= Level.SEVERE.intValue() -> Log.e(tag, record.message, record.thrown)
            level >= Level.WARNING.intValue() -> Log.w(tag, record.message, record.thrown)
            level >= Level.INFO.intValue() -> Log.i(tag, record.message, record.thrown)
            else -> Log.d(tag, record.message, record.thrown)
        }
    }

    /**
     * Nothing is buffered here, so flush and close have nothing to do.
     */
    override fun flush() {}

    override fun close() {}
}
