/*
 * Callback contract for incoming chat traffic and account-level events. It covers one-to-one,
 * group and carbon-copied messages, delivery, seen and acknowledgement receipts, recalls and
 * deletions, and cleared history. It also covers mute, busy, archive, block and admin-block
 * settings, favourites, channel status, unseen counts, call-log deletion and logout. Apart from
 * the Message and ResponseMuteDetails objects, every parameter arrives as a plain string, list or
 * boolean, such as jids, timestamps, ids and status values.
 */
package com.norroria.xmpp.chat.listener;

import com.norroria.shadow.xmpp.smack.packet.Message;
import com.norroria.xmpp.chat.iqresponse.ResponseMuteDetails;

import java.util.List;

public interface MessageListener {

    public void onMessageReceived(Message message);

    public void onAllMessagesCleared();

    public void onMuteStatusReceived(ResponseMuteDetails responseMuteDetails, String from, String chatType, boolean isLoginRequired);

    public void onRecentChatDeleted(String userJid, String groupJid);

    public void onUserBlockedOrUnblocked(String jid, String status);

    public void onMessagesCleared(String from, String chatType, String timestamp);

    public void onDeleteAllConversation();

    /**
     * deviceIds has the same List<String> shape as the one passed to LoginListener.onWebLogout,
     * here with an added message.
     */
    public void onLogOutCalled(List<String> deviceIds, String message);

    public void onMsgSeenOnWeb(String from, String chatType, String message);

    public void onMsgDeliveryOnWeb(String from, String chatType, String message);

    public void onFavouriteMessageListReceived(boolean isSuccess, String status);

    public void onSetOrUpdateFavouriteMessage(String from, String messageId, String status);

    /**
     * Both group-message callbacks take the group jid first. The carbon variant below takes a room
     * jid where this one takes msgToSender.
     */
    public void onGroupMessageReceived(String xmppGroupJid, String msgToSender, Message message);

    public void onCarbonGroupMessageReceived(String xmppGroupJid, String roomJid, Message message);

    /**
     * Receives the carbon-copied Message itself, together with the isDeliveryAck flag, the target
     * user jid and an id.
     */
    public void onCarbonMessageReceived(Message message, boolean isDeliveryAck, String toUserJid, String id);

    public void onMsgSeenReceived(String toUserJid, String seenToUser, String seenUserTimeStamp, String msgId);

    public void onMsgDeliveryReceived(String toUser, String deliverToUserTimestamp, String msgToMe, String msgId);

    /**
     * Unlike the seen and delivery callbacks above, this one also carries deliveredTo alongside
     * the acknowledgement timestamp.
     */
    public void onMsgAcknowledgementReceived(String toUserJid, String msgId, String ackUserTimestamp, String msgToMe, String deliveredTo);

    public void onMsgRecall(String user, String messageId);

    public void onNotifyUserRegister(String userJid);

    public void onBusySettings(String type, String busyStatus, String busyMessage);

    public void onArchivedSettings(String archiveSetting, String type);

    public void onAdminBlockedStatus(String adminBlockedUser, String adminBlockedStatus, String type);

    public void onArchiveOrUnArchiveChat(String status, String jid, String type);

    public void onChannelStatus(String chatType, String key, String channelId);

    public void onClearUnseenMessage(String from);

    public void onDeleteCallLog(String callLogIds, String status);

    /**
     * messageIds is a single String rather than a list, unlike the device-id parameters above.
     */
    public void onMessagesDeleted(String user, String messageIds);
}
