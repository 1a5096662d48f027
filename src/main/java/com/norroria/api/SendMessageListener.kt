/*
 * Reports a send result and the message, without any error detail.
 */
package com.norroria.api

import com.norroria.api.models.ChatMessage

interface SendMessageListener {

    fun onResponse(isSuccess: Boolean, chatMessage: ChatMessage?)

}
