/*
 * Receives tagged debug, warning and error messages, with the throwable for errors.
 */
package com.norroria.videocompression.logger;

public interface Logger {

    void debug(String tag, String message);

    void warning(String tag, String message);

    void error(String tag, String message, Throwable e);
}
