/*
 * Names the two kinds of chat removal: ClearChat and DeleteChat.
 */
package com.norroria.api

enum class ChatClearType {
    ClearChat,
    DeleteChat
}
