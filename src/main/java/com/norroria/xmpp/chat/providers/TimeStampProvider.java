/*
 * Parses the server time stamp element that comes with messages and receipts.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseTimeStamp;

import java.io.IOException;

public class TimeStampProvider extends ExtensionElementProvider<ResponseTimeStamp> {
    @Override
    public ResponseTimeStamp parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        try {
            // Only an element named exactly "timestamp" is read; anything else returns null.
            if ("timestamp".equals(parser.getName())) {
                ResponseTimeStamp response = new ResponseTimeStamp();
                // The time attribute is stored as the raw string, with no parsing into a number or
                // date, so malformed text passes through; the parser is not advanced.
                response.setTimeStamp(parser.getAttributeValue(null, "time"));
                return response;
            }
        } catch (Exception e) {
            // Exceptions are logged and end in the null return below, so callers get null for a
            // failure and a wrong element alike.
            LogMessage.e(e);
        }
        return null;
    }
}
