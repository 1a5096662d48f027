/*
 * Reads a busy element into a ResponseBusySettings, holding busy_status as the status, plus type
 * and busy_message. Elements with another name give null.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseBusySettings;

import java.io.IOException;

public class BusySettingsProvider extends ExtensionElementProvider<ResponseBusySettings> {

    @Override
    public ResponseBusySettings parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        // Checks only the element name at the parser's current position. Attributes come from that
        // start tag, and the parser is not moved.
        if ("busy".equals(parser.getName())) {
            ResponseBusySettings responseBusySettings = new ResponseBusySettings();

            String status = parser.getAttributeValue(null, "busy_status");
            responseBusySettings.setStatus(status);

            String type = parser.getAttributeValue(null, "type");
            responseBusySettings.setType(type);

            // If busy_message is absent, null is stored. No default text is substituted.
            String busyMessage = parser.getAttributeValue(null, "busy_message");
            responseBusySettings.setBusyMessage(busyMessage);

            return responseBusySettings;
        }
        return null;
    }
}
