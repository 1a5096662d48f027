package com.norroria.flycommons

enum class ChatTypeEnum(){
    /**
     * Indicates the One-to-One chat type
     */
    chat,

    /**
     * Indicates the Group type
     */
    groupchat,

    /**
     * Indicates the Broadcast type
     */
    broadcast
}
