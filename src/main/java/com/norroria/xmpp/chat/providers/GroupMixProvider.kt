/*
 * Parses a group mix extension into a GroupMixExtension. It copies submission-id text into
 * groupMessageId and jid text into jid until the closing tag at initialDepth. There is no
 * try/catch, so parser exceptions reach the caller.
 */
package com.norroria.xmpp.chat.providers

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException
import com.norroria.xmpp.chat.GroupMixExtension
import java.io.IOException

class GroupMixProvider : ExtensionElementProvider<GroupMixExtension>() {
    @Throws(XmlPullParserException::class, IOException::class, SmackParsingException::class)
    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment
    ): GroupMixExtension {
        val groupMix = GroupMixExtension()
        loop@ while (true) {
            when (parser.next()) {
                XmlPullParser.Event.START_ELEMENT -> {
                    // After nextText the parser sits on submission-id's end tag, so the jid check
                    // that follows sees the same name and does not match. A repeated element
                    // overwrites the earlier value.
                    if ("submission-id" == parser.name) {
                        groupMix.groupMessageId = parser.nextText()
                    }
                    if ("jid" == parser.name) {
                        groupMix.jid = parser.nextText()
                    }
                }

                XmlPullParser.Event.END_ELEMENT -> {
                    if (parser.depth == initialDepth) {
                        break@loop
                    }
                }

                else -> continue@loop
            }
        }
        return groupMix
    }
}
