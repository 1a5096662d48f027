/*
 * Parses an IQ listing recent chats into a ResponseGetRecentChatList. Each chat start tag replaces
 * the chat field with a fresh Chat. Every other start tag goes to parseChat, which fills one field
 * from the element's text. Each chat end tag appends the current Chat to the list. The loop ends
 * at the closing tag at initialDepth; any exception is logged and the chats gathered so far are
 * returned.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.FlyExtensions
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException
import com.norroria.xmpp.chat.iqresponse.ResponseGetRecentChatList
import com.norroria.xmpp.chat.models.Chat
import java.io.IOException

class GetRecentChatListProvider : IqProvider<ResponseGetRecentChatList>() {
    /**
     * Holds the Chat being filled across loop iterations. Because it is a field, it keeps the last
     * Chat between parse calls, and any fields seen before the first chat tag are written into
     * that leftover object.
     */
    private var chat: Chat = Chat()

    @Throws(XmlPullParserException::class, IOException::class, SmackParsingException::class)
    override fun parse(
        parser: XmlPullParser?,
        initialDepth: Int,
        iqData: IqData?,
        xmlEnvironment: XmlEnvironment?
    ): ResponseGetRecentChatList {
        val chatArrayList: ArrayList<Chat> = ArrayList()
        try {
            loop@ while (true) {
                when (parser!!.next()) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        val name = parser.name
                        if ("chat".equals(name, ignoreCase = true)) {
                            chat = Chat();
                        } else {
                            parseChat(chat, parser, name)
                        }
                    }

                    XmlPullParser.Event.END_ELEMENT -> {
                        // The chat check comes first, so a chat end tag is never taken as the end
                        // of the whole element, even at initialDepth.
                        if ("chat".equals(parser.name, ignoreCase = true)) {
                            chatArrayList.add(chat)
                        } else if (parser.depth == initialDepth) {
                            break@loop
                        }
                    }

                    else -> continue@loop
                }
            }
        } catch (exception: Exception) {
            LogMessage.e(FlyExtensions.getTAG(this), exception)
        }
        return ResponseGetRecentChatList(chatArrayList)
    }

    /**
     * Maps each known tag to one Chat field by exact, case-sensitive name, so Message_type and
     * Notification_to must match that capitalisation. Unknown tags, including wrapper elements,
     * are ignored without advancing the parser. nextText leaves the parser on the field's end tag,
     * so parse only ever sees chat end tags and outer end tags.
     */
    private fun parseChat(chat: Chat, parser: XmlPullParser, tagName: String?) {
        try {
            when (tagName) {
                "mute_status" ->
                    chat.muteStatus = parser.nextText()

                "message_from" ->
                    chat.messageFrom = parser.nextText()

                "message_time" ->
                    chat.messageTime = parser.nextText()

                "Message_type" ->
                    chat.messageType = parser.nextText()

                "recallstatus" ->
                    chat.recallStatus = parser.nextText()

                "status" ->
                    chat.status = parser.nextText()

                "unread" ->
                    chat.unread = parser.nextText()

                "updated_at" ->
                    chat.updatedAt = parser.nextText()

                "time" ->
                    chat.time = parser.nextText()

                "user" ->
                    chat.user = parser.nextText()

                "msgid" ->
                    chat.messageId = parser.nextText()

                "archive_status" ->
                    chat.archiveStatus = parser.nextText()

                "message" ->
                    chat.message = parser.nextText()

                "chattype" ->
                    chat.chatType = parser.nextText()

                "publisher" ->
                    chat.publisher = parser.nextText()

                "Notification_to" ->
                    chat.notificationTo = parser.nextText()
            }

        } catch (ex: Exception) {
            // An error here is logged, and the outer loop carries on with the next event.
            LogMessage.e(ex)
        }
    }


}
