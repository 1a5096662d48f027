/*
 * Builds a set IQ in jabber:iq:user_fav with status="clearall_favourite_message"; it takes no
 * arguments and names no message or user.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQUnFavouriteAllMessage extends IQ {

    public IQUnFavouriteAllMessage() {
        super("query", "jabber:iq:user_fav");
        setType(Type.set);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "clearall_favourite_message");
        xml.rightAngleBracket();
        return xml;
    }
}
