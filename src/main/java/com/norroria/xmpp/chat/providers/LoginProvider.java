/*
 * Builds a ResponseIQLogin from the type attribute of the element the parser is on, without
 * reading further.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.IqData;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.IqProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseIQLogin;

import java.io.IOException;
import java.text.ParseException;

public class LoginProvider extends IqProvider<ResponseIQLogin> {
    @Override
    public ResponseIQLogin parse(XmlPullParser parser, int initialDepth, IqData iqData, XmlEnvironment xmlEnvironment)
            throws XmlPullParserException, IOException, SmackParsingException {
        String str = null;
        // A failure to read the attribute is logged rather than thrown. The response is then built
        // with a null type, just as it is when the attribute is absent.
        try {
            str = parser.getAttributeValue(null, "type");
        } catch (Exception e) {
            LogMessage.e(e);
        }
        return new ResponseIQLogin(str);
    }
}
