/*
 * Callbacks for group-call signalling. One delivers a call invitation with its room, user lists
 * and invite id. The other delivers later call messages with user and notify lists, the room id,
 * the sender jid and a reconnection flag.
 */
package com.norroria.xmpp.chat.listener;

import java.util.ArrayList;

public interface GroupCallListener {

  public void onCallInviteMessageReceived(String id, String to , String from, String callType,
      String callMode, String message_id, String callStatus, String roomId, boolean isCallInviteRetry,
      ArrayList<String>userList, ArrayList<String>otherUserList, String inviteId);

  public void onCallMessageReceived(String type, String callType, String callMode, String isMsgIdAck,
      String mId, String callStatus, String callMessage, String msgToReceiver,
      boolean isReconnected, ArrayList<String>users, ArrayList<String>notifyUsers, String roomId, String fromJid);
}
