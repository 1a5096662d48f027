package com.norroria.api.models

/**
 * This class defines the properties of ChatListParams
 *
 * @property chatListType : Type of chat list which can be fetched
 * @property lastMessageTime : Time stamp of last message in millisecond
 * @property limit : Count of max conversations which can be fetched at a time
 *
 */
data class ChatListParams(val chatListType: ChatListType = ChatListType.SingleChat, val lastMessageTime: Long = 0L, val limit: Int = 40)
