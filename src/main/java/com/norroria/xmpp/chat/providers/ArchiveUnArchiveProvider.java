/*
 * Builds a ResponseArchiveUnArchive from an archive element. It maps to_user to the user jid,
 * archive_status to the status and type to the type. Other element names yield null.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseArchiveUnArchive;

import java.io.IOException;

public class ArchiveUnArchiveProvider extends ExtensionElementProvider<ResponseArchiveUnArchive> {

    @Override
    public ResponseArchiveUnArchive parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        // The element name is the only check made. The parser stays on the start tag throughout.
        if ("archive".equals(parser.getName())) {
            ResponseArchiveUnArchive responseArchiveUnArchive = new ResponseArchiveUnArchive();

            // Absent attributes are stored as null rather than rejected, so a partial element
            // still yields a model whose missing fields are null.
            String userJid = parser.getAttributeValue(null, "to_user");
            responseArchiveUnArchive.setUserJid(userJid);

            String status = parser.getAttributeValue(null, "archive_status");
            responseArchiveUnArchive.setStatus(status);

            String type = parser.getAttributeValue(null, "type");
            responseArchiveUnArchive.setType(type);

            return responseArchiveUnArchive;
        }
        return null;
    }
}
