/*
 * Parses the seen receipt element of a message.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseIqSeen;

import java.io.IOException;

public class SeenProvider extends ExtensionElementProvider<ResponseIqSeen> {
    @Override
    public ResponseIqSeen parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        try {
            // Only an element named exactly "seen" is read; anything else returns null.
            if ("seen".equals(parser.getName())) {
                ResponseIqSeen response = new ResponseIqSeen();
                // The id attribute is the only value taken; the parser is not advanced past the
                // current tag.
                response.setId(parser.getAttributeValue(null, "id"));
                return response;
            }
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, and end in the same null return, so a caller
            // gets null for both a wrong element and a failure.
            LogMessage.e(e);
        }
        return null;
    }
}
