/*
 * Builds a ResponseClearOrDeleteMessage from the attributes of a "messageclear" element and reads
 * no child content. Any other element, or any exception while reading, yields null. The parser is
 * not advanced past the start tag.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseClearOrDeleteMessage;

import java.io.IOException;

public class ClearOrDeleteMessageProvider extends ExtensionElementProvider<ResponseClearOrDeleteMessage> {
    /**
     * Only the current start tag is inspected. getAttributeValue with a null namespace looks up
     * unprefixed attributes and returns null when one is absent, so every setter below may receive
     * null. For example, a clear with no calllog_ids stores null.
     */
    @Override
    public ResponseClearOrDeleteMessage parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        try {
            if ("messageclear".equals(parser.getName())) {
                ResponseClearOrDeleteMessage responseClearOrDeleteMessage = new ResponseClearOrDeleteMessage();
                String roaster_user = parser.getAttributeValue(null, "remove_message_user");
                String message_ids = parser.getAttributeValue(null, "message_ids");
                String last_message_id = parser.getAttributeValue(null, "last_message_id");
                String last_msg_id = parser.getAttributeValue(null, "last_msg_id");
                String type = parser.getAttributeValue(null, "type");
                String delete_type = parser.getAttributeValue(null, "delete_type");
                String favourite = parser.getAttributeValue(null, "favourite");
                String calllog_ids = parser.getAttributeValue(null, "calllog_ids");
                String status = parser.getAttributeValue(null, "status");
                // Values are stored exactly as read, with no trimming, splitting or number
                // conversion, so id lists and flags reach callers as raw attribute text.
                responseClearOrDeleteMessage.setRemoveMessageUser(roaster_user);
                responseClearOrDeleteMessage.setMessageIds(message_ids);
                responseClearOrDeleteMessage.setLastMsgId(last_message_id);
                responseClearOrDeleteMessage.setLastMessageId(last_msg_id);
                responseClearOrDeleteMessage.setType(type);
                responseClearOrDeleteMessage.setDeletetype(delete_type);
                responseClearOrDeleteMessage.setIsFavourite(favourite);
                responseClearOrDeleteMessage.setIsCallLogIds(calllog_ids);
                responseClearOrDeleteMessage.setStatus(status);
                return responseClearOrDeleteMessage;
            }
        }catch (Exception e){
            LogMessage.e(e);
        }
        return null;
    }
}
