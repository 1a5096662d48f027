/*
 * Builds a get IQ in user_fav with status get_favourite_message and no other attributes, the read
 * side of IQFavouriteMessage.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQGetFavouriteMessages extends IQ {

    public IQGetFavouriteMessages() {
        super("query", "jabber:iq:user_fav");
        this.setType(Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "get_favourite_message");
        xml.rightAngleBracket();
        return xml;
    }
}
