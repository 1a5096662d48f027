/*
 * Copies the mute_setting, action and user_list attributes of a "mute" element into a
 * ResponseMuteDetails. Any other element yields null.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseMuteDetails;

import java.io.IOException;

public class MuteStatusProvider extends ExtensionElementProvider<ResponseMuteDetails> {
    @Override
    public ResponseMuteDetails parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        // Only the start tag is read. Each attribute is stored as raw text or as null when absent,
        // so user_list stays as a single unsplit string.
        if ("mute".equals(parser.getName())) {
            ResponseMuteDetails responseMute = new ResponseMuteDetails();

            String muteSettings =  parser.getAttributeValue(null, "mute_setting");
            String muteAction = parser.getAttributeValue(null, "action");
            String userIds = parser.getAttributeValue(null, "user_list");
            responseMute.setMuteSettings(muteSettings);
            responseMute.setMuteAction(muteAction);
            responseMute.setUserIds(userIds);
            return responseMute;
        }
        return null;
    }
}
