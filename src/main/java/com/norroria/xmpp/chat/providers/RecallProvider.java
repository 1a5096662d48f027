/*
 * Parses the recall element of a message recalled by its sender.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseRecall;

import java.io.IOException;

public class RecallProvider extends ExtensionElementProvider<ResponseRecall> {
    @Override
    public ResponseRecall parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        try {
            // Acts only when the parser sits on an element named exactly "recall"
            // (case-sensitive); any other element yields null.
            if ("recall".equals(parser.getName())) {
                ResponseRecall response = new ResponseRecall();
                // Reads only attributes of the current tag and never advances the parser; id and
                // chat_type are copied as given.
                response.setMessageId(parser.getAttributeValue(null, "id"));
                response.setChatType(parser.getAttributeValue(null, "chat_type"));
                return response;
            }
        } catch (Exception e) {
            // Any exception is logged and falls through to the null return, so callers must handle
            // null.
            LogMessage.e(e);
        }
        return null;
    }
}
