/*
 * Wraps a received carbon copy. Parsing of the nested forwarded element in the urn:xmpp:forward:0
 * namespace is handed to PacketParserUtils, and the resulting Forwarded is stored in a
 * ResponseCarbonReceived. Any exception is logged and then rethrown, so failures still reach the
 * caller.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.util.PacketParserUtils;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.shadow.xmpp.smackx.forward.packet.Forwarded;
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonReceived;

import java.io.IOException;

public class CarbonReceivedProvider extends ExtensionElementProvider<ResponseCarbonReceived> {

    @Override
    public ResponseCarbonReceived parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        try {
            ResponseCarbonReceived responseCarbonReceived = new ResponseCarbonReceived();
            // The cast assumes the element parsed for this name and namespace is a Forwarded. If
            // it is not, the ClassCastException is logged and rethrown like any other failure.
            Forwarded forwarded = (Forwarded) PacketParserUtils.parseExtensionElement("forwarded", "urn:xmpp:forward:0", parser, xmlEnvironment);
            responseCarbonReceived.setForwarded(forwarded);
            return responseCarbonReceived;
        } catch (Exception e) {
            LogMessage.e(e);
            throw e;
        }
    }
}
