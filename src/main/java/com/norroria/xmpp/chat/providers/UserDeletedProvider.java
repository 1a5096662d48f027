/*
 * Parses the notice that a user deleted their account.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseDeletedUser;

import java.io.IOException;

public class UserDeletedProvider extends ExtensionElementProvider<ResponseDeletedUser> {
    @Override
    public ResponseDeletedUser parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        try {
            // Only an element named exactly "user_deleted" is read; anything else returns null.
            if ("user_deleted".equals(parser.getName())) {
                ResponseDeletedUser response = new ResponseDeletedUser();
                // The user attribute is the only value taken, copied as raw text without the
                // parser moving past the tag.
                response.setUser(parser.getAttributeValue(null, "user"));
                return response;
            }
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, and end in the null return below, so callers
            // must handle null for both a failure and a wrong element.
            LogMessage.e(e);
        }
        return null;
    }
}
