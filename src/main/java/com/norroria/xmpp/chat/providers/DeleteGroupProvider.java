/*
 * Reads the group_id attribute of a "groupdelete" element into a ResponseDelete. Any other element
 * yields null.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseDelete;

import java.io.IOException;

public class DeleteGroupProvider extends ExtensionElementProvider<ResponseDelete> {
    @Override
    public ResponseDelete parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        String name = parser.getName();
        // Only the start tag is read. A missing group_id attribute leaves the group id null and
        // still returns a ResponseDelete.
        if ("groupdelete".equals(name)) {
            ResponseDelete responseDeleteGroup = new ResponseDelete();
            responseDeleteGroup.setGroupId(parser.getAttributeValue(null, "group_id"));
            return responseDeleteGroup;
        }
        return null;
    }
}
