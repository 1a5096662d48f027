/*
 * Turns an acknowledge extension element into a ResponseIQAcknowledge by copying its id, sent_to
 * and type attributes. Any other element name yields null. So does any exception thrown while
 * reading, after it is logged.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseIQAcknowledge;

import java.io.IOException;

public class AcknowledgeProvider extends ExtensionElementProvider<ResponseIQAcknowledge> {

    @Override
    public ResponseIQAcknowledge parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        try {
            // The parser has to sit on the element's start tag, since only its name and attributes
            // are read. This method does not advance the parser.
            if ("acknowledge".equals(parser.getName())) {
                ResponseIQAcknowledge responseAcknowledge = new ResponseIQAcknowledge();
                // Attributes missing from the element come back as null and are stored as null.
                responseAcknowledge.setId(parser.getAttributeValue(null, "id"));
                responseAcknowledge.setSendTo(parser.getAttributeValue(null, "sent_to"));
                responseAcknowledge.setType(parser.getAttributeValue(null, "type"));
                return responseAcknowledge;
            }
        } catch (Exception e) {
            LogMessage.e(e);
        }
        return null;
    }
}
