/*
 * Reads a "logout" element's comma-separated socket_id attribute into a list of socket ids on a
 * ResponseLogOut. Any other element yields null.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseLogOut;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class LogOutProvider extends ExtensionElementProvider<ResponseLogOut> {
    @Override
    public ResponseLogOut parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        ArrayList<String> socketIdsList;
        if ("logout".equals(parser.getName())) {
            ResponseLogOut responseLogout = new ResponseLogOut();
            String sockedId = parser.getAttributeValue(null, "socket_id");
            // Without a socket_id attribute, the response is still returned but no socket ids are
            // set.
            if(sockedId != null) {
                // String.split keeps empty entries in the middle and drops trailing ones. So
                // "a,,b" gives [a, "", b] and "a,b," gives [a, b]. Copying into an ArrayList makes
                // the list resizable, which the fixed-size list from Arrays.asList is not.
                String[] socketIds = sockedId.split(",");
                socketIdsList = new ArrayList<>(Arrays.asList(socketIds));
                responseLogout.setSocketIds(socketIdsList);
            }
            return responseLogout;
        }
        return null;
    }
}
