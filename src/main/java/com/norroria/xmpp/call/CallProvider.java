/*
 * Turns a call extension element from an incoming stanza into a CallContentExtension by copying
 * its six attributes. It reads only the attributes of the current start tag. It returns null for
 * any other element name or when reading fails.
 */
package com.norroria.xmpp.call;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;

import java.io.IOException;

public class CallProvider extends ExtensionElementProvider<CallContentExtension> {


    @Override
    public CallContentExtension parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        CallContentExtension callContentExtension = null;
        try {
            if ("call".equals(parser.getName())) {
                callContentExtension = new CallContentExtension();
                callContentExtension.setSocketId(parser.getAttributeValue(null, "socket_id"));
                callContentExtension.setCallId(parser.getAttributeValue(null, "call_id"));
                callContentExtension.setCallType(parser.getAttributeValue(null, "call_type"));
                callContentExtension.setCallStatus(parser.getAttributeValue(null, "call_status"));
                callContentExtension.setCallerDevice(parser.getAttributeValue(null, "caller_device"));
                callContentExtension.setCallAttendStatus(parser.getAttributeValue(null, "call_attend_status"));
                return callContentExtension;
            }
        } catch (Exception e) {
            LogMessage.e(e);
        }
        return null;
    }
}
