/*
 * Parses the notice that a chat's unread count was cleared on another session.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseUpdateUnreadCount;

import java.io.IOException;

public class UpdateUnreadCountProvider extends ExtensionElementProvider<ResponseUpdateUnreadCount> {
    @Override
    public ResponseUpdateUnreadCount parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        try {
            // Only an element named exactly "update_unread_count" is read; anything else returns
            // null.
            if ("update_unread_count".equals(parser.getName())) {
                ResponseUpdateUnreadCount response = new ResponseUpdateUnreadCount();
                // The chat's jid comes from the to_user attribute, not from an attribute named
                // jid.
                response.setJid(parser.getAttributeValue(null, "to_user"));
                // type is copied as raw text; no value is checked here, and the parser is not
                // advanced past the tag.
                response.setType(parser.getAttributeValue(null, "type"));
                return response;
            }
        } catch (Exception e) {
            // Exceptions are logged and end in the null return below, so a failure and a wrong
            // element look alike to the caller.
            LogMessage.e(e);
        }
        return null;
    }
}
