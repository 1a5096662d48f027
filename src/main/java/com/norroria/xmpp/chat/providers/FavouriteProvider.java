/*
 * Turns a "favourite" element into a ResponseFavourite that holds its message_id and type
 * attributes. Any other element name yields null.
 */
package com.norroria.xmpp.chat.providers;

import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.parsing.SmackParsingException;
import com.norroria.shadow.xmpp.smack.provider.ExtensionElementProvider;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParser;
import com.norroria.shadow.xmpp.smack.xml.XmlPullParserException;
import com.norroria.xmpp.chat.iqresponse.ResponseFavourite;

import java.io.IOException;

public class FavouriteProvider extends ExtensionElementProvider<ResponseFavourite> {

    /**
     * Nothing is validated. Either attribute may be absent and is then stored as null, and the
     * type text is passed on as read, with no check against known values.
     */
    @Override
    public ResponseFavourite parse(XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
        String name = parser.getName();
        if ("favourite".equals(name)) {
            ResponseFavourite responseFavouriteIq = new ResponseFavourite();
            String msgId = parser.getAttributeValue(null, "message_id");
            String type = parser.getAttributeValue(null, "type");
            responseFavouriteIq.setMessageId(msgId);
            responseFavouriteIq.setFavouriteType(type);
            return responseFavouriteIq;
        }
        return null;
    }
}
