/*
 * Turns the child element of an IQ result into one of several response objects, picking the shape
 * from the type attribute of the starting query element. parse resets the per-call collections and
 * then walks the events. Each start tag goes to parseStartElement, which routes by type to a field
 * filler, and each end tag goes to parseEndElement, which files a finished profile or chat into
 * its list. When the element at the starting depth closes, responseQueryVCardResult wraps what the
 * chosen type collected. Parsing state lives in fields between calls, so two parses must not run
 * on one instance at once.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException
import com.norroria.xmpp.chat.iqresponse.ResponseArchivedChats
import com.norroria.xmpp.chat.iqresponse.ResponseArchivedSettingsStatus
import com.norroria.xmpp.chat.iqresponse.ResponseBlockedList
import com.norroria.xmpp.chat.iqresponse.ResponseBusySettingsStatus
import com.norroria.xmpp.chat.iqresponse.ResponseGetMessage
import com.norroria.xmpp.chat.iqresponse.ResponseQueryVCardProfiles
import com.norroria.xmpp.chat.iqresponse.ResponseTopicIdBasedRecentChatList
import com.norroria.xmpp.chat.models.ArchivedChatsListModel
import com.norroria.xmpp.chat.models.GetMessageModel
import com.norroria.xmpp.chat.models.RecentChatProfiles
import com.norroria.xmpp.chat.models.TopicIdRecentChat
import java.io.IOException

@Suppress("DEPRECATION")
class QueryVCardProfilesProvider : IqProvider<IQ?>() {

    /**
     * Profiles whose vcarddetails element has closed; only parseEndElement adds to it.
     */
    private var recentChatProfiles : ArrayList<RecentChatProfiles> = ArrayList()
    /**
     * Profile currently being filled; replaced at each vcarddetails start tag and not reset by
     * parse, so fields seen before the first vcarddetails go into whatever object is left here.
     */
    private var recentChatProfile = RecentChatProfiles()
    /**
     * Cleared in place at each parse, which is why the block_user response is given a copy rather
     * than this list.
     */
    val blockedJids: MutableList<String> = ArrayList()
    private var archivedChatList : MutableList<ArchivedChatsListModel> = ArrayList()
    var archivedSettingsStatus = ""
    var busySettingsStatus = ""
    var busyMessage = ""
    /**
     * Selects the branch in parseStartElement, parseEndElement and responseQueryVCardResult; it is
     * only reassigned when parse starts on a query element, otherwise the value from the previous
     * call stays.
     */
    var type: String = ""
    /**
     * Chat currently being filled for recent_topic_chat; replaced at each chat start tag and moved
     * into chatList when that tag closes.
     */
    private var chat = TopicIdRecentChat()
    /**
     * Message filled for reply_message; parse gives it a fresh object and each chat start tag
     * replaces it again, so with several chat elements only the last one reaches the response.
     */
    private var getMessage = GetMessageModel()
    private var chatList: ArrayList<TopicIdRecentChat> = ArrayList()


    @Throws(XmlPullParserException::class, IOException::class, SmackParsingException::class)
    override fun parse(parser: XmlPullParser?, initialDepth: Int, iqData: IqData?, xmlEnvironment: XmlEnvironment?): IQ? {
        var done = false
        // New lists rather than clear(), so response objects from an earlier parse keep the lists
        // they were given.
        recentChatProfiles = ArrayList()
        archivedChatList = ArrayList()
        chatList = ArrayList()
        blockedJids.clear()
        archivedSettingsStatus = ""
        busySettingsStatus = ""
        busyMessage = ""
        getMessage = GetMessageModel()
        try {
            if ("query" == parser!!.name) {
                type = parser.getAttributeValue(null, "type")
            }
            // Ends only through the break below or an exception; nextText calls in the handlers
            // leave the parser on a leaf's end tag, so next() here steps past it and those end
            // tags never reach parseEndElement.
            while (true) {
                when (parser.next()) {
                    XmlPullParser.Event.START_ELEMENT -> parseStartElement(parser, parser.name)
                    XmlPullParser.Event.END_ELEMENT -> {
                        done = parseEndElement(parser.name)

                        // Example: for <query type='get_recentchat_profile'><vcarddetails
                        // username='a'><nickName>x</nickName></vcarddetails></query>, closing
                        // vcarddetails files the profile and returns false, then closing query at
                        // initialDepth returns true and stops the loop with one profile collected.
                        if (done && parser.depth == initialDepth) {
                            break
                        } else continue
                    }

                    null -> continue
                    else -> {}
                }
            }
        } catch (e: Exception) {
            // Any exception, including one from the parser, is logged and gives a null IQ instead
            // of a partly filled response.
            LogMessage.e(TAG, e)
            return null
        }
        return responseQueryVCardResult()
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun parseStartElement(parser: XmlPullParser, tagName: String?) {
        // A type not listed here makes every start tag a no-op.
        when(type) {
            "reply_message" -> {
                handlingGetMessageIqResponse(tagName, parser)
            }

            "get_recentchat_profile" -> {
                val parseTAG = tagName
                // A vcarddetails start tag opens a new profile; every other start tag is read as
                // one field of the current profile.
                if ("vcarddetails".equals(parseTAG, ignoreCase = true)) {
                    recentChatProfile = RecentChatProfiles()
                    recentChatProfile.setUsername(parser.getAttributeValue("username"))
                } else
                    parseRecentChatProfile(recentChatProfile, parser, tagName)
            }

            "user_settings" -> {
                if ("archive".equals(parser.name, ignoreCase = true))
                    // nextText reads the element text and leaves the parser on its end tag; with
                    // several archive elements the last one wins.
                    archivedSettingsStatus = parser.nextText()
            }

            "all_archived_chats" -> {
                if ("user".equals(tagName, ignoreCase = true)) {
                    val users = ArchivedChatsListModel()
                    // The chat_type attribute is read before nextText, because nextText moves the
                    // parser off this start tag.
                    users.archivedChatType = parser.getAttributeValue(null,"chat_type")
                    users.archivedJid = parser.nextText()
                    archivedChatList.add(users)
                }
            }

            "get_busy_status" -> {
                if ("busy".equals(parser.name, ignoreCase = true)) {
                    busySettingsStatus = parser.getAttributeValue(null,"busy_status")
                    busyMessage = parser.getAttributeValue(null,"busy_message")
                }
            }

            "block_user" -> {
                // Blocked jids come from an item's jid attribute or from the text of a members
                // element; item is matched ignoring case, members exactly.
                if ("item".equals(tagName, ignoreCase = true)) {
                    blockedJids.add(parser.getAttributeValue(null, "jid"))
                } else if ("members" == tagName) {
                    blockedJids.add(parser.nextText())
                }
            }
            "recent_topic_chat" -> {
                val parseTAG = tagName
                if ("chat".equals(parseTAG, ignoreCase = true))
                    chat = TopicIdRecentChat()
                else
                    parseChat(chat, parser, tagName)
            }
        }
    }

    /**
     * Routes reply_message start tags: a chat tag starts a new model and any other tag is treated
     * as one of its fields.
     */
    private fun handlingGetMessageIqResponse(tagName: String?, parser: XmlPullParser) {
        if ("chat".equals(tagName, ignoreCase = true)) {
            getMessage = GetMessageModel()
        } else
            parseGetMessageElements(getMessage, parser, tagName)
    }

    // Returns false when a nested profile or chat element closes, true otherwise
    private fun parseEndElement(tagName: String): Boolean {
        // Types with no entry here, and the three empty branches, leave done true, so the loop
        // stops at the first end tag at initialDepth.
        var done = true
        when(type) {
            "get_recentchat_profile" ->
                done = if ("vcarddetails".equals(tagName, ignoreCase = true)) {
                    // The object itself is added, so it is not reused; the next vcarddetails start
                    // tag creates a new one.
                    recentChatProfiles.add(recentChatProfile)
                    false
                } else {
                    true
                }

            "user_settings" -> {

            }

            "all_archived_chats" -> {

            }

            "block_user" -> {

            }
            "recent_topic_chat" -> done = if ("chat".equals(tagName, ignoreCase = true)) {
                // Same pattern as profiles: the finished chat goes into chatList and the next chat
                // start tag makes a new object.
                chatList.add(chat)
                false
            } else {
                true
            }
            else -> {
                done = true
            }
        }
        return done
    }

    private fun responseQueryVCardResult() : IQ? {
        // Each known type maps to its response class; get_recentchat_profile and block_user also
        // pass type along.
        return when(type) {
            "reply_message" -> {
                ResponseGetMessage(getMessage)
            }

            "get_recentchat_profile" -> ResponseQueryVCardProfiles(recentChatProfiles, type)
            "user_settings" -> {
                ResponseArchivedSettingsStatus(archivedSettingsStatus)
            }

            "all_archived_chats" -> {
                ResponseArchivedChats(archivedChatList)
            }

            "block_user" -> ResponseBlockedList(ArrayList(blockedJids),type)
            "get_busy_status" -> {
                ResponseBusySettingsStatus(busySettingsStatus, busyMessage)
            }
            "recent_topic_chat" -> ResponseTopicIdBasedRecentChatList(chatList)
            else -> {
                // An unknown or empty type yields no IQ.
                null
            }
        }
    }

    private fun parseRecentChatProfile(
        recentChatProfile: RecentChatProfiles,
        parser: XmlPullParser, tagName: String?
    ) {
        try {
            // Tag names match exactly, case included; unknown tags are skipped without moving the
            // parser.
            when (tagName) {
                "status" -> recentChatProfile.setStatus(parser.nextText())
                "nickName" -> recentChatProfile.setNickName(parser.nextText())
                "email" -> recentChatProfile.setEmail(parser.nextText())
                "image" -> recentChatProfile.setImage(parser.nextText())
                "mobileNumber" -> recentChatProfile.setMobileNumber(parser.nextText())
                "thumbImage" -> recentChatProfile.setThumbImage(parser.nextText())
            }
        } catch (e: Exception) {
            // A failure on one field is logged and swallowed, so parsing continues with the next
            // event instead of failing the whole IQ.
            LogMessage.e(e)
        }
    }

    private fun parseChat(
        chat: TopicIdRecentChat,
        parser: XmlPullParser, tagName: String?
    ) {
        try {
            // Names such as Message_type and Notification_to must match the tag exactly, case
            // included, so message_type would not be read.
            when (tagName) {
                "mute_status" -> chat.setMuteStatus(parser.nextText())
                "message_time" -> chat.setMessageTime(parser.nextText())
                "Message_type" -> chat.setMessageType(parser.nextText())
                "meta_data" -> chat.setMetaData(parser.nextText())
                "recallstatus" -> chat.setRecallStatus(parser.nextText())
                "topic_id" -> chat.setTopicId(parser.nextText())
                "status" -> chat.setStatus(parser.nextText())
                "unread" -> chat.setUnread(parser.nextText())
                "updated_at" -> chat.setUpdatedAt(parser.nextText())
                "time" -> chat.setTime(parser.nextText())
                "user" -> chat.setUser(parser.nextText())
                "msgid" -> chat.setMessageId(parser.nextText())
                "archive_status" -> chat.setArchiveStatus(parser.nextText())
                "message" -> chat.setMessage(parser.nextText())
                "msgfrom" -> chat.setMessageFrom(parser.nextText())
                "chattype" -> chat.setChatType(parser.nextText())
                "publisher" -> chat.setPublisher(parser.nextText())
                "Notification_to" -> chat.setNotificationTo(parser.nextText())
            }
        } catch (e: Exception) {
            LogMessage.e(e)
        }
    }

    private fun parseGetMessageElements(
        getMessage: GetMessageModel,
        parser: XmlPullParser, tagName: String?
    ) {
        try {
            // Same exact-match rules as parseChat; body fills the message text.
            when (tagName) {
                "deleted_status" -> getMessage.setDeletedStatus(parser.nextText())
                "editmsgid" -> getMessage.setEditMessageId(parser.nextText())
                "message_time" -> getMessage.setMessageTime(parser.nextText())
                "to_user" -> getMessage.setToUser(parser.nextText())
                "meta_data" -> getMessage.setMetaData(parser.nextText())
                "recallstatus" -> getMessage.setRecallStatus(parser.nextText())
                "topic_id" -> getMessage.setTopicId(parser.nextText())
                "status" -> getMessage.setStatus(parser.nextText())
                "body" -> getMessage.setMessageBody(parser.nextText())
                "time" -> getMessage.setTime(parser.nextText())
                "msgid" -> getMessage.setMessageId(parser.nextText())
                "edit_msg_status" -> getMessage.setEditMessageStatus(parser.nextText())
                "replyfromuser" -> getMessage.setReplyFromUser(parser.nextText())
                "created_at" -> getMessage.setCreatedAt(parser.nextText())
                "chat_type" -> getMessage.setChatType(parser.nextText())
                "Notification_to" -> getMessage.setNotificationTo(parser.nextText())
            }
        } catch (e: Exception) {
            LogMessage.e(e)
        }
    }

}
