/*
 * Builds a one-line text summary of a stored message, or a null marker, for log output.
 */
package com.norroria.utils

import com.norroria.flydatabase.model.Message

object MessageLoggingUtils {
    /**
     * The label is followed directly by eight Key=value pairs joined by ", ", with no separator
     * after the label; a null message yields the label plus " Message is NULL".
     */
    fun prepareLog(originalMessage: Message?, logMessage: String): String {
        val sb = StringBuilder()
        sb.append(logMessage)
        if (originalMessage == null) {
            sb.append(" Message is NULL")
        } else {
            sb.append("GroupChatSender")
            sb.append('=')
            sb.append(originalMessage.groupChatSender)
            sb.append(", ")
            sb.append("ChatUser")
            sb.append('=')
            sb.append(originalMessage.chatUser)
            sb.append(", ")
            sb.append("Mid")
            sb.append('=')
            sb.append(originalMessage.mid)
            sb.append(", ")
            sb.append("MsgType")
            sb.append('=')
            sb.append(originalMessage.msgType)
            sb.append(", ")
            sb.append("ChatType")
            sb.append('=')
            sb.append(originalMessage.chatType)
            sb.append(", ")
            sb.append("MsgTime")
            sb.append('=')
            sb.append(originalMessage.msgTime)
            sb.append(", ")
            sb.append("Status")
            sb.append('=')
            sb.append(originalMessage.status)
            sb.append(", ")
            sb.append("ReplyTo")
            sb.append('=')
            sb.append(originalMessage.replyTo)
        }
        var result = sb.toString()
        return result
    }
}
