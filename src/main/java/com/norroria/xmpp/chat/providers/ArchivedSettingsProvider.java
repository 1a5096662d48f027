/*
 * Maps a user_settings element to a ResponseArchivedSettings, taking the archive attribute as the
 * status and copying type. Any other element name returns null.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseArchivedSettings;

import java.io.IOException;

public class ArchivedSettingsProvider extends ExtensionElementProvider<ResponseArchivedSettings> {
    @Override
    public ResponseArchivedSettings parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        // Only attributes of the current start tag are read. Child elements of user_settings are
        // never examined.
        if ("user_settings".equals(parser.getName())) {
            ResponseArchivedSettings responseArchived = new ResponseArchivedSettings();

            // The attribute named archive feeds setStatus. A missing attribute leaves a null
            // status.
            String status = parser.getAttributeValue(null, "archive");
            responseArchived.setStatus(status);

            String type = parser.getAttributeValue(null, "type");
            responseArchived.setType(type);

            return responseArchived;
        }
        return null;
    }
}
