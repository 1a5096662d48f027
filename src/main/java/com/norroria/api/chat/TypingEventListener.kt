/*
 * Single callback that receives a user's composing value for a single or group chat.
 */
package com.norroria.api.chat

interface TypingEventListener {

    fun setTypingStatus(singleOrGroupJid: String,userId: String,composing: String)
}
