/*
 * Chat list parameters for one topic; the limit defaults to 40 and topicId to an empty string.
 */
package com.norroria.models

class TopicChatListParams {
    var limit: Int = 40
    var topicId: String = ""
}
