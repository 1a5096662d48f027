/*
 * Reports a send result with an optional error and the sent message.
 */
package com.norroria.api

import com.norroria.api.models.ChatMessage

interface SendMessageCallback {

    fun onResponse(isSuccess: Boolean, error: Throwable?, chatMessage: ChatMessage?)
}
