package com.norroria.api

internal enum class DeleteChatType {
    chat,
    groupchat
}
