/*
 * Callback that passes back a time zone and its raw offset, both as strings.
 */
package com.norroria.xmpp.chat.listener;

public interface TimeOffsetListener {
    void onTimeOffsetCallback(String timeZone, String rawOffset);
}
