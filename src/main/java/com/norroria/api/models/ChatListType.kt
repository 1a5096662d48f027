package com.norroria.api.models

/**
 * This class defines the properties of ChatListType
 */
enum class ChatListType {
    /**
     * Single chat
     */
    SingleChat,

    /**
     * Group chat
     */
    GroupChat,

    /**
     * Archived
     */
    Archived
}
