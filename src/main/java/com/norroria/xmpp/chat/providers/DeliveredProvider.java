/*
 * Converts a "delivered" element into a ResponseIqDelivered that carries the element's id
 * attribute. Other elements, or any exception while reading, yield null after the exception is
 * logged.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseIqDelivered;

import java.io.IOException;

public class DeliveredProvider extends ExtensionElementProvider<ResponseIqDelivered> {
    @Override
    public ResponseIqDelivered parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        try{
            String name = parser.getName();
            // The name check is case-sensitive, so "Delivered" returns null. A delivered element
            // without an id still yields an object whose id is null.
            if ("delivered".equals(name)) {
                ResponseIqDelivered responseIqDelivered = new ResponseIqDelivered();
                String msgid = parser.getAttributeValue(null, "id");
                responseIqDelivered.setId(msgid);
                return responseIqDelivered;
            }
        }catch (Exception e){
            LogMessage.e(e);
        }
        return null;
    }
}
