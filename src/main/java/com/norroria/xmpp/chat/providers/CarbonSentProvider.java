/*
 * Handles sent carbon copies. The nested forwarded element is parsed through PacketParserUtils and
 * stored in a ResponseCarbonSent. Parser, I/O and Smack parsing exceptions are logged and
 * rethrown. Any other exception, such as a failed cast, is logged and turned into a null result.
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
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonSent;

import java.io.IOException;

public class CarbonSentProvider extends ExtensionElementProvider<ResponseCarbonSent> {

    @Override
    public ResponseCarbonSent parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        try {
            ResponseCarbonSent responseCarbonSent = new ResponseCarbonSent();
            Forwarded forwarded = (Forwarded) PacketParserUtils.parseExtensionElement("forwarded", "urn:xmpp:forward:0", parser, xmlEnvironment);
            responseCarbonSent.setForwarded(forwarded);
            return responseCarbonSent;
        } catch (XmlPullParserException | IOException | SmackParsingException e) {
            LogMessage.e(e);
            throw e;
        } catch (Exception e) {
            LogMessage.e(e);
        }
        return null;
    }


}
