/*
 * What FetchMessageListQuery loads: the conversation (chatJid, and topicId for a topic), the page
 * size, the order, and where the page starts (a message id or a message time, the start message
 * included or not).
 */
package com.norroria.api.chat

class FetchMessageListParams {
    var chatJid: String = ""
    var topicId: String = ""
    var limit: Int = 50
    var ascendingOrder: Boolean = false
    var messageId: String = ""
    var messageTime: String = ""
    var inclusive: Boolean = false
}
