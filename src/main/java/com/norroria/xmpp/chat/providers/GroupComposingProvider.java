/*
 * Wraps the current element's name and its group_id attribute into a ResponseComposing. No other
 * content is read.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseComposing;

import java.io.IOException;

public class GroupComposingProvider extends ExtensionElementProvider<ResponseComposing> {
    /**
     * There is no name check, so any element registered to this provider yields a result with the
     * element name as the chat state. A missing group_id gives a null group JID.
     */
    @Override
    public ResponseComposing parse(XmlPullParser xmlPullParser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        String chatstate = xmlPullParser.getName();
        String groupJid = xmlPullParser.getAttributeValue(null, "group_id");
        return new ResponseComposing(chatstate, groupJid);
    }
}
