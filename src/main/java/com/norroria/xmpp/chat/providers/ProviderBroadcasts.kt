/*
 * Parses a broadcast-list IQ into a ResponseIQ that holds a list of Broadcast objects. Start tags
 * create or fill the current broadcast, and collect participant texts into a list that the
 * participants end tag hands over. Each broadcast end tag adds the current broadcast to the
 * result. Any other non-blank text becomes the IQ type, and "result" is used when there is none.
 */
package com.norroria.xmpp.chat.providers

import android.text.TextUtils
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.packet.IqData
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment
import com.norroria.shadow.xmpp.smack.provider.IqProvider
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser
import com.norroria.xmpp.chat.iqresponse.ResponseIQ
import com.norroria.xmpp.chat.models.Broadcast

class ProviderBroadcasts : IqProvider<ResponseIQ>() {
    /**
     * The broadcast being built. It is replaced at each broadcast start tag so that objects
     * already added are not changed.
     */
    private var broadcast = Broadcast()

    override fun parse(
        parser: XmlPullParser?,
        initialDepth: Int,
        iqData: IqData?,
        xmlEnvironment: XmlEnvironment?
    ): ResponseIQ {
        var participants: MutableList<String> = ArrayList()
        val broadcasts: MutableList<Broadcast> = ArrayList()
        var iqType = ""

        try {
            loop@ while (true) {


                // Parsing stops at the first null next(), because the loop continues without any
                // check.
                when (parser!!.next() ?: continue) {
                    XmlPullParser.Event.START_ELEMENT -> {
                        val name = parser.name
                        when {
                            "participants".equals(name, ignoreCase = true) -> participants = ArrayList()
                            "participant".equals(name, ignoreCase = true) -> participants.add(parser.nextText())
                            else -> updateStartElement(parser)
                        }
                    }

                    XmlPullParser.Event.END_ELEMENT -> {
                        updateEndElement(parser, participants, broadcasts)
                        if (parser.depth == initialDepth) {
                            break@loop
                        }
                    }

                    // Texts that nextText did not read end up here. The last non-blank one wins,
                    // with spaces trimmed.
                    XmlPullParser.Event.TEXT_CHARACTERS -> if (!parser.text.isNullOrBlank()) iqType = parser.text.trim()
                    else -> {}
                }
            }
        } catch (e: Exception) {
            LogMessage.e(e)
        }

        var type = iqType
        // Empty, for example when there is no loose text or an exception happened early, becomes
        // "result".
        if (TextUtils.isEmpty(type)) {
            type = "result"
        }
        val response = ResponseIQ(type, "jabber:iq:mod_broadcast")
        response.broadcasts = broadcasts
        return response
    }

    private fun updateEndElement(
        parser: XmlPullParser,
        participant: MutableList<String>,
        broadcasts: MutableList<Broadcast>
    ) {

        // A broadcast with no participants element keeps whatever participants value a new
        // Broadcast has.
        if ("participants".equals(parser.name, ignoreCase = true)) {
            broadcast.participants = participant
        } else if ("broadcast" == parser.name) {
            broadcasts.add(broadcast)
        }
    }

    private fun updateStartElement(parser: XmlPullParser) {
        val name = parser.name
        when {
            "broadcast" == name -> broadcast = Broadcast()
            "broadcastname".equals(name, ignoreCase = true) -> broadcast.name = parser.nextText()
            "broadcastid".equals(name, ignoreCase = true) -> broadcast.jid = parser.nextText()
        }
    }

}
