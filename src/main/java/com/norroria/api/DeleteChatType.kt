/*
 * Two lower-case constants whose names match the chat type strings "chat" and "groupchat".
 */
package com.norroria.api

enum class DeleteChatType {
    chat,
    groupchat
}
