/*
 * One row of the recent chat list as the app shows it: the conversation's jid and profile
 * (name, image, kind of chat, block and mute state), its last message (id, type, text, time,
 * status, sender) and its list state (unread count, pinned, archived, private). FlyCore builds
 * it from a stored Recent and its roster and last message.
 */
package com.norroria.api.models

import com.norroria.api.MessageStatus
import com.norroria.flycommons.models.MessageType

class RecentChat {
    var jid: String = ""
    var profileName: String = ""
    var nickName: String = ""
    var profileImage: String? = null
    var thumbImage: String? = null
    var isGroup: Boolean = false
    var isBroadCast: Boolean = false
    var isSingleChat: Boolean = false
    var isItSavedContact: Boolean = false
    var contactType: String? = null
    var isMuted: Boolean = false
    var isBlocked: Boolean = false
    var isBlockedMe: Boolean = false
    var isAdminBlocked: Boolean = false
    var isGroupInOfflineMode: Boolean = false
    var lastMessageId: String? = null
    var lastMessageType: MessageType? = null
    var lastMessageContent: String = ""
    var lastMessageTime: Long = 0L
    var lastMessageStatus: MessageStatus? = null
    var isLastMessageSentByMe: Boolean = false
    var isLastMessageRecalledByUser: Boolean = false
    var lastMessageSenderJid: String = ""
    var unreadMessageCount: Int = 0
    var unreadMessageId: String? = null
    var isConversationUnRead: Boolean = false
    var isPinned: Boolean = false
    var isChatArchived: Boolean = false
    var isChatLocked: Boolean = false
    var topicId: String = ""
}
