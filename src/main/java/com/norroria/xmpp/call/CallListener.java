/*
 * Callback that receives one call signal's sender, its fields and a carbon flag.
 */
package com.norroria.xmpp.call;

public interface CallListener {
  public void onCall(String fromJid, String socketId, String status, String callType, String callerDevice,String callAttendStatus, boolean isCarbon);
}
