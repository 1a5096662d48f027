/*
 * Builds a ChatContentExtension from a chatcontent element by copying seven attributes: message
 * type, broadcast id, broadcast message id, topic id, metadata, scheduled date-time and edit
 * message id. Each value is kept as the raw string, including the date-time, and any attribute
 * that is not present becomes null. Another element name yields null. Any exception while reading
 * is logged and also becomes null instead of propagating.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.ChatContentExtension;

import java.io.IOException;

public class ChatContentProvider extends ExtensionElementProvider<ChatContentExtension> {

    @Override
    public ChatContentExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        try {
            // Only the start tag's attributes are read, and the parser is left on that tag. Child
            // content is not parsed.
            if ("chatcontent".equals(parser.getName())) {
                ChatContentExtension chatContentExtension = new ChatContentExtension();
                String messageType = parser.getAttributeValue(null, "message_type");
                chatContentExtension.setMessageType(messageType);
                String broadcastId = parser.getAttributeValue(null, "broadcast_id");
                chatContentExtension.setBroadcastId(broadcastId);
                String broadcastMsgId = parser.getAttributeValue(null, "broadcast_msgid");
                chatContentExtension.setBroadcastMsgId(broadcastMsgId);
                String topicId = parser.getAttributeValue(null, "topic_id");
                chatContentExtension.setTopicId(topicId);
                String metaData = parser.getAttributeValue(null, "meta_data");
                chatContentExtension.setMetaData(metaData);
                // scheduled_datetime is not parsed or validated here, so its format is left to
                // whoever reads the extension.
                String scheduledDateTime = parser.getAttributeValue(null, "scheduled_datetime");
                chatContentExtension.setScheduledDateTime(scheduledDateTime);
                // The edit_msg_id attribute is exposed through setEditMessageId, a longer name
                // than the attribute.
                String editMsgId = parser.getAttributeValue(null, "edit_msg_id");
                chatContentExtension.setEditMessageId(editMsgId);
                return chatContentExtension;
            }
        } catch (Exception e) {
            LogMessage.e(e);
        }
        return null;
    }
}
