/*
 * Parses an IQ payload into a ResponseAddOwnerToGroup by walking parser events until it returns to
 * the starting depth. Each join element met on the way sets the group jid from its jid attribute,
 * so if several join elements appear, the last one wins. Other elements are passed over.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.IqData;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.IqProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseAddOwnerToGroup;

import java.io.IOException;
import java.text.ParseException;

public class AddGroupOwnerProvider extends IqProvider<ResponseAddOwnerToGroup> {

    public static final String JOIN = "join";
    public static final String JID = "jid";

    @Override
    public ResponseAddOwnerToGroup parse(XmlPullParser parser, int initialDepth, IqData iqData, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        ResponseAddOwnerToGroup responseAddOwnerToGroup = new ResponseAddOwnerToGroup();
        // This loop ends only by returning at the closing tag of the starting element, or by an
        // exception from the parser.
        while (true) {
            XmlPullParser.Event eventType = parser.next();
            if (eventType == XmlPullParser.Event.START_ELEMENT) {
                String name = parser.getName();
                if (name.equals(JOIN)) {
                    String groupJid = parser.getAttributeValue(null, JID);
                    // Keeps only the text after the first '#'. For "abc#g1", indexOf gives 3 and
                    // the result is "g1". With no '#', indexOf gives -1, so the whole value is
                    // kept.
                    responseAddOwnerToGroup.setGroupJid(groupJid.substring(groupJid.indexOf('#') + 1));
                }
            } else if (eventType == XmlPullParser.Event.END_ELEMENT) {
                // Closing tags of inner elements sit deeper than initialDepth, so they are
                // skipped.
                if (parser.getDepth() == initialDepth) {
                    return responseAddOwnerToGroup;
                }
            }
        }
    }
}
